package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A user-input field on a form.  The field has an optional prompt,
 * drawn above the value, which also serves as the title of the editor.
 *
 * <p>Selecting the field opens a TextBox whose contents equal the
 * value.  When the user saves in the editor, the entered text becomes
 * the new value.  Password values are drawn as asterisks, and
 * ten-character values of a numeric field are drawn in phone format.
 */
public final class PhoneField extends FormItem {

  /**
   * Passed to the editor as its maximum size; the TextBox constructor rejects a starting value
   * longer than this.
   */
  private int maxLength = 128;
  /**
   * TextField constraint value plus modifier bits, passed unchanged to the editor.
   */
  private int flags = 0;

  /** Prompt text drawn above the value. */
  private WrappedText text;
  
  /**
   * Null until the first save; getPhone reports null as "".
   */
  public String phone;
  
  public PhoneField() {}

  // The prompt doubles as the editor's title.
  private String getText() {
    if (text == null) {
      return null;
    } else {
      return text.text;
    }
  }

  /**
   * A null prompt drops the WrappedText, so paint reserves no prompt area and the editor opens
   * with a null title.
   */
  public final void setText(String text) {
    if (text == null) {
      this.text = null;
      return;
    } else if (this.text == null) {
      this.text = new WrappedText();
    }
    this.text.setText(text);
  }
  
  public final String getPhone() {
	  if (phone == null) {
	      return "";
	    } else {
	      return phone;
	    }
  }

  /**
   * After this, a ten-character value is drawn in phone format and the editor accepts only digits.
   */
  public final void setNumeric() {
	  setFlags(TextField.NUMERIC);
  }
  
  private boolean isPhoneFormat() {
	    return (flags & (TextField.EMAILADDR | TextField.NUMERIC)) != 0;
	  }
  
  // Flag helpers.
  private void setFlags(int mask) {
	    // Keeps only the low 16 bits of the earlier flags before ORing in the mask, so a modifier
	    // such as PASSWORD (above 0xffff) set earlier does not survive a later call.
	    flags = (flags & 0xffff) | mask;
	  }
  
  private boolean isPassword() {
	    return (flags & TextField.PASSWORD) != 0;
	  }

  public final void paint(Graphics g, Theme t, int width, int height, boolean focused) {
    // Height of the prompt.
    int textHeight = 0;

    // Prompt text.
    if (text != null) {
      text.setAlignment(alignment);
      text.paint(g, t, layout, 0, 0, width, height, focused);
      textHeight = text.getContentHeight();
      height -= textHeight;
    }

    final int padding = 2;
    // The inset is drawLabel's result plus the padding; the value is clipped by that inset on
    // every side.
    int sub = drawLabel(g, t, textHeight, width, height, focused);

    // Value.
    if (phone != null) {
      sub += padding;

      // Clip.
      int x = sub;
      int y = textHeight + sub;
      // For example, width 100 and sub 4 give a clip 92 wide starting at x 4.
      g.clipRect(x, y, width - sub - sub, height - sub - sub);
      g.setColor(Theme.getForegroundColor());
      String str = phone;
      if (isPassword()) {
        // One asterisk per character, so the length shows but not the content.
        int length = phone.length();
        StringBuffer buf = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
          buf.append('*');
        }
        str = buf.toString();
      } else if (isPhoneFormat() && (str.length() == 10)) {
        StringBuffer buf = new StringBuffer(15);
        buf.append("(");
        buf.append(str.substring(0, 3));
        buf.append(") ");
        buf.append(str.substring(3, 6));
        buf.append("-");
        buf.append(str.substring(6, 10));
        str = buf.toString();
      }
      g.drawString(str, x, y, g.LEFT | g.TOP);
    }
  }

  public static int getPadding() { return 2; }

  /**
   * For example, font height 14 gives 24, plus the prompt's preferred height.
   */
  public final int[] getPreferredSize(Theme t, int width, int height) {
    int h = t.getFont().getHeight();
    
    int p = h + 10;
    
    // Add on size of descriptive text.
    if (text != null) {
      p += text.getPreferredSize(t, width, height)[1];
    }
    return new int[] {width, p};
  }

  public final void onFocus() {
    if (text != null) {
      text.setFocused(true);
    }
    super.onFocus();
  }

  public final void onUnfocus() {
    if (text != null) {
      text.setFocused(false);
    }
    super.onUnfocus();
  }
  
  // Editor.

  public final boolean isFocusable() { return true; }
  
  public final void onKeyPress(int k) {
	// Any character key, or key code -8, opens the editor.
	if (k > 0 || k == -8) openEditor();
  }

  
  public final void onPointerPressed(int x, int y) {
    openEditor();
  }

  private void openEditor() {
    
	  Navigator arg0 = AppContext.getNavigator();
	  String arg1 = getText();
	  // A null value opens as empty text.
	  String arg2 = getPhone();
	  int arg3 = maxLength;
	  
	  EditorBox box;
	  // The flags are passed through so the editor applies the same constraints and password
	  // masking.
	  box = new EditorBox(arg0, this, arg1, arg2, arg3, flags);
	    
	Display d = AppContext.getDisplay();
	d.setCurrent(box);
	  
  }

  private final class EditorBox extends TextBox implements CommandListener {
	    private final Command saveCommand;
	    private final Command cancelCommand;

	    private final PhoneField field;
	    private final Navigator owner;

	    public EditorBox(
	        Navigator owner, PhoneField field, String title, String text,
	        int maxLength, int flags)
	    {
	      super(title, text, maxLength, flags);
	      this.owner = owner;
	      this.field = field;

	      // Save and cancel commands.
	      String label2 = Theme.getSecondaryLabel();
	      // Cancel is BACK with priority 1; save is OK with priority 2.
	      cancelCommand = new Command(label2, Command.BACK, 1);
	      addCommand(cancelCommand);
	      String label1 = Theme.getPrimaryLabel();
	      saveCommand = new Command(label1, Command.OK, 2);
	      addCommand(saveCommand);
	      setCommandListener(this);
	    }

	    public final void commandAction(Command c, Displayable d) {
	      if (c == saveCommand) {
	        // Save the field's value.
	        String text = getString();
	        
	        // Stored as entered, with no check beyond the editor's own constraints.
	        field.phone = text;
	      }

	      // Cancel and save commands both return to parent.
	      owner.show();
	      owner.update();
	    }
	  }
}
