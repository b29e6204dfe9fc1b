/*
 * Wait screen for a label download; closing it shows the app's menuVinho screen and then cancels
 * the download thread.
 */
package cynenex;

final class LabelWaitScreen
extends WaitScreen {
	
  private final LabelDownloadThread downloadThread;
  
	LabelWaitScreen(ShowLabelCommand command, CyneNex app, LabelDownloadThread downloadThread) {
		super(app);
		this.downloadThread = downloadThread;
	}

	protected final void onClose() {
    this.app.menuVinho.show();
    this.downloadThread.cancel();
	}
}
