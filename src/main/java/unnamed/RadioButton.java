/*
 * Shows one choice from a list of strings inside a text box, with an optional label above it and a
 * drop-down arrow drawn on the right. Focus changes are forwarded to both inner views, and paint
 * copies the current choice into the text box before drawing it. Selecting the item, or any key
 * other than -1 and -6, opens a Dialog listing each choice as a callback task carrying this
 * button, the choice and its index; the last such dialog stays reachable through getChoiceDialog.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RadioButton extends FormItem {
    private Vector choices;
    private int selectedIndex;
    private TextItem labelView;
    private TextField choiceView;
    /** The choice dialog that showChoiceDialog opened */
    private Dialog choiceDialog;
    
    public RadioButton() {
        choices = new Vector();
        choiceView = new TextField();
    }
    
    public final void setLabel(String label) {
        if (labelView == null) {
            labelView = new TextItem();
        }
        labelView.setText(label);
    }
    
    /**
     * Returns the new choice's index, so the first append returns 0; null is rejected.
     */
    public final int appendChoice(String value) {
        if (value == null) {
            throw new IllegalArgumentException("Cannot append null choice");
        }
        choices.addElement(value);
        return choices.size() - 1;
    }
    
    public final int getSelectedIndex() {
        return selectedIndex;
    }
    
    /**
     * Out-of-range indexes throw, so with no choices no index can be set and the default 0 is
     * kept.
     */
    public final void setSelectedIndex(int index) {
        if (index >= 0 && index < choices.size()) {
            selectedIndex = index;
        } else {
            throw new IndexOutOfBoundsException("elementNum not a possible choice");
        }
    }
    
    protected final void onFocus() {
        if (labelView != null) {
            labelView.setFocused(true);
        }
        choiceView.setFocused(true);
        super.onFocus();
    }
    
    protected final void onBlur() {
        if (labelView != null) {
            labelView.setFocused(false);
        }
        choiceView.setFocused(false);
        super.onBlur();
    }
    
    protected final void paint(Graphics g, Style style, int w, int h, boolean focused) {
        int labelHeight = 0;
        
        // Paint needs at least one choice, since the selected index is looked up in the list.
        if (choices.size() == 0) {
            throw new IllegalStateException("RadioButton has no values");
        }
        
        if (labelView != null) {
            labelView.setMaxWidth(getWidth());
            labelView.paintAt(g, style, getScreen(), 0, 0, w, h, focused);
            labelHeight = labelView.getContentHeight();
            h -= labelHeight;
        }
        
        String choiceStr = (String) choices.elementAt(selectedIndex);
        choiceView.setText(choiceStr);
        choiceView.paintAt(g, style, getScreen(), 0, labelHeight, w, h, focused);
        
        // drop-down arrow at the right edge
        int triWidth = h / 2;
        // Width is half the remaining height, made odd; e.g. h 20 gives width 9, height 4, x at w
        // - 15 and y at labelHeight + 8, centering the arrow vertically in the box.
        if (triWidth % 2 == 0) {
            triWidth--;
        }
        int triHeight = triWidth / 2;
        int triangleX = w - 2 - 4 - triWidth;
        int triangleY = labelHeight + (h - triHeight) / 2;
        
        g.setColor(0x00FFFFFF);
        g.fillRect(triangleX, triangleY, triWidth, triHeight);
        g.setColor(0x000080FF);
        g.fillTriangle(triangleX, triangleY, triangleX + triWidth, triangleY, triangleX + triWidth / 2 + 1, triangleY + triHeight);
    }
    
    protected final int[] measure(Style style, int w, int h) {
        // Height is the text box's preferred height plus the label height when a label is set.
        int[] chSize = choiceView.getPreferredSize(style, w, h);
        
        if (labelView != null) {
            int[] labelSize = labelView.measure(style, w, h);
            chSize[1] += labelSize[1];
        } 
        
        return chSize;
    }
    
    public final boolean isFocusable() {
        return true;
    }
    
    public final void onKeyPress(int keyCode) {
        if (keyCode == -1 || keyCode == -6) {
            super.onKeyPress(keyCode);
        } else {
            showChoiceDialog();
        }
    }
    
    public final void onSelect(int x, int y) {
        showChoiceDialog();
    }
    
    private void showChoiceDialog() {
        Dialog d = new Dialog(labelView == null ? null : labelView.getText(), getScreen());
        int i = 0;
        for (Enumeration elements = choices.elements(); elements.hasMoreElements(); i++) {
            String choice = (String) elements.nextElement();
            d.addItem(new CallbackTask(this, choice, i));
        }
        // The dialog opens with the current choice highlighted.
        d.setSelectedIndex(selectedIndex);
        choiceDialog = d;
        d.show();
    }
    
    final Screen getChoiceDialog() {
        return choiceDialog;
    }
}
