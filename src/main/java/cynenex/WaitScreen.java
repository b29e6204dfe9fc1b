/*
 * Base for cancellable connection screens, with an "A ligar..." title, a medium-font message and a
 * "Cancelar" soft key; subclasses override onClose to cancel their work and use the public app
 * field.
 */
package cynenex;

import javax.microedition.lcdui.Font;

import unnamed.ItemList;
import unnamed.TextItem;

public class WaitScreen extends ItemList {
	
	public CyneNex app;
	
	public WaitScreen(CyneNex app) {
		super();
		
		this.app = app;
		
    this.setTitle("A ligar...");
		this.setSoftKeys("Cancelar", null);
    
    TextItem waitText = new TextItem();
    waitText.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
    this.addItem(waitText);

    waitText.setText("A estabelecer liga\u00E7\u00E3o \u00E0 internet...");
	}
}
