package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

/**
 * Registry
 *
 * The serializing envelope: writes the request as an RPC element whose
 * properties carry their xsi types, and reads the return value of the
 * answer through the serializers registered for those types.
 */

public class Registry extends SoapEnvelope
{
    public PropertyBag request;

    // Java type -> qualified type name (a KeyedValue), for writing
    private Hashtable typeNames = new Hashtable();
    // qualified type name -> Serializer, for reading and writing
    private Hashtable serializers = new Hashtable();

    public Registry(int version)
    {
        super(version);
        new PrimitiveCodec().attach(this);
    }

    /** Registers the serializer for values of the Java type, which
     *  are the XML type namespace:name. */

    public void register(String namespace, String name, Object javaType, Serializer s)
    {
        KeyedValue type = new KeyedValue(namespace, name, null);

        typeNames.put(javaType, type);
        serializers.put(type, s);
    }

    /** Returns the return value of the answer. Throws the SoapFault
     *  when the answer was a Fault. */

    public Object getResult() throws SoapFault
    {
        if (result instanceof SoapFault)
        {
            throw (SoapFault) result;
        }
        return result;
    }

    /** Writes the request as <method xmlns="namespace"> with one
     *  typed child per property. */

    public void writeTo(XmlWriter writer)
        throws IOException
    {
        TypeCodes info = new TypeCodes();

        writer.declareNamespace("", request.name);
        writer.startTag(request.name, request.typeName);

        for (int i = 0; i < request.values.size(); i++)
        {
            request.copyPropertyInfo(i, info);
            KeyedValue type = (KeyedValue) typeNames.get(info.javaType);

            writer.startTag(info.namespace, info.name);
            writer.writeAttribute(instanceNs, "type",
                writer.getPrefix(type.namespace) + ":" + type.name);
            ((Serializer) serializers.get(type)).write(writer, request.getValue(i));
            writer.endTag(info.namespace, info.name);
        }

        writer.endTag(request.name, request.typeName);
    }

    /** Reads the answer, the reader being on the Body start tag: a
     *  Fault, or the response element whose first child is the
     *  return value. */

    public void readFrom(XmlReader parser)
        throws IOException, SoapException
    {
        parser.nextTag();

        if (parser.getNamespace().equals(envelopeNs) &&
            parser.getName().equals("Fault"))
        {
            SoapFault fault = new SoapFault();
            fault.readFrom(parser);
            result = fault;
            return;
        }

        // a response without children returns nothing
        if (parser.nextTag() == XmlPullParser.START_TAG)
        {
            result = readValue(parser);
        }
    }

    /** Reads the value of the element whose start tag the reader is
     *  on, and leaves the reader on its end tag. */

    private Object readValue(XmlReader parser)
        throws IOException, SoapException
    {
        String type = parser.getAttributeValue(instanceNs, "type");
        String typeNs = null;
        String typeName = null;

        if (type != null)
        {
            // "prefix:name", the prefix being bound where the attribute is
            int colon = type.indexOf(':');
            typeName = type.substring(colon + 1);
            typeNs = parser.getNamespace(colon == -1 ? "" : type.substring(0, colon));
        }

        if (encodingNs.equals(typeNs) && "Array".equals(typeName))
        {
            Vector items = new Vector();

            while (parser.nextTag() == XmlPullParser.START_TAG)
            {
                items.addElement(readValue(parser));
            }
            return items;
        }

        Serializer s = typeName == null ? null
            : (Serializer) serializers.get(new KeyedValue(typeNs, typeName, null));

        if (s != null)
        {
            return s.read(parser, typeName);
        }
        return new KeyedValue(typeNs, typeName, parser.readText());
    }
}
