/*
 * Screen titled "Rótulo:" that shows a wine label image centred horizontally, with only a "Voltar"
 * soft key; closing it returns to the app's wine detail dialog.
 */
package cynenex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageItem;
import unnamed.ItemList;

final class LabelScreen extends ItemList {

    private CyneNex app;
    private Image image;

    public LabelScreen(CyneNex app) {
        this.app = app;
        setTitle("Rótulo:");
        setSoftKeys("Voltar", null);
    }

    /**
     * Does the same as the one-argument constructor, then immediately adds the image as a centred
     * item.
     */
    public LabelScreen(CyneNex app, Image image) {
        this.app = app;
        setTitle("Rótulo:");
        setSoftKeys("Voltar", null);

        this.image = image;
        ImageItem imgItem = new ImageItem();
        imgItem.setImage(this.image);
        imgItem.setAlignment(Graphics.HCENTER); // Centra-o na horizontal
        addItem(imgItem); // Coloca o label numa ItemList
    }

    /**
     * Each call adds another image item without clearing the list, so earlier images stay on the
     * screen.
     */
    public final void setLabelImage(Image image) {
        this.image = image;

        // Instancia o label do tipo ImageItem, centrado na horizontal
        ImageItem imgItem = new ImageItem();
        imgItem.setImage(this.image);
        imgItem.setAlignment(Graphics.HCENTER);
        addItem(imgItem);
    }

    protected final void onClose() {
        app.menuVinho.show();
    }
}
