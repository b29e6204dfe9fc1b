package unnamed;

/**
 * Ação para escolher um índice de um
 * repositório de opções
 */
final class CallbackTask implements Action {
    /** Descrição da ação que será exibida */
    private final String label;
    /** Índice correspondente a esta ação */
    private final int index;
    /** Referência para o repositório de opções que
     * ficará com o valor de <code>index</code> como opção
     * escolhida */
    private final RadioButton owner;

    /**
     * Cria uma nova ação para um determinado menu de
     * de opções
     * @param owner o menu de onde esta opção provém
     * @param label a descrição legível da opção para o utilizador
     * @param index o índice da opção
     */
    public CallbackTask(RadioButton owner, String label, int index) {
        // owner must not be null, because run dereferences it and its choice view.
        this.owner = owner;
        this.label = label;
        this.index = index;
    }

    /**
     * Descrição legível da opção
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Quando a ação é executada (i.e. a opção é escolhida)
     */
    public final void run() {
        // guarda o valor para o repositório
        owner.setSelectedIndex(index);
        // fecha o ecrã de escolha e volta a pintá-lo
        Screen choiceDialog = owner.getChoiceDialog();
        // The index is stored before the view is dismissed and repainted, so both already see the
        // new value.
        choiceDialog.dismiss();
        choiceDialog.repaint();
    }
}
