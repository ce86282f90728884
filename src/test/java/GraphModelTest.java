/*
 * Checks the graph rules the editors depend on through a GraphJPanel loaded from text: cheapest
 * and shortest paths, chains of parallel arcs, the .gph and matrix round trips, the order and
 * source of panel events, and node equality. The panel and saved helpers feed text in and read the
 * saved text back, so each test compares plain strings or names instead of inner structures.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules the programs rest on: paths, parallel arcs, the .gph file and the panel's events. */
class GraphModelTest {

    static GraphJPanel<Object,Object> panel(String arcs) throws Exception {
        GraphJPanel<Object,Object> p = new GraphJPanel<Object,Object>();
        p.load(new StringReader(arcs));
        return p;
    }

    static String saved(GraphJPanel<?,?> p) throws Exception {
        StringWriter w = new StringWriter();
        p.save(w);
        return w.toString();
    }

    @Test
    void minPricePathTakesNegativeWeightsAndCheapestParallelArc() throws Exception {
        // A to C costs 5+1=6 through B, 7 directly, 4+1=5 through D on the first D-C arc, and
        // 1-2=-1 on the parallel D-C arc, so the cheapest path is A D C at -1; E only has an arc
        // out to A, so E cannot be reached from A.
        GraphJPanel<Object,Object> p = panel("A B 5\nB C 1\nA C 7\nA D 1\nD C 4\nD C -2\nE A 1\n");
        Graph<Object,Object> g = p.getGraph();
        assertArrayEquals(new String[] {"A", "D", "C"}, g.minPricePath("A", "C"));
        assertEquals(-1.0, g.costs(g.minPricePath("A", "C")));
        assertArrayEquals(new String[] {"A", "C"}, g.minLengthPath("A", "C"));
        assertArrayEquals(new String[] {"A"}, g.minPricePath("A", "A"));
        assertNull(g.minPricePath("A", "E"), "E cannot be reached");
        assertNull(g.minLengthPath("A", "E"));
        assertNull(g.minPricePath("A", "Z"), "unknown name");
        assertNull(g.minLengthPath("Z", "A"));
    }

    @Test
    void parallelArcsChainAndSurviveSaveAndLoad() throws Exception {
        // Two parallel A-B arcs come from the text and a third, added with false, comes after
        // them; the signs' next chain keeps that order.
        GraphJPanel<Object,Object> p = panel("A B 2.5\nA B 1\nB A 3\n");
        p.addArc("A", "B", java.awt.Color.red, 4, false, 7);
        ArcSign<Object,Object> s = p.getArc("A", "B");
        assertEquals(2.5, s.a.p);
        assertEquals(1.0, s.next.a.p);
        assertEquals(7.0, s.next.next.a.p);
        // The cell a[0][1] of the graph holds the same arc objects that the signs chain, so signs
        // and graph share one arc list.
        assertSame(p.getGraph().a[0][1].next, s.next.a);
        p.setBackImage("Nodo.GIF");
        String text = saved(p);
        // Parallel weights are written on one line joined by '|', in chain order.
        assertTrue(text.contains("2.5|1.0|7.0"), text);
        GraphJPanel<Object,Object> q = new GraphJPanel<Object,Object>(new StringReader(text));
        // Saving, reloading and saving again must give identical text, the back image and the arc
        // added with false included.
        assertEquals(text, saved(q));
        assertNotNull(q.getBackImageSource());
        assertFalse(q.getArc("A", "B").next.next.isVisible());

        p.removeArc(s.next);
        // Removing the middle sign relinks the chain, so only 2.5 and 7.0 are saved.
        assertEquals("2.5|7.0", saved(p).split("\n")[4].trim().split(" ")[1]);
        p.removeArc("A", "B");
        assertNull(p.getArc("A", "B"));
        assertNull(p.getGraph().a[0][1]);
    }

    @Test
    void matrixFileLoadsWithNodesOnACircle() throws Exception {
        GraphJPanel<Object,Object> p = panel("A B 2\nB C 3\n");
        StringWriter w = new StringWriter();
        // Written as a matrix, which carries no positions, so the reload must place the nodes
        // itself and gives A and B different x.
        p.getGraph().saveMatrix(w);
        GraphJPanel<Object,Object> q = new GraphJPanel<Object,Object>(new StringReader(w.toString()));
        assertArrayEquals(new String[] {"A", "B", "C"}, q.getGraph().getNodes());
        assertEquals(3.0, q.getArc("B", "C").a.p);
        assertNotEquals(q.getNode("A").getX(), q.getNode("B").getX());
    }

    @Test
    void everyItemEntryLoads() throws Exception {
        GraphPanel<Object,Object> gr = new GraphPanel<Object,Object>();
        Item item = new Item(gr);
        try {
            // In each entry, [0] names it and [1] is graph text whose first line is the node
            // count; a non-empty graph lists one connections line per node.
            for (String[] entry : item.msg) {
                gr.load(new StringReader(entry[1]));
                int n = Integer.parseInt(entry[1].split("\n")[0]);
                assertEquals(n, gr.getNodes().length, entry[0]);
                if (n > 0) assertEquals(n, gr.getGraph().connections().split("\n").length);
            }
        } finally {
            item.dispose();
        }
    }

    @Test
    void eventsComeAfterTheChangeWithThePanelAsSource() throws Exception {
        // The triangle A B C; the listener records only what the assertions below compare.
        GraphJPanel<Object,Object> p = panel("A B\nB C\nC A\n");
        List<String> seen = new ArrayList<String>();
        p.addGraphListener(new GraphAdapter() {
            public void nodeAdded(GraphEvent e) {
                assertSame(p, e.getSource());
                // findNode already returns 3 here, so nodeAdded fires after the node is in place.
                seen.add("nodeAdded " + p.findNode(e.getNode().getName()));
            }
            public void arcAdded(GraphEvent e) {
                assertSame(p, e.getSource());
                seen.add("arcAdded " + (p.getArc("C", "D") == e.getArc()));
            }
            public void nodeRemoved(GraphEvent e) {
                assertSame(p, e.getSource());
                seen.add("nodeRemoved " + p.findNode(e.getNode().getName()));
            }
            public void arcRemoved(GraphEvent e) {
                seen.add("arcRemoved");
            }
            public void changed(GraphEvent e) {
                assertSame(p, e.getSource());
            }
        });
        p.addNode("D", 10, 10);
        // A second D and an arc to an unknown node fire nothing, so the list holds one entry per
        // real change.
        p.addNode("D", 20, 20);
        p.addArc("C", "D");
        p.addArc("C", "nowhere");
        // The node is gone before nodeRemoved, giving -1; its arcs go with it without arcRemoved
        // entries, and B moves to index 0.
        p.removeNode("A");
        assertEquals(List.of("nodeAdded 3", "arcAdded true", "nodeRemoved -1"), seen);
        assertNull(p.getArc("C", "A"));
        assertEquals("B", p.getNodes()[0].getName());
        assertNotNull(p.getArc("B", "C"));
        p.removeArc("B", "C");
        assertEquals("arcRemoved", seen.get(3));
    }

    @Test
    void signChangesReachThePanelListenersFromTheSign() throws Exception {
        GraphJPanel<Object,Object> p = panel("A B\n");
        int[] changed = {0};
        // Changes made through a sign reach the panel's listeners with the panel as source and
        // mark it modified.
        p.addGraphListener(new GraphAdapter() {
            public void changed(GraphEvent e) {
                assertSame(p, e.getSource());
                changed[0]++;
            }
        });
        p.getNode("A").setColor(java.awt.Color.red);
        p.getArc("A", "B").setThickness(3);
        assertEquals(2, changed[0]);
        assertTrue(p.isModified());
    }

    @Test
    void nodesAreEqualByNameOrByEqualValues() {
        Node<String> a = new Node<String>("a", "v");
        // Nodes with equal values are equal whatever their names, and a node also equals its name
        // as a String.
        assertEquals(a, new Node<String>("b", "v"));
        assertNotEquals(a, new Node<String>("b", "w"));
        assertFalse(a.equals(null));
        assertTrue(a.equals("a"));
    }

    @Test
    void graphListingSurvivesANodeHoldingItsGraph() throws Exception {
        GraphJPanel<Object,Object> p = panel("A B\n");
        // A node holding its own graph is listed as A(Graph), so printing the graph does not
        // recurse into it.
        p.getNode("A").getNode().setValue(p.g);
        assertTrue(p.toString().startsWith("Graph[A(Graph) B]"), p.toString());
    }
}
