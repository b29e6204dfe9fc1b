package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Uma linha prolongada para separar partes de um ecrã.
 */
public final class SeparatorItem extends FormItem {
    private double widthRatio = .9d;

    /**
     * Cria um separador centrado na horizontal
     */
    public SeparatorItem() {
        setAlignment(Graphics.HCENTER);
    }

    protected final void paint(Graphics g, Style style, int w, int h,
                               boolean focused) {
        // calcula a posição conforme o alinhamento
        int w0 = (int)(((double)w) * widthRatio);
        // w0 is 90% of w. With w at 200 the line is 180 long and starts at 10 when centred, or at
        // 20 when flush right.
        int tx = 0;
        switch (getAlignment()) {
        case Graphics.HCENTER:
            tx = (w - w0)/2;
            break;
        case Graphics.LEFT:
            tx = 0;
            break;
        // Any alignment other than HCENTER and LEFT is drawn flush right.
        default:
            tx = w - w0;
            break;
        }
        // define a cor da linha
        g.setColor(style.getAccentColor());
        // desenha a linha
        g.drawLine(tx, 0, tx + w0, 0);
    }

    protected final int[] measure(Style style, int w, int h) {
        // One pixel high at y 0, across the full offered width.
        return new int[] { w, 1 };
    }
}
