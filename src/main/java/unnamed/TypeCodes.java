package unnamed;

/**
 * TypeCodes
 *
 * Type information of a property: its name and namespace and the
 * Java type of its value.
 */

public final class TypeCodes
{
    // Java types of the values the primitive codec handles (no class literals in CLDC)
    public static final Class INT = new Integer(0).getClass();
    public static final Class LONG = new Long(0).getClass();
    public static final Class STRING = "".getClass();
    public static final Class BOOLEAN = new Boolean(true).getClass();

    /** Java type of a property whose value is null. */

    public static final Object NULL_TYPE = new Object();

    public String name;
    public String namespace;
    public int typeCode;
    public Object javaType;
    public int flags;
}
