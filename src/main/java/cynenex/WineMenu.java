/*
 * Wine detail dialog: keys -2 and -5 step to the previous or next wine with wrap-around, keys -6
 * and -1 wrap the selection at the ends, and closing reselects the current wine in the list.
 */
package cynenex;

import unnamed.Dialog;
import unnamed.Screen;

final class WineMenu
        extends Dialog {

    private final CyneNex app;

    WineMenu(CyneNex app, String title, Screen parent) {
        super(title, parent);
        this.app = app;
    }

    public final void onClose() {
        // Next/previous may have moved away from the row that opened this dialog, so the list
        // highlight follows the wine last viewed.
        app.menuLista.setSelectedIndex(app.vinhoActual);
        super.onClose();
    }

    protected final void handleKey(int keyCode) {
        boolean last = false;
        boolean first = false;
        // These end tests run before super.handleKey moves the selection, so they see the position
        // the key was pressed from.
        if (keyCode == -6) {
            last = getSelectedIndex() == size() - getReservedCount() - 1;
        } else if (keyCode == -1) {
            first = (getSelectedIndex() == 0) && (size() > 1);
        }
        // Vinho anterior
        else if (keyCode == -2) {
            if (app.vinhoActual == 0) {
                // Example: with 30 wines, going back from index 0 gives index 29.
                app.vinhoActual = (app.numVinhosRetornados - 1);
            } else {
                app.vinhoActual = (app.vinhoActual - 1);
            }
            app.mostraVinho();
        }
        // Vinho seguinte
        else if (keyCode == -5) {
            if (app.vinhoActual == (app.numVinhosRetornados - 1)) // Último vinho
            {
                app.vinhoActual = 0;
            } else {
                app.vinhoActual = (app.vinhoActual + 1);
            }
            app.mostraVinho();
        }

        super.handleKey(keyCode);
        // Navegação circular entre o primeiro e o último item
        if (last) {
            setSelectedIndex(getAddedCount());
        } else if (first) {
            setSelectedIndex(size() - getReservedCount() - 1);
        }

    }
}
