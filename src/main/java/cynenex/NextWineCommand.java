/*
 * Action that advances to the next wine on the current page and redisplays it, wrapping from the
 * last wine back to the first.
 */
package cynenex;

import unnamed.Action;

final class NextWineCommand
        implements Action {

    private final CyneNex app;

    NextWineCommand(CyneNex app) {
        this.app = app;
    }

    public final String getLabel() {
        return "Próximo >";
    }

    public final void run() {
        if (app.vinhoActual == (app.numVinhosRetornados - 1)) {
            app.vinhoActual = 0;
        } else {
            app.vinhoActual = app.vinhoActual + 1;
        }
        app.mostraVinho();
    }
}
