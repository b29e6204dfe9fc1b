package cynenex;

/**
 * Wait screen while more wines load. Cancel stops the thread and takes back the start index
 * before returning to the list.
 */
final class ListSearchWaitScreen
extends WaitScreen {
	
  private final WebServiceThread workerThread;
  private final MoreWinesCommand moreWinesCommand;

	ListSearchWaitScreen(MoreWinesCommand command, CyneNex app, WebServiceThread thread) {
		super(app);
		this.moreWinesCommand = command;
		this.workerThread = thread;
	}

	protected final void onClose() {
    this.workerThread.cancel();
    this.app.indInicial -= this.app.numVinhosRetornados;
    MoreWinesCommand.getApp(this.moreWinesCommand).menuLista.show();
	}
}
