package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * SoapTransport
 *
 * Posts an envelope to the target URL over HTTP and reads the answer
 * back into it.
 */

public final class SoapTransport extends SoapEnvelopeWriter
{
    private HttpRequest connection;

    public SoapTransport(String url)
    {
        super(url);
    }

    /** Sends the envelope with that SOAPAction and reads the answer
     *  into it. */

    public void send(String soapAction, SoapEnvelope envelope)
        throws IOException, SoapException
    {
        byte[] data = serialize(envelope);

        connection = new HttpRequest(target);
        connection.setMethod("POST");
        connection.setHeader("SOAPAction", soapAction);
        connection.setHeader("Content-Type", "text/xml; charset=utf-8");
        connection.setHeader("Content-Length", String.valueOf(data.length));

        OutputStream os = connection.openOutputStream();
        os.write(data, 0, data.length);
        os.close();

        InputStream is = connection.openInputStream();
        XmlReader reader = new XmlReader();
        reader.setInput(is, null);

        reader.nextTag();
        reader.require(XmlPullParser.START_TAG, envelope.envelopeNs, "Envelope");
        reader.nextTag();
        if (reader.getName().equals("Header"))
        {
            reader.skipSubTree();
            reader.nextTag();
        }
        reader.require(XmlPullParser.START_TAG, envelope.envelopeNs, "Body");

        envelope.readFrom(reader);
        is.close();
    }

    /** Closes the connection, if there is one. */

    public void finish()
    {
        if (connection != null)
        {
            try
            {
                connection.close();
            }
            catch (IOException e)
            {
            }
            connection = null;
        }
    }
}
