package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Descriptive text that is word-wrapped to fit the available width,
 * with an optional font and color.
 */
public final class WrappedText extends FormItem {

    /** Text color, or -1 for the theme's foreground color. */
    public int color = -1;

  /** Text to display. */
  public String text;

  /** Lazily computed lines.  Cleared when the text is reset. */
  private String[] lines;
  /**
   * The width the cached lines were wrapped for; any other width forces a re-wrap.
   */
  private int cachedWidth;

  /** Fully word-wrapped height. */
  private int textHeight;

  /** Font for the entire string. */
  private Font font;

  public WrappedText() {}

  public WrappedText(String s) { setText(s); }

  // Text.  Setting the string clears any chunked text.
  public synchronized final void setText(String s) {
    // Clearing the lines also makes getContentHeight fall back to the base height until the next
    // wrap.
    text = s; lines = null; }

  // Font.
  private Font getFont(Theme t) { return font != null ? font : t.getFont(); }
  
  public synchronized final void setFont(Font f) {
    font = f; lines = null; }
  
  private int getColor(Theme t) {
	  // Any negative color, not only -1, selects the theme color.
	  return (color >= 0) ? color : Theme.getForegroundColor();
  }  

  // Drawing.

  public synchronized final void paint(
      Graphics g, Theme t, int width, int height, boolean focused)
  {
    if (text == null) { return; }
    Font f = getFont(t);
    g.setFont(f);
    g.setColor(getColor(t));
    int lineHeight = f.getHeight();
    int slackHeight = lineHeight / 2;
    int y = 0;

    // Alignment sets both the anchor and x: LEFT at 0, HCENTER at width/2, and anything else
    // right-aligned at width.
    int anchor = alignment | g.TOP;
    int x;
    if (alignment == g.LEFT) {
      x = 0;
    } else if (alignment == g.HCENTER) {
      x = width / 2;
    } else {
      x = width;
    }

    // Word-wrap before drawing, unless cached for this width.
    if (lines == null || cachedWidth != width) {
      lines = wrapLines(f, text, width);
      cachedWidth = width;
    }

    // Clip where possible.
    int top = g.getClipY();
    int bottom = top + g.getClipHeight();
    
    for (int i = 0; i < lines.length; i++) {
      if (lines[i] == null) {
        // Blank line.
        y += slackHeight;
      } else {
        // Lines outside the clip are skipped but still advance y, so later lines keep their
        // positions.
        if (y + lineHeight >= top && y <= bottom) {
          g.drawString(lines[i], x, y, anchor);
        }
        y += lineHeight;
      }
    }
    // For example, lineHeight 16 with lines "a", null, "b" gives 16 + 8 + 16 = 40.
    textHeight = y;
  }

  public synchronized final int[] getPreferredSize(Theme t, int width, int height) {
    int maxWidth = 0;
    // Reset even for null text, so the reported size is then {0, 0}.
    textHeight = 0;

    if (text != null) {
      Font f = getFont(t);

      if (lines == null || cachedWidth != width) {
        lines = wrapLines(f, text, width);
        cachedWidth = width;
      }

      // Height and length, allocating extra vertical space for breaks.
      int lineHeight = f.getHeight();
      int slackHeight = lineHeight / 2;
      for (int i = 0; i < lines.length; i++) {
        if (lines[i] == null) {
          textHeight += slackHeight;
        } else {
          // The reported width is the widest line, not the available width.
          int v = f.stringWidth(lines[i]);
          if (v > maxWidth) { maxWidth = v; }
          textHeight += lineHeight;
        }
      }
    }
    return new int[] {maxWidth, textHeight};
  }

  // Once lines are wrapped, report the full wrapped height.
  public final int getContentHeight() {
    if (lines == null) { return super.getContentHeight(); }
    return textHeight;
  }

  /**
   * Word-wraps the text as needed.  Lines break after the last space,
   * dash or slash that fits, or anywhere when a word is longer than the
   * line.  A newline or carriage return forces a break; a newline also
   * adds a blank line.
   */
  private static String[] wrapLines(Font f, String s, int width) {
    String[] lines = null;

    if (s != null) {
      // A vector of lines of text (as Strings).
      Vector lineBreaks = new Vector();
      // delim starts the current line, token is the last non-space index, and breakPoint is the
      // index just after the last allowed soft break.
      int delim = 0, token = 0, breakPoint = 0;

      // Keep the line width a little shorter than the available width.
      width -= f.charWidth('O');

      char[] buf = s.toCharArray();

      for (int i = 0; i < buf.length; i++) {
        // Dash break point (after the dash); same for the slash.
        boolean isDash = (buf[i] == '-' || buf[i] == '/');

        // Word tokenizing.
        boolean isSpace = (buf[i] == ' ');
        // Hard line break.
        boolean isBreak = (buf[i] == '\n' || buf[i] == '\r');

        // Width of the current line so far.
        int segLine = f.charsWidth(buf, delim, i - delim);

        // Line breaks, prompted either by a hard break or by too much
        // accumulated length.
        // A line is never broken before its first character, however narrow the width.
        if (isBreak || (segLine > width && i > delim)) {
          // A soft break uses the last space, dash or slash past delim; with none, the line is cut
          // before the previous character, since segLine already overflows through i-1, unless
          // that character is alone on the line and stays there.
          int pos = i;
          if (!isBreak) {
            pos = (breakPoint > delim) ? breakPoint : (i - 1 > delim ? i - 1 : i);
          }
          // Cache the line.
          lineBreaks.addElement(s.substring(delim, pos).trim());
          // For "\r\n", the \r ends the line and the \n then adds an empty string line followed by
          // a null.
          if (isBreak) {
            // Skip the break character.
            delim = pos + 1;
            // Newlines add a blank line.
            if (buf[i] == '\n') {
              // A blank line is stored as null and takes half a line height when drawn.
              lineBreaks.addElement(null);
            }
          } else {
            // Word wrapping; the rest starts the next line.
            delim = pos;
          }
        }

        if (isDash) {
          // The dash or slash stays on the current line.
          breakPoint = i + 1;
        }
        // Advance the word delim.
        if (isSpace) {
          // Points just past the last word, so the line ends before the spaces.
          breakPoint = token + 1;
        } else {
          // Keep this pointing at the last non-space character.
          token = i;
        }
      }

      // Add the leftover piece.
      lineBreaks.addElement(s.substring(delim).trim());

      // Never empty for non-null input: the leftover piece is always added, possibly as "".
      lines = new String[lineBreaks.size()];
      Enumeration lineEnum = lineBreaks.elements();
      for (int row = 0; lineEnum.hasMoreElements(); row++) {
        lines[row] = (String) lineEnum.nextElement();
      }
    }
    // Null only for null input.
    return lines;
  }
}
