/*
 * Drives GraphJPanel and several programs built on it with hand-made MouseEvents, then checks the
 * graph state their listeners leave behind. The helper shown loads a graph from arc text, shows it
 * in a packed frame and places A at (50,50) and B at (200,50), so the clicks in the tests land on
 * a known node, on the arc between them or on empty space. click and drag dispatch the press,
 * release and click or drag events a real mouse produces, straight to the component. closeWindows
 * disposes every window after each test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.Scanner;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The panel's own mouse handling and popup, driven by MouseEvents dispatched to it. */
class MouseTest {

    @AfterEach
    void closeWindows() {
        // Frames made by shown and by the programs would otherwise stay open into the next test.
        for (Window w : Window.getWindows()) w.dispose();
    }

    /**
     * dispatchEvent hands each event to the component's listeners on the calling thread, so the
     * panel has reacted by the time click returns; the three events come in the order AWT sends
     * for one real click, each with a click count of 1.
     */
    static void click(Component c, int x, int y, int button, int mods) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, mods, x, y, 1, false, button));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, mods, x, y, 1, false, button));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, mods, x, y, 1, false, button));
    }

    static void click(Component c, int x, int y) {
        click(c, x, y, MouseEvent.BUTTON1, 0);
    }

    /**
     * Two drag events go to the midpoint and then to the end, for example (130,55) on the way from
     * (10,10) to (250,100). Drag events carry button 0, as AWT's do, so a listener must take the
     * button from the press or from the mods mask.
     */
    static void drag(Component c, int x, int y, int x2, int y2, int button, int mods) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, mods, x, y, 1, false, button));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, mods, (x + x2) / 2, (y + y2) / 2, 1, false, 0));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, mods, x2, y2, 1, false, 0));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, mods, x2, y2, 1, false, button));
    }

    /**
     * Positions are set only after the frame is visible, and only for A and B; any other node
     * keeps the place that load gave it.
     */
    static GraphJPanel<Object,Object> shown(String arcs) throws Exception {
        GraphJPanel<Object,Object> p = new GraphJPanel<Object,Object>();
        p.load(new StringReader(arcs));
        JFrame f = new JFrame();
        f.add(p);
        f.pack();
        f.setVisible(true);
        p.getNode("A").x = 50; p.getNode("A").y = 50;
        p.getNode("B").x = 200; p.getNode("B").y = 50;
        return p;
    }

    @Test
    void clickOnEmptySpaceAddsADefaultNodeUnlessConsumedOrEditOff() throws Exception {
        GraphJPanel<Object,Object> p = shown("A B\n");
        // With the name prefix n, the test expects the nodes added by clicks to be called n0 and
        // n1, in that order.
        p.setName("n");
        p.setNodeShape(1);
        click(p, 100, 300);
        click(p, 300, 300);
        // The first new node takes the click's x of 100; after both clicks the graph holds 4
        // nodes: A, B, n0 and n1.
        assertEquals(100, p.getNode("n0").getX());
        assertEquals(1, p.getNode("n1").shape);
        // AWT calls mouse listeners in the order they were added, so re-adding the panel after the
        // adapter makes the panel see each click after the adapter has consumed it.
        p.removeMouseListener(p);
        p.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) { e.consume(); }
        });
        p.addMouseListener(p);
        click(p, 400, 400);
        assertEquals(4, p.getNodes().length, "a consumed click is left alone");
        p.setEdit(false);
        // Index 0 is the consuming adapter. Once it is removed, only setEdit(false) keeps this
        // click from adding a fifth node.
        p.removeMouseListener(p.getMouseListeners()[0]);
        click(p, 400, 400);
        assertEquals(4, p.getNodes().length);
    }

    @Test
    void selectionEventsAndAConsumingListenerStopThePanel() throws Exception {
        GraphJPanel<Object,Object> p = shown("A B\n");
        GraphEvent[] last = new GraphEvent[1];
        GraphAdapter eraser = new GraphAdapter() {
            public void nodeSelected(GraphEvent e) { last[0] = e; e.consume(); }
            public void arcSelected(GraphEvent e) { last[0] = e; }
        };
        p.addGraphListener(eraser);
        // The listener consumes the nodeSelected event of this shift-click, so the panel must not
        // toggle A's selection.
        click(p, 50, 50, MouseEvent.BUTTON1, InputEvent.SHIFT_DOWN_MASK);
        assertSame(p.getNode("A"), last[0].getNode());
        assertFalse(p.getNode("A").selected, "consumed: no toggle");
        // (125,50) lies halfway between A and B, on their arc, which is reported through
        // arcSelected.
        click(p, 125, 50);
        assertSame(p.getArc("A", "B"), last[0].getArc());
        p.removeGraphListener(eraser);
        click(p, 50, 50, MouseEvent.BUTTON1, InputEvent.SHIFT_DOWN_MASK);
        assertTrue(p.getNode("A").selected);
        // A shift-drag from (10,10) to (250,100) draws a box around both nodes; B is expected to
        // join the selection.
        drag(p, 10, 10, 250, 100, MouseEvent.BUTTON1, InputEvent.SHIFT_DOWN_MASK);
        assertTrue(p.getNode("B").selected);
    }

    @Test
    void leftDragMovesNodesOrSlidesUnlessSwitchedOff() throws Exception {
        GraphJPanel<Object,Object> p = shown("A B\n");
        p.selectAll(true);
        // Dragging A by (+10,+30) moves the whole selection: A to (60,80) and B to (210,80).
        drag(p, 50, 50, 60, 80, MouseEvent.BUTTON1, 0);
        assertEquals(60, p.getNode("A").getX());
        assertEquals(80, p.getNode("B").getY(), "the selection moves together");
        p.setMovable(false);
        drag(p, 60, 80, 100, 100, MouseEvent.BUTTON1, 0);
        assertEquals(60, p.getNode("A").getX());
        // With moving off, a drag that starts on empty space at (300,300) and moves 20 in x slides
        // the view instead, and absoluteX(0) is expected to read -20.
        drag(p, 300, 300, 320, 300, MouseEvent.BUTTON1, 0);
        assertEquals(-20, p.absoluteX(0), "the view slid 20 to the right");
        p.setSliding(false);
        // With sliding off as well, a further drag leaves the view where it was.
        drag(p, 300, 300, 340, 300, MouseEvent.BUTTON1, 0);
        assertEquals(-20, p.absoluteX(0));
    }

    @Test
    void rightDragLinksNodesOrZooms() throws Exception {
        GraphJPanel<Object,Object> p = shown("A B\n");
        p.setWeight(4);
        // Every event carries the button-3 mask because the drag events name no button. A
        // right-drag from B to A adds an arc B→A with the default weight of 4 set above.
        drag(p, 200, 50, 50, 50, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK);
        assertEquals(4.0, p.getArc("B", "A").a.p);
        // A right-drag 50 pixels upward over empty space is expected to zoom the view to 2.
        drag(p, 300, 300, 300, 250, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK);
        assertEquals(2, p.getZoom());
        p.setEdit(false);
        p.removeArc("B", "A");
        // At zoom 2, A (50,50) and B (200,50) are drawn at twice their coordinates, (100,100) and
        // (400,100), so this drag again runs from B to A; with editing off no arc may come back.
        drag(p, 400, 100, 100, 100, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK);
        assertNull(p.getArc("B", "A"));
    }

    @Test
    void popupOpensOnRightClickAndItsMinPriceDrawsThePath() throws Exception {
        GraphJPanel<Object,Object> p = shown("A B 5\nA C 1\nC B 1\n");
        p.getNode("C").x = 120; p.getNode("C").y = 200;
        // The graph has a direct arc A-B costing 5 and a route through C costing 1+1=2.
        // Right-clicking on A opens the popup; item 2 is for arcs, so it is off for a node.
        click(p, 50, 50, MouseEvent.BUTTON3, 0);
        assertTrue(p.popup.isVisible());
        assertFalse(p.items[2].isEnabled(), "Delete arc is for arcs");
        p.popup.setVisible(false);
        // Item 3 starts a min-price path. The next left click, on B, ends it, and the cheaper
        // route A-C-B is drawn in the colour current at that click, which is green; the direct arc
        // keeps black.
        p.items[3].doClick();
        p.setColor(Color.green);
        click(p, 200, 50);
        assertEquals(Color.green, p.getArc("A", "C").getColor());
        assertEquals(Color.green, p.getArc("C", "B").getColor());
        assertEquals(Color.black, p.getArc("A", "B").getColor());
        p.setEdit(false);
        click(p, 50, 50, MouseEvent.BUTTON3, 0);
        // With editing off, the delete-node item is disabled while the path item stays available.
        assertFalse(p.items[1].isEnabled(), "no Delete node with editing off");
        assertTrue(p.items[3].isEnabled());
        p.popup.setVisible(false);
        p.setPopUp(false);
        click(p, 50, 50, MouseEvent.BUTTON3, 0);
        assertFalse(p.popup.isVisible());
    }

    @Test
    void shortLanguageArraysKeepTheOtherLabels() {
        GraphJPanel<Object,Object> p = new GraphJPanel<Object,Object>();
        // Both arrays stop at index 1, so index 1 takes the Italian texts while the item and the
        // prompt at index 2 keep their English ones.
        p.setLanguage(new String[] {"", "Cancella nodo"}, new String[] {"", "peso:"});
        assertEquals("Cancella nodo", p.items[1].getText());
        assertEquals("Delete arc", p.items[2].getText());
        assertEquals("new name", p.prompts[2]);
        assertEquals("peso:", p.prompts[1]);
    }

    @Test
    void editorPointingOperationComesBeforeThePanel() throws Exception {
        GraphEditor e = new GraphEditor();
        e.gp.addNode("A", 50, 50);
        e.gp.addNode("B", 200, 50);
        e.gp.addArc("A", "B", 5);
        e.gp.setWeight(3);
        e.refreshValues();
        e.setWeightC();
        click(e.gp, 125, 50);
        // After setWeightC the editor's own click handling comes first: a click on the arc sets
        // its weight to the default, 3, in place of 5.
        assertEquals(3.0, e.gp.getArc("A", "B").a.p, "Change > Arc weight applies the default");
        e.operation = GraphEditor.REM;
        // With REM chosen, clicking A removes it, and the panel must not also treat the click as
        // one on empty space, so only B is left.
        click(e.gp, 50, 50);
        assertArrayEquals(new String[] {"B"}, e.gp.getGraph().getNodes(), "removed, and no node added");
        GraphJEditor j = new GraphJEditor();
        j.gp.addNode("A", 50, 50);
        j.gp.addNode("B", 200, 50);
        j.gp.addArc("A", "B", 5);
        j.gp.setWeight(3);
        j.refreshValues();
        j.setWeightC();
        click(j.gp, 125, 50);
        assertEquals(3.0, j.gp.getArc("A", "B").a.p);
        j.operation = GraphJEditor.UNL;
        // UNL on the arc removes the arc; both nodes stay.
        click(j.gp, 125, 50);
        assertNull(j.gp.getArc("A", "B"));
        assertEquals(2, j.gp.getNodes().length);
    }

    @Test
    void clickEraserErasesTheClickedNode() throws Exception {
        ClickEraser c = new ClickEraser();
        NodeSign<?> a = c.gp.getNode("A");
        // A's screen point comes from its graph coordinates: add the panel offsets dx and dy, then
        // multiply by scale.
        click(c.gp, (int) ((a.x + c.gp.dx) * c.gp.scale), (int) ((a.y + c.gp.dy) * c.gp.scale));
        assertEquals(Color.red, a.getColor());
        // The red colour comes at once, but the node is expected to go only later, so the loop
        // polls up to 40 times every 100 ms, about 4 seconds.
        for (int i = 0; i < 40 && c.gp.getNode("A") != null; i++) Thread.sleep(100);
        assertNull(c.gp.getNode("A"));
        // Four of the program's five nodes remain.
        assertEquals(4, c.gp.getNodes().length);
    }

    @Test
    void inListaKeepsTheListInStepWithThePanel() throws Exception {
        InLista2 l = new InLista2(new String[] {"a", "b", "c", "d"});
        l.gp.removeNode("b");
        assertEquals("{a c d }", l.toString());
        assertEquals("{a c d }", l.lab.getText());
        // With selArc set, removing the arc c-d cuts the list at that arc, and d drops out.
        l.selArc = true;
        l.gp.removeArc("c", "d");
        assertEquals("{a c }", l.toString());
        // Typing -a and posting the field's action removes a from the list.
        l.tf.setText("-a");
        l.tf.postActionEvent();
        assertEquals("{c }", l.toString());
        InLista3 l3 = new InLista3(new String[] {"a", "b", "c", "d", "e"});
        // A node click comes before each removal; after the later arc cut the label keeps only a
        // and c.
        click(l3.gp, 150, 100);
        l3.gp.removeNode("b");
        assertEquals("{a c d e }", l3.toString());
        click(l3.gp, 200, 100);
        l3.gp.removeArc("c", "d");
        assertEquals("{a c }", l3.lab.getText(), "the cut after a node click");
        for (int i = 0; i < 40; i++) { // the display's answers to both resizes come in later
            Thread.sleep(100);
            if (l3.getWidth() == 250) break;
        }
        assertEquals(250, l3.getWidth());
        l3.tf.setText("#c");
        l3.tf.postActionEvent();
        // A typed #c is expected to set the size of node c to 20.
        assertEquals(20, l3.gp.getNode("c").getSize());
    }

    @Test
    void schemaClickDrawsTheLongestPathInYellow() throws Exception {
        SchemaConcettuale s = new SchemaConcettuale();
        s.scanER(new Scanner("Persona:nome\nPersona<Studente:matricola\nCorso:titolo\nSegue=Studente#Corso\n"));
        NodeSign<?> n = s.gp.getNode("matricola");
        // The node is clicked at its own graph coordinates, which takes the panel to have no
        // offset or zoom. The longest path from matricola is expected to start on the arc to
        // Studente and to end at titolo, all drawn yellow.
        click(s.gp, n.getX(), n.getY());
        assertEquals(Color.yellow, s.gp.getArc("matricola", "Studente").getColor());
        assertEquals(Color.yellow, s.gp.getNode("titolo").getColor(), "the farthest node");
    }

    @Test
    void mapPointsShowsTheLabelOnHover() {
        MapPoints m = new MapPoints();
        m.initAlone("mapPoints/Genova.map");
        m.init();
        m.le.setSize(400, 300);
        // mouseMoved is called directly rather than dispatched. (150,150) is where ProgramsTest
        // finds the sign of the map's second point, so the label popup shows; at (300,10) it hides
        // again.
        m.mouseMoved(new MouseEvent(m.le, MouseEvent.MOUSE_MOVED, 0, 0, 150, 150, 150, 150, 0, false, 0));
        assertTrue(m.popup.isVisible());
        m.mouseMoved(new MouseEvent(m.le, MouseEvent.MOUSE_MOVED, 0, 0, 300, 10, 300, 10, 0, false, 0));
        assertFalse(m.popup.isVisible());
        m.stop();
    }
}
