/*
 * Titled message screen with one centred text item and a "Voltar" soft key; closing it shows the
 * screen given at construction, or nothing when that is null.
 */
package cynenex;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.AppContext;
import unnamed.ItemList;
import unnamed.Screen;
import unnamed.TextItem;

public final class AlertScreen extends ItemList {

	private TextItem messageField;
	private Screen returnScreen;
	
	public AlertScreen(String title, String message, Screen returnScreen) {
		this.messageField = new TextItem();
		this.setTitle(title);
		this.messageField.setAlignment(Graphics.HCENTER);
		this.messageField.setText(message);
		this.addItem(this.messageField);
		this.setSoftKeys("Voltar", null);
		this.returnScreen = returnScreen;
	}
	
	public final void onClose() {
		if (this.returnScreen != null)
			this.returnScreen.show();
	}
	
	public final void showAlert() {
		Display display = AppContext.getDisplay();
		// Adds an error sound and a 1000 ms vibration before the normal alert display.
		AlertType.ERROR.playSound(display);
		display.vibrate(1000);
		super.showAlert();
	}
	
}
