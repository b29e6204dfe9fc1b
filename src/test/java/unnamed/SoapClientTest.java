package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The SOAP request that a search writes, and the answers read back.
 */
public class SoapClientTest {
    private static final String NS = "http://search.example/apsMoveis/WebServices/NuSOAP_server.php";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    @Test
    public void requestCarriesTheTypedProperties() throws Exception {
        Registry registry = new Registry(110);
        registry.request = new PropertyBag(NS, "cyneNex").addProperty("nome", "Vale & <Serra>")
                .addProperty("maxVinhos", new Integer(30));
        byte[] xml = new SoapTransport(NS).serialize(registry);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        Node body = doc.getElementsByTagNameNS(registry.envelopeNs, "Body").item(0);
        Node method = body.getFirstChild();
        assertEquals(NS, method.getNamespaceURI());
        assertEquals("cyneNex", method.getLocalName());
        org.w3c.dom.Element nome = (org.w3c.dom.Element) method.getFirstChild();
        org.w3c.dom.Element max = (org.w3c.dom.Element) nome.getNextSibling();
        assertEquals("nome", nome.getLocalName());
        assertEquals("Vale & <Serra>", nome.getTextContent());
        assertEquals("maxVinhos", max.getLocalName());
        assertEquals("30", max.getTextContent());
        String type = max.getAttributeNS(registry.instanceNs, "type");
        assertEquals(XSD, max.lookupNamespaceURI(type.substring(0, type.indexOf(':'))));
        assertEquals("int", type.substring(type.indexOf(':') + 1));
    }

    private Object answer(String body) throws Exception {
        String xml = "<e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:x=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"" + XSD + "\""
                + " xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"><e:Body>" + body + "</e:Body></e:Envelope>";
        XmlReader reader = new XmlReader();
        reader.setInput(new ByteArrayInputStream(xml.getBytes("UTF-8")), null);
        reader.nextTag();
        reader.nextTag();
        Registry registry = new Registry(110);
        registry.readFrom(reader);
        return registry.getResult();
    }

    @Test
    public void answersAreReadBack() throws Exception {
        Vector items = (Vector) answer("<r:cyneNexResponse xmlns:r=\"" + NS + "\"><return x:type=\"c:Array\""
                + " c:arrayType=\"d:string[3]\"><item x:type=\"d:string\">Dão &amp; Douro</item>"
                + "<item x:type=\"d:string\"></item><item x:type=\"d:int\">41</item></return></r:cyneNexResponse>");
        assertEquals(3, items.size());
        assertEquals("Dão & Douro", items.elementAt(0));
        assertEquals("", items.elementAt(1));
        assertEquals(new Integer(41), items.elementAt(2));

        assertEquals("só um", answer("<r><return x:type=\"d:string\">só um</return></r>"));

        try {
            answer("<e:Fault><faultcode>e:Client</faultcode><faultstring>Pedido inválido</faultstring></e:Fault>");
            fail();
        } catch (SoapFault fault) {
            assertEquals("Pedido inválido", fault.getMessage());
        }
        try {
            answer("<r><return>");
            fail();
        } catch (SoapException e) {
        }
    }
}
