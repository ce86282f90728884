/*
 * Edits a weighted directed graph on screen: the logical graph g holds names, arcs and weights,
 * and the arrays n and a hold, index for index, the node and arc signs that are drawn. Every
 * change goes through newNode or newArc, which keep those arrays in step with g, and then ends in
 * warnChanged, which marks the panel modified, repaints and notifies listeners. Mouse handlers add
 * nodes, draw arcs by right-dragging between nodes, move and select nodes, slide and zoom the
 * view, and run the context menu. Graph coordinates map to the screen as (x + dx) * scale. load
 * and save read and write the text format whose first four parts come from Graph.saveMatrix.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BiConsumer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Pannello Swing che disegna, modifica, carica e salva un grafo pesato. Il grafo logico e' in
 * <B>g</B>; accanto ad esso i segni grafici dei nodi (per indice) e degli archi (matrice <B>a</B>,
 * parallela a g.a).
 * @see Graph
 * @see NodeSign
 * @see ArcSign
 */
public class GraphJPanel<TN,TA> extends JPanel implements MouseListener, MouseMotionListener {
    static final long serialVersionUID = 1L;
    /** La finestra aperta da main. */
    static JFrame f;

    /**
     * Node i of g is drawn by n[i], and the chain g.a[i][j] is drawn by the chain a[i][j], sign by
     * sign in the same order. That correspondence must survive every insertion and removal.
     */
    Graph<TN,TA> g = new Graph<TN,TA>();
    @SuppressWarnings("unchecked")
    ArcSign<TN,TA>[][] a = new ArcSign[8][8];
    @SuppressWarnings("unchecked")
    NodeSign<TN>[] n = new NodeSign[8];

    // valori di default per i nuovi nodi e archi
    Color color = Color.black;
    /**
     * The defaults below are used by the short addNode and addArc overloads, by mouse edits and by
     * load when a field is missing; each setter reports a change through notifySetting.
     */
    double weight = 1;
    int thickness = 0;
    int nodeSize = 10;
    int nodeShape = 0;
    boolean nodeFill = false;
    boolean nodeFixing = false;

    // vista
    int zoom = 0;
    /**
     * Derived from zoom in setZoom as 1 + zoom * 0.25, so it ranges from 0.5 to 2.75. dx and dy
     * are the slide offset in graph units.
     */
    double scale = 1;
    int dx = 0, dy = 0;
    boolean showWeights = true, showNames = true;
    Image back;
    String backName;
    ImageReader imageReader;

    // interruttori del mouse
    boolean edit = true, movable = true, sliding = true, popUp = true;
    boolean modified = false;
    Timer timer;
    /** Nodi collocati da addNode(name, Color). */
    int placed = 0;

    Vector<GraphListener> graphListeners = new Vector<GraphListener>();
    /** Inoltra come eventi del pannello i cambiamenti dei segni. */
    GraphAdapter signListener = new GraphAdapter() {
        public void changed(GraphEvent e) {
            warnChanged();
        }
    };

    /**
     * The position of each entry is its case number in popupAction and its index in items. Entry 0
     * is skipped by the constructor loop and by setLanguage.
     */
    String[] voices = {"English", "Delete node", "Delete arc", "Min price -> other node", "Min length -> other node",
        "Change name", "Change color", "Change weight", "Change zoom", "Change size", "Change image", "Change shape",
        "Change filling", "Change thickness", "Change fixing", "Get info"};
    /**
     * Read by index: 12 to 14 are the shape words that case 11 maps to 0, 1 and 2, and 15 to 18
     * are the answers that yesNo accepts.
     */
    String[] prompts = {"English", "weight of arcs:", "new name", "node name:", "zoom (-2..7):", "choose a color",
        "new size", "new image", "new shape", "set filling", "new thickness", "new thickness of the arc:", "circle",
        "square", "cross", "no", "yes", "false", "true", "for", "set fixing", "node information"};

    public GraphJPanel() {
        setBackground(Color.white);
        addMouseListener(this);
        addMouseMotionListener(this);
        popup = new JPopupMenu();
        // items[0] stays null; every loop over items starts at 1.
        items = new JMenuItem[voices.length];
        for (int i = 1; i < voices.length; i++) {
            final int k = i;
            items[i] = new JMenuItem(voices[i]);
            // k is a per-iteration copy of i, so each item runs its own case.
            items[i].addActionListener(e -> popupAction(k));
            popup.add(items[i]);
        }
    }

    /** Costruisce il pannello con il grafo letto da r; un errore di lettura viene stampato. */
    public GraphJPanel(Reader r) {
        this();
        try {
            // load clears the panel first, so if reading fails partway the panel keeps whatever
            // had been built before the error.
            load(r);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------ eventi

    public void addGraphListener(GraphListener l) {
        graphListeners.add(l);
    }

    public void removeGraphListener(GraphListener l) {
        graphListeners.removeElement(l);
    }

    /** Notifica l'evento a una copia della lista, cosi' che un ascoltatore possa cambiarla. */
    void fire(BiConsumer<GraphListener, GraphEvent> m, GraphEvent e) {
        // The array copy lets a listener add or remove listeners while the event is being
        // delivered.
        for (GraphListener l : graphListeners.toArray(new GraphListener[0])) m.accept(l, e);
    }

    /** Il grafo o un segno e' cambiato: ridisegna e avvisa con changed. */
    void warnChanged() {
        modified = true;
        repaint();
        fire(GraphListener::changed, new GraphEvent(this));
    }

    /** Avvisa con set che i valori di default sono cambiati. */
    public void notifySetting() {
        fire(GraphListener::set, new GraphEvent(this));
    }

    public void setModified(boolean b) {
        modified = b;
        repaint();
    }

    public boolean isModified() {
        return modified;
    }

    // ------------------------------------------------------------ valori di default

    /** Il nome del componente e' la base dei nomi dei nuovi nodi. */
    public String getName() {
        // Clicks on empty space name new nodes by adding a number to this base, for example node0,
        // node1.
        String s = super.getName();
        return s == null ? "node" : s;
    }

    public void setName(String s) {
        super.setName(s);
        notifySetting();
    }

    public Color getColor() { return color; }
    public void setColor(Color c) { color = c; notifySetting(); }
    public double getWeight() { return weight; }
    public void setWeight(double w) { weight = w; notifySetting(); }
    public int getThickness() { return thickness; }
    public void setThickness(int t) { thickness = t; notifySetting(); }
    public int getNodeSize() { return nodeSize; }
    public void setNodeSize(int s) { nodeSize = s; notifySetting(); }
    public int getNodeShape() { return nodeShape; }
    public void setNodeShape(int s) { nodeShape = s; notifySetting(); }
    public boolean getNodeFill() { return nodeFill; }
    public void setNodeFill(boolean b) { nodeFill = b; notifySetting(); }
    public boolean getNodeFixing() { return nodeFixing; }
    public void setNodeFixing(boolean b) { nodeFixing = b; notifySetting(); }

    // ------------------------------------------------------------ costruzione

    /** Crea il nodo senza eventi; null se il nome c'e' gia'. */
    NodeSign<TN> newNode(String name, int x, int y, Color c, int size, int shape, boolean fill) {
        // g.addNode returns -1 for a name that already exists. In that case no sign is made and
        // the caller gets null.
        int i = g.addNode(name);
        if (i < 0) return null;
        // g may have doubled its capacity. For example, the ninth node grows g.n from 8 to 16, so
        // n is copied to 16 and a is grown to 16 by 16.
        if (n.length < g.n.length) {
            n = Arrays.copyOf(n, g.n.length);
            a = Graph.grow(a, g.n.length);
        }
        n[i] = new NodeSign<TN>(g.n[i], x, y, c, size, shape, fill);
        // Thickness and fixing come from the panel defaults, not from the parameters.
        n[i].th = thickness;
        n[i].fixed = nodeFixing;
        // No event is fired here, so setGraph and load can build many nodes and report them with a
        // single warnChanged.
        n[i].addGraphListener(signListener);
        return n[i];
    }

    /** Crea l'arco senza eventi, in fondo alla catena degli archi paralleli da i a j. */
    ArcSign<TN,TA> newArc(int i, int j, Color c, int th, boolean visible, double w) {
        // The Arc is appended to g's chain first, and the sign is then appended to the chain at
        // the same position, so the k-th sign wraps the k-th Arc.
        ArcSign<TN,TA> s = new ArcSign<TN,TA>(n[i], g.addArc(i, j, w), n[j], c, th, visible, null);
        if (a[i][j] == null) a[i][j] = s;
        else {
            ArcSign<TN,TA> k = a[i][j];
            while (k.next != null) k = k.next;
            k.next = s;
        }
        s.addGraphListener(signListener);
        return s;
    }

    void added(NodeSign<TN> s) {
        // A duplicate name yields null, and then nothing is announced.
        if (s == null) return;
        fire(GraphListener::nodeAdded, new GraphEvent(this, s));
        warnChanged();
    }

    public void addNode(String name) {
        addNode(name, color);
    }

    /** Aggiunge il nodo in un punto visibile scelto dal pannello, diverso a ogni chiamata. */
    public void addNode(String name, Color c) {
        int w = getWidth() > 0 ? getWidth() : getPreferredSize().width;
        int h = getHeight() > 0 ? getHeight() : getPreferredSize().height;
        // Cells are 40 pixels apart with a 20 pixel margin. For a 500 by 500 panel cols = rows =
        // 11, so placed = 12 lands at (60, 60). After 121 nodes the positions start over.
        int cols = Math.max(1, (w - 40) / 40), rows = Math.max(1, (h - 40) / 40);
        int x = 20 + 40 * (placed % cols), y = 20 + 40 * (placed / cols % rows);
        // Only a new name uses up a cell, so a refused duplicate leaves the next position
        // unchanged.
        if (g.findNode(name) < 0) placed++;
        // The screen cell is turned into graph coordinates so that the node appears in that spot
        // under the current zoom and slide.
        addNode(name, absoluteX(x), absoluteY(y), c, nodeSize, nodeShape, nodeFill);
    }

    public void addNode(String name, int x, int y) {
        addNode(name, x, y, color, nodeSize, nodeShape, nodeFill);
    }

    public void addNode(String name, int x, int y, Color c, int size, int shape) {
        addNode(name, x, y, c, size, shape, nodeFill);
    }

    public void addNode(String name, int x, int y, Color c, int size, int shape, boolean fill) {
        added(newNode(name, x, y, c, size, shape, fill));
    }

    public void addNode(String name, int x, int y, Color c, int size, String image) {
        NodeSign<TN> s = newNode(name, x, y, c, size, nodeShape, nodeFill);
        if (s != null) {
            // The image is set before added fires, so listeners already see it.
            s.imageName = image;
            s.image = readImage(image);
        }
        added(s);
    }

    public void addArc(String from, String to) {
        addArc(from, to, color, thickness, true, weight);
    }

    public void addArc(String from, String to, double w) {
        addArc(from, to, color, thickness, true, w);
    }

    public void addArc(String from, String to, Color c) {
        addArc(from, to, c, thickness, true, weight);
    }

    public void addArc(String from, String to, Color c, double w) {
        addArc(from, to, c, thickness, true, w);
    }

    public void addArc(String from, String to, Color c, int th, boolean visible, double w) {
        int i = g.findNode(from), j = g.findNode(to);
        // An unknown endpoint is ignored without an event. Calling this again for the same pair
        // adds another parallel arc.
        if (i < 0 || j < 0) return;
        fire(GraphListener::arcAdded, new GraphEvent(this, newArc(i, j, c, th, visible, w)));
        warnChanged();
    }

    /** Sostituisce il grafo: i nodi in cerchio, un arco di peso w[i][j] dove questo non e' 0. */
    public void setGraph(String[] names, int[][] w) {
        clear();
        // The nodes are built silently at the origin, and circle(0) then places all of them before
        // any arc is made.
        for (String s : names) newNode(s, 0, 0, color, nodeSize, nodeShape, nodeFill);
        circle(0);
        for (int i = 0; i < names.length; i++)
            for (int j = 0; j < names.length; j++)
                if (w[i][j] != 0) newArc(i, j, color, thickness, true, w[i][j]);
        // A single changed event covers the whole rebuilt graph.
        warnChanged();
    }

    /** Dispone in cerchio, dentro il pannello, i nodi dall'indice from in poi. */
    void circle(int from) {
        double w = (getWidth() > 0 ? getWidth() : getPreferredSize().width) / scale;
        double h = (getHeight() > 0 ? getHeight() : getPreferredSize().height) / scale;
        // The radius leaves room for the nodes. At 500 by 500, scale 1 and nodeSize 10, r = 250 -
        // 20 - 10 = 220, so with 5 nodes the first one sits at (470, 250) and the rest follow
        // every 72 degrees.
        double r = Math.min(w, h) / 2 - 2 * nodeSize - 10;
        int c = g.size - from;
        for (int k = 0; k < c; k++) {
            // Subtracting the slide offset places the circle inside the part of the graph that is
            // currently on screen.
            n[from + k].x = (int) (w / 2 + r * Math.cos(2 * Math.PI * k / c)) - dx;
            n[from + k].y = (int) (h / 2 + r * Math.sin(2 * Math.PI * k / c)) - dy;
        }
    }

    /** Svuota il grafo senza un evento per ogni nodo o arco. */
    @SuppressWarnings("unchecked")
    public void clear() {
        g.clear();
        n = new NodeSign[g.n.length];
        a = new ArcSign[g.n.length][g.n.length];
        placed = 0;
        // Cancels a path request whose start node no longer exists.
        pending = 0;
        warnChanged();
        // Reset after warnChanged, so listeners hear of the change while an emptied panel still
        // counts as unmodified.
        modified = false;
    }

    public void load(Reader r) throws IOException {
        load(r, false);
    }

    /**
     * Legge un file .gph (o .maa, o una lista di archi "da a [peso]"), svuotando prima il grafo
     * se non si unisce.
     */
    public void load(Reader r, boolean merge) throws IOException {
        BufferedReader in = new BufferedReader(r);
        if (!merge) clear();
        // The index of the first node this load will create, so that circle arranges only the new
        // nodes when merging.
        int from = g.size;
        String l = in.readLine();
        // Empty input returns with no further event.
        if (l == null) return;
        // A first line made only of digits marks the node count of a .gph or .maa file; anything
        // else is read as a list of arcs.
        if (!l.trim().matches("\\d+")) {
            // lista di archi: ogni nodo nasce dove compare la prima volta
            for (; l != null; l = in.readLine()) {
                String[] t = l.trim().split("\\s+");
                if (t.length < 2) continue;
                // A name already present makes newNode return null, and the arc below then joins
                // the existing node.
                newNode(t[0], 0, 0, color, nodeSize, nodeShape, nodeFill);
                newNode(t[1], 0, 0, color, nodeSize, nodeShape, nodeFill);
                newArc(g.findNode(t[0]), g.findNode(t[1]), color, thickness, true,
                        t.length > 2 ? Double.parseDouble(t[2]) : weight);
            }
            circle(from);
            warnChanged();
            return;
        }
        int c = Integer.parseInt(l.trim());
        String[] names = new String[c];
        // Names may be spread over several lines, and words beyond the count are ignored. Running
        // out of lines first is reported as an IOException.
        for (int k = 0; k < c; ) {
            String[] t = tokens(in);
            if (t.length == 0) throw new IOException("names missing");
            for (String s : t) if (k < c) names[k++] = s;
        }
        String[][] num = new String[c][], w = new String[c][];
        // Part 3 gives the arc count of each cell, and part 4 gives the weights, with parallel
        // weights joined by "|" as Graph.saveMatrix writes them.
        for (int i = 0; i < c; i++) num[i] = tokens(in);
        for (int i = 0; i < c; i++) w[i] = tokens(in);
        String[] nodes = null, arcs = null;
        // The first remaining line holds the node attributes and the second holds the arc
        // attributes; further lines are skipped. Reading stops at a line beginning with
        // "background", which then stays in l.
        while ((l = in.readLine()) != null && !l.startsWith("background")) {
            if (nodes == null) nodes = l.trim().split("\\s+");
            else if (arcs == null) arcs = l.trim().split("\\s+");
        }
        int[] idx = new int[c];
        for (int i = 0; i < c; i++) {
            // Fields are comma separated in save's order: colour, x, y, size, shape, fill,
            // thickness, visible, fixed, image. Position is read only when at least three fields
            // are present. Long.decode also reads the negative values that getRGB produces.
            String[] v = nodes != null && i < nodes.length ? nodes[i].split(",") : new String[0];
            NodeSign<TN> s = newNode(names[i], v.length > 2 ? Integer.parseInt(v[1]) : 0,
                    v.length > 2 ? Integer.parseInt(v[2]) : 0,
                    v.length > 0 ? new Color(Long.decode(v[0]).intValue()) : color,
                    v.length > 3 ? Integer.parseInt(v[3]) : nodeSize, v.length > 4 ? Integer.parseInt(v[4]) : nodeShape,
                    v.length > 5 ? !v[5].equals("0") : nodeFill);
            // When merging onto a name that already exists, the arcs attach to the existing node
            // and its look stays as it was.
            idx[i] = g.findNode(names[i]);
            if (s == null) continue;
            if (v.length > 8) {
                s.th = Integer.parseInt(v[6]);
                s.visible = !v[7].equals("0");
                s.fixed = !v[8].equals("0");
            }
            if (v.length > 9) {
                s.imageName = v[9];
                s.image = readImage(v[9]);
            }
        }
        // Without a node attribute line there are no positions, so the new nodes are laid out in a
        // circle.
        if (nodes == null) circle(from);
        // Counts arc attributes in the order save writes them: row, then column, then position in
        // the chain.
        int m = 0;
        for (int i = 0; i < c; i++)
            for (int j = 0; j < c; j++) {
                String[] p = w[i][j].split("\\|");
                for (int k = 0; k < Integer.parseInt(num[i][j]); k++) {
                    // One attribute entry is used for each arc the count asks for. When the line
                    // runs short, the defaults apply.
                    String[] v = arcs != null && m < arcs.length ? arcs[m++].split(",") : new String[0];
                    newArc(idx[i], idx[j], v.length > 2 ? new Color(Long.decode(v[0]).intValue()) : color,
                            v.length > 2 ? Integer.parseInt(v[1]) : thickness, v.length < 3 || !v[2].equals("0"),
                            k < p.length ? Double.parseDouble(p[k]) : weight);
                }
            }
        // l is non-null here only if the loop above stopped at a background line.
        if (l != null) setBackImage(l.substring("background".length()).trim());
        warnChanged();
    }

    /** Le parole della prossima riga non vuota. */
    private static String[] tokens(BufferedReader in) throws IOException {
        String l;
        // Blank lines are skipped; at end of input an empty array is returned.
        do l = in.readLine(); while (l != null && l.trim().isEmpty());
        return l == null ? new String[0] : l.trim().split("\\s+");
    }

    /** Scrive il file .gph: la matrice, i nodi, gli archi e lo sfondo. */
    public void save(Writer w) throws IOException {
        // The matrix parts are written and flushed first, and the attribute lines are then
        // appended through a second PrintWriter on the same writer. The writer is left open for
        // the caller.
        g.saveMatrix(w);
        PrintWriter out = new PrintWriter(w);
        for (int i = 0; i < g.size; i++) {
            NodeSign<TN> s = n[i];
            // The field order must match what load reads at the node attribute line.
            out.print((i > 0 ? " " : "") + s.c.getRGB() + "," + s.x + "," + s.y + "," + s.dim + "," + s.shape + ","
                    + (s.filled ? 1 : 0) + "," + s.th + "," + (s.visible ? 1 : 0) + "," + (s.fixed ? 1 : 0)
                    + (s.imageName != null ? "," + s.imageName : ""));
        }
        out.println();
        String sep = "";
        for (int i = 0; i < g.size; i++)
            for (int j = 0; j < g.size; j++)
                for (ArcSign<TN,TA> k = a[i][j]; k != null; k = k.next, sep = " ")
                    out.print(sep + k.c.getRGB() + "," + k.th + "," + (k.visible ? 1 : 0));
        out.println();
        if (backName != null) out.println("background " + backName);
        out.flush();
        modified = false;
    }

    // ------------------------------------------------------------ modifica

    /** Toglie il nodo e i suoi archi; un solo evento nodeRemoved. */
    public void removeNode(String name) {
        int i = g.findNode(name);
        if (i < 0) return;
        NodeSign<TN> s = n[i];
        // The signs are shifted before g.removeNode because both steps must use the old size. The
        // arcs to and from the node disappear without arcRemoved events.
        Graph.shift(a, n, i, g.size);
        g.removeNode(i);
        fire(GraphListener::nodeRemoved, new GraphEvent(this, s));
        warnChanged();
    }

    /** Toglie tutti gli archi da from a to. */
    public void removeArc(String from, String to) {
        int i = g.findNode(from), j = g.findNode(to);
        if (i < 0 || j < 0 || a[i][j] == null) return;
        ArcSign<TN,TA> s = a[i][j];
        // Only the head cells are cleared; the links between arcs are untouched, so the loop below
        // can still walk the detached chain to announce each arc.
        a[i][j] = null;
        g.a[i][j] = null;
        for (; s != null; s = s.next) fire(GraphListener::arcRemoved, new GraphEvent(this, s));
        warnChanged();
    }

    /** Toglie quel solo arco dalla sua catena. */
    public void removeArc(ArcSign<TN,TA> s) {
        // Indexes are found again from the endpoint names, because removing a node shifts them.
        int i = g.findNode(s.from.getName()), j = g.findNode(s.to.getName());
        if (i < 0 || j < 0) return;
        if (a[i][j] == s) a[i][j] = s.next;
        else for (ArcSign<TN,TA> k = a[i][j]; k != null; k = k.next)
            if (k.next == s) k.next = s.next;
        // Removes the Arc wrapped by this sign, which keeps the two chains paired.
        g.removeArc(i, j, s.a);
        fire(GraphListener::arcRemoved, new GraphEvent(this, s));
        warnChanged();
    }

    /** Toglie l'arco sotto il punto dello schermo. */
    public void removeArc(int x, int y) {
        ArcSign<TN,TA> s = getArc(x, y);
        if (s != null) removeArc(s);
    }

    public void renameNode(String old, String name) {
        int i = g.findNode(old);
        // A null name or one already in use is refused without an event.
        if (i < 0 || name == null || g.findNode(name) >= 0) return;
        g.n[i].name = name;
        warnChanged();
    }

    public void resizeNode(String name, int size) {
        NodeSign<TN> s = getNode(name);
        // The sign's own setter makes the change; this method fires nothing itself.
        if (s != null) s.setSize(size);
    }

    public void reshapeNode(String name, int shape) {
        NodeSign<TN> s = getNode(name);
        if (s == null) return;
        s.shape = shape;
        warnChanged();
    }

    public void changeNodeFill(String name, boolean b) {
        NodeSign<TN> s = getNode(name);
        if (s != null) s.setFilled(b);
    }

    public void changeNodeFixing(String name, boolean b) {
        NodeSign<TN> s = getNode(name);
        if (s != null) s.setFixed(b);
    }

    public void changeNodeImage(String name, String image) {
        NodeSign<TN> s = getNode(name);
        if (s == null) return;
        s.imageName = image;
        s.image = readImage(image);
        warnChanged();
    }

    public void changeNodeThickness(String name, int th) {
        NodeSign<TN> s = getNode(name);
        if (s != null) s.setThickness(th);
    }

    public void changeArcWeight(String from, String to, double w) {
        ArcSign<TN,TA> s = getArc(from, to);
        if (s == null) return;
        // Only the first arc between the two nodes changes weight; the arcs parallel to it keep
        // theirs.
        s.a.p = w;
        warnChanged();
    }

    public void changeArcThickness(String from, String to, int th) {
        ArcSign<TN,TA> s = getArc(from, to);
        if (s != null) s.setThickness(th);
    }

    /** Il nodo prende l'aspetto del segno dato. */
    public void changeNode(String name, NodeSign<TN> look) {
        NodeSign<TN> s = getNode(name);
        if (s == null) return;
        s.c = look.c;
        s.dim = look.dim;
        s.shape = look.shape;
        s.filled = look.filled;
        s.th = look.th;
        s.visible = look.visible;
        s.fixed = look.fixed;
        s.imageName = look.imageName;
        // The image object is shared with look, not read again.
        s.image = look.image;
        warnChanged();
    }

    public void drawPath(Color c, String[] path) {
        drawPath(c, path, true);
    }

    /** Colora, e mostra o nasconde, gli archi tra nomi consecutivi del cammino. */
    public void drawPath(Color c, String[] path, boolean visible) {
        if (path == null) return;
        int[] idx = new int[path.length];
        // An unknown name becomes -1, and coordOk then skips each step that touches it.
        for (int i = 0; i < path.length; i++) idx[i] = g.findNode(path[i]);
        drawPath(c, idx, visible);
    }

    public void drawPath(Color c, int[] idx) {
        drawPath(c, idx, true);
    }

    void drawPath(Color c, int[] idx, boolean visible) {
        if (idx == null) return;
        for (int i = 0; i + 1 < idx.length; i++)
            if (g.coordOk(idx[i], idx[i + 1]))
                for (ArcSign<TN,TA> k = a[idx[i]][idx[i + 1]]; k != null; k = k.next) {
                    k.c = c;
                    k.visible = visible;
                }
        warnChanged();
    }

    /** I nodi non fissati, in ordine di indice, equidistanti su una riga orizzontale. */
    public void linearise() {
        double w = (getWidth() > 0 ? getWidth() : getPreferredSize().width) / scale;
        double h = (getHeight() > 0 ? getHeight() : getPreferredSize().height) / scale;
        int c = 0;
        for (int i = 0; i < g.size; i++) if (!n[i].fixed) c++;
        // For example, w = 500 with 5 free nodes gives step 115, so x = 20, 135, 250, 365, 480. A
        // single free node lands at x = 20. Fixed nodes keep their place and take no slot.
        double step = (w - 40) / Math.max(1, c - 1);
        for (int i = 0, k = 0; i < g.size; i++)
            if (!n[i].fixed) {
                n[i].x = (int) (20 + step * k++) - dx;
                n[i].y = (int) (h / 2) - dy;
            }
        warnChanged();
    }

    public void selectAll(boolean b) {
        for (int i = 0; i < g.size; i++) n[i].selected = b;
        repaint();
    }

    /** Con adattamento attivo un Timer sposta i nodi non fissati verso le lunghezze preferite. */
    public void setAdaptive(boolean b) {
        if (b && timer == null) {
            // A Swing Timer runs adapt on the event thread about 25 times a second, so it never
            // races with painting or mouse handling.
            timer = new Timer(40, e -> adapt());
            timer.start();
        } else if (!b && timer != null) {
            timer.stop();
            timer = null;
        }
    }

    public boolean isAdaptive() {
        return timer != null;
    }

    /** Ferma l'adattamento. */
    public void close() {
        setAdaptive(false);
    }

    /** Lasciando lo schermo (la finestra chiusa) il pannello smette di adattarsi. */
    public void removeNotify() {
        // Stopping the timer here keeps a panel that has left the screen from going on moving its
        // nodes.
        close();
        super.removeNotify();
    }

    /** Un passo dell'adattamento. */
    void adapt() {
        double[] fx = new double[g.size], fy = new double[g.size];
        for (int i = 0; i < g.size; i++)
            for (int j = 0; j < g.size; j++) {
                // d is held at 1 or more so the divisions below stay finite when two nodes
                // coincide.
                double ddx = n[j].x - n[i].x, ddy = n[j].y - n[i].y, d = Math.max(1, Math.hypot(ddx, ddy));
                // Self-loops have no spring, and an arc whose len is negative has no preferred
                // length.
                for (ArcSign<TN,TA> k = a[i][j]; k != null && i != j; k = k.next)
                    if (k.len >= 0) {
                        // la molla tira o spinge gli estremi verso la lunghezza preferita
                        double f = (d - k.len) / d * 0.1;
                        fx[i] += f * ddx; fy[i] += f * ddy;
                        fx[j] -= f * ddx; fy[j] -= f * ddy;
                    }
                // Both orders of each pair are visited, so each node of a close pair pushes itself
                // away from the other.
                double min = 2 * (n[i].dim + n[j].dim) + 10;
                if (i != j && d < min) {
                    // nodi troppo vicini si respingono
                    double f = (min - d) / d * 0.1;
                    // Coincident nodes get a direction from their index difference, so they
                    // separate instead of staying stuck.
                    if (ddx == 0 && ddy == 0) ddx = j - i;
                    fx[i] -= f * ddx; fy[i] -= f * ddy;
                }
            }
        boolean moved = false;
        for (int i = 0; i < g.size; i++)
            if (!n[i].fixed && (Math.round(fx[i]) != 0 || Math.round(fy[i]) != 0)) {
                n[i].x += Math.round(fx[i]);
                n[i].y += Math.round(fy[i]);
                moved = true;
            }
        if (moved) {
            // Moving nodes marks the panel modified without firing a changed event.
            modified = true;
            repaint();
        }
    }

    // ------------------------------------------------------------ lettura

    public Graph<TN,TA> getGraph() {
        return g;
    }

    public NodeSign<TN>[] getNodes() {
        // A trimmed copy of the array. getArcs, by contrast, returns the live matrix, which may be
        // larger than g.size.
        return Arrays.copyOf(n, g.size);
    }

    public ArcSign<TN,TA>[][] getArcs() {
        return a;
    }

    /** I pesi dei primi archi, 0 dove non ce ne sono. */
    public double[][] getAdjacency() {
        double[][] w = new double[g.size][g.size];
        for (int i = 0; i < g.size; i++)
            for (int j = 0; j < g.size; j++)
                if (a[i][j] != null) w[i][j] = a[i][j].a.p;
        return w;
    }

    public int findNode(String name) {
        return g.findNode(name);
    }

    public NodeSign<TN> getNode(String name) {
        int i = g.findNode(name);
        return i < 0 ? null : n[i];
    }

    /** Il nodo sotto il punto dello schermo, quello disegnato per ultimo. */
    public NodeSign<TN> getNode(int x, int y) {
        // Searching from the highest index returns the node painted last, which is the one on top.
        for (int i = g.size - 1; i >= 0; i--)
            if (n[i].contains(x / scale - dx, y / scale - dy)) return n[i];
        return null;
    }

    public String getNodeName(int x, int y) {
        NodeSign<TN> s = getNode(x, y);
        return s == null ? null : s.getName();
    }

    public ArcSign<TN,TA> getArc(String from, String to) {
        int i = g.findNode(from), j = g.findNode(to);
        return i < 0 || j < 0 ? null : a[i][j];
    }

    public ArcSign<TN,TA> getArc(NodeSign<TN> from, NodeSign<TN> to) {
        return getArc(from.getName(), to.getName());
    }

    /** L'arco (il primo della catena) la cui linea passa per il punto dello schermo, fuori dai nodi. */
    public ArcSign<TN,TA> getArc(int x, int y) {
        double px = x / scale - dx, py = y / scale - dy;
        for (int i = 0; i < g.size; i++)
            for (int j = 0; j < g.size; j++) {
                // A point inside either endpoint node belongs to the node, not to the arc.
                if (a[i][j] == null || n[i].contains(px, py) || n[j].contains(px, py)) continue;
                // The tolerance is 4 screen pixels plus half the line thickness, measured in graph
                // units.
                double d, tol = 4 / scale + a[i][j].th / 2.0;
                if (i == j) // anello disegnato in basso a destra del nodo
                    d = Math.abs(Math.hypot(px - n[i].x - n[i].dim, py - n[i].y - n[i].dim) - n[i].dim);
                else {
                    double vx = n[j].x - n[i].x, vy = n[j].y - n[i].y;
                    // t is the projection of the point onto the segment, clamped to its ends. With
                    // nodes at (0,0) and (100,0) and the point at (50,3), t = 0.5 and d = 3, which
                    // is a hit at scale 1 and thickness 0.
                    double t = Math.max(0, Math.min(1, ((px - n[i].x) * vx + (py - n[i].y) * vy) / (vx * vx + vy * vy)));
                    d = Math.hypot(px - n[i].x - t * vx, py - n[i].y - t * vy);
                }
                if (d <= tol) return a[i][j];
            }
        return null;
    }

    public String toString() {
        return g.toString();
    }

    // ------------------------------------------------------------ vista

    /** Zoom da -2 a 7: 0 e' la scala 1, ogni passo vale un quarto. */
    public void setZoom(int z) {
        zoom = Math.max(-2, Math.min(7, z));
        scale = 1 + zoom * 0.25;
        // The preferred size depends on scale when there is a background, so the layout must be
        // redone.
        revalidate();
        repaint();
        fire(GraphListener::zoomed, new GraphEvent(this, zoom));
    }

    public int getZoom() { return zoom; }
    public void inZoom() { setZoom(zoom + 1); }
    public void outZoom() { setZoom(zoom - 1); }

    /** Zoom 0, nessuno scivolamento. */
    public void reset() {
        dx = 0;
        dy = 0;
        setZoom(0);
    }

    /** Fa scivolare la vista, in coordinate del grafo. */
    public void slide(int ddx, int ddy) {
        // The offset is in graph units, so mouseDragged divides screen motion by scale before
        // calling this.
        dx += ddx;
        dy += ddy;
        repaint();
        fire(GraphListener::moved, new GraphEvent(this, dx, dy));
    }

    /** Coordinate del grafo di un punto dello schermo. */
    public int absoluteX(int x) { return (int) (x / scale) - dx; }
    public int absoluteY(int y) { return (int) (y / scale) - dy; }

    public void setShowWeights(boolean b) { showWeights = b; repaint(); }
    public boolean getShowWeights() { return showWeights; }
    public void setShowNames(boolean b) { showNames = b; repaint(); }
    public boolean getShowNames() { return showNames; }
    public void setShowText(boolean b) { setShowNames(b); }

    public void setEdit(boolean b) { edit = b; }
    public void setMovable(boolean b) { movable = b; }
    public void setSliding(boolean b) { sliding = b; }
    public void setPopUp(boolean b) { popUp = b; }

    public void setImageReader(ImageReader r) {
        imageReader = r;
    }

    /** Immagine letta per intero, dal lettore se c'e', altrimenti dal file o dal class path; null se manca. */
    Image readImage(String name) {
        Image i = null;
        if (name == null) return null;
        // A custom reader takes precedence, then a file path, and then a resource relative to this
        // class.
        if (imageReader != null) i = imageReader.getImage(name);
        else if (new File(name).exists()) i = Toolkit.getDefaultToolkit().getImage(name);
        else if (getClass().getResource(name) != null) i = Toolkit.getDefaultToolkit().getImage(getClass().getResource(name));
        if (i == null) return null;
        // ImageIcon blocks until the image is loaded, and a width of -1 means loading failed.
        ImageIcon loaded = new ImageIcon(i); // attende la fine del caricamento
        return loaded.getIconWidth() < 0 ? null : loaded.getImage();
    }

    /** Immagine di sfondo; null la toglie. */
    public void setBackImage(String name) {
        backName = name;
        back = readImage(name);
        revalidate();
        warnChanged();
    }

    public Image getBackImageSource() {
        return back;
    }

    /** 500x500, o la dimensione dello sfondo se maggiore. */
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) return super.getPreferredSize();
        Dimension d = new Dimension(500, 500);
        if (back != null) {
            // The background is measured at the current scale, so zooming in can enlarge the
            // panel.
            d.width = Math.max(d.width, (int) (back.getWidth(null) * scale));
            d.height = Math.max(d.height, (int) (back.getHeight(null) * scale));
        }
        return d;
    }

    protected void paintComponent(Graphics gr) {
        super.paintComponent(gr);
        if (back != null)
            gr.drawImage(back, (int) (dx * scale), (int) (dy * scale), (int) (back.getWidth(null) * scale),
                    (int) (back.getHeight(null) * scale), null);
        for (int i = 0; i < g.size; i++)
            for (int j = 0; j < g.size; j++)
                if (a[i][j] != null) {
                    // Parallel arcs are drawn first without labels. The head of the chain is drawn
                    // last and carries the weight, so each pair shows one label.
                    for (ArcSign<TN,TA> k = a[i][j].next; k != null; k = k.next) k.paint(gr, dx, dy, scale, false);
                    a[i][j].paint(gr, dx, dy, scale, showWeights);
                }
        // a node removed by another thread (ClickEraser) may leave a hole while painting
        for (int i = 0; i < g.size; i++) if (n[i] != null) n[i].paint(gr, dx, dy, scale, showNames);
        gr.setColor(color);
        if (band != null) gr.drawRect(band.x, band.y, band.width, band.height);
        // Draws the rubber line in screen coordinates from the pressed node to the mouse during an
        // editing right-drag.
        if (press != null && right && pressed != null && edit)
            gr.drawLine((int) ((pressed.x + dx) * scale), (int) ((pressed.y + dy) * scale), last.x, last.y);
    }

    // ------------------------------------------------------------ mouse

    JPopupMenu popup;
    JMenuItem[] items;
    /** Nodo e arco del menu contestuale. */
    NodeSign<TN> target;
    ArcSign<TN,TA> targetArc;
    /** 3 o 4 (le voci Min price e Min length) finche' non si sceglie l'altro nodo, altrimenti 0. */
    int pending;
    String pendingFrom;
    // trascinamento in corso
    Point press, last;
    NodeSign<TN> pressed;
    boolean right;
    Rectangle band;
    /**
     * Fractions of a graph unit left over from earlier drag events.
     */
    double restX, restY;

    public void mouseClicked(MouseEvent e) {
        if (e.isConsumed()) return;
        boolean r = SwingUtilities.isRightMouseButton(e);
        NodeSign<TN> s = getNode(e.getX(), e.getY());
        ArcSign<TN,TA> k = s == null ? getArc(e.getX(), e.getY()) : null;
        // A pending path request takes the next left click on a node, ahead of selection.
        if (s != null && pending != 0 && !r) {
            // A pending value of 3 asks for the cheapest path and 4 for the fewest arcs. An
            // unreachable node gives null, which drawPath ignores, but the request is still
            // cleared.
            String[] path = pending == 3 ? g.minPricePath(pendingFrom, s.getName()) : g.minLengthPath(pendingFrom, s.getName());
            pending = 0;
            drawPath(color, path);
        } else if (s != null) {
            GraphEvent ge = new GraphEvent(this, s);
            fire(GraphListener::nodeSelected, ge);
            // A listener that consumes the event stops the panel's own handling of the click.
            if (ge.isConsumed()) return;
            if (e.isShiftDown()) {
                s.selected = !s.selected;
                repaint();
            } else if (r && popUp) showPopup(e, s, null);
        } else if (k != null) {
            GraphEvent ge = new GraphEvent(this, k);
            fire(GraphListener::arcSelected, ge);
            if (ge.isConsumed()) return;
            if (r && popUp) showPopup(e, null, k);
        } else if (!r && edit && !e.isShiftDown()) {
            int i = 0;
            while (g.findNode(getName() + i) >= 0) i++;
            addNode(getName() + i, absoluteX(e.getX()), absoluteY(e.getY()));
        }
    }

    public void mousePressed(MouseEvent e) {
        if (e.isConsumed()) return;
        press = last = e.getPoint();
        pressed = getNode(e.getX(), e.getY());
        // Right-button drags zoom or draw arcs; left-button drags move nodes, slide the view or
        // draw a selection band.
        right = SwingUtilities.isRightMouseButton(e);
        band = null;
        restX = restY = 0;
    }

    public void mouseDragged(MouseEvent e) {
        if (e.isConsumed() || press == null) return;
        // lo spostamento in coordinate del grafo; il resto sotto l'unita' passa al prossimo evento
        restX += (e.getX() - last.x) / scale;
        restY += (e.getY() - last.y) / scale;
        // Fractions carry over between events. At scale 2, two moves of 3 pixels give 1.5, which
        // moves 1 and keeps 0.5, then 2.0, which moves 2, so nothing is lost.
        int mx = (int) restX, my = (int) restY;
        restX -= mx;
        restY -= my;
        if (right) {
            // Each 20 pixels of vertical right-drag on empty space changes the zoom by one step,
            // and press is moved so the next step needs another 20.
            if (pressed == null && Math.abs(e.getY() - press.y) >= 20) {
                // trascinando in su si ingrandisce, in giu' si rimpicciolisce
                setZoom(zoom + (e.getY() < press.y ? 1 : -1));
                press = e.getPoint();
            }
        } else if (pressed == null && e.isShiftDown()) {
            // Normalised so the band has a positive size whichever way the mouse goes.
            band = new Rectangle(Math.min(press.x, e.getX()), Math.min(press.y, e.getY()),
                    Math.abs(e.getX() - press.x), Math.abs(e.getY() - press.y));
        } else if (pressed != null && movable) {
            for (int i = 0; i < g.size; i++)
                if (n[i] == pressed || pressed.selected && n[i].selected) {
                    n[i].x += mx;
                    n[i].y += my;
                }
            modified = true;
            // Reports the pressed node's new position rather than a changed event.
            fire(GraphListener::moved, new GraphEvent(this, pressed.x, pressed.y));
        } else if (pressed == null && sliding) {
            slide(mx, my);
        }
        last = e.getPoint();
        repaint();
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isConsumed() || press == null) return;
        if (band != null) {
            for (int i = 0; i < g.size; i++)
                if (band.contains((n[i].x + dx) * scale, (n[i].y + dy) * scale)) n[i].selected = true;
            band = null;
        } else if (right && pressed != null && edit) {
            NodeSign<TN> s = getNode(e.getX(), e.getY());
            // Only a release over a different node adds an arc, so self-loops cannot be drawn with
            // the mouse.
            if (s != null && s != pressed)
                addArc(pressed.getName(), s.getName(), color, thickness, true, weight);
        }
        press = null;
        repaint();
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseMoved(MouseEvent e) {}

    /** Il menu contestuale, con le sole voci adatte al nodo o all'arco abilitate. */
    void showPopup(MouseEvent e, NodeSign<TN> s, ArcSign<TN,TA> k) {
        target = s;
        targetArc = k;
        // with editing off only the paths, the zoom and the information remain
        for (int i = 1; i < items.length; i++)
            items[i].setEnabled((s != null ? i != 2 && i != 7 : i == 2 || i == 6 || i == 7 || i == 8 || i == 13 || i == 15)
                    && (edit || i == 3 || i == 4 || i == 8 || i == 15));
        popup.show(this, e.getX(), e.getY());
    }

    String ask(String msg, Object def) {
        // Returns null when the dialog is cancelled, and the callers then leave everything
        // unchanged.
        return JOptionPane.showInputDialog(this, msg, def);
    }

    /** 1 per yes/true, 0 per no/false, -1 altrimenti. */
    int yesNo(String s) {
        if (s == null) return -1;
        // Compares against the current prompts, so after setLanguage the answers are expected in
        // the new language.
        if (s.equalsIgnoreCase(prompts[16]) || s.equalsIgnoreCase(prompts[18])) return 1;
        if (s.equalsIgnoreCase(prompts[15]) || s.equalsIgnoreCase(prompts[17])) return 0;
        return -1;
    }

    /** Esegue la voce k del menu contestuale sul nodo o sull'arco scelto. */
    void popupAction(int k) {
        NodeSign<TN> s = target;
        ArcSign<TN,TA> c = targetArc;
        String name = s != null ? s.getName() : null, v;
        // name is null when the target is an arc; forName is used only by the node items.
        String forName = " " + prompts[19] + " " + name;
        try {
            switch (k) {
            case 1: removeNode(name); break;
            case 2: removeArc(c); break;
            // The next left click on a node in mouseClicked completes the request.
            case 3: case 4: pending = k; pendingFrom = name; break;
            case 5: renameNode(name, ask(prompts[2] + forName, name)); break;
            case 6:
                Color col = JColorChooser.showDialog(this, prompts[5], s != null ? s.c : c.c);
                if (col != null && s != null) s.setColor(col);
                if (col != null && c != null) c.setColor(col);
                break;
            case 7:
                if ((v = ask(prompts[1], c.a.p)) != null) changeArcWeight(c.from.getName(), c.to.getName(), Double.parseDouble(v.trim()));
                break;
            case 8: if ((v = ask(prompts[4], zoom)) != null) setZoom(Integer.parseInt(v.trim())); break;
            case 9: if ((v = ask(prompts[6] + forName, s.dim)) != null) resizeNode(name, Integer.parseInt(v.trim())); break;
            case 10: if ((v = ask(prompts[7] + forName, s.imageName)) != null) changeNodeImage(name, v.trim()); break;
            case 11:
                if ((v = ask(prompts[8] + forName, s.shape)) != null) {
                    v = v.trim();
                    // The words for circle, square and cross map to 0, 1 and 2; any other answer
                    // must be a number.
                    reshapeNode(name, v.equalsIgnoreCase(prompts[12]) ? 0 : v.equalsIgnoreCase(prompts[13]) ? 1
                            : v.equalsIgnoreCase(prompts[14]) ? 2 : Integer.parseInt(v));
                }
                break;
            // yesNo is called first to reject an unknown answer and then to decide the value.
            case 12: if (yesNo(v = ask(prompts[9] + forName, s.filled ? prompts[16] : prompts[15])) >= 0) changeNodeFill(name, yesNo(v) == 1); break;
            case 13:
                // The same item asks for the thickness of the node or of the arc, depending on
                // which was clicked.
                if (s != null && (v = ask(prompts[10] + forName, s.th)) != null) changeNodeThickness(name, Integer.parseInt(v.trim()));
                if (c != null && (v = ask(prompts[11], c.th)) != null) c.setThickness(Integer.parseInt(v.trim()));
                break;
            case 14: if (yesNo(v = ask(prompts[20] + forName, s.fixed ? prompts[16] : prompts[15])) >= 0) changeNodeFixing(name, yesNo(v) == 1); break;
            case 15:
                JOptionPane.showMessageDialog(this, s != null
                        ? name + "\n" + s.getNode().getValue() + "\n(" + s.x + "," + s.y + ")\n" + s.dim
                        : c.from.getName() + " -> " + c.to.getName() + "\n" + c.a.p, prompts[21], JOptionPane.INFORMATION_MESSAGE);
                break;
            }
        } catch (NumberFormatException ex) {
            // una risposta che non e' un numero non cambia nulla
        }
    }

    /**
     * Le voci del menu contestuale e le domande dei suoi dialoghi; una voce che manca da un array
     * corto resta com'e'.
     */
    public void setLanguage(String[] v, String[] p) {
        for (int i = 1; i < Math.min(v.length, voices.length); i++)
            if (v[i] != null) items[i].setText(voices[i] = v[i]);
        for (int i = 1; i < Math.min(p.length, prompts.length); i++)
            if (p[i] != null) prompts[i] = p[i];
    }

    /** Finestra di prova: i nodi da A a E e un pulsante che esegue, un clic alla volta, JButtonChanger. */
    public static void main(String[] args) {
        f = new JFrame("GraphJPanel");
        GraphJPanel<Object,Object> gp = new GraphJPanel<Object,Object>();
        String[] names = {"A", "B", "C", "D", "E"};
        // Row i lists the weights of arcs from node i. The cheapest path from A to D goes through
        // B and C for 3 + 2 + 1 = 6, while the direct arc costs 7.
        int[][] w = {{0, 3, 0, 7, 0},
                     {0, 0, 2, 0, 0},
                     {0, 0, 0, 1, 0},
                     {0, 0, 0, 0, 4},
                     {1, 0, 0, 0, 0}};
        gp.setGraph(names, w);
        JButton b = new JButton("Adding node F");
        b.addActionListener(new JButtonChanger(b, gp));
        f.getContentPane().add(gp, BorderLayout.CENTER);
        f.getContentPane().add(b, BorderLayout.SOUTH);
        f.addWindowListener(new GraphJPanelWindowListener());
        f.pack();
        f.setVisible(true);
    }
}
