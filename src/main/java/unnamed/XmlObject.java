package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base class for XML-readable and -writable objects.  Provides a
 * shorthand for parsing and serializing whatever content the
 * subclasses define.
 */
public abstract class XmlObject {

    public boolean enabled;

    /** User-friendly text label. */
    public String name;

    /** The header on the top of this object's XML export. */
    private String header = "";

    public XmlObject() {}

    /** Initializes the object with a label. */
    public XmlObject(String label) {
      name = label;
    }

    /**
     * Parses an XML stream with the given parser.
     *
     * @param parser Shared parser that contains the right parse() call
     * @param s      XML stream to read from
     */
    public static void readXml(Parser parser, InputStream s)
        throws ParseException, IOException
    {
      XmlReader r = new XmlReader();
        
      // XmlPull features can be changed only before parsing starts.
      r.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
      // A null encoding lets the parser detect it from the stream.
      r.setInput(s, null);
      parser.parse(r);
    }

    /**
     * Formats this object as XML, followed by a line break.
     *
     * @param parser Shared parser that contains the right write() call
     * @return the exported bytes
     */
    public final byte[] toXml(Parser parser) throws IOException {
      // The header bytes go straight into s before the writer is attached, so they precede all
      // XML; getBytes uses the platform default encoding.
      ByteArrayOutputStream s = new ByteArrayOutputStream();

      // Type header (first tag).
      s.write(header.getBytes());

      // Body.
      XmlWriter w = new XmlWriter();
      w.setOutput(s, null);

      parser.write(w);

      // End of document.
      w.finish();

      // Final newline.
      s.write(13);
      s.write(10);
      s.flush();
      // Holds the header, the XML body and CR LF.
      return s.toByteArray();
    }
}
