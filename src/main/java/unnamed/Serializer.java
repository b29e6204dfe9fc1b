package unnamed;

import java.io.IOException;

/**
 * Serializer Interface
 */

public interface Serializer
{
    /** Writes the object in XML. */

    public void write(XmlWriter writer, Object obj) throws IOException;

    /** Reads an object from the reader. */

    public Object read(XmlReader reader, String typeNamespace)
        throws IOException, SoapException;

    /**
     * Gives the serializer the Registry it is used with.
     */
    public void attach(Registry registry); 
}
