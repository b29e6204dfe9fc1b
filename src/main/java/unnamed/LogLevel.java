/*
 * Closed set of five log levels, each pairing a display label with a rank that rises from DEBUG at
 * 1 to OFF at 5; the private constructor keeps other instances from being made.
 */
package unnamed;

/** Enumeração de níveis de notificação */
public final class LogLevel {
    public static final LogLevel DEBUG = new LogLevel("Debug", 1);
    public static final LogLevel INFO = new LogLevel("Info", 2);
    public static final LogLevel WARN = new LogLevel("Warn", 3);
    public static final LogLevel ERROR = new LogLevel("Error", 4);
    public static final LogLevel OFF = new LogLevel("Off", 5);

    private String label;
    protected final int level;

    private LogLevel(String label, int level) {
        this.label = label;
        this.level = level;
    }

    public final String toString() {
        return label;
    }
}
