/*
 * Shows a list of actions as a dialog with an OK soft key, plus Cancelar when a screen is
 * attached. Selecting an Item entry runs its execute, closing the dialog hides the attached screen
 * before the base close logic, and key handling is extended so the selection wraps around.
 */
package unnamed;

public class Dialog extends ItemList {
    private Screen screen;
    
    public Dialog() {
        disableSpacing(0);
        setSoftKeys(null, "OK");
    }
    
    public Dialog(String title, Screen screen) {
        this();
        setTitle(title);
        setScreen(screen);
    }
    
    public final void setScreen(Screen screen) {
        this.screen = screen;
        // Passing null leaves the left soft key empty, so only OK remains.
        setSoftKeys(screen == null ? null : "Cancelar", "OK");
    }
    
    public final void addItem(Action action) {
        addItem(new Item(action));
    }
    
    public final void addItemWith(Action action, Screen targetScreen, boolean callHideForScreen) {
        addItem(new Item(action, targetScreen, callHideForScreen));
    }
    
    protected void onClose() {
        if (screen != null) {
            screen.hide();
        }
        super.onClose();
    }
    
    protected void onSelect() {
        int selectedIndex = getSelectedIndex();
        FormItem selectedItem = getItem(selectedIndex);
        if (selectedItem instanceof Item) {
            Item command = (Item)selectedItem;
            setSelectedIndex(selectedIndex);
            command.execute();
        }
        super.onSelect();
    }
    
    // wraps the selection around at the first and last item
    protected void handleKey(int keyCode) {
        boolean selectFirst = false;
        boolean selectLast = false;
        // Both checks read the index before super.handleKey moves it; e.g. with 4 items and index
        // 3, key -6 still reaches the base class and the index is then forced to 0.
        if (keyCode == -6) {
            if (getSelectedIndex() == size() - 1) {
                selectFirst = true;
            }
        } else if (keyCode == -1 && getSelectedIndex() == 0 && size() > 1) {
            selectLast = true;
        }
        
        super.handleKey(keyCode);
        
        if (selectFirst) {
            setSelectedIndex(0);
        } else if (selectLast) {
            setSelectedIndex(size() - 1);
        }
    }
}
