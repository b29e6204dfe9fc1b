package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

/**
 * SoapFault
 *
 * A SOAP 1.1 Fault read from the answer.
 */

public final class SoapFault extends Exception
{
    public String faultcode;
    public String faultstring;

    /** Reads the Fault element whose start tag the reader is on, and
     *  leaves the reader after its end tag. Only faultcode and
     *  faultstring are kept. */

    public void readFrom(XmlReader parser)
        throws IOException, SoapException
    {
        while (parser.nextTag() == XmlPullParser.START_TAG)
        {
            String name = parser.getName();

            if (name.equals("faultcode"))
            {
                faultcode = parser.readText();
            }
            else if (name.equals("faultstring"))
            {
                faultstring = parser.readText();
            }
            else
            {
                parser.skipSubTree();
            }
        }
        parser.require(XmlPullParser.END_TAG, null, "Fault");
        parser.next();
    }

    public String getMessage()
    {
        return faultstring;
    }
}
