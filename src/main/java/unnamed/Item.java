package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Uma linha de comando focável: executa uma ação ou mostra um ecrã.
 */
public final class Item extends FormItem {
    private final String label;
    private final Action action;
    private final Screen screen;
    private final boolean hideScreen;

    public Item(Action action) {
        this(action, null, false);
    }

    public Item(Action action, Screen screen, boolean hideScreen) {
        this.label = action.getLabel();
        this.action = action;
        this.screen = screen;
        this.hideScreen = hideScreen;
    }

    public Item(String label, Screen screen) {
        this.label = label;
        this.action = null;
        this.screen = screen;
        this.hideScreen = false;
    }

    /**
     * Executa o comando: corre a ação, e mostra o ecrã se houver
     * (ou volta a ele com hide, se assim foi pedido)
     */
    public final void execute() {
        if (action != null) {
            action.run();
        }
        if (screen != null) {
            if (hideScreen) {
                screen.hide();
            } else {
                screen.show();
            }
        }
    }

    public final boolean isFocusable() {
        return true;
    }

    protected final void paint(Graphics g, Style style, int w, int h, boolean focused) {
        Font font = style.getFont();
        if (focused) {
            g.setColor(style.getHighlightColor());
            g.fillRoundRect(0, 0, w, h, 6, 6);
        }
        g.setColor(focused ? 0x00FFFFFF : style.getAccentColor());
        g.setFont(font);
        g.drawString(label, 3, (h - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }

    protected final int[] measure(Style style, int w, int h) {
        return new int[] { w, style.getFont().getHeight() + 6 };
    }
}
