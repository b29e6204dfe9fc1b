/*
 * Action that loads the next page of search results: it moves the app's start index past the wines
 * just returned, shows a wait screen and starts a WebServiceThread.
 */
package cynenex;

import unnamed.Action;

final class MoreWinesCommand
        implements Action {

    private final CyneNex app;

    MoreWinesCommand(CyneNex app) {
        this.app = app;
    }

    public final String getLabel() {
        return "Ver mais vinhos";
    }

    public final void run() {
        // Example: with indInicial 0 and 30 wines returned, the next request starts at index 30.
        try {
            // Actualiza o indice inicial para pesquisar o próximo conjunto de vinhos
            app.indInicial += app.numVinhosRetornados;

            // Faz a pesquisa dos vinhos e mostra os resultados
            WebServiceThread searchThread = new WebServiceThread(app);
            ListSearchWaitScreen waitScreen = new ListSearchWaitScreen(this, app, searchThread);
            waitScreen.show();
            searchThread.start();
            System.out.println("Fez o pbc.show()");

        } catch (Exception e) {
            // On any failure the alert returns to menuAvancado, whichever search mode was active.
            AlertScreen errorScreen = new AlertScreen("Erro", "Erro na ligação à internet.", app.menuAvancado);
            errorScreen.show();
            System.out.println("Erro no conectaWS: " + e.getMessage());
        }
    }

    /**
     * Static accessor that gives other classes in the package this command's app.
     */
    static CyneNex getApp(MoreWinesCommand command) {
        return command.app;
    }
}
