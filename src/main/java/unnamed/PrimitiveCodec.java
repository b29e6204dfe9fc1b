/*
 * Converts XML text to and from Long, Integer, String and Boolean values, and attaches itself to a
 * registry for the matching XML Schema types.
 */
package unnamed;

import java.io.IOException;

// codec for primitive types
// this is used to [de]serialize their alphanumeric values
final class PrimitiveCodec implements Serializer {
    public final Object read(XmlReader p, String pTypeCode) throws IOException, SoapException {
        String text = p.readText();
        // Only the first character of the type code picks the conversion; any other code throws a
        // RuntimeException, and malformed numbers throw NumberFormatException from the parse call.
        switch (pTypeCode.charAt(0)) {
            case 'l':
                return new Long(Long.parseLong(text));
            case 'i':
                return new Integer(Integer.parseInt(text));
            case 's':
                return text;
            case 'b':
                return new Boolean(SoapEnvelope.parseBoolean(text));
            default:
                throw new RuntimeException();
        }
    }
    
    public final void write(XmlWriter writer, Object object) throws IOException {
        writer.writeText(object.toString());
    }
    
    public final void attach(Registry reg) {
        reg.register(reg.schemaNs, "int", TypeCodes.INT, this);
        reg.register(reg.schemaNs, "long", TypeCodes.LONG, this);
        reg.register(reg.schemaNs, "string", TypeCodes.STRING, this);
        reg.register(reg.schemaNs, "boolean", TypeCodes.BOOLEAN, this);
    }
}
