package unnamed;

import cynenex.AlertScreen;
import cynenex.CyneNex;
import cynenex.WaitScreen;
import cynenex.WebServiceThread;

public final class SearchMenu extends CommandMenu {
	
	/**
	 * Index 0 is blank and means no filter; getType and getRegion send the index as text, so "Red"
	 * becomes "2".
	 */
	private String[] typeNames = {"", "White", "Red", "Rosé", "Fortified", "Sparkling"};
	private String[] regionNames = {"", "Vinhos Verdes", "Trás-os-Montes", "Douro", "Bairrada", "Dão", "Beiras", "Estremadura", "Ribatejo", "Península de Setúbal", "Alentejo", "Algarve", "Madeira", "Açores"};
	private String[] orderNames = {"", "Name", "Harvest", "Type", "Region"};
	
	private RadioButton typeChoice;
	private RadioButton regionChoice;
	private RadioButton orderChoice;
	
	private TextField nameField;
	private TextField producerField;
	private TextField grapeField;
	private TextField harvestField;
	
	private CyneNex app;
	

public SearchMenu(CyneNex app) {
    super();
    
    this.app = app;
    this.setTitle("Wine search");
    // Replaces the labels set by the CommandMenu constructor; no navigator is set, and onClose here
    // ends the application.
    this.setSoftKeys("Exit", "Search");
    
    nameField = new TextField();
    nameField.setLabel("Name:");
    this.addItem(nameField);
    
    producerField = new TextField();
    producerField.setLabel("Producer:");
    this.addItem(producerField);
    
    grapeField = new TextField();
    grapeField.setLabel("Grape:");
    this.addItem(grapeField);
    
    harvestField = new TextField();
    harvestField.setLabel("Harvest/age:");
    // Numeric, so a ten-digit entry is drawn in phone format.
    harvestField.enablePhoneFormat();
    this.addItem(harvestField);
    
    typeChoice = new RadioButton();
    typeChoice.setLabel("Type:");
    for (int a =0; a < typeNames.length; a++) {
    	typeChoice.appendChoice(typeNames[a]);
    }
    this.addItem(typeChoice);
    
    regionChoice = new RadioButton();
    regionChoice.setLabel("Region:");
    for (int a =0; a < regionNames.length; a++) {
    	regionChoice.appendChoice(regionNames[a]);
    }
    this.addItem(regionChoice);
    
    orderChoice = new RadioButton();
    orderChoice.setLabel("Order by:");
    for (int a =0; a < orderNames.length; a++) {
    	orderChoice.appendChoice(orderNames[a]);
    }
    // Starts on the stored order, so the order checks below fire only when the user picks another.
    orderChoice.setSelectedIndex(this.app.ordenacao);
    
    this.addItem(orderChoice);

    // Appended after the seven fields, so this button sits at index 7, the item handleKey
    // checks for key -5.
    addActionTo(basicSearchAction, null, true);
}

private Action basicSearchAction =
   new Action() {
   public String getLabel() {
       return "Basic search";
   }

   public void run() {
    app.setMenuActual(CyneNex.BASICO);
    
    // The same order sync runs on every way out of this menu, so a changed choice is kept
    // whichever way the user leaves.
    if (orderChoice.getSelectedIndex() != app.ordenacao) {
    	app.alteraRecordOrdenacao(orderChoice.getSelectedIndex(),false);
    	app.ordenacao = orderChoice.getSelectedIndex();
    }
 	   
    app.menuBasico.show();
  }
};

private String getName() {
    return nameField.getText();
}

private String getProducer() {
    return producerField.getText();
}

private String getGrape() {
    return grapeField.getText();
}

private String getHarvest() {
    return harvestField.getText();
}

private String getType() {
	if (typeChoice.getSelectedIndex() == 0) return "";
	return String.valueOf(typeChoice.getSelectedIndex());
}

private String getRegion() {
	if (regionChoice.getSelectedIndex() == 0) return "";
	return String.valueOf(regionChoice.getSelectedIndex());
}

public void onSelect() {
	
	// applied on the event of selecting the search item
if (orderChoice.getSelectedIndex() != app.ordenacao) {
	app.alteraRecordOrdenacao(orderChoice.getSelectedIndex(),false);
	app.ordenacao = orderChoice.getSelectedIndex();
}
	
	
// Only region indices 1, 3 and 10 pass; any other non-blank choice shows an alert and returns
// before the app fields change or a search starts.
if ((getRegion().compareTo("") != 0) && ((Integer.parseInt(getRegion()) != 1) && (Integer.parseInt(getRegion()) != 3) && (Integer.parseInt(getRegion()) != 10))) {
	AlertScreen d = new AlertScreen("Information", "It is currently only possible to search the following regions: Alentejo, Douro and Porto and Vinhos Verdes.", this);
    d.show();
    return;
}	
	
// Unedited text fields come through as "" via getText.
app.nome = getName();
app.produtor = getProducer();
app.casta = getGrape();
app.colheitaIdade = getHarvest();
app.tipo = getType();
app.regiao = getRegion();

// abre-se o ecran de resultados
	try
    {
      
	  // The task starts once the result screen is shown, so its answer is not covered; leaving that
	  // screen returns to menuAvancado and cancels the task.
	  final WebServiceThread searchTask = new WebServiceThread(app);
      WaitScreen resultScreen = new WaitScreen(app) {
            public void onClose() {
                app.menuAvancado.show();
                searchTask.cancel();
            }
          };
          resultScreen.show();
          searchTask.start();
          
    }
	  catch (Exception e)
    {
    	AlertScreen d = new AlertScreen("Error", "Connection error.", app.menuAvancado);
        d.show();
    	System.out.println("Erro no conectaWS: " + e.getMessage());
    }

}


public void onClose() {
	if (orderChoice.getSelectedIndex() != app.ordenacao) {
		app.alteraRecordOrdenacao(orderChoice.getSelectedIndex(),false);
		app.ordenacao = orderChoice.getSelectedIndex();
	}
	// The order is saved before the MIDlet is destroyed.
	app.notifyDestroyed();
}
  
/**
 * Moves focus when the user rolls off the top or bottom of the menu
 * screen.
 */
public void handleKey(int k) {
  // Note whether the selection wraps around; it is moved after the
  // normal key handling.  Reserved items at the end are skipped.
  boolean toTop = false;
  boolean toBottom = false;
  if (k == -6) {
    // getReservedCount() items at the end are excluded, so key -6 on the last real item wraps to getAddedCount().
    toTop = (getSelectedIndex() == size() - getReservedCount() - 1);
  } else if (k == -1) {
    toBottom = (getSelectedIndex() == 0 && size() > 1);
  } else if (k == -5) {
      // Key -5 on the eighth item returns to the basic search menu.
      if (getSelectedIndex() == 7) {
    	  if (orderChoice.getSelectedIndex() != app.ordenacao) {
      		app.alteraRecordOrdenacao(orderChoice.getSelectedIndex(),false);
      		app.ordenacao = orderChoice.getSelectedIndex();
      	  }
    	  app.setMenuActual(CyneNex.BASICO);
    	  app.menuBasico.show();
      }
  }
  
  super.handleKey(k);
  
  if (toTop) {
    setSelectedIndex((this.getAddedCount()));
  
  // Wrapped away from top.
  } else if (toBottom) {
    // Wraps to the last item before the reserved ones.
    setSelectedIndex(size() - getReservedCount() - 1);
  }
}

}
