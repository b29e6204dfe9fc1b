package unnamed;

/**
 * A menu screen with a title and any number of vertical, full-width
 * buttons that transfer control to other screens or run actions when
 * selected.
 */
public class CommandMenu extends ItemList {

  /** Navigator (parent screen) to return to when the user goes "Back." */
  public Screen navigator;

  public CommandMenu() {
	  disableSpacing(0);
	  // The left label stays blank until a navigator is set.
	  setSoftKeys(null,"OK");
  }

  /** Creates a menu with a title and a parent navigator. */
  public CommandMenu(String title, Screen parent) {
    // Runs the no-arg constructor first, so layout and labels exist before the title and navigator
    // are set.
    this();
    setTitle(title);

    // Sets the navigator, and with it the left label.
    setNavigator(parent);
  }

  /**
   * Sets the navigator to return to.
   *
   * <p>If null, the left label becomes blank, for use on the main menu.
   */
  public final void setNavigator(Screen navigator) {
    this.navigator = navigator;
    // A null navigator leaves the first label blank; the labels are passed as secondary, then
    // primary.
    setSoftKeys((navigator == null ? null : "Cancelar"), "OK");
  }

  // Helpers.

  /** Appends a command button that will execute an Action when selected. */
  public final void addAction(Action a) {
    addItem(new Item(a));
  }

  /** Appends a command button for an Action and a screen. */
  public final void addActionTo(Action a, Screen to, boolean clear) {
    addItem(new Item(a, to, clear));
  }

  /** Appends a simple button that will forward to a screen when selected. */
  public final void addItem(String label, Screen to) {
    addItem(new Item(label, to));
  }

  /** Navigates control back to the navigator. */
  public void onClose() {
    // With no navigator there is nowhere to return, so only the base exit handling runs.
    if (navigator != null) {
      navigator.show();
    }
    super.onClose();
  }

  public void onSelect() {
    selectItem(getSelectedIndex());
    super.onSelect();
  }

  /**
   * Moves focus when the user rolls off the top or bottom of the menu
   * screen.
   */
  public void handleKey(int k) {
    // Note whether the selection wraps around; it is moved after the
    // normal key handling.
    boolean toTop = false;
    boolean toBottom = false;
    if (k == -6) {
      // Checked before super.handleKey moves the selection; key -6 on the last item wraps to
      // the first afterwards.
      toTop = (getSelectedIndex() == size() - 1);
    } else if (k == -1) {
      // Key -1 on the first item wraps to the last; a single-item menu is left alone.
      toBottom = (getSelectedIndex() == 0 && size() > 1);
    }
    
    super.handleKey(k);
    
    if (toTop) {
      setSelectedIndex(0);
    
    // Wrapped away from top.
    } else if (toBottom) {
      setSelectedIndex(size() - 1);
    }
  }

  /**
   * Finds the FormItem assigned to a [Select] command and fires it as an
   * event.
   */
  private void selectItem(int index) {
    FormItem item = getItem(index);
    // Items that are not Item are ignored.
    if (item instanceof Item) {
      Item command = (Item) item;
      // The selection is set before execute so the chosen item stays highlighted.
      setSelectedIndex(index);
      command.execute();
    }
  }
}
