package unnamed;

/**
 * A menu screen with a title and any number of vertical, full-width
 * buttons that transfer control to other screens or run actions when
 * selected.
 */
public class CommandMenu extends Container {

  /** Navigator (parent screen) to return to when the user goes "Back." */
  public Navigator navigator;

  public CommandMenu() {
	  setLayout(0);
	  // Label 2 stays blank until a navigator is set.
	  setLabels(null,Theme.getPrimaryLabel());
  }

  /** Creates a menu with a title and a parent navigator. */
  public CommandMenu(String title, Navigator parent) {
    // Runs the no-arg constructor first, so layout and labels exist before the title and navigator
    // are set.
    this();
    navigator = parent;
    setTitle(title);

    // Set label 2 now that parent is set.
    setNavigator(parent);
  }

  /**
   * Sets the navigator to return to.
   *
   * <p>If null, label2 becomes blank, for use on the main menu.
   */
  public final void setNavigator(Navigator v) {
    navigator = v;
    // A null navigator leaves the first label blank; the labels are passed as secondary, then
    // primary.
    setLabels((v == null ? null : Theme.getSecondaryLabel()), Theme.getPrimaryLabel());
  }

  // Helpers.

  /** Appends a command button that will execute an Action when selected. */
  public final void addAction(Action a) {
    append(new TextItemCommand(a));
  }

  /** Appends a command button for an Action and a Navigator. */
  public final void addActionTo(Action a, Navigator to, boolean clear) {
    append(new TextItemCommand(a, to, clear));
  }

  /** Appends a simple button that will forward to a Navigator when selected. */
  public final void addItem(String label, Navigator to) {
    append(new TextItemCommand(label, to));
  }

  /** Navigates control back to the parent Navigator. */
  public void onExit() {
    // With no navigator there is nowhere to return, so only the base exit handling runs.
    if (navigator != null) {
      navigator.show();
    }
    super.onExit();
  }

  public void onSelect() {
    selectItem(getSelectedIndex());
    super.onSelect();
  }

  /**
   * Moves focus when the user rolls off the top or bottom of the menu
   * screen.
   */
  public void onKeyPressed(int k) {
    // Note whether the selection wraps around; it is moved after the
    // normal key handling.
    boolean toTop = false;
    boolean toBottom = false;
    if (k == -6) {
      // Checked before super.onKeyPressed moves the selection; key -6 on the last item wraps to
      // the first afterwards.
      toTop = (getSelectedIndex() == size() - 1);
    } else if (k == -1) {
      // Key -1 on the first item wraps to the last; a single-item menu is left alone.
      toBottom = (getSelectedIndex() == 0 && size() > 1);
    }
    
    super.onKeyPressed(k);
    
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
    // Items that are not TextItemCommand are ignored.
    if (item instanceof TextItemCommand) {
      TextItemCommand label = (TextItemCommand) item;
      // The selection is set before execute so the chosen item stays highlighted.
      setSelectedIndex(index);
      label.execute();
    }
  }
}
