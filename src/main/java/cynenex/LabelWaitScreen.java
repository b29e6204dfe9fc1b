package cynenex;

final class LabelWaitScreen
extends WaitScreen {
	
  private final LabelDownloadThread downloadCommand;
  
	LabelWaitScreen(ShowLabelCommand command, CyneNex app, LabelDownloadThread cmd) {
		super(app);
		this.downloadCommand = cmd;
	}

	/**
	 * Cancel returns to the wine screen and flags the download to stop.
	 */
	protected final void onClose() {
    this.app.menuVinho.show();
    this.downloadCommand.cancel();
	}
}
