package unnamed;

import java.util.Vector;

/**
 * Represents a property container.
 */

public final class PropertyBag
{
    String name;
    /**
     * propertyInfos and values are parallel: entry i of each describes the same property, and both
     * grow only together in addProperty.
     */
    Vector propertyInfos = new Vector();
    Vector values = new Vector();
    String typeName;

    /** Initializes the object with the name and the type name. */

    public PropertyBag(String name, String typeName)
    {
        this.name = name;
        this.typeName = typeName;
    }

    /** Returns true if "other" is a property bag having the same
     *  properties names and values than this object. The order in which
     *  the properties should appear are not taken into account. */

    public final boolean equals(Object other)
    {
        // Properties are matched by name, not position, so bags holding the same pairs in another
        // order are equal. Sizes must match first, and with duplicate names the first match in
        // other is used.
        if (!(other instanceof PropertyBag)) return false;

        PropertyBag pb = (PropertyBag) other;

        int count = values.size();

        if (count != pb.values.size()) return false;

        try
        {
            for (int i = 0; i < count; i++)
            {
                Object val = values.elementAt(i);
                String valName = ((TypeCodes) propertyInfos.elementAt(i)).name;

                int index = -1;

                for (int i2 = 0; i2 < pb.values.size(); i2++) 
                {
                    if (valName.equals(((TypeCodes) pb.propertyInfos.elementAt(i2)).name))
                    {
                        index = i2;
                        break;
                    }
                }
         
                // A name missing from other throws here. The catch below turns that into false, as
                // it does for a null value in this bag.
                if (index == -1) 
                {
                    throw new RuntimeException("illegal property: " + valName);
                }

                if (!val.equals(pb.values.elementAt(index)))
                {
                    return false;
                }
            }

            return true;
        }
        catch (Exception e) 
        {
            return false;
        }
    }

    /** Returns the value of the nth property (starting with 0). */

    public final Object getValue(int index)
    {
        return values.elementAt(index);
    }


    /** Transfers the type info for the index-th property to the 
     *  given property info container. */

    public final void copyPropertyInfo(int index, TypeCodes info)
    {
        TypeCodes src = (TypeCodes) propertyInfos.elementAt(index);

        info.name = src.name;
        info.namespace = src.namespace;
        info.typeCode = src.typeCode;
        info.javaType = src.javaType;
        info.flags = src.flags;
    }

    /** Sets the value of the nth property (starting with 0). The
     *  types are not checked. */

    public final void setValue(int index, Object value)
    {
        // Only the value is replaced; the TypeCodes at that index stay as they were.
        values.setElementAt(value, index);
    }

    /** Adds a property with the java type implied by the dataValue. */

    public final PropertyBag addProperty(String name, Object dataValue)
    {
        TypeCodes pi = new TypeCodes();

        pi.name = name;
        // A null value is recorded with TypeCodes.NULL_TYPE, since no class can be taken from it.
        pi.javaType = dataValue == null ? TypeCodes.NULL_TYPE : dataValue.getClass();
        return addProperty(pi, dataValue);
    }

    /** Adds a property with additional type related information (in
     *  the given info object) and its value, and returns the
     *  object (thus allowing call concatenation). */

    public final PropertyBag addProperty(TypeCodes info, Object dataValue)
    {
        propertyInfos.addElement(info);
        values.addElement(dataValue);

        return this;
    }

    public final String toString()
    {
        // With typeName "P" and one property a=1, the output is "P{a=1; }".
        StringBuffer buf = new StringBuffer(typeName + "{");

        for (int i = 0; i < values.size(); i++)
        {
            TypeCodes pi = (TypeCodes) propertyInfos.elementAt(i);
            buf.append(pi.name + "=" + getValue(i) + "; " );
        }

        buf.append ("}");

        return buf.toString ();
    }
}
