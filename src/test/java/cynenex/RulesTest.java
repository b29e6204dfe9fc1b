package cynenex;

import static cynenex.Device.press;
import static cynenex.Device.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;

import unnamed.AppContext;
import unnamed.Dialog;
import unnamed.FormItem;
import unnamed.Item;
import unnamed.SeparatorItem;
import unnamed.TextItem;

/**
 * The rules the jobs rest on: the list rows' text, and the lists' selection, wrap and scrolling.
 */
public class RulesTest {
    private CyneNex app;

    @Before
    public void start() throws Exception {
        app = Device.start();
    }

    @Test
    public void dimensionaStringGivesTheLongestFormThatFits() {
        Font font = Font.getDefaultFont();
        String vinho = "12.Quinta das Levadas Escondidas";
        String completa = vinho + " | Adega Cooperativa";
        int full = font.stringWidth(completa) + 22;
        assertEquals(completa, app.dimensionaString(font, full + 1, vinho, "Adega Cooperativa"));
        assertEquals(vinho, app.dimensionaString(font, full, vinho, "Adega Cooperativa"));
        assertEquals(vinho, app.dimensionaString(font, full, vinho, ""));

        int width = font.stringWidth(vinho) + 22;
        String curta = app.dimensionaString(font, width, vinho, "");
        int n = curta.length() - 1;
        assertEquals(vinho.substring(0, n) + "\u2026", curta);
        assertTrue(font.stringWidth(curta) < width - 22);
        assertTrue(font.stringWidth(vinho.substring(0, n + 1) + "\u2026") >= width - 22);
    }

    private Dialog list(int rows) {
        Dialog d = new Dialog("Lista", app.menuBasico);
        for (int i = 0; i < rows; i++) {
            d.addItem(new Item("Linha " + i, null));
        }
        d.show();
        return d;
    }

    @Test
    public void selectionWrapsAndSkipsWhatCantBeFocused() {
        Dialog d = list(2);
        d.addItem(new SeparatorItem());
        d.addItem(new Item("Fim", null));
        press("DOWN");
        assertEquals(1, d.getSelectedIndex());
        press("DOWN");
        assertEquals(3, d.getSelectedIndex());
        press("DOWN");
        assertEquals(0, d.getSelectedIndex());
        press("UP");
        assertEquals(3, d.getSelectedIndex());
        press("SOFT1");
        assertSame(app.menuBasico, screen());
    }

    @Test
    public void keysOnAnEmptyListAndBeforeThePaint() {
        Dialog d = list(0);
        press("DOWN"); // nothing to move
        d.addItem(new Item("Linha 0", null));
        d.addItem(new Item("Linha 1", null));
        Device.send("DOWN"); // before the paint that lays the new rows out
        assertEquals(1, d.getSelectedIndex());
    }

    private void assertInView(Dialog d) {
        Device.paint();
        FormItem item = d.getItem(d.getSelectedIndex());
        assertTrue(item.getOffsetY() > 0);
        assertTrue(item.getOffsetY() + item.getContentHeight() <= d.getInnerHeight());
    }

    @Test
    public void longListScrollsToTheSelection() {
        Dialog d = list(40);
        // a tap on the scroll bar, below its thumb, moves down
        Device.tap(d.getWidth() - 3, d.getBottomEdge() - 3);
        assertEquals(1, d.getSelectedIndex());
        press("DOWN", 19);
        assertEquals(20, d.getSelectedIndex());
        assertInView(d);
        press("UP", 21);
        assertEquals(39, d.getSelectedIndex());
        assertInView(d);
        try {
            d.setSelectedIndex(40);
            assertTrue(false);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    @Test
    public void textWrapsEvenNarrowerThanOneCharacter() {
        int[] size = new TextItem("abc").getPreferredSize(AppContext.getStyle(), 0, 100);
        assertEquals(3 * AppContext.getStyle().getFont().getHeight(), size[1]); // a line a character
    }
}
