package cynenex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.Action;
import unnamed.AppContext;
import unnamed.Dialog;
import unnamed.Item;
import unnamed.PropertyBag;
import unnamed.Registry;
import unnamed.SeparatorItem;
import unnamed.SoapTransport;
import unnamed.SpacerItem;
import unnamed.TextItem;

/**
 * Aplica\347\343o para pesquisa de vinhos atrav\351s de um Web Service.
 *
 * Permite acesso à pesquisa simples e avançada
 */
public class CyneNex extends MIDlet {

    /**
     * Mode flags passed to setMenuActual: true means the simple text search, false the advanced
     * one. They are not final, so the comparisons against BASICO depend on them keeping these
     * values.
     */
    public static boolean BASICO = true;
    public static boolean AVANCADO = false;
    public static final int MAX_VINHOS = 30; // Número máximo de vinhos a pedir ao servidor
    private boolean firstStart;
    public AppStyle tema = new AppStyle();
    public int numVinhosRetornados,  numVinhosTotal;
    public int indInicial = 0;
    public int vinhoActual = 0;
    public String sRotuloActual = "";
    /**
     * One row per wine, filled by conectaWS. Rows at or past numVinhosRetornados may still hold
     * data from an earlier search.
     */
    public String[][] vinhos = new String[MAX_VINHOS][10]; // Dados dos vinhos, 10 campos por vinho
    // Parâmetros de pesquisa iniciais
    public String textoPesquisa = "";
    // Parâmetros de pesquisa avançada
    public String nome = "";
    public String produtor = "";
    public String casta = "";
    public String colheitaIdade = "";
    public String tipo = "";
    public String regiao = "";
    public int ordenacao = 0;
    public int formatoRotulo;
    // Definição da RecordStore
    public RecordStore recordStore;
    /**
     * Starts in simple mode; it selects both the SOAP method in conectaWS and the menu that
     * results and errors return to.
     */
    private boolean basicMode = true;

    public void startMIDlet() {
    }

    public void resumeMIDlet() {
    }

    /**
     * A null alert switches screens directly, because Display.setCurrent(Alert, Displayable) does
     * not accept a null alert.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    public void exitMIDlet() {
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Construtor da aplica\347\343o.
     */
    public CyneNex() {
        // Indica que a inicialização ainda tem de ser feita no startApp()
        firstStart = true;
    }

    /**
     * startApp can be called again after pauseApp. The firstStart flag makes the setup below run only
     * once.
     */
    public void startApp() {
        if (firstStart) {
            AppContext.setApp(this);

            // Inicializa a spash screen
            SplashScreen splash = new SplashScreen();
            splash.show();

            // Display da splash espera 2 segundos
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException secError) {
            }

            // Troca de fonte. Para reduzir o número de caracteres por linha em dispositivos pequenos, se for necessário
            if (splash.getSplashWidth() / (tema.getRegularFont().charWidth('o')) > 35) // um "o" têm a mesma largura que a média dos restantes caracteres
            {
                tema = new SmallFontStyle(this);
            }

            // Leitura/criação do recordstore
            try {
                recordStore = RecordStore.openRecordStore("InfoviniPesquisa", true);

                // Expected layout: record 1 holds ordenacao and record 2 holds formatoRotulo, each
                // a 4-byte int. Any other count rebuilds the store from scratch.
                if (recordStore.getNumRecords() != 2) {
                    System.out.println("Tamanho do record store errado (" + recordStore.getNumRecords() + "), vai apagar e recriar.");
                    recordStore.closeRecordStore();
                    recordStore.deleteRecordStore("InfoviniPesquisa");

                    recordStore = RecordStore.openRecordStore("InfoviniPesquisa", true);
                    // Order matters here. In a freshly created store the first addRecord gets ID 1
                    // and the second gets ID 2, so the sort order has to be added before the
                    // format.
                    alteraRecordOrdenacao(0, true);
                    ordenacao = 0;
                    testJpgSupport(true);
                } else {
                    // Leitura dos records
                    formatoRotulo = leRecordFormato();

                    // 0 is stored when the JPEG test ended in an IOException, so the test runs
                    // again on each start until it gives a definite result.
                    if (formatoRotulo == 0) {
                        System.out.println("formatoRotulo era 0...vai testar suporte...");
                        testJpgSupport(false);
                    }

                    // -1 means the record could not be read. Here it falls back to format 2, the
                    // same value used when JPEG is not supported.
                    if (formatoRotulo == -1) {
                        System.err.println("Erro na leitura do record (formato).");
                        formatoRotulo = 2;
                    }

                    ordenacao = leRecordOrdenacao();

                    if (ordenacao == -1) {
                        System.err.println("Erro na leitura do record (ordenacao).");
                        ordenacao = 0;
                    }

                    System.out.println("Valor no RS (ordenacao): " + String.valueOf(ordenacao));
                    System.out.println("Valor no RS (formato): " + String.valueOf(formatoRotulo));
                }



            } catch (RecordStoreException recError) {
                System.out.println("Erro na manipulação da RecordStore: " + recError.getMessage());
                ordenacao = 0;
                formatoRotulo = 2;
            }

            AppContext.setStyle(tema);

            // Inicializa menus
            menuBasico = new AdvancedSearchMenu(this); // Instancia menu
            menuAvancado = new BasicSearchMenu(this);
            menuBasico.show();

            firstStart = false;
        }
    }

    public void pauseApp() {
    }

    /**
     * Terminar a aplicação.
     *
     * @param unconditional true se deve terminar a aplicação sem avisar.
     */
    public void destroyApp(boolean unconditional) {
        // Fecha o RecordStore
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch (RecordStoreNotOpenException notOpenError) {
            } catch (RecordStoreException rsError) {
            }
        }
    }

    /* Menus */
    public AdvancedSearchMenu menuBasico;
    public BasicSearchMenu menuAvancado;
    /**
     * Field initialisers run in textual order before the constructor body. menuLista must come
     * before menuVinho, which takes it as its parent.
     */
    public Dialog menuLista = new WineListMenu(this, "", null);
    private Action moreWinesCommand = new MoreWinesCommand(this);
    public Dialog menuVinho = new WineMenu(this, "", menuLista);
    private Action nextWineCommand = new NextWineCommand(this);
    private Action previousCommand = new PreviousWineCommand(this);
    private SeparatorItem navSeparator = new SeparatorItem(); // Utilizado para separar comandos de navegaçao do restante conteudo
    private Action labelCommand = new ShowLabelCommand(this);
    private Action exitCommand = new ExitCommand(this);
    public Image img = null;


    /**
     * Runs one search page synchronously, starting at indInicial and asking for at most MAX_VINHOS
     * wines. On success it fills vinhos, numVinhosRetornados and numVinhosTotal. On failure it
     * shows an alert that returns to the current search menu.
     */
    public void conectaWS() {
        // Parâmetros do pedido
        PropertyBag propBag;

        // Dependendo do modo de pesquisa (avançado/simples), o método utilizado difere

        // O primeiro parâmetro corresponde ao endereço do servidor
        if (basicMode) // Pesquisa inicial apenas é efectuada em modelo básico (textoPesquisa)
        {
            propBag = new PropertyBag("http://search.example/apsMoveis/WebServices/NuSOAP_server.php", "cyneNexTexto");
            propBag.addProperty("texto", textoPesquisa);
        } else {
            propBag = new PropertyBag("http://search.example/apsMoveis/WebServices/NuSOAP_server.php", "cyneNex");
            propBag.addProperty("nome", nome);
            propBag.addProperty("produtor", produtor);
            propBag.addProperty("casta", casta);
            propBag.addProperty("tipoVinho", tipo);
            propBag.addProperty("regiao", regiao);
            propBag.addProperty("colheita", colheitaIdade);
        }

        propBag.addProperty("ordenacao", String.valueOf(ordenacao));
        propBag.addProperty("indiceInicial", String.valueOf(indInicial));
        propBag.addProperty("maxVinhos", String.valueOf(MAX_VINHOS));
        propBag.addProperty("codIdioma", "1");


        // "Liga" a SOAP call ao servidor
        SoapTransport transport = new SoapTransport("http://search.example/apsMoveis/WebServices/NuSOAP_server.php");
        // "Liga" os parâmetros e a SOAP call para poder efectuar a chamada
        Registry envelope = new Registry(110);
        envelope.request = propBag;
        try {
            if (basicMode) {
                transport.send("cyneNexTexto", envelope);
            } else {
                transport.send("cyneNex", envelope);
            }

            transport.finish();
        } catch (Exception sendError) {
            transport.finish();
            // A null first name marks the results as unusable. indInicial is reset so the next
            // search starts at the first page.
            vinhos[0][0] = null;
            AlertScreen errorScreen;
            if (basicMode == BASICO) {
                errorScreen = new AlertScreen("Erro", "Não foi possível ligar à internet.", menuBasico);
            } else {
                errorScreen = new AlertScreen("Erro", "Não foi possível ligar à internet.", menuAvancado);
            }
            indInicial = 0;
            errorScreen.show();
            System.out.println("Erro no call, provavelmente não foi possível ligar à net.");
            return;
        }

        // Obtem informação do servidor
        Vector v;

        try {
            v = (Vector) envelope.getResult();

            if (v.isEmpty()) {
                // Vector vazio -> não encontrou vinhos com aqueles parametros de pesquisa
                vinhos[0][0] = null;
                AlertScreen errorScreen;
                if (basicMode == BASICO) {
                    errorScreen = new AlertScreen("Erro", "Não foram encontrados vinhos com os critérios de pesquisa introduzidos.", menuBasico);
                } else {
                    errorScreen = new AlertScreen("Erro", "Não foram encontrados vinhos com os critérios de pesquisa introduzidos.", menuAvancado);
                }
                errorScreen.show();
                System.out.println("Vector está vazio.");
                return;
            }

            // Lêr o vector e actualizar o array relativo aos vinhos
            numVinhosRetornados = (v.size() - 1) / 10; // Número de vinhos no vector, sem o último elemento (total de vinhos)
            for (int i = 0; i < numVinhosRetornados; i++) {
                for (int j = 0; j < 10; j++) {
                    vinhos[i][j] = v.elementAt(i * 10 + j).toString();
                    System.out.println("vinhos[" + i + "][" + j + "]=" + vinhos[i][j]);
                }
            }

            // Define o número de vinhos que foram encontrados a partir dos parâmetros passados
            numVinhosTotal = Integer.parseInt(String.valueOf(v.elementAt(v.size() - 1)));
        } catch (Exception errorV) {
            vinhos[0][0] = null;
            System.out.println("Erro na recepção da mensagem como vector.");
            AlertScreen errorScreen;
            if (basicMode == BASICO) {
                errorScreen = new AlertScreen("Erro", "Erro no processamento dos dados.", menuBasico);
            } else {
                errorScreen = new AlertScreen("Erro", "Erro no processamento dos dados.", menuAvancado);
            }
            errorScreen.show();
            return;
        }
    }

    /**
     * Builds the detail screen for vinhos[vinhoActual] without showing it. Fields come from
     * toString, so they are compared with "" rather than checked for null.
     */
    public void preencheMenuVinho() {
        Font fonteNegrito = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        
        menuVinho.clear();
        menuVinho.setTitle("Vinho " + (vinhoActual + 1) + " de " + numVinhosRetornados);
        menuVinho.setScreen(menuLista);
        menuVinho.setSoftKeys("Modo lista", "OK");
        String sNome = vinhos[vinhoActual][0]; // nome do vinho
        // The second part of the heading is field 9 if it is present, otherwise the producer in
        // field 1, otherwise nothing.
        if (vinhos[vinhoActual][9].compareTo("") != 0) // caso nomeIdioma não seja vazio
        {
            sNome += " | " + vinhos[vinhoActual][9];
        } //então concatena e separa -> "nome | nomeidioma"
        else if (vinhos[vinhoActual][1].compareTo("") != 0) // caso nome do produtor não seja vazio
        {
            sNome += " | " + vinhos[vinhoActual][1];
        } // então concatena e separa -> "nome | nomeproduor"
        String sRegiao = vinhos[vinhoActual][5]; // regiao
        String sTipoColheita = "";
        if (vinhos[vinhoActual][7].compareTo("") != 0) {
            sTipoColheita = vinhos[vinhoActual][7];
        } // tipo
        if (vinhos[vinhoActual][6].compareTo("") != 0)
        {
            if (sTipoColheita.compareTo("") != 0) {
                sTipoColheita += " | ";
            }
            sTipoColheita += vinhos[vinhoActual][6];
        }
        String sConsumo = ""; // indicaçao de consumo
        if (vinhos[vinhoActual][8].compareTo("") != 0) {
            sConsumo = "Consumo: " + vinhos[vinhoActual][8];
        }
        String sTemperatura = ""; // temperatura ideal
        if (vinhos[vinhoActual][2].compareTo("") != 0) {
            sTemperatura = "Temperatura ideal: " + vinhos[vinhoActual][2];
        }
        String sTeor = ""; // teor alcoólico
        if (vinhos[vinhoActual][3].compareTo("") != 0) {
            sTeor = "Teor alcoólico: " + vinhos[vinhoActual][3];
        }
        // Exactly one of the three leading lines gets a trailing newline, namely the last one
        // shown (type, else region, else name). This leaves a gap before the consumption,
        // temperature and alcohol lines.
        if (sTipoColheita.compareTo("") != 0) // se o tipo existe, então contém a última informaçao e coloca um "\n"
        {
            sTipoColheita += "\n";
        } else if (sRegiao.compareTo("") != 0) // senao o tipo, coloca um "\n" na linha da regiao
        {
            sRegiao += "\n";
        } else // Senao o tipo e a regiao, coloca no nome
        {
            sNome += "\n";
        }

        TextItem ti = new TextItem(sNome); // nome
        ti.setFont(fonteNegrito);
        menuVinho.addItem(ti, true);
        if (sRegiao.compareTo("") != 0) // regiao
        {
            menuVinho.addItem(new TextItem(sRegiao), true);
        }
        if (sTipoColheita.compareTo("") != 0)
        {
            menuVinho.addItem(new TextItem(sTipoColheita), true);
        }
        if (sConsumo.compareTo("") != 0) // Consumo
        {
            menuVinho.addItem(new TextItem(sConsumo), true);
        }
        if (sTemperatura.compareTo("") != 0) // temperatura
        {
            menuVinho.addItem(new TextItem(sTemperatura), true);
        }
        if (sTeor.compareTo("") != 0) // Teor Alcoólico
        {
            menuVinho.addItem(new TextItem(sTeor), true);
        }

        // Espaçamento antes dos comandos de navegação
        SpacerItem spcItem1 = new SpacerItem(5);
        menuVinho.addItem(spcItem1, true);

        // Preenche os comandos de navegação: anterior, próximo
        menuVinho.addItem(navSeparator, true);
        menuVinho.addItem(nextWineCommand);
        menuVinho.addItem(previousCommand);

        // The label command is offered only when field 4 is non-empty.
        if (vinhos[vinhoActual][4].compareTo("") != 0) // Se existe rótulo, (não sendo vazio)
        {
            menuVinho.addItem(labelCommand); // Mostra Label
        }

        menuVinho.addItem(exitCommand);
    }

    public void mostraVinho() {
        preencheMenuVinho();
        menuVinho.show();
    }

    /**
     * Example title: with indInicial 30, 30 wines returned and 75 in total, it reads "Vinhos 31-60
     * de 75". The numbering of each item continues from indInicial in the same way.
     */
    public void mostraListaVinhos() {
        menuLista.clear();

        if (numVinhosRetornados == 1) // se obter, um resultado "1 vinho encontrado:"
        {
            menuLista.setTitle("1 vinho encontrado:");
        } else // Senao, "Vinhos (xxx)-(zzz) de (yyy)"
        {
            menuLista.setTitle("Vinhos " + String.valueOf(indInicial + 1) + "-" + String.valueOf(indInicial + numVinhosRetornados) + " de " + String.valueOf(numVinhosTotal));
        }

        if (basicMode == BASICO) {
            menuLista.setScreen(menuBasico);
        } else {
            menuLista.setScreen(menuAvancado);
        }
        menuLista.setSoftKeys("Voltar", "OK");

        Font fonte = AppContext.getStyle().getFont(); // Obtem fonte
        int largura = menuLista.getInnerWidth(); // Obtem largura

        // Gerar os vinhos e acção associada
        String s1;
        for (int i = 0; i < numVinhosRetornados; i++) {
            if (vinhos[i][9].compareTo("") != 0) // caso nomeIdioma não seja vazio
            {
                // Constroi o nome do vinho e produtor, se o requerer
                s1 = dimensionaString(fonte, largura, String.valueOf(indInicial + i + 1) + "." + vinhos[i][0], vinhos[i][9]); // vinho | nomeIdioma
            } else // nome e produto
            {
                // Constroi o nome do vinho e produtor, se o requerer
                s1 = dimensionaString(fonte, largura, String.valueOf(indInicial + i + 1) + "." + vinhos[i][0], vinhos[i][1]); // vinho | produtor
            }

            // Wine items are added first, at indices 0 to numVinhosRetornados - 1.
            // WineListMenu.release and vinhoActual depend on this alignment.
            menuLista.addItem(new Item(s1, menuVinho));
        }

        // Se não tiverem sido apresentados todos os vinhos, mostra o comando para o próximo conjunto
        if (indInicial + numVinhosRetornados < numVinhosTotal) {
            menuLista.addItem(navSeparator); // Insere o separador no menu de lista

            // Insere o comando "Ver mais vinhos"
            menuLista.addItemWith(moreWinesCommand, null, true);
        }

        menuLista.show();
    }

    /**
     * Returns the longest of three forms that is narrower than largura minus 22 pixels: "vinho |
     * produtor", then vinho alone, then vinho shortened one character at a time with an ellipsis
     * appended.
     */
    public String dimensionaString(Font fonte, int largura, String vinho, String produtor) {
        largura -= 22; // Ajuste ao tamanho da fonte

        // Cria uma string com a totalidade dos dados
        String completa = vinho;
        if (produtor.compareTo("") != 0) {
            completa += " | " + produtor;
        }

        // Se os dados completos couberem, retorna-os imediatamente
        if (fonte.stringWidth(completa) < largura) {
            return completa;
        }

        // Sem os dados relativos ao produtor
        if (fonte.stringWidth(vinho) < largura) {
            return vinho;
        }

        // Procura até que a string caiba no menu, terminando com "..."
        int fimString = vinho.length() - 1;
        while (true) {
            String sTresPontos = vinho.substring(0, fimString) + "\u2026";
            if (fonte.stringWidth(sTresPontos) < largura) {
                return sTresPontos;
            }
            fimString--;
        }
    }

    /**
     * Reads record 1 as a big-endian int. Any failure returns -1, so a stored -1 cannot be told
     * apart from a read error.
     */
    public int leRecordOrdenacao() {

        byte[] b = new byte[4];
        int ordena = -1;
        // The stream wraps b before getRecord fills it. ByteArrayInputStream reads the array
        // itself, so it sees the bytes written afterwards.
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(bais);
        try {
            recordStore.getRecord(1, b, 0);
            ordena = dis.readInt();
            bais.reset();
            dis.close();
            bais.close();
        } catch (IOException ioError) {
            System.err.println("Erro de IO: " + ioError.getMessage());
        } catch (RecordStoreNotOpenException rsError) {
            System.err.println("A base de dados não foi aberta: " + rsError.getMessage());
        } catch (InvalidRecordIDException ridError) {
            System.err.println("Identificador de registo inválido: " + ridError.getMessage());
        } catch (RecordStoreException rsError) {
            System.err.println("Erro ao aceder à base de dados: " + rsError.getMessage());
        }
        return ordena;
    }

    /**
     * Same as leRecordOrdenacao, but for record 2 (label format).
     */
    public int leRecordFormato() {

        byte[] b = new byte[4];
        int formato = -1;
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(bais);
        try {
            recordStore.getRecord(2, b, 0);
            formato = dis.readInt();
            bais.reset();
            dis.close();
            bais.close();
        } catch (IOException ioError) {
            System.err.println("Erro de IO: " + ioError.getMessage());
        } catch (RecordStoreNotOpenException rsError) {
            System.err.println("A base de dados não foi aberta: " + rsError.getMessage());
        } catch (InvalidRecordIDException ridError) {
            System.err.println("Identificador de registo inválido: " + ridError.getMessage());
        } catch (RecordStoreException rsError) {
            System.err.println("Erro ao aceder à base de dados: " + rsError.getMessage());
        }
        return formato;
    }

    /**
     * firstTime adds a new record, which gets ID 1 only if the store is empty. Otherwise record 1
     * is overwritten. Errors are ignored, and the ordenacao field is not updated here.
     */
    public void alteraRecordOrdenacao(int novaOrdenacao, boolean firstTime) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(novaOrdenacao);
            dos.flush();
            byte[] b = baos.toByteArray();

            System.out.println(new String(b));
            if (firstTime) {
                recordStore.addRecord(b, 0, b.length);
            } else {
                recordStore.setRecord(1, b, 0, b.length);
            }
            dos.close();
            baos.close();
        } catch (IOException ioError) {
        } catch (RecordStoreException rsError) {
        }
    }

    /**
     * Writes the format to record 2 (added when firstTime) and mirrors it in formatoRotulo. Any
     * write error leaves formatoRotulo at 2 for this session.
     */
    public void alteraRecordFormato(int id, boolean firstTime) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(id);
            dos.flush();
            byte[] b = baos.toByteArray();

            System.out.println(new String(b));
            if (firstTime) {
                recordStore.addRecord(b, 0, b.length);
            } else {
                recordStore.setRecord(2, b, 0, b.length);
            }
            formatoRotulo = id;
            dos.close();
            baos.close();
        } catch (IOException ioError) {
            formatoRotulo = 2;
        } catch (RecordStoreException rsError) {
            formatoRotulo = 2;
        }
    }

    /**
     * Stored result: 1 if the bundled JPEG decodes, 2 if createImage rejects it, 0 on IOException
     * so the test is repeated on the next start.
     */
    private void testJpgSupport(boolean firstTime) {
        try {
            Image.createImage("/jpegTeste.jpg");

            System.out.println("Resultado do teste: suporta JPG.");

            // Escreve no record store
            alteraRecordFormato(1, firstTime);
        } catch (IllegalArgumentException jpgSupport) {
            System.out.println("Resultado do teste: não suporta JPG.");

            // Escreve no record store
            alteraRecordFormato(2, firstTime);
        } catch (IOException e) {
            System.out.println("IOException retornada pelo createImage do testaSuporteJPG().");

            // Escreve no record store
            alteraRecordFormato(0, firstTime);
        }
    }

    public void setMenuActual(boolean mode) {
        this.basicMode = mode;
    }

    public boolean getMenuActual() {
        return basicMode;
    }
}
