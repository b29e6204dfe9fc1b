/*
 * Action labelled "Sair" that calls the app's notifyDestroyed.
 */
package cynenex;

import unnamed.Action;

final class ExitCommand implements Action {

	private final CyneNex app;

	ExitCommand(CyneNex app) {
		this.app = app;
	}

	public final String getLabel() {
		return "Sair";
	}

	public final void run() {

		this.app.notifyDestroyed();
	}
}
