/*
 * Wait screen for a basic search; closing it shows the app's menuAvancado screen and then cancels
 * the worker thread.
 */
package cynenex;

final class BasicSearchWaitScreen
extends WaitScreen {
	
  private final WebServiceThread workerThread;
  private final BasicSearchMenu parentForm;

	BasicSearchWaitScreen(BasicSearchMenu parentForm, CyneNex app, WebServiceThread thread) {
		super(app);
		this.parentForm = parentForm;
		this.workerThread = thread;
	}

	protected final void onClose() {
    BasicSearchMenu.getApp(this.parentForm).menuAvancado.show();
    this.workerThread.cancel();
	}
}
