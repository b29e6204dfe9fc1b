/*
 * Draws a labelled text box and edits its value through a system TextEntryBox. Selecting the
 * field, a positive key code or key -8 opens the editor on the current screen with the label as
 * title, the current text, a 128-character limit and the stored constraint flags; the box writes
 * the result back through setText. Paint shows a password as asterisks and a ten-character numeric
 * value in phone layout.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class TextField extends FormItem {
    private TextItem labelView;
    private int maxLength;
    private String text;
    private int flags;
    
    public TextField() {
        maxLength = 128;
        flags = 0;
    }
    
    public final void setLabel(String label) {
        if (labelView == null) {
            labelView = new TextItem();
        }
        labelView.setText(label);
    }
    
    public final String getText() {
        // Never returns null, so the editor always gets a string.
        return text == null ? "" : text;
    }
    
    public final void setText(String text) {
        this.text = text;
    }
    
    public final void enablePhoneFormat() {
        // Keeps only the constraint bits, which clears PASSWORD, and sets NUMERIC. That makes
        // paint format ten characters as a phone number.
        flags = flags & javax.microedition.lcdui.TextField.CONSTRAINT_MASK | javax.microedition.lcdui.TextField.NUMERIC;
    }
    
    protected final void paint(Graphics g, Style style, int w, int h, boolean focused) {
        int labelHeight = 0;
        if (labelView != null) {
            labelView.setMaxWidth(getWidth());
            labelView.paintAt(g, style, getScreen(), 0, 0, w, h, focused);
            labelHeight = labelView.getContentHeight();
            h -= labelHeight;
        }
        // The outer radius is a quarter of the box height left after the label.
        int roundRadius = h / 4;
        if (focused) {
            g.setColor(style.getHighlightColor());
            g.fillRoundRect(0, labelHeight, w, h, roundRadius, roundRadius);
        }
        
        g.setColor(style.getBackgroundColor());
        // The background fill is inset by 2 pixels so the highlight drawn above shows as a 2-pixel
        // border when focused.
        g.fillRect(2, labelHeight + 2, w - 4, h - 4);
        
        g.setColor(0x00FFFFFF);
        // The inner radius is at least 3, e.g. h 40 gives 40/4/2 = 5.
        roundRadius = Math.max(3, h / 4 / 2);
        int corner = roundRadius * 2;
        g.fillRect(roundRadius, labelHeight + roundRadius, w - corner, h - corner);
        
        int innerPadding = roundRadius;
        // Text is inset by the inner radius plus 2 and clipped to that area; with h 40 the text
        // starts 7 pixels in and gets a height of 26.
        if (text != null) {
            innerPadding += 2;
            int textX = innerPadding;
            int textY = labelHeight + innerPadding;
            int textWidth = w - innerPadding * 2;
            int textHeight = h - innerPadding * 2;
            g.clipRect(textX, textY, textWidth, textHeight);
            
            g.setColor(0x00000080);
            
            String textForDisplay = text;
            
            // masked input is shown as asterisks, ten-digit phone numbers as (xxx) xxx-xxxx
            if ((flags & javax.microedition.lcdui.TextField.PASSWORD) != 0) {
                int len = text.length();
                StringBuffer buf = new StringBuffer(len);
                for (int i = 0; i < len; i++) {
                    buf.append('*');
                }
                textForDisplay = buf.toString();
            } else if ((flags & 3) != 0 && text.length() == 10) {
                StringBuffer buf = new StringBuffer(15);
                buf.append("(");
                buf.append(text.substring(0, 3));
                buf.append(") ");
                buf.append(text.substring(3, 6));
                buf.append("-");
                buf.append(text.substring(6, 10));
                textForDisplay = buf.toString();
            }
            
            g.drawString(textForDisplay, textX, textY, Graphics.LEFT | Graphics.TOP);
        }
    }
    
    protected final int[] measure(Style style, int w, int h) {
        // Height is font height plus 5 pixels above and below, plus the label height; width is
        // whatever width was offered.
        int height = style.getFont().getHeight() + 5 + 5;
        if (labelView != null) {
            int[] labelSize = labelView.measure(style, w, h);
            height += labelSize[1];
        }
        
        return new int[] { w, height };
    }
    
    protected final void onFocus() {
        if (labelView != null) {
            labelView.setFocused(true);
        }
        super.onFocus();
    }
    
    protected final void onBlur() {
        if (labelView != null) {
            labelView.setFocused(false);
        }
        super.onBlur();
    }
    
    public final boolean isFocusable() {
        return true;
    }
    
    public final void onKeyPress(int keyCode) {
        // Other key codes are not passed on to the base class.
        if (keyCode > 0 || keyCode == -8) {
            openEditor();
        }
    }
    
    public final void onSelect(int x, int y) {
        openEditor();
    }
    
    private void openEditor() {
        Screen parent = AppContext.getCurrentScreen();
        String title = labelView == null ? null : labelView.getText();
        String text = getText();
        
        // Passing this field lets the box write the result back on OK.
        TextEntryBox textBox = new TextEntryBox(parent, this, title, text, maxLength, flags);
        
        Display display = AppContext.getDisplay();
        display.setCurrent(textBox);
    }
}
