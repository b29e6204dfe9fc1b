package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Contexto partilhado pelos ecrãs: a aplicação, o seu estilo e o ecrã
 * atual.
 */
public final class AppContext {
    private static MIDlet app;
    private static Style style;
    private static Screen currentScreen;

    private AppContext() {
    }

    public static void setApp(MIDlet midlet) {
        app = midlet;
    }

    public static Display getDisplay() {
        return Display.getDisplay(app);
    }

    public static void setStyle(Style newStyle) {
        style = newStyle;
    }

    /** O estilo da aplicação; antes de ser definido, o estilo por defeito */
    public static Style getStyle() {
        if (style == null) {
            style = new Style();
        }
        return style;
    }

    public static Screen getCurrentScreen() {
        return currentScreen;
    }

    static void setCurrentScreen(Screen screen) {
        currentScreen = screen;
    }
}
