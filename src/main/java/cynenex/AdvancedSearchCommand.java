package cynenex;

import unnamed.Action;

final class AdvancedSearchCommand
        implements Action {

    private final AdvancedSearchMenu menu;

    AdvancedSearchCommand(AdvancedSearchMenu menu) {
        this.menu = menu;
    }

    public final String getLabel() {
        return "Pesquisa avançada";
    }

    /**
     * The mode is set before the menu is shown, so a later conectaWS uses the cyneNex
     * method.
     */
    public final void run() {
        // Muda o modo para avançado e mostra o menu de pesquisa avançada
        AdvancedSearchMenu.getApp(menu).setMenuActual(CyneNex.AVANCADO);
        AdvancedSearchMenu.getApp(menu).menuAvancado.show();

    }
}
