package cynenex;

import unnamed.Action;

/**
 * Ação que mostra o rótulo do vinho actual.
 * Se o URL do rótulo for diferente do último rótulo carregado, o rótulo é
 * descarregado; caso contrário é mostrada a imagem já carregada.
 */ 
public final class SeeLabelAction implements Action {
	/**
	 * Reuses owner.img when the current wine's label URL equals sRotuloActual, the last label
	 * loaded. Otherwise the label is downloaded again.
	 */
	private final CyneNex owner;
	
	/**
	 * Cria uma action para mostrar o rótulo do vinho, 
	 * dado que o tenha.
	 */
	public SeeLabelAction( CyneNex owner ) {
		this.owner = owner;
	}
	
	/**
	 * Retorna o texto que deve ser usado para identificar esta ação (action).
	 */
	public final String getLabel() {
		return "See label";
	}
	
	/**
	 * Executa a ação.
	 * A aplicação verifica se o URL do rótulo do vinho actual
	 * é diferente do último rótulo carregado. Em caso afirmativo
	 * o rótulo é descarregado com base no URL; senão é mostrada
	 * a imagem já carregada.
	 */
	public final void run() {
		if( owner.sRotuloActual.compareTo( owner.vinhos[owner.vinhoActual][4] ) != 0 ) {
			// Descarrega o rótulo numa thread e mostra um ecrã de espera.
			final LabelDownloadThread loaderThread = new LabelDownloadThread( owner, owner.vinhos[owner.vinhoActual][4] );
			// The loader starts once the waiting screen is shown, so the label it shows is not covered.
			// Cancelling returns to the wine menu and then stops the loader.
			WaitScreen waitScreen = new WaitScreen( owner ) {
				private final LabelDownloadThread loaderTask;
				
				{
					loaderTask = loaderThread;
				}
				
				/**
				 * Volta ao menu do vinho e cancela a thread de carregamento do rótulo.
				 */
				public final void onClose() {
					owner.menuVinho.show();
					loaderTask.cancel();
				}
			};
			waitScreen.show();
			loaderThread.start();
		} else {
			LabelScreen vlc = new LabelScreen( owner, owner.img );
			vlc.show();
		}
	}
}
