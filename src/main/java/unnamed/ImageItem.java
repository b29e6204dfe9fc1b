package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Uma imagem.
 */
public final class ImageItem extends FormItem {
    private Image image;
    
    /**
     * Define a imagem associada a este nó
     * @param image a imagem
     */
    public final void setImage(Image image) {
        this.image = image;
    }

    protected final void paint(Graphics g, Style style, int w, int h,
                               boolean focused) {
        if (image == null) return; // nada para pintar                      
        // define alinhamento        
        int align = getAlignment();
        int anchor = align | Graphics.TOP;
        // centra a imagem na vertical
        int ty = (h - image.getHeight()) / 2;
        // ty is negative when the image is taller than h, so it overhangs top and bottom equally.
        int tx = align == Graphics.LEFT ? 0 : 
                  (align == Graphics.HCENTER ? w/2 : w);
        // desenha imagem
        g.drawImage(image, tx, ty, anchor);
    }

    /**
     * Unlike paint, which skips a null image, measuring without one throws IllegalStateException.
     */
    protected final int[] measure(Style style, int w, int h)  {
        // se a imagem não foi especificada, não pode ser medida
        if (this.image == null) throw new java.lang.IllegalStateException();

        // retorna as dimensões como ela é (preferida)
        return new int[] { image.getWidth(), image.getHeight() };
    }

}
