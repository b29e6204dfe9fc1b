/*
 * Wait screen that, when closed, shows the given search menu again and then cancels the
 * web-service search thread it was given.
 */
package cynenex;

final class BackAction
        extends WaitScreen {

    private final WebServiceThread searchThread;
    private final AdvancedSearchMenu parentMenu;

    BackAction(AdvancedSearchMenu parentMenu, CyneNex app, WebServiceThread searchThread) {
        super(app);
        this.parentMenu = parentMenu;
        this.searchThread = searchThread;
    }

    protected final void onClose() {
        parentMenu.show();
        searchThread.cancel();
    }
}
