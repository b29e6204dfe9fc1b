package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Um conjunto de opções numa lista vertical.
 */
public abstract class ItemList extends Screen {
    /** Quantos elementos foram acrescentados com {@link #addItem(FormItem, boolean)} */
    private int addedCount = 0;
    /** Quantos itens no fim da lista a navegação circular salta; só é reposto a zero em {@link #clear} */
    private int reservedCount = 0;

    /** As opções disponíveis */
    private Vector items = new Vector();
    /** O índice do item selecionado (-1 se nenhum) */
    private int selectedIndex = -1;
    /** O preenchimento dos itens */
    private int itemPadding = 5;
    /** O espaçamento dos itens */
    private int itemSpacing = itemPadding;
                                            
    /** A partir de que desvio vertical os itens são apresentados */
    private int scrollOffset = 0;
    // cache das larguras medidas e das posições verticais de cada item
    private int[] itemWidths = null;
    /**
     * itemOffsets has size() + 1 entries. Entry i is the top of item i, and the last entry is the
     * total content height including the top padding and the spacing after the last item.
     * itemWidths holds each item's preferred width (dims[0]), used as its horizontal hit area.
     */
    private int[] itemOffsets = null;
                                            
    /**
     * Cria um conjunto de ícones vazios
     */
    public ItemList() {
        // define os botões
        setSoftKeys("Cancelar", "OK");
    }

    /**
     * Classe-Pai:
     * Indica que os ícones não têm focos antes de se
     * libertar este ecrã
     */
    public void release() {
        Enumeration items = this.items.elements();
        while (items.hasMoreElements()) {
            FormItem item = (FormItem)items.nextElement();
            item.setFocused(false);
        }
        super.release();
    }
                                            
    /**
     * Acrescenta uma opção ao fim da lista, sem mudar {@link #getAddedCount}
     */
    public final void addItem(FormItem item) {
        // Layout is dropped before adding. The next paint or selection recomputes it, and
        // scrolling restarts at 0.
        invalidateLayout();
        items.addElement(item);
    }

    /**
     * Acrescenta uma opção ao fim da lista, e incrementa o valor de
     * {@link #getAddedCount}
     */
    public final void addItem(FormItem item, boolean counted) {
        // conta o item acrescentado
        addedCount ++;

        invalidateLayout();
        items.addElement(item);
    }

    public final int getAddedCount() {
        return addedCount;
    }

    public final int getReservedCount() {
        return reservedCount;
    }

    public final void setAddedCount(int addedCount) {
        this.addedCount = addedCount;
    }

    /**
     * Limpa a lista de opções
     */
    public final void clear() {
        invalidateLayout();
        items.removeAllElements();
        selectedIndex = -1;
        addedCount = reservedCount = 0;
    }

    /**
     * Verifica quantas opções existem
     * @return o total de opções
     */
    public final int size() {
        return items.size();
    }

    /**
     * Obtém o item armazenado numa determinada posição
     * da lista
     * @param index o índice do item desejado
     * @return o item encontrado, ou null se o índice for inválido
     */
    public final FormItem getItem(int index) {
        FormItem fi = null;
        if (index >= 0 && index < items.size()) {
            fi = (FormItem)items.elementAt(index);
        }
        return fi;
    }
    
    /**
     * Obtém o índice do elemento selecionado (0 se nenhum)
     */
    public final int getSelectedIndex() {
        // Returns 0 both for no selection and for the first item, so callers cannot tell these
        // apart.
        return selectedIndex < 0 ? 0 : selectedIndex;
    }

    /**
     * Seleciona o item no índice dado e desloca a vista até ele
     * @param index o índice do item
     */
    public final void setSelectedIndex(int index) {
        if (index < 0 || index >= items.size()) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        
        selectedIndex = index;
        
        // mas primeiro, garante que tem de formular
        // a lista de ítens
        if (itemOffsets == null) {
            Style style = AppContext.getStyle();
            computeLayout(style, getInnerWidth(), 
                          getInnerHeight());
        }
        
        // atualiza o deslocamento vertical
        if (index == 0) {
            scrollOffset = 0;
        } else {
            // The view top is placed itemSpacing above the item. With offsets {5, 45, 85, 125},
            // spacing 5 and inner height 60, index 2 gives 80, which is then limited to 125 - 60 =
            // 65.
            scrollOffset = itemOffsets[index] - itemSpacing;
        }
        
        // limita o deslocamento; no mínimo 0, mas
        // no máximo faz a soma dos tamanhos de todos os itens
        // menos a altura da área visível
        int max = itemOffsets[itemOffsets.length - 1] - getInnerHeight();
        if (max <= 0) {
            scrollOffset = 0;
        } else if (scrollOffset > max) {
             scrollOffset = max;
        }
    }

    protected final synchronized void paintItems(Graphics g) {
        final Style style = AppContext.getStyle();
        final int innerHeight = getInnerHeight(); 
        
        // hasScrollbar also builds a missing layout, so it must run before the loop reads
        // itemOffsets.
        if (hasScrollbar()) {
            // pinta a indicação de deslocamento conforme a posição atual
            AppContext.getStyle().paintBackground(g, 0, 0, super.getInnerWidth(), 
                                  innerHeight, scrollOffset,
                                  itemOffsets[itemOffsets.length - 1]);
        }
        
        final int fw = getInnerWidth();
        // último pixel que ainda está no ecrã
        final int ymax = scrollOffset + innerHeight;

        // percorre todos os itens que possam estar no ecrã
        Enumeration itens = items.elements();
        // The enumeration advances in step with i, which needs itemOffsets to have exactly one
        // entry more than items.
        for (int i = 0; i < itemOffsets.length - 1; i++) {
            // obtém o item corrente e as posições iniciais e finais
            // nas quais se formula cada item
            FormItem fi = (FormItem)itens.nextElement();
            int ymin = itemOffsets[i];
            // An item spans from its offset to the next offset minus itemSpacing. It counts as
            // visible when that range overlaps scrollOffset to ymax, and items outside lose focus.
            int ymax2 = itemOffsets[i + 1] - itemSpacing;
            // caso em que este item ainda não entrou no ecrã
            if (ymin >= ymax) {
                fi.setFocused(false);
            } else {
                // caso em que este item já saiu do ecrã
                if (ymax2 <= scrollOffset) {
                    fi.setFocused(false);
                } else {
                    // item visível: calcula a posição relativa à vista
                    fi.setFocused(true);
                    final int x = itemPadding;
                    final int y = ymin - scrollOffset;
                    final int w = fw;
                    final int h = ymax2 - ymin;
                    if (isInView(g, x, y, w, h)) {
                        // pede ao item para se apresentar
                        fi.paintAt(g, style, this, x, y, w, h, i == selectedIndex);
                    }
                }
            }
        }
    }

    /**
     * Remove o espaçamento entre itens; o argumento não é usado
     */
    public final void disableSpacing(int spacing) {
        // Relays out only on a change, since invalidating also resets scrolling.
        if (itemSpacing != 0) {
            itemSpacing = 0;
            invalidateLayout();
        }
    }

    public final int getInnerWidth() {
        int width = super.getInnerWidth() - 2 * itemPadding;
        if (hasScrollbar()) {
            // The same 6-pixel scrollbar width is assumed in hasScrollbar and handlePointer.
            width -= 6; // largura da barra de deslocação
        }
        return width;
    }

    // decide se os itens são mais altos do que o ecrã
    // na vertical
    private synchronized boolean hasScrollbar() {
        final int innerHeight = getInnerHeight(); 
        // Uses super.getInnerWidth, because this class's getInnerWidth calls hasScrollbar and
        // would recurse.
        final int innerWidth = super.getInnerWidth() - 2 * itemPadding; 
        boolean computed = false;
        Style style = AppContext.getStyle();
        if (itemOffsets == null) {
            computeLayout(style, innerWidth, innerHeight);
            computed = true;
        }
        if (itemOffsets[itemOffsets.length - 1] > innerHeight) {
            // When a layout built at full width overflows, it is rebuilt 6 pixels narrower to
            // leave room for the scrollbar.
            if (computed) {
                computeLayout(style, innerWidth - 6, innerHeight);
            }
            return true;
        }
        return false;
    }

    private synchronized void invalidateLayout() {
        itemWidths = null;
        itemOffsets = null;
        scrollOffset = 0;
    }

    private synchronized void computeLayout(Style style, int w, int h) {
        itemWidths = new int[items.size() + 1];
        itemOffsets = new int[itemWidths.length];
        
        // obtém o deslocamento inicial
        int y = itemPadding;
        
        Enumeration items = this.items.elements();
        int i = 0;
        while (items.hasMoreElements()) {
            itemOffsets[i] = y;
            FormItem item = (FormItem)items.nextElement();
            
            // mede o item
            int[] dims = item.getPreferredSize(style, w, h);
            itemWidths[i] = dims[0];
            y += dims[1] + itemSpacing;
            // The first focusable item becomes the selection when none is set.
            if (selectedIndex < 0 && item.isFocusable()) {
                selectedIndex = i;
            }
            i++;
        }
        
        itemOffsets[itemOffsets.length - 1] = y;
    }

    /**
     * Move a seleção para o próximo item focável (ou o anterior)
     * e desloca a vista, no máximo 90% da altura de cada vez
     */
    private void moveSelection(boolean doIncrement) {
        // an empty list has no selection to move
        if (items.isEmpty()) {
            return;
        }
        // A key may come before the next paint rebuilds a dropped layout, so it is built here.
        if (itemOffsets == null) {
            hasScrollbar();
        }
        int h = getInnerHeight(); 
        int displacementLimit = itemOffsets[itemOffsets.length - 1] - h;

        // obtém o último pixel visível
        int ymax = scrollOffset + h;

        // obtém os limites do item atualmente selecionado
        int currentIndex = selectedIndex >= 0 ? selectedIndex : 0;
        int currentTop = itemOffsets[currentIndex];
        int currentBottom = itemOffsets[currentIndex + 1];

        // obtém o próximo elemento
        int nextIndex = selectedIndex;
        if (doIncrement) {
            int max = items.size();
            for (int i = selectedIndex + 1; i < max; i++) {
                FormItem t = getItem(i);
                if (t.isFocusable()) {
                    nextIndex = i;
                    break;
                }
            }
        } else {
            // verifica se o elemento que procuramos existe
            for (int i = selectedIndex - 1; i >= 0; i--) {
                FormItem t = getItem(i);
                if (t.isFocusable()) {
                    nextIndex = i;
                    break;
                }
            }
        }

        // Each press scrolls at most step = 9 * h / 10, which is 180 for h 200. If no other
        // focusable item exists in that direction, the view just scrolls one step.
        if (hasScrollbar()) {
            int displayOffset = 0;

            // passo máximo de deslocamento
            int step = 9 * h / 10;
            
            if (nextIndex >= 0 && nextIndex != selectedIndex) {
                // obtém os valores de pixel do próximo
                int nextTop = itemOffsets[nextIndex];
                int nextBottom = itemOffsets[nextIndex + 1];

                if (doIncrement) {
                    // espaço de deslocamento
                    // mínima do ecrã na posição atual das scrollbars
                    if (currentTop < scrollOffset) {
                        currentTop = scrollOffset;
                    }

                    displayOffset = nextTop - currentTop;       

                    // o próximo item já está visível: sem deslocamento
                    if (nextBottom < ymax) {
                        displayOffset = 0;
                    }
                } else {
                    // espaço de deslocamento = última posição do
                    // visionamento no ecrã - posição em baixo do item
                    if (currentBottom > ymax) {
                        currentBottom = ymax;
                    }

                    displayOffset = currentBottom - nextBottom;

                    // o item anterior já está visível: sem deslocamento
                    if (nextTop >= scrollOffset) {
                        displayOffset = 0;
                    }
                }
            } else {
                displayOffset = step;
            }

            // If reaching the next item needs more than one step, only the view moves and the
            // selection stays. It then moves on a later press.
            if (displayOffset > step) {
                displayOffset = step;
            } else {
                selectedIndex = nextIndex;
            }
            
            if (!doIncrement) {
                displayOffset = -displayOffset;
            }
            scrollOffset += displayOffset;
            
            // The scroll position is limited to 0..displacementLimit, which is the content height
            // minus the view height.
            if (scrollOffset < 0) {
                scrollOffset = 0;
            } else if (scrollOffset > displacementLimit) {
                scrollOffset = displacementLimit;
            }
        } else {
            // Without a scrollbar everything fits, so the selection jumps directly.
            selectedIndex = nextIndex;
        }

        repaint();
    }

    protected void handleKey(int keyCode) {
        // envia evento para o item para ver se ele quer fazer algo
        FormItem item = getItem(selectedIndex);
        if (item != null) {
            // The item sees the key before the list moves the selection, and the superclass always
            // gets it last.
            item.onKeyPress(keyCode);
        }
        // -1: para cima; -6: para baixo
        if (keyCode == -1) {
            moveSelection(false);
        } else if (keyCode == -6) {
            moveSelection(true);
        }
        super.handleKey(keyCode);
    }
    
    protected final void onKeyDown(int keyCode) {
        super.onKeyDown(keyCode);
    }
    
    protected final void onKeyUp(int keyCode) {
        super.onKeyUp(keyCode);
    }

    public final void handlePointer(int x, int y) {
        // indica se o toque foi tratado pela barra de deslocação
        boolean handled = false;
        if (hasScrollbar()) {
            int innerRight = super.getInnerWidth();
            // Touches within 6 pixels of the right edge, where the scrollbar is, count as scrollbar hits.
            if (x >= (innerRight - 6)) {
                handled = true;
                int h = getInnerHeight(); 
                int displacementLimit = itemOffsets[itemOffsets.length - 1] - h;
                int scrollLength = (int)MathUtils.scale(h * (((double)h) /
                                             (double)(itemOffsets[itemOffsets.length - 1])));
                if (scrollLength < 12) scrollLength = 12;
                // The thumb is at least 12 pixels long and cursorLeading is its centre. A tap
                // above it moves up and any other tap moves down.
                int cursorHalf = scrollLength / 2;
                int cursorRange = h - (2 * cursorHalf);
                int cursorPosition = (int)MathUtils.scale(((double) scrollOffset / (double) displacementLimit) * ((double) cursorRange));
                int cursorLeading = cursorPosition + cursorHalf;

                // acima do cursor recua, abaixo avança
                moveSelection(y >= cursorLeading);
            }
        }
        
        if (!handled) {
            // altera o índice do item selecionado
            int selectedObject = -1;
            final int selectedPickPoint = scrollOffset + y;

            // percorre todos os itens possíveis, em função da lista deles
            for (int i = 0; i < itemOffsets.length - 1; i++) {
                int ymini = itemOffsets[i];
                int ynext = itemOffsets[i + 1];
                int ymax = ynext - itemSpacing;
                int xmini = itemPadding;
                int xmax = xmini + itemWidths[i];
                if (selectedPickPoint >= ymini && selectedPickPoint < ymax &&
                    x >= xmini && x < xmax) {
                    selectedObject = i;
                }

                // Offsets ascend, so the scan stops at the first item whose next offset lies past
                // the tap.
                if (selectedPickPoint < ynext) {
                    break;
                }
            }

            // A tap in the spacing, right of an item's width, or below the last item leaves -1, so
            // getItem returns null and no item gets onSelect.
            selectedIndex = selectedObject;

            final FormItem item = getItem(selectedIndex);
            if (item != null) {
                // onSelect receives the tap relative to the item's own offset.
                item.onSelect(x - item.getOffsetX(), y - item.getOffsetY());
            }
        }
        // seja como for, handlePointer da classe-pai é sempre chamado
        super.handlePointer(x, y);
    }

    protected final void onPointerDrag(int x, int y) {
        super.onPointerDrag(x, y);
    }

    protected final void onPointerRelease(int x, int y) {
        super.onPointerRelease(x, y);
    }
}
