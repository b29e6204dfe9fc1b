package unnamed;

import cynenex.CyneNex;

public final class SearchMenu extends CommandMenu {
	
	/**
	 * Index 0 is blank and means no filter; getType and getRegion send the index as text, so "Red"
	 * becomes "2".
	 */
	private String[] typeNames = {"", "White", "Red", "Rosé", "Fortified", "Sparkling"};
	private String[] regionNames = {"", "Vinhos Verdes", "Trás-os-Montes", "Douro", "Bairrada", "Dão", "Beiras", "Estremadura", "Ribatejo", "Península de Setúbal", "Alentejo", "Algarve", "Madeira", "Açores"};
	private String[] orderNames = {"", "Name", "Harvest", "Type", "Region"};
	
	private ChoiceField typeChoice;
	private ChoiceField regionChoice;
	private ChoiceField orderChoice;
	
	private PhoneField nameField;
	private PhoneField producerField;
	private PhoneField grapeField;
	private PhoneField harvestField;
	
	private CyneNex app;
	

public SearchMenu(CyneNex app) {
    super();
    
    this.app = app;
    this.setTitle("Wine search");
    // Replaces the labels set by the CommandMenu constructor; no navigator is set, and onExit here
    // ends the application.
    this.setLabels("Exit", "Search");
    
    nameField = new PhoneField();
    nameField.setText("Name:");
    this.append(nameField);
    
    producerField = new PhoneField();
    producerField.setText("Producer:");
    this.append(producerField);
    
    grapeField = new PhoneField();
    grapeField.setText("Grape:");
    this.append(grapeField);
    
    harvestField = new PhoneField();
    harvestField.setText("Harvest/age:");
    // Numeric, so a ten-digit entry is drawn in phone format.
    harvestField.setNumeric();
    this.append(harvestField);
    
    typeChoice = new ChoiceField();
    typeChoice.setLabel("Type:");
    for (int a =0; a < typeNames.length; a++) {
    	typeChoice.addOption(typeNames[a]);
    }
    this.append(typeChoice);
    
    regionChoice = new ChoiceField();
    regionChoice.setLabel("Region:");
    for (int a =0; a < regionNames.length; a++) {
    	regionChoice.addOption(regionNames[a]);
    }
    this.append(regionChoice);
    
    orderChoice = new ChoiceField();
    orderChoice.setLabel("Order by:");
    for (int a =0; a < orderNames.length; a++) {
    	orderChoice.addOption(orderNames[a]);
    }
    // Starts on the stored order, so the order checks below fire only when the user picks another.
    orderChoice.setSelected(this.app.ordenacao);
    
    this.append(orderChoice);

    // Appended after the seven fields, so this button sits at index 7, the item onKeyPressed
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
    if (orderChoice.selectedIndex != app.ordenacao) {
    	app.alteraRecordOrdenacao(orderChoice.selectedIndex,false);
    	app.ordenacao = orderChoice.selectedIndex;
    }
 	   
    app.menuBasico.show();
  }
};

private String getName() {
    return nameField.getPhone();
}

private String getProducer() {
    return producerField.getPhone();
}

private String getGrape() {
    return grapeField.getPhone();
}

private String getHarvest() {
    return harvestField.getPhone();
}

private String getType() {
	if (typeChoice.selectedIndex == 0) return "";
	return String.valueOf(typeChoice.selectedIndex);
}

private String getRegion() {
	if (regionChoice.selectedIndex == 0) return "";
	return String.valueOf(regionChoice.selectedIndex);
}

public void onSelect() {
	
	// applied on the event of selecting the search item
if (orderChoice.selectedIndex != app.ordenacao) {
	app.alteraRecordOrdenacao(orderChoice.selectedIndex,false);
	app.ordenacao = orderChoice.selectedIndex;
}
	
	
// Only region indices 1, 3 and 10 pass; any other non-blank choice shows an alert and returns
// before the app fields change or a search starts.
if ((getRegion().compareTo("") != 0) && ((Integer.parseInt(getRegion()) != 1) && (Integer.parseInt(getRegion()) != 3) && (Integer.parseInt(getRegion()) != 10))) {
	Alert2 d = new Alert2("Information", "It is currently only possible to search the following regions: Alentejo, Douro and Porto and Vinhos Verdes.", this);
    d.show();
    return;
}	
	
// Unedited text fields come through as "" via getPhone.
app.nome = getName();
app.produtor = getProducer();
app.casta = getGrape();
app.colheitaIdade = getHarvest();
app.tipo = getType();
app.regiao = getRegion();

// abre-se o ecran de resultados
	try
    {
      
	  // The task starts before the result screen is shown; leaving that screen returns to
	  // menuAvancado and cancels the task.
	  final SearchTask searchTask = new SearchTask(app);
      searchTask.start();
      
      ResultScreen resultScreen;
	  resultScreen = new ResultScreen(app) {
            public void onExit() {
                app.menuAvancado.show();
                searchTask.cancel();
            }
          };
          resultScreen.show();
          
    }
	  catch (Exception e)
    {
    	Alert2 d = new Alert2("Error", "Connection error.", app.menuAvancado);
        d.show();
    	System.out.println("Erro no conectaWS: " + e.getMessage());
    }

}


public void onExit() {
	if (orderChoice.selectedIndex != app.ordenacao) {
		app.alteraRecordOrdenacao(orderChoice.selectedIndex,false);
		app.ordenacao = orderChoice.selectedIndex;
	}
	// The order is saved before the MIDlet is destroyed.
	app.notifyDestroyed();
}
  
/**
 * Moves focus when the user rolls off the top or bottom of the menu
 * screen.
 */
public void onKeyPressed(int k) {
  // Note whether the selection wraps around; it is moved after the
  // normal key handling.  Reserved items at the end are skipped.
  boolean toTop = false;
  boolean toBottom = false;
  if (k == -6) {
    // reservedItems at the end are excluded, so key -6 on the last real item wraps to firstIndex.
    toTop = (getSelectedIndex() == size() - reservedItems - 1);
  } else if (k == -1) {
    toBottom = (getSelectedIndex() == 0 && size() > 1);
  } else if (k == -5) {
      // Key -5 on the eighth item returns to the basic search menu.
      if (getSelectedIndex() == 7) {
    	  if (orderChoice.selectedIndex != app.ordenacao) {
      		app.alteraRecordOrdenacao(orderChoice.selectedIndex,false);
      		app.ordenacao = orderChoice.selectedIndex;
      	  }
    	  app.setMenuActual(CyneNex.BASICO);
    	  app.menuBasico.show();
      }
  }
  
  super.onKeyPressed(k);
  
  if (toTop) {
    setSelectedIndex((this.firstIndex));
  
  // Wrapped away from top.
  } else if (toBottom) {
    // Wraps to the last item before the reserved ones.
    setSelectedIndex(size() - reservedItems - 1);
  }
}

}
