package unnamed;

import java.io.IOException;
import java.io.Writer;

import org.kxml2.io.KXmlSerializer;

// the project's XML writer over kXML2
public final class XmlWriter {
    private KXmlSerializer serializer = new KXmlSerializer();

    public final void setOutput(Writer out) {
        serializer.setOutput(out);
    }

    // binds the prefix for the next start tag
    public final void declareNamespace(String prefix, String namespace) throws IOException {
        serializer.setPrefix(prefix, namespace);
    }

    // prefix bound to the namespace, declared on the open tag if there is none yet
    public final String getPrefix(String namespace) {
        return serializer.getPrefix(namespace, true);
    }

    public final void startTag(String namespace, String name) throws IOException {
        serializer.startTag(namespace, name);
    }

    public final void endTag(String namespace, String name) throws IOException {
        serializer.endTag(namespace, name);
    }

    public final void writeAttribute(String namespace, String name, String value) throws IOException {
        serializer.attribute(namespace, name, value);
    }

    public final void writeText(String text) throws IOException {
        serializer.text(text);
    }

    // writes out what is still held
    public final void finish() throws IOException {
        serializer.flush();
    }
}
