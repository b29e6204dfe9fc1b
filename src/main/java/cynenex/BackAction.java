package cynenex;

final class BackAction
        extends WaitScreen {

    private final WebServiceThread pageContent;
    private final AdvancedSearchMenu parentMenu;

    BackAction(AdvancedSearchMenu parentMenu, CyneNex app, WebServiceThread pageContent) {
        super(app);
        this.parentMenu = parentMenu;
        this.pageContent = pageContent;
    }

    /**
     * The wait screen is closed before the search thread is cancelled, so cancelling does not
     * depend on the thread finishing.
     */
    protected final void onClose() {
        parentMenu.show();
        pageContent.cancel();
    }
}
