/*
 * Holds the namespace URIs and the body of one SOAP message for a given version number. The
 * constructor chooses the namespaces from that number. readFrom fills result with either a
 * SoapFault or an Element. writeTo emits the optional encodingStyle attribute and then
 * bodyContent.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

/**
 * SoapEnvelope
 *
 * Represents the entire SOAP message, which is composed of Header
 * and Body or Fault.
 */

public class SoapEnvelope
{
    public Object result;
    
    // quick references
    public Object bodyContent;
    public XmlElement[] headers;

    public String instanceNs;
    public String schemaNs;
    public String encodingNs;
    public String envelopeNs;

    public String encodingStyle;
    public int version;

    /** Initializes the envelope for a SOAP version. */

    public SoapEnvelope(int version)
    {
        this.version = version;

        // Only version 100 gets the 1999 schema namespaces; every other value, 110 or 120 alike,
        // gets the 2001 ones.
        if(version == 100)
        {
            instanceNs = "http://www.w3.org/1999/XMLSchema-instance";
            schemaNs = "http://www.w3.org/1999/XMLSchema";
        }
        else
        {
            instanceNs = "http://www.w3.org/2001/XMLSchema-instance";
            schemaNs = "http://www.w3.org/2001/XMLSchema";
        }
    
        // Any version below 120, for example 110, keeps the older envelope and encoding
        // namespaces, while 120 and above switch to the 2001/12 ones.
        if(version < 120)
        {
            encodingNs = "http://schemas.xmlsoap.org/soap/encoding/";
            envelopeNs = "http://schemas.xmlsoap.org/soap/envelope/";
        }      
        else
        {
            encodingNs = "http://www.w3.org/2001/12/soap-encoding";
            envelopeNs = "http://www.w3.org/2001/12/soap-envelope";
        }
    }
    
    
    /**
     * Null gives false; otherwise case and surrounding spaces are ignored, so " TRUE " and "1"
     * give true and anything else, such as "yes", gives false.
     */
    public static boolean parseBoolean(final String value) {
        if(value == null)
        {
            return false;
        }
        final String vp = value.trim().toLowerCase();
        if(vp.equals("1") || vp.equals("true"))
        {
            return true;
        }
        return false;
    }
    
    
    /** Reads the envelope from the reader. A Fault element is read
     *  as a SoapFault. */

    public void readFrom(XmlReader parser)
        throws IOException, SoapException
    {
        // The parser is advanced one event, and a fault is recognized only when that event is a
        // start tag named Fault in envelopeNs.
        parser.next();

        if (parser.getEventType() == XmlPullParser.START_TAG &&
            parser.getNamespace().equals(envelopeNs) &&
            parser.getName().equals("Fault"))
        {
            SoapFault fault = new SoapFault();
            fault.readFrom(parser);
            result = fault;
            return;
        }

        Element res;

        // An Element already held in result is reused and filled in place, so a caller can preset
        // it; anything else is replaced by a new Element.
        if(result instanceof Element)
        {
            res = (Element)result;
        }
        else
        {
            res = new Element();
        }
        res.readFrom(parser);
        result = res;
    }

    /** Serializes the envelope. This only writes the body contents,
     *  not the encompassing tag. */

    public void writeTo(XmlWriter writer)
        throws IOException
    {
        // The attribute goes out before the body content is written, and bodyContent must be an
        // Element or the cast below throws.
        if (encodingStyle != null)
        {
            writer.writeAttribute(envelopeNs, "encodingStyle", encodingStyle);
        } 

        ((Element) bodyContent).writeTo(writer);
    }    
}
