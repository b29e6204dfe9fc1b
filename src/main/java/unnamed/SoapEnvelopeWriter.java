/*
 * Base for classes that turn a SoapEnvelope into bytes. serialize writes the declaration text,
 * then an Envelope with an empty Header and a Body filled by envelope.writeTo, and finally CR LF.
 * target is only stored here for subclasses.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * SoapEnvelopeWriter
 *
 * Writes a SoapEnvelope to XML.
 */

public abstract class SoapEnvelopeWriter
{
    protected String target;
    private String xmlDeclaration = "";
    
    public SoapEnvelopeWriter()
    {
    }

    public SoapEnvelopeWriter(String target)
    {
        this.target = target;
    }
    
    protected final byte[] serialize(SoapEnvelope envelope)
        throws IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();

        buf.write(xmlDeclaration.getBytes());

        XmlWriter writer = new XmlWriter();

        writer.setOutput(new OutputStreamWriter(buf));
        // The four prefixes are bound before the first tag so every tag can use them.
        writer.declareNamespace("i", envelope.instanceNs);
        writer.declareNamespace("d", envelope.schemaNs);
        writer.declareNamespace("c", envelope.encodingNs);
        writer.declareNamespace("v", envelope.envelopeNs);
        writer.startTag(envelope.envelopeNs, "Envelope");
        writer.startTag(envelope.envelopeNs, "Header");

        writer.endTag(envelope.envelopeNs, "Header");

        writer.startTag(envelope.envelopeNs, "Body");

        envelope.writeTo(writer);
    
        writer.endTag(envelope.envelopeNs, "Body");
        writer.endTag(envelope.envelopeNs, "Envelope");
        // finish runs before CR LF are written, because those bytes go straight into buf and
        // bypass the writer.
        writer.finish();

        buf.write('\r');
        buf.write('\n');
        buf.flush();

        return buf.toByteArray();
    }
}
