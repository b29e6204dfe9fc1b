package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Uma sequência de texto.
 */
public final class TextItem extends FormItem {

    /** O texto a apresentar */
    private String text;

    /** O texto dividido em várias linhas */
    private String[] lines;
    
    /** A largura em píxeis para a qual o texto foi dividido em linhas */
    private int wrapWidth;
    /** A altura do conteúdo em pixéis, após a execução de {@link
     * #measure} ou {@link #paint} */
    private int contentHeight;
    
    /** Fonte própria do ecrã de texto */
    private Font font;
    
    /** Cor da letra; um valor negativo usa a cor por defeito */
    private int color = 0xFFFFFFFF;

    /**
     * Constrói um ecrã de texto vazio. Deverá ser atribuído algum
     * valor a esta entidade, usando {@link #setText}.
     * @see #TextItem(String)
     */
    public TextItem() {
    }

    /**
     * Constrói uma nova entidade de texto a partir de uma string
     * @param text a dar corpo a este ecrã
     * @see #TextItem()
     */
    public TextItem(String text) {
        // Sets the text through setText, so the cached wrap starts out empty.
        setText(text);
    }

    /**
     * Obtém o texto apresentado
     * @return o texto
     */
    public final String getText() {
        return text;
    }

    /**
     * Define o texto a ser apresentado
     * @param text o texto
     */
    public final synchronized void setText(String text) {
        this.text = text;
        lines = null; // invalida partição do texto em linhas
    }

    /**
     * Obtém a fonte específica deste ecrã ou, se esta não estiver
     * definida, obtém a fonte por defeito do estilo
     */
    private Font resolveFont(Style style) {
        return font != null ? 
               font : 
               style.getFont();
    }
    
    /**
     * Define a fonte usada na apresentação do texto. Se a fonte não
     * for definida, será usada a fonte por defeito do estilo
     * @see Style#getFont
     */
    public final synchronized void setFont(Font font) {
        this.font = font;
        lines = null; // invalida partição do texto em linhas
    }
    
    /**
     * Define a cor do texto
     * @param color a cor
     */
    public final void setColor(int color) {
        // Colour does not affect wrapping, so the cached lines stay valid and no lock is taken.
        this.color = color;
    }

    /**
     * Apresenta o ecrã num contexto gráfico
     */
    protected final synchronized void paint(Graphics g, Style style,
                                            int w, int h, boolean focused) {
        // se o texto ainda não está definido, não vemos nada
        // portanto, saímos sem tocar no contexto gráfico
        if (text == null) return;
        
        // aplica a fonte e a cor ao contexto gráfico e calcula o
        // ponto de ancoragem horizontal conforme o alinhamento
        Font font = resolveFont(style);
        g.setFont(font);
        // The default 0xFFFFFFFF is -1, so the text is drawn with 128 until setColor gets a
        // non-negative value.
        g.setColor(color >= 0 ? color : 128);
        int h0 = font.getHeight();
        // cy is the top of the next line and ng is the half-line gap for each null entry from
        // wrapText. With a 12-pixel font, "a", null, "b" puts the lines at 0 and 18 and leaves
        // contentHeight at 30.
        int cy = 0, ng = h0/2;
        int align = getAlignment();
        int anchor = align | Graphics.TOP;
        // The x position matches the horizontal bit in anchor, so HCENTER is drawn around w/2 and
        // any other non-LEFT value ends at w.
        int tx = align == Graphics.LEFT ? 0 : (align == Graphics.HCENTER ? w/2 : w);

        // irá filtrar as partes do ecrã necessárias para guardar
        // apenas as que serão visíveis na área de pintura
        int miny = g.getClipY();
        int maxy = miny + g.getClipHeight();

        // caso o texto não se encontre particionado em linhas
        // ou caso a largura tenha sido alterada, volta a
        // partir o texto em linhas
        if (lines == null || wrapWidth != w)
        {
            // The cache is checked against width only; setText and setFont reset lines to null
            // instead.
            lines = wrapText(font, text, w);
            wrapWidth = w;
        }

        // percorre as linhas em que a string foi dividida
        // e desenha-a (desde que se encontre dentro do retângulo de
        // pintura)
        for (int i = 0; i < lines.length; i++) {
            // verifica se esta linha corresponde a um salto
            // de linha forçado pelo texto. Neste caso simplesmente
            // adiciona metade da altura da fonte
            if (lines[i] == null) {
                cy += ng;
            } else {
                // A line spanning cy to cy + h0 is drawn only if it touches the clip range. cy
                // still advances, so later lines keep their positions.
                if (cy + h0 >= miny && cy <= maxy) {
                    g.drawString(lines[i], tx, cy, anchor);
                }
                cy += h0;
            }
        }

        // guarda a altura do conteúdo
        // (será mais tarde usada em getContentHeight())
        contentHeight = cy;
    }

    /**
     * Returns the widest line width and the total height, and leaves contentHeight set for
     * getContentHeight. A null text measures 0 by 0.
     */
    protected final synchronized int[] measure(Style style, int w, int h) {
        int wmax = 0;
        // assume a altura a zero até que seja calculada
        contentHeight = 0;
        // não calcula as dimensões se o texto estiver nulo
        if (text == null) return new int[] { 0, 0 };

        // obtém a fonte para calcular os tamanhos
        Font font = resolveFont(style);
        // divide o texto em várias linhas
        if (lines == null || wrapWidth != w)
        {
            lines = wrapText(font, text, w);
            wrapWidth = w;
        }

        // calcula o tamanho necessário para conter tudo
        int h0 = font.getHeight();
        int ng = h0 / 2;
        // Heights add up exactly as in paint, so measure and paint agree.
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] == null) {
                contentHeight += ng;
            } else {
                int wi = font.stringWidth(lines[i]);
                if (wi > wmax) wmax = wi;
                contentHeight += h0;
            }
        }
        
        return new int[] { wmax, contentHeight };
    }

    /**
     * Verifica qual a altura ocupada pelo texto após as últimas
     * chamadas a {@link #measure}
     */
    public final int getContentHeight() {
        // lines is null before the first measure or paint and after setText or setFont, so the
        // superclass value is used then.
        return lines == null ? 
               super.getContentHeight() :
               contentHeight;
    }

    /**
     * Procedimento para particionar uma string numa sucessão de
     * linhas de máximo uma determinada largura, até um determinado
     * tamanho de letra.
     * @param font a fonte
     * @param text a frase a partir
     * @param maxWidth a largura máxima de uma linha da divisão
     * @return uma sucessão de linhas que unidas poderiam dar a
     * string original
     */
    private static String[] wrapText(Font font, String text, int maxWidth) {
        // Stays null only for a null text. Any other text, even "", yields at least one entry.
        String[] newText = null;

        // variável temporária para guardar as várias linhas em que
        // a frase se divide, ao qual será dado tamanho fixo no final
        Vector lines = new Vector();

        if (text != null) {
            // posição preferida para quebrar a linha, atualizada
            // ao encontrar um hífen, uma barra ou um espaço
            int lastRightMarker = 0;
            // cada vez que for encontrado um carácter de quebra, a
            // linha é subdividida e começa-se a contada a partir
            // da posição atual.
            int lineStartMarker = 0;
            // posição do último carácter que não é um espaço
            int lastNonSpace = 0;
            // ao contar a largura de uma linha, reserva-se a largura
            // de um carácter como margem
            int leftMargin = maxWidth - font.charWidth('O');
            // obtém a string como array de caracteres para percorrer
            // com laço for
            char[] chars = text.toCharArray();
            // percorre todos os caracteres da frase para a dividir
            // em linhas
            for (int i = 0; i < chars.length; i++) {
                // reconhece como pontos de quebra: hífen, barra,
                // espaço, fim de linha/parágrafo
                boolean divide = chars[i] == '-' || chars[i] == '/';
                boolean space = chars[i] == ' ';
                boolean lf = chars[i] == '\n';
                boolean cr = chars[i] == '\r';
                boolean eol = lf || cr;
                // se máximo foi atingido, ou tiver ocorrido um fim de
                // linha ou parágrafo, subdivide a frase
                int width = font.charsWidth(chars, lineStartMarker,
                                            i - lineStartMarker);
                // width covers the characters from lineStartMarker up to but not including i. With
                // maxWidth 100 and an 8-pixel 'O', a line breaks once that width exceeds 92.
                // a linha nunca é partida antes do seu primeiro carácter,
                // por mais estreita que seja a largura
                if (eol || (width > leftMargin && i > lineStartMarker)) {
                    // o ponto de quebra é esta letra, mas usaremos um
                    // ponto de paragem substituto, se este existir; um
                    // carácter sozinho na linha fica nela
                    int whereToBreak = eol ? i :
                        (lastRightMarker > lineStartMarker ? 
                         lastRightMarker : (i - 1 > lineStartMarker ? i - 1 : i));
                    // subdivide a linha, saltando o carácter de quebra
                    lines.addElement((text.substring(lineStartMarker,
                                                     whereToBreak)).trim()); 
                    // salta a linha atual
                    if (eol) {
                        // Skips the CR or LF itself. A "\r\n" pair gives the line, then an empty
                        // string, then a null entry.
                        lineStartMarker = whereToBreak + 1;
                        // adicionar uma linha nula indica ao
                        // responsável pela apresentação que deve
                        // ser usado um espaço de meia linha
                        if (lf) {
                            // Only LF adds the half-line gap; a lone CR ends the line without one.
                            lines.addElement(null);
                        }
                    } else {
                        // Without a marker the break falls at i - 1, so the character before i
                        // also moves down. After a space, the spaces lead the next line and trim
                        // removes them.
                        lineStartMarker = whereToBreak;
                    }
                }
                // após um hífen ou barra, a quebra pode ocorrer logo
                // a seguir; num espaço, a quebra fica a seguir ao
                // último carácter que não é espaço
                if (divide) lastRightMarker = i + 1;
                // lastNonSpace is updated for every other character, including '-', '/' and line
                // ends.
                if (space) lastRightMarker = lastNonSpace + 1;
                else lastNonSpace = i;
            }
            // converte vetor em array de strings
            lines.addElement(text.substring(lineStartMarker).trim());
            // Entries keep their order. Null entries are LF gaps, which paint and measure count as
            // half a line.
            newText = new String[lines.size()];
            Enumeration linhas = lines.elements();
            int i = 0;
            while (linhas.hasMoreElements()) {
                newText[i++] = (String)linhas.nextElement();
            }
        }

        return newText;
    }
}
