/*
 * Multi-field wine search dialog with four text fields, three radio choices and a command item,
 * added in that order. On select it saves a changed sort order and rejects regions outside the
 * three searchable ones with an alert. It then copies the fields to the app's search variables and
 * starts a WebServiceThread behind a BasicSearchWaitScreen. Selecting, closing and pressing key -5
 * on the command item each save a changed sort order in the same way.
 */
package cynenex;

import unnamed.Action;
import unnamed.Dialog;
import unnamed.RadioButton;
import unnamed.TextField;


public final class BasicSearchMenu
extends Dialog {
  private RadioButton tipoChoice;
  private RadioButton regiaoChoice;
  private RadioButton ordenacaoChoice;
  private TextField nomeField;
  private TextField produtorField;
  private TextField castaField;
  private TextField colheitaField;
  private CyneNex app;
  /**
   * Index 0 of each choice list is blank and means no filter; a chosen type or region is stored as
   * its index, so the list order must not change.
   */
  private String tipos[] = {"","Branco","Tinto","Ros\u00e9","Generoso","Espumante"};
  private String regioes[] = {"","Vinhos Verdes","Tr\u00E1s-os-Montes","Douro","Bairrada","D\u00E3o","Beiras","Estremadura","Ribatejo",
  		"Pen\u00EDnsula de Set\u00FAbal","Alentejo","Algarve","Madeira","A\u00E7ores"};
  /**
   * The selected index is preset from app.ordenacao in the constructor, so that value must lie
   * between 0 and 4.
   */
  private String ordenacoes[] = {"","Nome","Colheita","Tipo","Regi\u00E3o"};
  private Action basicCommand = new BasicSearchCommand(this);

	public BasicSearchMenu(CyneNex app) {
		super();
		
		this.app = app;
    
    setTitle("Pesquisa de vinhos");
    setSoftKeys("Sair","Pesquisar");
    
    this.nomeField = new TextField();
    this.nomeField.setLabel("Nome:");
    this.addItem(this.nomeField);
    
    this.produtorField = new TextField();
    this.produtorField.setLabel("Produtor:");
    this.addItem(this.produtorField);
    
    this.castaField = new TextField();
    this.castaField.setLabel("Casta:");
    this.addItem(this.castaField);
    
    this.colheitaField = new TextField();
    this.colheitaField.setLabel("Colheita/idade:");
    this.colheitaField.enablePhoneFormat();
    this.addItem(this.colheitaField);
    
    this.tipoChoice = new RadioButton();
    this.tipoChoice.setLabel("Tipo:");
    for (int i=0; i < this.tipos.length; i++)
    	this.tipoChoice.appendChoice(this.tipos[i]);
    this.addItem(this.tipoChoice);
    
    this.regiaoChoice = new RadioButton();
    this.regiaoChoice.setLabel("Regi\u00E3o:");
    for (int i=0; i < this.regioes.length; i++)
    	this.regiaoChoice.appendChoice(this.regioes[i]);
    this.addItem(this.regiaoChoice);
    
    this.ordenacaoChoice = new RadioButton();
    this.ordenacaoChoice.setLabel("Ordena\u00E7\u00E3o:");
    for (int i=0; i < this.ordenacoes.length; i++)
    	this.ordenacaoChoice.appendChoice(this.ordenacoes[i]);
    this.ordenacaoChoice.setSelectedIndex(this.app.ordenacao);
    this.addItem(this.ordenacaoChoice);
    
    this.addItemWith(this.basicCommand, null, true);  
	}
	
  /**
   * Returns the region index as text: "Douro" gives "3", and the blank entry gives an empty
   * string.
   */
  private String getRegiaoText() {
		if (this.regiaoChoice.getSelectedIndex()==0)
			return "";
		return String.valueOf(this.regiaoChoice.getSelectedIndex());
	}
	
	protected final void onSelect() {
		
    // The sort order is saved even when the region check below rejects the search.
    if (this.ordenacaoChoice.getSelectedIndex() !=  this.app.ordenacao) {
    	this.app.alteraRecordOrdenacao(this.ordenacaoChoice.getSelectedIndex(), false);
    	this.app.ordenacao = this.ordenacaoChoice.getSelectedIndex();
    }
		
    // only the regions with index 1, 3 and 10 can be searched
    if (!this.getRegiaoText().equals("")&&
    	   !this.getRegiaoText().equals("1")&&
    	   !this.getRegiaoText().equals("3")&&
    	   !this.getRegiaoText().equals("10")) {
    	// Choosing "Dão", for example, gives "5", so this alert is shown and no field is copied
    	// and no search is started.
    	new AlertScreen("Informa\u00E7\u00E3o","S\u00F3 s\u00E3o poss\u00EDveis pesquisas nas regi\u00F5es"
    			+" Alentejo, Douro e Vinhos Verdes.", this).show();
    	return;
    }
    
    this.app.nome = this.nomeField.getText();
    this.app.produtor = this.produtorField.getText();
    this.app.casta = this.castaField.getText();
    this.app.colheitaIdade = this.colheitaField.getText();
    // Type follows the same rule as region: "Tinto" is stored as "2" and the blank entry as an
    // empty string.
    this.app.tipo = (this.tipoChoice.getSelectedIndex()==0) ? "" : String.valueOf(this.tipoChoice.getSelectedIndex());
    this.app.regiao = this.getRegiaoText();

    try {
			WebServiceThread wsThread = new WebServiceThread(this.app);
			// The wait screen is shown before the thread starts, because the thread replaces it
			// with the list or an alert.
			new BasicSearchWaitScreen(this, this.app, wsThread).show();
			wsThread.start();
		} catch (Exception e3) {
    	new AlertScreen("Erro","Erro na liga\u00E7\u00E3o \u00E0 internet.", this.app.menuAvancado).show();
			System.out.println("Erro no conectaWS: "+e3.getMessage());	
		}
	}
  
  protected final void onClose() {
    if (this.ordenacaoChoice.getSelectedIndex() != this.app.ordenacao) {
    	this.app.alteraRecordOrdenacao(this.ordenacaoChoice.getSelectedIndex(), false);
    	this.app.ordenacao = this.ordenacaoChoice.getSelectedIndex();
    }
    this.app.notifyDestroyed();
  }

  
	protected final void handleKey(int keyCode) {
 
		// set when the focus has to wrap around after the default key handling
		boolean fim = false;
		boolean inicio = false;
		
		// Key -6 on the last selectable item and key -1 on item 0 set flags, so that after
		// super.handleKey focus wraps around to the other end.
		if (keyCode == -6) {
			if (getSelectedIndex() == this.size()-this.getReservedCount()-1)
				fim =  true;
		} else if (keyCode == -1) {
			if (getSelectedIndex() == 0 && this.size() > 1)
				inicio = true;
		} else if (keyCode == -5 && this.getSelectedIndex() == 7) {
			if (this.ordenacaoChoice.getSelectedIndex() != this.app.ordenacao) {
				this.app.alteraRecordOrdenacao(this.ordenacaoChoice.getSelectedIndex(), false);
				this.app.ordenacao = this.ordenacaoChoice.getSelectedIndex();
			}
      this.app.setMenuActual(CyneNex.BASICO);
			this.app.menuBasico.show();
		}
		super.handleKey(keyCode);

		if (fim)
			this.setSelectedIndex(this.getAddedCount());
		else if (inicio)
			this.setSelectedIndex(this.size()-this.getReservedCount()-1);

	}

	static CyneNex getApp(BasicSearchMenu menu) {
		return menu.app;
	}

	static RadioButton getOrdenacaoChoice(BasicSearchMenu menu) {
		return menu.ordenacaoChoice;
	}
	
}
