package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base de todos os itens de um ecrã: sabe medir-se e pintar-se numa
 * posição dada, e recebe o foco, as teclas e os toques.
 */
public abstract class FormItem {
    /** Alinhamento horizontal (Graphics.LEFT, HCENTER ou RIGHT) */
    private int alignment = Graphics.LEFT;
    /** Largura máxima; 0 se não houver limite */
    private int maxWidth;
    private boolean focused;
    /** Ecrã, posição e tamanho da última pintura */
    private Screen screen;
    private int offsetX;
    private int offsetY;
    private int width;
    private int height;

    /**
     * Pinta o item no retângulo dado do ecrã, com a origem e o recorte
     * nesse retângulo, e repõe-nos no fim
     */
    public final void paintAt(Graphics g, Style style, Screen screen, int x, int y, int w, int h, boolean focused) {
        this.screen = screen;
        this.offsetX = x;
        this.offsetY = y;
        this.width = limitWidth(w);
        this.height = h;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.translate(x, y);
        g.clipRect(0, 0, width, h);
        paint(g, style, width, h, focused);
        g.translate(-x, -y);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /** Dimensões preferidas {largura, altura} para a área dada */
    public final int[] getPreferredSize(Style style, int w, int h) {
        return measure(style, limitWidth(w), h);
    }

    private int limitWidth(int w) {
        return maxWidth > 0 && w > maxWidth ? maxWidth : w;
    }

    protected abstract void paint(Graphics g, Style style, int w, int h, boolean focused);

    protected abstract int[] measure(Style style, int w, int h);

    /** Altura ocupada na última pintura */
    public int getContentHeight() {
        return height;
    }

    public final void setFocused(boolean focused) {
        if (this.focused != focused) {
            this.focused = focused;
            if (focused) {
                onFocus();
            } else {
                onBlur();
            }
        }
    }

    protected void onFocus() {
    }

    protected void onBlur() {
    }

    public boolean isFocusable() {
        return false;
    }

    public void onKeyPress(int keyCode) {
    }

    /** Toque no item, em coordenadas do item */
    public void onSelect(int x, int y) {
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public final int getAlignment() {
        return alignment;
    }

    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public final int getWidth() {
        return width;
    }

    public final Screen getScreen() {
        return screen;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final int getOffsetY() {
        return offsetY;
    }
}
