/*
 * Starts each program and checks the joins between its parts: the GraphJPanel demo and its window
 * listener, GraphPanel's main and both applets merging several graph files, the two editors'
 * socket server, the editor's port dialog, and the minimum price window of SchemaConcettuale.
 * closeWindows disposes every window after each test so frames left by one test cannot be found by
 * the next. The server test sets the editor's socket, client list and thread by hand in place of
 * the port dialog.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The starts and joins: the panel demo, the graph viewer, the editors' server, the price window. */
class JoinsTest {

    @AfterEach
    void closeWindows() throws Exception {
        // On the event thread, so no dispose races the one a closed dialog's owner does there
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    @Test
    void panelDemoRunsAllItsSteps() {
        // The demo's frame is kept in the static f, holding the panel as content component 0 and
        // the step button as component 1.
        GraphJPanel.main(new String[0]);
        JButton b = (JButton) GraphJPanel.f.getContentPane().getComponent(1);
        GraphJPanel<?,?> gp = (GraphJPanel<?,?>) GraphJPanel.f.getContentPane().getComponent(0);
        // After 23 clicks the button reads Bye and is disabled, with a back image and an image on
        // node C in place.
        for (int i = 0; i < 23; i++) b.doClick();
        assertEquals("Bye", b.getText());
        assertFalse(b.isEnabled());
        assertNotNull(gp.getBackImageSource());
        assertNotNull(gp.getNode("C").image, "Nodo.GIF");
        assertTrue(java.util.Arrays.stream(GraphJPanel.f.getWindowListeners()).anyMatch(l -> l instanceof GraphJPanelWindowListener));
    }

    @Test
    void closingTheDemoStopsItsPanelAdapting() {
        GraphJPanel.main(new String[0]);
        GraphJPanel<?,?> gp = (GraphJPanel<?,?>) GraphJPanel.f.getContentPane().getComponent(0);
        gp.setAdaptive(true);
        // A null event is enough, since closing only has to switch off the demo panel's adapting.
        new GraphJPanelWindowListener().windowClosing(null);
        assertFalse(gp.isAdaptive());
    }

    @Test
    void graphPanelMainShowsTheNamedGraphsTogether() {
        GraphPanel.main(new String[] {"italia/Italia.gph", "metro/metro.gph"});
        // Both files go into one panel, so 23 nodes and arcs from each file must be found in the
        // single frame titled Graph Panel.
        for (Frame f : Frame.getFrames())
            if (f.isVisible() && f.getTitle().equals("Graph Panel")) {
                GraphPanel<?,?> gp = (GraphPanel<?,?>) f.getComponent(0);
                assertEquals(23, gp.getNodes().length);
                assertNotNull(gp.getArc("Roma", "Napoli"));
                assertNotNull(gp.getArc("Duomo", "Porta_Romana"));
                return;
            }
        fail("no Graph Panel frame");
    }

    @Test
    void appletsMergeTheGraphsTheirParametersName() throws Exception {
        // nessuno.gph cannot be read; graph2 must still load, so a failed file does not stop the
        // files after it.
        String[] params = {"graph0=italia/Italia.gph", "graph1=nessuno.gph", "graph2=metro/metro.gph"};
        GraphPanelApplet p = new GraphPanelApplet();
        p.setStub(new AppletHost(p, params));
        p.init();
        assertEquals(23, p.gp.getNodes().length);
        assertNotNull(p.gp.getArc("Duomo", "Porta_Romana"));
        GraphEditorApplet e = new GraphEditorApplet();
        e.setStub(new AppletHost(e, params));
        e.init();
        assertEquals(23, e.ge.gp.getNodes().length);
        assertNotNull(e.ge.gp.getArc("Roma", "Napoli"));
    }

    /**
     * Sends five text commands and reads one line for each, then DEGREE_, whose answer comes as a
     * binary short, read from the same stream.
     */
    static String ask(int port) throws Exception {
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            out.println("DEGREE");
            out.println("INDEX B");
            out.println("ARCS A B");
            out.println("WEIGHTS A B");
            out.println("NAME 2");
            String r = "";
            for (int i = 0; i < 5; i++) r += in.readLine() + ";";
            out.println("DEGREE_");
            r += new DataInputStream(s.getInputStream()).readShort();
            return r;
        }
    }

    @Test
    void bothEditorsAnswerTheirServerClients() throws Exception {
        GraphEditor e = new GraphEditor();
        e.gp.load(new java.io.StringReader("A B 2\nA B 3.5\nB C\n"));
        // Port 0 lets the system pick a free loopback port, read back through getLocalPort.
        e.ss = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        e.cv = new Vector<GraphEditor.ClientManager>();
        e.server = new Thread(e);
        e.server.start();
        // The answers line up with the graph: 3 for its three nodes, index 1 for B, 2 parallel A-B
        // arcs with weights 2.0 and 3.5, node 2 named C, and 3 again as a short.
        assertEquals("3;1;2;2 2.0 3.5;C;3", ask(e.ss.getLocalPort()));
        e.stopServe();
        GraphJEditor j = new GraphJEditor();
        j.gp.load(new java.io.StringReader("A B 2\nA B 3.5\nB C\n"));
        j.ss = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        j.cv = new Vector<GraphJEditor.ClientManager>();
        j.server = new Thread(j);
        j.server.start();
        assertEquals("3;1;2;2 2.0 3.5;C;3", ask(j.ss.getLocalPort()));
        j.stopServe();
    }

    @Test
    void aPortThatIsNoNumberStartsNoServer() throws Exception {
        GraphEditor e = new GraphEditor();
        // startServe runs in an Action while showing waits for the port dialog it opens.
        ProgramsTest.Action a = new ProgramsTest.Action(e::startServe);
        Dialog d = ProgramsTest.showing(Dialog.class);
        ((TextField) d.getComponent(0)).setText("porta");
        // Hiding the dialog with the text porta, which is no number, ends startServe without a
        // server and leaves Start enabled.
        d.setVisible(false);
        assertTrue(a.ended());
        assertNull(e.server);
        assertTrue(e.mnStart.isEnabled());
    }

    @Test
    void minimumPriceWindowComputesThePathAndItsCost() throws Exception {
        SchemaConcettuale s = new SchemaConcettuale();
        // Two entities and the relation Segue between Persona and Corso; Sede has no link to the
        // others, so citta cannot be reached from titolo.
        s.scanER(new Scanner("Persona:nome\nCorso:titolo\nSede:citta\nSegue=Persona#Corso\n"));
        s.price.doClick();
        SchemaConcettuale.VisualizzaPrezzo v = null;
        for (Window w : Window.getWindows())
            if (w instanceof SchemaConcettuale.VisualizzaPrezzo && w.isVisible()) v = (SchemaConcettuale.VisualizzaPrezzo) w;
        assertNotNull(v, "Prezzo minimo opens the window");
        v.txt1.setText("Persona");
        v.txt2.setText("titolo");
        v.calc.doClick();
        assertEquals("percorso:Persona-Segue-Corso-titolo- costo:3.0", v.ris.getText());
        // The arc from Segue to Corso on the path is drawn red.
        assertEquals(java.awt.Color.red, s.gp.getArc("Segue", "Corso").getColor());
        v.txt1.setText("titolo");
        v.txt2.setText("citta");
        // Pressing Enter in the second field computes like the button does.
        v.txt2.postActionEvent();
        assertEquals("nodi non connessi", v.ris.getText());
    }
}
