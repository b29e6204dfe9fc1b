package cynenex;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

import unnamed.AppContext;
import unnamed.Screen;

/**
 * The MIDlet in MicroEmulator's headless device, started once per test JVM, with the stand-in
 * servers of stubs/ on a free port reached through the proxy setting.
 */
final class Device {
    private static Process stubs;

    private Device() {
    }

    static synchronized CyneNex start() throws Exception {
        if (stubs == null) {
            startStubs();
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "cynenex.CyneNex" });
            waitFor(() -> screen() != null && screen() == app().menuBasico);
        } else if (!(MIDletBridge.getCurrentMIDlet() instanceof CyneNex)) {
            // the MIDlet ended (Sair): the launcher shows, so start it again
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
            waitFor(() -> app() != null && screen() == app().menuBasico);
        }
        return app();
    }

    /** A port of this machine where nothing listens */
    static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    private static void startStubs() throws Exception {
        int port = freePort();
        stubs = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java",
                String.valueOf(port)).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(stubs::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(stubs.getInputStream()));
        String line = out.readLine();
        Assert.assertTrue(line, line != null && line.contains("listening"));
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                }
            } catch (Exception e) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        useServer(port);
    }

    /** Points the program's HTTP at a port of this machine */
    static void useServer(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static CyneNex app() {
        return (CyneNex) MIDletBridge.getCurrentMIDlet();
    }

    static Screen screen() {
        return AppContext.getCurrentScreen();
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    /** Presses and releases the device's button: SOFT1, SOFT2, UP, DOWN, LEFT, RIGHT, SELECT, 0-9 */
    static void press(String name) {
        sync();
        paint();
        send(name);
    }

    /** Presses the button with no paint first, as when a key comes before the device repaints */
    static void send(String name) {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Enumeration e = DeviceFactory.getDevice().getButtons().elements(); e.hasMoreElements();) {
            J2SEButton button = (J2SEButton) e.nextElement();
            if (button.getName().equals(name)) {
                input.buttonPressed(button, '\0');
                input.buttonReleased(button, '\0');
                sync();
                return;
            }
        }
        Assert.fail("no button " + name);
    }

    /** Taps the screen at x, y */
    static void tap(int x, int y) {
        sync();
        paint();
        DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
        access.pointerPressed(x, y);
        access.pointerReleased(x, y);
        sync();
    }

    /** Paints the current screen, as the device does before the user can press a key */
    static void paint() {
        Image image = Image.createImage(current().getWidth(), current().getHeight());
        MIDletBridge.getMIDletAccess().getDisplayAccess().paint(image.getGraphics());
    }

    /** Waits until the device has handled the events sent so far */
    static void sync() {
        final boolean[] done = new boolean[1];
        DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
        if (access == null) {
            return; // the MIDlet has ended
        }
        access.getDisplay().callSerially(() -> done[0] = true);
        // or the MIDlet has ended
        waitFor(() -> done[0] || !(MIDletBridge.getCurrentMIDlet() instanceof CyneNex));
    }

    static void press(String name, int times) {
        for (int i = 0; i < times; i++) {
            press(name);
        }
    }

    /** Opens the selected text field's editor, types the text and confirms it */
    static void type(String text) {
        press("SELECT");
        waitFor(() -> current() instanceof TextBox);
        TextBox box = (TextBox) current();
        box.setString(text);
        press("SOFT2");
        waitFor(() -> current() instanceof Screen);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
    }

    /** The int that the program keeps in a record of InfoviniPesquisa */
    static int record(CyneNex app, int id) throws Exception {
        return new DataInputStream(new ByteArrayInputStream(app.recordStore.getRecord(id))).readInt();
    }
}
