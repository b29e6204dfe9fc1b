package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Ecrã base da aplicação: um Canvas em ecrã completo que desenha o
 * seu próprio título, a área dos itens e as duas teclas de função.
 */
public abstract class Screen extends Canvas {
    /** Códigos das teclas de função esquerda e direita do dispositivo */
    private static final int LEFT_SOFT_KEY = -6;
    private static final int RIGHT_SOFT_KEY = -7;

    private String leftLabel;
    private String rightLabel;
    /** Sem barra de título nem de teclas: os itens ocupam o ecrã todo */
    private boolean fullScreen;

    public Screen() {
        setFullScreenMode(true);
    }

    /**
     * Define os textos das teclas de função; null deixa a tecla em branco
     */
    public final void setSoftKeys(String left, String right) {
        leftLabel = left;
        rightLabel = right;
        repaint();
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Mostra este ecrã, libertando o ecrã que é deixado. Passa por
     * showAlert, que os alertas estendem para avisar o utilizador.
     */
    public final void show() {
        showAlert();
    }

    /**
     * A apresentação normal: liberta o ecrã atual e torna este o atual
     */
    public void showAlert() {
        Screen leaving = AppContext.getCurrentScreen();
        if (leaving != null && leaving != this) {
            leaving.release();
        }
        hide();
    }

    /**
     * Volta a este ecrã (por exemplo ao fechar um diálogo ou um editor)
     */
    public final void hide() {
        AppContext.setCurrentScreen(this);
        AppContext.getDisplay().setCurrent(this);
        repaint();
    }

    public final void refresh() {
        repaint();
    }

    /**
     * Fecha este ecrã como a tecla esquerda o faria
     */
    public final void dismiss() {
        onClose();
    }

    /** Chamado quando outro ecrã toma o lugar deste */
    public void release() {
    }

    /** Tecla de função esquerda */
    protected void onClose() {
    }

    /** Tecla de função direita */
    protected void onSelect() {
    }

    /**
     * Tecla premida: o simétrico da ação de jogo para as teclas de
     * navegação (-1 cima, -6 baixo, -2 esquerda, -5 direita, -8 fogo),
     * o próprio código (positivo) para os caracteres
     */
    protected void handleKey(int keyCode) {
        repaint();
    }

    protected void onKeyDown(int keyCode) {
    }

    protected void onKeyUp(int keyCode) {
    }

    /** Toque na área dos itens, em coordenadas dessa área */
    public void handlePointer(int x, int y) {
        repaint();
    }

    protected void onPointerDrag(int x, int y) {
    }

    protected void onPointerRelease(int x, int y) {
    }

    protected abstract void paintItems(Graphics g);

    public int getInnerWidth() {
        return getWidth();
    }

    public int getInnerHeight() {
        return getHeight() - getTitleHeight() - getSoftKeysHeight();
    }

    /** Última linha da área dos itens, em coordenadas do ecrã */
    public final int getBottomEdge() {
        return getTitleHeight() + getInnerHeight();
    }

    /** Indica se o retângulo toca a área de recorte do contexto gráfico */
    public final boolean isInView(Graphics g, int x, int y, int w, int h) {
        return x < g.getClipX() + g.getClipWidth() && x + w > g.getClipX()
            && y < g.getClipY() + g.getClipHeight() && y + h > g.getClipY();
    }

    private int getTitleHeight() {
        return fullScreen ? 0 : AppContext.getStyle().getTitleFont().getHeight() + 4;
    }

    private int getSoftKeysHeight() {
        return fullScreen ? 0 : AppContext.getStyle().getFont().getHeight() + 4;
    }

    protected final void paint(Graphics g) {
        Style style = AppContext.getStyle();
        int w = getWidth();
        int h = getHeight();
        int top = getTitleHeight();
        g.setColor(style.getBackgroundColor());
        g.fillRect(0, 0, w, h);

        // área dos itens, entre o título e as teclas
        g.translate(0, top);
        g.setClip(0, 0, w, getInnerHeight());
        paintItems(g);
        g.translate(0, -top);
        g.setClip(0, 0, w, h);

        if (!fullScreen) {
            // título
            Font font = style.getTitleFont();
            g.setColor(style.getHighlightColor());
            g.fillRect(0, 0, w, top);
            g.setColor(0x00FFFFFF);
            g.setFont(font);
            if (getTitle() != null) {
                g.drawString(getTitle(), w / 2, 2, Graphics.TOP | Graphics.HCENTER);
            }

            // teclas de função
            int y = getBottomEdge();
            font = style.getFont();
            g.setColor(style.getAccentColor());
            g.fillRect(0, y, w, h - y);
            g.setColor(0x00FFFFFF);
            g.setFont(font);
            if (leftLabel != null) {
                g.drawString(leftLabel, 2, y + 2, Graphics.TOP | Graphics.LEFT);
            }
            if (rightLabel != null) {
                g.drawString(rightLabel, w - 2, y + 2, Graphics.TOP | Graphics.RIGHT);
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == LEFT_SOFT_KEY) {
            onClose();
        } else if (keyCode == RIGHT_SOFT_KEY) {
            onSelect();
        } else {
            int key = keyCode > 0 ? keyCode : -getGameAction(keyCode);
            if (key != 0) {
                onKeyDown(key);
                handleKey(key);
            }
        }
        repaint();
    }

    protected final void keyReleased(int keyCode) {
        onKeyUp(keyCode > 0 ? keyCode : -getGameAction(keyCode));
    }

    protected final void pointerPressed(int x, int y) {
        int top = getTitleHeight();
        if (y >= top && y < getBottomEdge()) {
            handlePointer(x, y - top);
        }
    }

    protected final void pointerDragged(int x, int y) {
        onPointerDrag(x, y - getTitleHeight());
    }

    protected final void pointerReleased(int x, int y) {
        onPointerRelease(x, y - getTitleHeight());
    }
}
