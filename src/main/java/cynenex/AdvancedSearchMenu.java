/*
 * Single-field wine search dialog. The constructor pads the top with blank text items, sized from
 * the measured field and command heights, so the search field sits near the middle, and handleKey
 * wraps focus past that padding. Selecting stores the typed text on the app, reloads the saved
 * sort order and starts a WebServiceThread behind a BackAction screen. Closing calls the app's
 * notifyDestroyed.
 */
package cynenex;

import javax.microedition.lcdui.Font;

import unnamed.Action;
import unnamed.Dialog;
import unnamed.Item;
import unnamed.TextField;
import unnamed.TextItem;


public final class AdvancedSearchMenu extends Dialog {
  private TextField searchField;
  private CyneNex app;
  private Action searchCommand= new AdvancedSearchCommand(this);
  
  public AdvancedSearchMenu(CyneNex app) {
    super();
		
    this.app = app;

    setTitle("Pesquisa de vinhos");
    setSoftKeys("Sair","Pesquisar");
    
    this.searchField = new TextField();
    this.searchField.setLabel("Texto a pesquisar:");
    
		// fill the space above the search field with blank lines so it appears centred
		try {
			TextItem dummyField = new TextItem(" ");
			AppStyle appStyle = new AppStyle();
			dummyField.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			int screenHeight = this.getInnerHeight();
			int screenWidth = this.getInnerWidth();
			int textFieldHeight = this.searchField.getPreferredSize(this.app.tema, screenHeight, screenWidth)[1];
			int commandHeight = (new Item(this.searchCommand)).getPreferredSize(this.app.tema, screenHeight, screenWidth)[1];
			int locationHeight = dummyField.getPreferredSize(appStyle, screenHeight, screenWidth)[1];

			// Height left for padding: an inner height of 200, minus a 30-pixel field and a
			// 20-pixel command, leaves 150.
			int locationSize = this.getInnerHeight()-(textFieldHeight+commandHeight);
				
			// Half the leftover goes above the field, less half a line: with 15-pixel lines,
			// 150/30 - 0.5 = 4.5, which is truncated to 4 blank items.
			double numSpaces = (double)locationSize/(double)(2*locationHeight)-0.5;

			for (int i=0; i < (int)numSpaces; i++) {
				this.addItem(dummyField);
			}
			// Recording the count lets handleKey treat index getAddedCount() as the first real
			// item; if any measurement throws, no padding is added and this count is not set.
			this.setAddedCount((int)numSpaces);
		} catch (Exception e1) {
			System.out.println("Erro no c\u00E1lculo da altura dos componentes.");
		}
    
		this.addItem(this.searchField);
    this.addItemWith(this.searchCommand, null, true);  
	}
  
	protected final void handleKey(int keyCode) {
		// set when the focus has to wrap around after the default key handling
		boolean fim = false;
		boolean inicio = false;
		
		
		// Key code -6 on the last item sets a flag, so after the default handling focus returns to
		// the search field just past the padding.
		if (keyCode == -6) {
			if (getSelectedIndex() == this.size()-1)
				fim =  true;
		} else if (keyCode == -1) { 
			if (getSelectedIndex() == this.getAddedCount() && this.size() > 1) 
				inicio = true;
		} else if (keyCode == -5 && this.getSelectedIndex() == this.size()-1) {
			this.app.setMenuActual(CyneNex.AVANCADO);
			this.app.menuAvancado.show();
    }
		super.handleKey(keyCode);	

		if (fim)
			this.setSelectedIndex(this.getAddedCount());
		else if (inicio)
			this.setSelectedIndex(this.size()-this.getReservedCount()-1);
	}

	protected final void onSelect() {
		this.app.textoPesquisa = this.searchField.getText();
		this.app.ordenacao = this.app.leRecordOrdenacao();
		try {
			WebServiceThread wsThread = new WebServiceThread(this.app);
			BackAction backAction = new BackAction(this, this.app, wsThread);
			// The screen is shown before the thread starts, because the thread itself shows the
			// result list or an error alert, which this screen must not cover.
			backAction.show();
			wsThread.start();
		} catch (Exception e) {
    	new AlertScreen("Erro","Erro na liga\u00E7\u00E3o \u00E0 internet.", this.app.menuAvancado).show();
    	System.out.println("Erro no conectaWS: "+e.getMessage());
		}
	}
	
  protected final void onClose() {
    this.app.notifyDestroyed();
  }

  static CyneNex getApp(AdvancedSearchMenu menu) {
    return menu.app;
  }
}
