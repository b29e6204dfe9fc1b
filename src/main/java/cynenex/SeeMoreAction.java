package cynenex;

import unnamed.Action;

/**
 * No menu que mostra a lista de vinhos retornados pela pesquisa,
 * esta opção faz com que seja realizada uma nova procura, com
 * o propósito de obter o resto dos vinhos correspondentes aos
 * filtros da primeira pesquisa, a partir do índice seguinte aos
 * vinhos já retornados.
 * Nota: esta opção só é mostrada quando ainda existem vinhos
 * por obter.
 */
public final class SeeMoreAction implements Action {
	private final CyneNex owner;
	
	public SeeMoreAction( CyneNex owner ) {
		this.owner = owner;
	}
	
	/**
	 * Retorna o texto que deve ser usado para identificar esta ação (action).
	 */
	public final String getLabel() {
		return "See more wines";
	}
	
	/**
	 * Executa a acao.
	 * Efectua a pesquisa ao WebService.
	 */
	public final void run() {
		try {
			// The index advances before the task starts, so the request begins at the first unseen
			// wine. Example: 0 + 30 = 30.
			owner.indInicial += owner.numVinhosRetornados;
			final WebServiceThread searchThread = new WebServiceThread(owner);
			WaitScreen waitScreen = new WaitScreen( owner ) {
				private final WebServiceThread task;
				
				{
					task = searchThread;
				}
				
				// The task is cancelled and the index taken back before the list reappears, so the
				// next request asks again for the page after this list.
				public final void onClose() {
					task.cancel();
					owner.indInicial -= owner.numVinhosRetornados;
					owner.menuLista.show();
				}
			};
			waitScreen.show();
			searchThread.start();
			System.out.println( "Fez o pbc.show()" );
		}
		catch( Exception e ) {
			AlertScreen connectionAlert = new AlertScreen( "Error", "Connection error.", owner.menuAvancado );
			connectionAlert.show();
			System.out.println( "Erro no conectaWS: " + e.getMessage() );
		}
	}
}
