/*
 * Action that steps back to the previous returned wine and shows it.
 */
package cynenex;

import unnamed.Action;

final class PreviousWineCommand implements Action {
  
  private final CyneNex app;

	PreviousWineCommand(CyneNex app) {
		super();
		this.app = app;
	}

	public final String getLabel() {
		return "< Anterior";
	}

	public final void run() {
		// From the first wine it wraps to the last one: with 10 wines, index 0 becomes 9.
		if (this.app.vinhoActual == 0) {
			this.app.vinhoActual = this.app.numVinhosRetornados-1;
		}
		else {
			this.app.vinhoActual--;
		}
		this.app.mostraVinho();
	}

}
