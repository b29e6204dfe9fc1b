package unnamed;

/**
 * Uma ação executável a partir de um botão de menu genérico.
 * Esta seleção corresponde a um objeto runnable, bem como
 * a uma string que será usada para exibir na representação da ação.
 */
public interface Action {
    /**
     * Executa a ação
     */
    public void run();

    /**
     * Descrição da ação
     */
    public String getLabel();
}
