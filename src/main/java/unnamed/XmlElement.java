/*
 * Holds one XML element's namespace declarations, attributes and children, built from an XmlReader
 * and written back out through an XmlWriter. readFrom expects the reader on this element's start
 * tag and leaves it past the matching end tag, with child parsing handled by the base class;
 * writeTo emits declarations, start tag, attributes, children and end tag in that order. Element
 * creation is passed up the parent chain so the root's base createElement makes each new element.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

// container of the namespace prefixes, attributes and children of an XML element
public final class XmlElement extends Element {
    protected String namespace;
    protected String name;
    private Vector attributes;
    private Element parent;
    private Vector prefixes;

    // if it has a parent, the call is passed on to the parent
    @Override
    public final XmlElement createElement(String namespace, String name) {
        if (parent == null) {
            return super.createElement(namespace, name);
        } else {
            return parent.createElement(namespace, name);
        }
    }

    public final void readFrom(XmlReader reader) throws IOException, SoapException {
        // Prefixes declared on this tag are those the reader added between the previous depth's
        // start index and this depth's; each is kept as a prefix and URI pair.
        for (int i = reader.getPrefixStart(reader.getDepth() - 1); i < reader.getPrefixStart(reader.getDepth()); i++) {
            String prefix = reader.getPrefix(i);
            String url = reader.getPrefixUri(i);
            if (prefixes == null) {
                this.prefixes = new Vector();
            }
            prefixes.addElement(new String[] { prefix, url });
        }
        for (int i = 0; i < reader.getAttributeCount(); i++) {
            putAttribute(reader.getAttributeNamespace(i), reader
                    .getAttributeName(i), reader.getAttributeValue(i));
        }
        // Both branches advance past the start event, so the require below checks the end tag of
        // this element.
        if (reader.isEmptyTag()) {
            reader.advance();
        } else {
            reader.advance();
            super.readFrom(reader);
            // A non-empty tag that yields no children gets one empty ignorable whitespace child.
            if (getChildCount() == 0) {
                addChild(XmlPullParser.IGNORABLE_WHITESPACE, "");
            }
        }
        reader.require(XmlPullParser.END_TAG, namespace, name);
        reader.advance();
    }

    private void putAttribute(String ns, String name, String value) {
        if (attributes == null) {
            attributes = new Vector();
        }
        // update or remove?
        if (ns == null) {
            ns = "";
        }
        // A match on namespace and name is updated, or removed when the value is null; a null
        // namespace is stored as the empty string so later lookups match it.
        for (int i = attributes.size() - 1; i >= 0; i--) {
            String[] attr = (String[]) attributes.elementAt(i);
            if (attr[0].equals(ns) && attr[1].equals(name)) {
                if (value == null) {
                    attributes.removeElementAt(i);
                } else {
                    attr[2] = value;
                }
                return;
            }
        }
        // append
        attributes.addElement(new String[] { ns, name, value });
    }

    protected final void setParent(Element parent) {
        this.parent = parent;
    }

    public final void writeTo(XmlWriter writer) throws IOException {
        if (prefixes != null) {
            for (int i = 0; i < prefixes.size(); i++) {
                // Declarations are passed to the writer before the start tag.
                writer.declareNamespace(((String[]) prefixes.elementAt(i))[0],
                        ((String[]) prefixes.elementAt(i))[1]);
            }
        }
        writer.startTag(namespace, name);
        int size = (attributes == null) ? 0 : attributes.size();
        for (int i = 0; i < size; i++) {
            writer.writeAttribute(((String[]) attributes.elementAt(i))[0],
                    ((String[]) attributes.elementAt(i))[1],
                    ((String[]) attributes.elementAt(i))[2]);
        }
        this.writeChildren(writer);
        writer.endTag(namespace, name);
    }

}
