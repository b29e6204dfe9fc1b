/*
 * Action for the basic search dialog: it saves the sort radio choice to the app and its record
 * when that choice differs from app.ordenacao, then marks BASICO as the current menu and shows
 * app.menuBasico.
 */
package cynenex;

import unnamed.Action;

final class BasicSearchCommand implements Action {

	private final BasicSearchMenu form;

	BasicSearchCommand(BasicSearchMenu form) {
		this.form = form;
	}

	public final String getLabel() {
		return "Pesquisa b\u00E1sica";
	}

	public final void run() {
    BasicSearchMenu.getApp(form).setMenuActual(CyneNex.BASICO);
      if (BasicSearchMenu.getOrdenacaoChoice(this.form).getSelectedIndex() != BasicSearchMenu.getApp(this.form).ordenacao) {
      	BasicSearchMenu.getApp(this.form).alteraRecordOrdenacao(BasicSearchMenu.getOrdenacaoChoice(this.form).getSelectedIndex(), 
      																				   false);
      	BasicSearchMenu.getApp(this.form).ordenacao = BasicSearchMenu.getOrdenacaoChoice(this.form).getSelectedIndex();
      }
      BasicSearchMenu.getApp(this.form).menuBasico.show();
  }
}
