/*
 * Background worker that runs app.conectaWS once. When a first result row exists, it shows the
 * wine list from the first wine. On an exception, it shows an error alert that returns to the
 * basic or advanced menu, depending on the app's current menu.
 */
package cynenex;

public final class WebServiceThread extends Thread {
  
  private volatile boolean cancelled = false;
  private CyneNex app;
  
  private Thread runnerThread;
  
  public  WebServiceThread(CyneNex app) {
    this.app = app;
  }
  
  /**
   * Sets the flag and interrupts the running thread; if called before run starts, only the flag is
   * set, so the loop body never runs.
   */
  public final void cancel() {
    this.cancelled = true;
    if (this.runnerThread != null)
      this.runnerThread.interrupt();
  }

  public final void run() {
    this.runnerThread = Thread.currentThread();
    while (!this.cancelled) {
      try {
        this.app.conectaWS();
        if (this.app.vinhos[0][0] != null) {
          this.app.vinhoActual = 0;
          System.out.println("Vai fazer o mostraListaVinhos.");
          this.app.mostraListaVinhos();
        }
      } catch (Exception e) {
        AlertScreen alert = null;
        if (this.app.getMenuActual() == CyneNex.BASICO)
          alert = new AlertScreen("Erro","Erro na liga\u00E7\u00E3o."+
            " Verifique os valores introduzidos e a liga\u00E7\u00E3o \u00E0 internet.", this.app.menuBasico);
        else
          alert = new AlertScreen("Erro","Erro na liga\u00E7\u00E3o."+
            " Verifique os valores introduzidos e a liga\u00E7\u00E3o \u00E0 internet.", this.app.menuAvancado);
        alert.show();
        System.out.println("Dados mal introduzidos ou erro na liga\u00E7\u00E3o.");
      } finally {
        // Ends the loop after a single pass.
        this.cancelled = true;
      }
    }
	}
}
