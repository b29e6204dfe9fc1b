/*
 * Pairs a log level with message text and renders it as "[level] text"; init lets the same entry
 * be refilled with another level and text.
 */
package unnamed;

public final class LogEntry {
    private LogLevel owner;
    private String text;
    
    protected LogEntry(LogLevel owner, String text) {
        init(owner, text);
    }
    
    protected final void init(LogLevel owner, String text) {
        this.owner = owner;
        this.text = text;
    }
    
    public final String toString() {
        return new StringBuffer().append("[").append(owner).append("] ").append(text).toString();
    }
}
