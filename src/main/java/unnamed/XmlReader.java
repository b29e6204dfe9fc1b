package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

// the project's pull reader over kXML2; parser errors come out as SoapException
public final class XmlReader {
    private KXmlParser parser = new KXmlParser();

    public XmlReader() throws SoapException {
        try {
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
        } catch (XmlPullParserException e) {
            throw new SoapException(e.getMessage(), this, e);
        }
    }

    public final void setInput(InputStream in, String encoding) throws SoapException {
        try {
            parser.setInput(in, encoding);
        } catch (XmlPullParserException e) {
            throw new SoapException(e.getMessage(), this, e);
        }
    }

    // next event, whitespace and text merged as in XmlPull next()
    public final int next() throws IOException, SoapException {
        try {
            return parser.next();
        } catch (XmlPullParserException e) {
            throw new SoapException(e.getMessage(), this, e);
        }
    }

    // next token, comments and the like included
    public final int advance() throws IOException, SoapException {
        try {
            return parser.nextToken();
        } catch (XmlPullParserException e) {
            throw new SoapException(e.getMessage(), this, e);
        }
    }

    // next start or end tag, skipping whitespace
    public final int nextTag() throws IOException, SoapException {
        try {
            return parser.nextTag();
        } catch (XmlPullParserException e) {
            throw new SoapException(e.getMessage(), this, e);
        }
    }

    // fails unless the current event has this type, namespace and name (null matches any)
    public final void require(int type, String namespace, String name) throws IOException, SoapException {
        try {
            parser.require(type, namespace, name);
        } catch (XmlPullParserException e) {
            throw new SoapException(e.getMessage(), this, e);
        }
    }

    // text of a text-only element; leaves the reader on its end tag
    public final String readText() throws IOException, SoapException {
        try {
            return parser.nextText();
        } catch (XmlPullParserException e) {
            throw new SoapException(e.getMessage(), this, e);
        }
    }

    // from a start tag to its matching end tag
    public final void skipSubTree() throws IOException, SoapException {
        try {
            parser.skipSubTree();
        } catch (XmlPullParserException e) {
            throw new SoapException(e.getMessage(), this, e);
        }
    }

    public final int getEventType() throws SoapException {
        try {
            return parser.getEventType();
        } catch (XmlPullParserException e) {
            throw new SoapException(e.getMessage(), this, e);
        }
    }

    public final boolean isEmptyTag() throws SoapException {
        try {
            return parser.isEmptyElementTag();
        } catch (XmlPullParserException e) {
            throw new SoapException(e.getMessage(), this, e);
        }
    }

    public final String getNamespace() {
        return parser.getNamespace();
    }

    // namespace bound to the prefix where the reader is
    public final String getNamespace(String prefix) {
        return parser.getNamespace(prefix);
    }

    public final String getName() {
        return parser.getName();
    }

    public final String getText() {
        return parser.getText();
    }

    public final int getDepth() {
        return parser.getDepth();
    }

    // number of namespace declarations in scope at that depth
    public final int getPrefixStart(int depth) {
        return parser.getNamespaceCount(depth);
    }

    public final String getPrefix(int index) {
        return parser.getNamespacePrefix(index);
    }

    public final String getPrefixUri(int index) {
        return parser.getNamespaceUri(index);
    }

    public final int getAttributeCount() {
        return parser.getAttributeCount();
    }

    public final String getAttributeNamespace(int index) {
        return parser.getAttributeNamespace(index);
    }

    public final String getAttributeName(int index) {
        return parser.getAttributeName(index);
    }

    public final String getAttributeValue(int index) {
        return parser.getAttributeValue(index);
    }

    public final String getAttributeValue(String namespace, String name) {
        return parser.getAttributeValue(namespace, name);
    }

    public final String getPosition() {
        return parser.getPositionDescription();
    }
}
