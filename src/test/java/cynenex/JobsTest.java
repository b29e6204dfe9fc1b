package cynenex;

import static cynenex.Device.press;
import static cynenex.Device.screen;
import static cynenex.Device.type;
import static cynenex.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.TextItem;

/**
 * Each job of the program, run from the text search screen as a user runs it.
 */
public class JobsTest {
    private CyneNex app;

    @Before
    public void home() throws Exception {
        app = Device.start();
        app.alteraRecordOrdenacao(0, false);
        app.ordenacao = 0;
        app.indInicial = 0;
        app.setMenuActual(CyneNex.BASICO);
        // the two search screens as a new start makes them
        app.menuBasico = new AdvancedSearchMenu(app);
        app.menuAvancado = new BasicSearchMenu(app);
        app.menuBasico.show();
    }

    /** Text search for "quinta", which 40 wines of the stand-in service share */
    private void searchQuinta() {
        type("quinta");
        press("SOFT2");
        waitFor(() -> screen() == app.menuLista);
    }

    private String alertText() {
        waitFor(() -> screen() instanceof AlertScreen);
        return ((TextItem) ((AlertScreen) screen()).getItem(0)).getText();
    }

    @Test
    public void startKeepsSortOrderAndLabelFormat() throws Exception {
        assertEquals(2, app.recordStore.getNumRecords());
        assertEquals(0, Device.record(app, 1));
        assertEquals(1, Device.record(app, 2));
        assertEquals("Pesquisa de vinhos", app.menuBasico.getTitle());

        // a second start reads the records back
        app.alteraRecordOrdenacao(3, false);
        app.notifyDestroyed();
        CyneNex second = Device.start();
        assertNotSame(app, second);
        assertEquals(3, second.ordenacao);
        assertEquals(1, second.formatoRotulo);
        assertEquals(2, second.recordStore.getNumRecords());
    }

    @Test
    public void textSearchListsTheWines() {
        searchQuinta();
        assertEquals("Vinhos 1-30 de 40", app.menuLista.getTitle());
        assertEquals(40, app.numVinhosTotal);
        assertEquals(32, app.menuLista.size()); // 30 wines, separator, "Ver mais vinhos"
        assertEquals("Quinta do Seixo Azul", app.vinhos[0][0]);
        assertTrue(app.vinhos[29][0].startsWith("Quinta"));
    }

    @Test
    public void switchesBetweenTheSearchScreens() {
        press("DOWN");
        press("RIGHT");
        assertSame(app.menuAvancado, screen());
        assertEquals(CyneNex.AVANCADO, app.getMenuActual());
        press("DOWN", 7); // "Pesquisa básica"
        press("RIGHT");
        assertSame(app.menuBasico, screen());
        assertEquals(CyneNex.BASICO, app.getMenuActual());
    }

    /** Opens the selected choice field's dialog and picks the entry */
    private void choose(int entry) {
        press("SELECT");
        press("DOWN", entry);
        press("SOFT2");
    }

    @Test
    public void advancedSearchFindsOnlyMatchingWines() throws Exception {
        press("DOWN");
        press("RIGHT");
        type("quinta");
        press("DOWN", 4);
        choose(2); // Tipo: Tinto
        press("DOWN");
        choose(3); // Região: Douro
        press("DOWN");
        choose(1); // Ordenação: Nome
        press("SOFT2");
        waitFor(() -> screen() == app.menuLista);
        assertEquals(1, Device.record(app, 1));
        assertTrue(app.numVinhosRetornados > 1);
        for (int i = 0; i < app.numVinhosRetornados; i++) {
            assertEquals("Douro", app.vinhos[i][5]);
            assertEquals("Tinto", app.vinhos[i][7]);
            assertTrue(app.vinhos[i][0].toLowerCase().contains("quinta"));
            assertTrue(i == 0 || app.vinhos[i - 1][0].compareTo(app.vinhos[i][0]) <= 0);
        }

        // Bairrada can't be searched: an information alert, and no search
        press("SOFT1");
        press("UP");
        choose(1); // Região: Bairrada (Douro + 1)
        press("SOFT2");
        assertTrue(alertText().startsWith("Só são possíveis pesquisas"));
        assertEquals("3", app.regiao);
        press("SOFT1");
        assertSame(app.menuAvancado, screen());
    }

    @Test
    public void moreWinesShowsTheNextPage() throws Exception {
        searchQuinta();
        press("UP"); // wraps to "Ver mais vinhos"
        CountDownLatch gate = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        HttpServer slow = serve(exchange -> {
            await(gate);
            reply(exchange, standIn(exchange));
            answered.incrementAndGet();
        });
        try {
            // cancelled before the page comes: the next request asks for the same page
            press("SOFT2");
            waitFor(() -> screen() instanceof WaitScreen);
            press("SOFT1"); // "Cancelar"
            assertSame(app.menuLista, screen());
            assertEquals(0, app.indInicial);
            press("SOFT2");
            waitFor(() -> screen() instanceof WaitScreen);
            gate.countDown();
            waitFor(() -> answered.get() == 2);
            Thread.sleep(500); // both answers fill the list
            waitFor(() -> screen() == app.menuLista && "Vinhos 31-40 de 40".equals(app.menuLista.getTitle()));
        } finally {
            gate.countDown();
            stop(slow);
        }
        assertEquals(10, app.menuLista.size());
        assertEquals(30, app.indInicial);
    }

    @Test
    public void wineScreenMovesBetweenWines() {
        searchQuinta();
        press("DOWN", 2);
        press("SOFT2");
        assertSame(app.menuVinho, screen());
        assertEquals("Vinho 3 de 30", app.menuVinho.getTitle());
        assertEquals("Quinta das Levadas Escondidas | Adega Cooperativa de Santo Amaro",
                ((TextItem) app.menuVinho.getItem(0)).getText());
        press("RIGHT");
        assertEquals("Vinho 4 de 30", app.menuVinho.getTitle());
        press("LEFT", 4);
        assertEquals("Vinho 30 de 30", app.menuVinho.getTitle());
        press("SOFT2"); // "Próximo >"
        assertEquals("Vinho 1 de 30", app.menuVinho.getTitle());
        press("SOFT1"); // "Modo lista"
        assertSame(app.menuLista, screen());
        assertEquals(0, app.menuLista.getSelectedIndex());
    }

    @Test
    public void labelIsDownloadedOnceAndShown() throws Exception {
        searchQuinta();
        press("SOFT2");
        press("DOWN", 2); // "Ver rótulo"
        press("SOFT2");
        waitFor(() -> screen() instanceof LabelScreen);
        Image label = app.img;
        assertEquals("r001", app.sRotuloActual);
        assertTrue(label.getWidth() <= screen().getInnerWidth() * 9 / 10);
        press("SOFT1");
        assertSame(app.menuVinho, screen());
        press("SOFT2");
        assertTrue(screen() instanceof LabelScreen);
        assertSame(label, app.img);

        // the next wine's label sent with no Content-Length, in pieces shorter than a read
        press("SOFT1");
        press("RIGHT");
        HttpServer pieces = serve(exchange -> {
            byte[] body = standIn(exchange);
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            for (int i = 0; i < body.length; i += 100) {
                out.write(body, i, Math.min(100, body.length - i));
                out.flush();
                sleep(20);
            }
            out.close();
        });
        try {
            press("DOWN", 2);
            press("SOFT2");
            waitFor(() -> screen() instanceof LabelScreen);
        } finally {
            stop(pieces);
        }
        assertEquals("r002", app.sRotuloActual);
        assertEquals(1, app.formatoRotulo); // the JPEG was read whole

        // a label that neither format decodes: the wine's label is not the previous one
        press("SOFT1");
        press("RIGHT");
        AtomicInteger answered = new AtomicInteger();
        HttpServer broken = serve(exchange -> {
            reply(exchange, "sem imagem".getBytes());
            answered.incrementAndGet();
        });
        try {
            press("DOWN", 2);
            press("SOFT2");
            waitFor(() -> answered.get() == 2); // JPEG, then PNG
            Thread.sleep(300);
        } finally {
            stop(broken);
        }
        assertTrue(screen() instanceof WaitScreen);
        assertEquals("r002", app.sRotuloActual);
        press("SOFT1");
        assertSame(app.menuVinho, screen());
    }

    @Test
    public void errorsShowTheirAlerts() throws Exception {
        // an answer that is not a wine list, after a search that found wines
        searchQuinta();
        press("SOFT1");
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer other = serve("<r><return x:type=\"d:string\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\">"
                + "em manutenção</return></r>", gate);
        try {
            press("SOFT2");
            waitFor(() -> screen() instanceof WaitScreen);
            gate.countDown();
            assertEquals("Erro no processamento dos dados.", alertText());
            Thread.sleep(300);
            assertTrue(screen() instanceof AlertScreen); // and not the earlier list
            press("SOFT1");

            // a server that is down
            Device.useServer(Device.freePort());
            press("SOFT2");
            assertEquals("Não foi possível ligar à internet.", alertText());
            press("SOFT1");
        } finally {
            stop(other);
        }

        type("nenhumvinho");
        press("SOFT2");
        assertTrue(alertText().startsWith("Não foram encontrados vinhos"));
        press("SOFT1");
        assertSame(app.menuBasico, screen());
    }

    /** A server on this machine, reached instead of the stand-in, that answers the body once the gate opens */
    private HttpServer serve(String body, CountDownLatch gate) throws Exception {
        return serve(exchange -> {
            await(gate);
            reply(exchange, ("<e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\""
                    + " xmlns:x=\"http://www.w3.org/2001/XMLSchema-instance\"><e:Body>" + body
                    + "</e:Body></e:Envelope>").getBytes("UTF-8"));
        });
    }

    /** A server on this machine, reached instead of the stand-in */
    private HttpServer serve(HttpHandler handler) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        port = System.getProperty("http.proxyPort");
        Device.useServer(server.getAddress().getPort());
        return server;
    }

    private String port;

    /** The stand-in's answer to the request */
    private byte[] standIn(HttpExchange exchange) throws IOException {
        HttpURLConnection c = (HttpURLConnection) exchange.getRequestURI().toURL()
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Integer.parseInt(port))));
        if (exchange.getRequestMethod().equals("POST")) {
            c.setDoOutput(true);
            c.getOutputStream().write(exchange.getRequestBody().readAllBytes());
        }
        return c.getInputStream().readAllBytes();
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void await(CountDownLatch gate) {
        try {
            gate.await();
        } catch (InterruptedException e) {
        }
    }

    private static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    private void stop(HttpServer server) {
        server.stop(0);
        Device.useServer(Integer.parseInt(port));
    }

    @Test
    public void cancelReturnsFromTheWaitScreen() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer slow = serve("<r><return/></r>", gate);
        try {
            press("SOFT2");
            waitFor(() -> screen() instanceof WaitScreen);
            press("SOFT1"); // "Cancelar"
            assertSame(app.menuBasico, screen());
            // the cancelled search still ends in its own alert once the answer comes
            gate.countDown();
            alertText();
        } finally {
            stop(slow);
        }
    }

    @Test
    public void exitSavesAChangedSortOrder() throws Exception {
        press("DOWN");
        press("RIGHT");
        press("DOWN", 6);
        choose(2); // Ordenação: Colheita
        press("SOFT1"); // "Sair"
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != app);
        assertEquals(2, Device.record(app, 1));
    }
}
