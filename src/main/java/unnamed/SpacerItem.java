package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Um separador vazio
 */
public final class SpacerItem extends FormItem {
    private int height;

    /**
     * Cria um nó vazio para ser usado como forma de arrumar
     * o ecrã
     * @param height a altura do separador; um valor negativo dá 0
     */
    public SpacerItem(int height) {
        this.height = height < 0 ? 0 : height;
    }

    protected final void paint(Graphics g, Style style, int w, int h,
                               boolean focused) {
        return;
    }

    protected final int[] measure(Style style, int w, int h) {
        // Takes the full offered width. The height is the one set in the constructor, and nothing
        // is drawn.
        return new int[] { w, height };
    }
}
