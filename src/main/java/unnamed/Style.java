package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Fontes e cores dos ecrãs, e o indicador de deslocamento das listas.
 * As aplicações estendem-na para mudar o aspeto.
 */
public class Style {

    public Font getFont() {
        return getRegularFont();
    }

    public Font getRegularFont() {
        return Font.getDefaultFont();
    }

    public Font getBoldFont() {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    public Font getTitleFont() {
        return getBoldFont();
    }

    public int getBackgroundColor() {
        return 0xFFFFFF;
    }

    public int getHighlightColor() {
        return 0x0080FF;
    }

    public int getAccentColor() {
        return 0x000080;
    }

    /**
     * Pinta o indicador de deslocamento na margem direita da área dada:
     * o cursor mostra a parte visível (altura h) do conteúdo (altura total)
     */
    public void paintBackground(Graphics g, int x, int y, int w, int h, int scrollOffset, int total) {
        int length = (int)MathUtils.scale(h * ((double)h / (double)total));
        if (length < 12) {
            length = 12;
        }
        int position = (int)MathUtils.scale(((double)scrollOffset / (double)(total - h)) * (h - length));
        g.setColor(getBackgroundColor());
        g.fillRect(x + w - 6, y, 6, h);
        g.setColor(getAccentColor());
        g.fillRect(x + w - 5, y + position, 4, length);
    }
}
