package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

// a node holding children of any XmlPull event type: elements, text and other tokens
public class Element {
    // children and types are parallel: entry i of types is the event type of child i
    private Vector children;
    private Vector types;

    // creates (but does not add) an element with that namespace and name
    public XmlElement createElement(String namespace, String name) {
        XmlElement element = new XmlElement();
        element.namespace = namespace;
        element.name = name;
        return element;
    }

    // adds a child of the given event type; an element (START_TAG) gets this node as its parent
    public void addChild(int type, Object child) {
        if (children == null) {
            children = new Vector();
            types = new Vector();
        }
        if (type == XmlPullParser.START_TAG) {
            ((XmlElement) child).setParent(this);
        }
        children.addElement(child);
        types.addElement(new Integer(type));
    }

    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    /**
     * Reads children from the current event up to the enclosing end tag (or the end of the
     * document), where it leaves the reader.
     */
    public void readFrom(XmlReader reader) throws IOException, SoapException {
        int type = reader.getEventType();
        while (type != XmlPullParser.END_TAG && type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                XmlElement child = createElement(reader.getNamespace(), reader.getName());
                addChild(XmlPullParser.START_TAG, child);
                // reads up to and past the child's end tag
                child.readFrom(reader);
            } else {
                addChild(type, reader.getText());
                reader.advance();
            }
            type = reader.getEventType();
        }
    }

    // a bare node has no tag of its own: only the children are written
    public void writeTo(XmlWriter writer) throws IOException {
        writeChildren(writer);
    }

    // elements write themselves, text-like children (TEXT to IGNORABLE_WHITESPACE) go out as text, other tokens are dropped
    public void writeChildren(XmlWriter writer) throws IOException {
        for (int i = 0; i < getChildCount(); i++) {
            int type = ((Integer) types.elementAt(i)).intValue();
            if (type == XmlPullParser.START_TAG) {
                ((Element) children.elementAt(i)).writeTo(writer);
            } else if (type >= XmlPullParser.TEXT && type <= XmlPullParser.IGNORABLE_WHITESPACE) {
                writer.writeText((String) children.elementAt(i));
            }
        }
    }
}
