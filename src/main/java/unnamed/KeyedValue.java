/*
 * Holds a namespace, name and display text as a comparable key whose string form is the display
 * text.
 */
package unnamed;

public final class KeyedValue {
    String namespace;
    String name;
    private String display;
    
    public KeyedValue(String namespace, String name, String display) {
        this.namespace = namespace;
        this.name = name;
        this.display = display;
    }
    
    public final boolean equals(Object obj) {
        if (!(obj instanceof KeyedValue)) {
            return false;
        } else {
            KeyedValue other = (KeyedValue) obj;
            if (name.equals(other.name)) {
                // A null namespace or display matches only null; name must be non-null, as equals
                // and hashCode dereference it.
                return (namespace == null ? other.namespace == null : namespace.equals(other.namespace)) && (display == null ? other.display == null : display.equals(other.display));
            } else {
                return false;
            }
        }
    }
    
    public final int hashCode() {
        // Display is left out of the hash, which stays consistent with equals since equal keys
        // share name and namespace.
        return name.hashCode() ^ (namespace == null ? 0 : namespace.hashCode());
    }
    
    public final String toString() {
        return display;
    }
}
