/*
 * Dialog listing the found wines; choosing a wine row fills its detail dialog, and closing resets
 * the current wine and page start to zero.
 */
package cynenex;

import unnamed.Dialog;
import unnamed.Screen;

final class WineListMenu
        extends Dialog {

    private final CyneNex app;

    WineListMenu(CyneNex app, String title, Screen parent) {
        super(title, parent);
        this.app = app;
    }

    public final void release() {
        // Rows at or past the returned count are not wines, such as the separator and the
        // more-wines command, so they skip this handling.
        if (getSelectedIndex() < app.numVinhosRetornados) {
            super.release();
            app.vinhoActual = getSelectedIndex();
            app.preencheMenuVinho();
        }
    }

    public final void onClose() {
        app.vinhoActual = 0;
        app.indInicial = 0;
        super.onClose();
    }
}
