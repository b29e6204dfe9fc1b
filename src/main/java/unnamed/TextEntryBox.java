/*
 * Opens a system text box to edit a TextField, with Cancelar and OK commands. Either command calls
 * hide and refresh on the screen; only OK first copies the typed string into the field, so refresh
 * draws the new value.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextEntryBox extends TextBox implements CommandListener {
    private final Screen screen;
    private final TextField field;
    
    private final Command cancelCommand;
    private final Command okCommand;
    
    public TextEntryBox(Screen screen, TextField field, String name, String defaultText, int maxChars, int flags) {
        super(name, defaultText, maxChars, flags);
        this.screen = screen;
        this.field = field;
        
        cancelCommand = new Command("Cancelar", Command.CANCEL, 1);
        addCommand(cancelCommand);
        okCommand = new Command("OK", Command.OK, 2);
        addCommand(okCommand);
        setCommandListener(this);
    }
    
    /**
     * Any command other than OK leaves the field unchanged.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            String text = getString();
            field.setText(text);
        }
        screen.hide();
        screen.refresh();
    }
}
