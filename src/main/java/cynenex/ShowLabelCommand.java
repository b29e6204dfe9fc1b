/*
 * Action that shows the current wine's label, using column 4 of the wine's row as the label code.
 */
package cynenex;

import unnamed.Action;

final class ShowLabelCommand implements Action {
	
	private final CyneNex app;

	ShowLabelCommand(CyneNex app) {
		this.app = app;
	}

	public final String getLabel() {
		return "Ver r\u00F3tulo";
	}

	public final void run() {
		// When that code matches the last loaded label, the cached app.img is reused; otherwise a
		// download thread starts, after its wait screen is shown.
		if (this.app.sRotuloActual.compareTo(this.app.vinhos[this.app.vinhoActual][4]) != 0) {
			LabelDownloadThread downloadThread = new LabelDownloadThread(this.app, this.app.vinhos[this.app.vinhoActual][4]);
			LabelWaitScreen ecrAtencao = new LabelWaitScreen(this, this.app, downloadThread);
			ecrAtencao.show();
			downloadThread.start();
		}
		else {
			LabelScreen lb = new LabelScreen(this.app,this.app.img);
			lb.show();
		}
	}
}
