/*
 * Runs each example program through its own code and checks the graphs, files and messages it
 * produces, using the graph and map files in the working directory. Actions that wait on a dialog
 * run on an Action thread, while the test thread finds the dialog that shows, answers it as a user
 * would and then waits on ended(). arcs counts arcs by walking every cell of the panel's arc table
 * along its next chain. After every test, closeWindows disposes all windows on the event thread.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each program's job, through its own code, on the files shipped beside it. */
class ProgramsTest {

    @AfterEach
    void closeWindows() throws Exception {
        // On the event thread, so no dispose races the one a closed dialog's owner does there
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    /**
     * A null cell adds nothing. Arcs kept as a chain in one cell are counted one by one through
     * next, so the total covers every stored arc, not only the cells in use.
     */
    static int arcs(GraphJPanel<?,?> p) {
        int c = 0;
        for (ArcSign<?,?>[] row : p.getArcs())
            for (ArcSign<?,?> s : row)
                for (; s != null; s = s.next) c++;
        return c;
    }

    /** An action run on its own thread, as a menu runs it; ended() tells whether it ran to its end. */
    static class Action extends Thread {
        final Runnable job;
        boolean done;
        Action(Runnable job) {
            this.job = job;
            // The thread starts in the constructor, so the job is already running, and maybe
            // waiting on a dialog, when the caller goes on to answer it.
            start();
        }
        public void run() {
            job.run();
            // done is set only after the job returns; if the job throws, done stays false and
            // ended() reports false.
            done = true;
        }
        boolean ended() throws InterruptedException {
            // join waits at most 5 seconds. When the thread has ended, join also makes its write
            // to done visible here, even though the field is not volatile.
            join(5000);
            return done;
        }
    }

    /** The first window of the type that shows, waited for a short while. */
    static <T extends Window> T showing(Class<T> type) throws Exception {
        // The sleep is in the loop's update, so the first look is immediate; there are up to 100
        // tries 50 ms apart, about 5 seconds.
        for (int i = 0; i < 100; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) return type.cast(w);
        // fail always throws, so its generic return only satisfies the method's return type.
        return fail("no " + type.getSimpleName() + " shows");
    }

    /** Answers the file dialog that shows as a user does: a path typed as its file name, or Cancel for null. */
    static void answerFile(Path path) throws Exception {
        FileDialog fd = showing(FileDialog.class);
        Component answer = null;
        // the dialog's own fields and buttons come with it a moment after it shows
        for (int n = 0; answer == null && n < 100; n++, Thread.sleep(50)) {
            // The tree is flattened breadth-first: each container's children are appended to the
            // list the loop is walking, so nested children are reached as well.
            List<Component> all = new ArrayList<Component>(List.of(fd.getComponents()));
            for (int i = 0; i < all.size(); i++)
                if (all.get(i) instanceof Container c) all.addAll(List.of(c.getComponents()));
            // The name field is looked for only among the dialog's direct children, while Cancel
            // may sit in any nested container.
            for (Component c : fd.getComponents())
                if (c instanceof TextField name && path != null) answer = name;
            for (Component c : all)
                if (c instanceof Button b && b.getLabel().equals("Cancel") && path == null) answer = b;
        }
        Component source = answer;
        // The text is set and the action sent on the event thread. The field's action command is
        // the path; the button keeps its own command.
        EventQueue.invokeAndWait(() -> {
            if (source instanceof TextField name) name.setText(path.toString());
            source.dispatchEvent(new ActionEvent(source, ActionEvent.ACTION_PERFORMED,
                    source instanceof Button b ? b.getActionCommand() : path.toString()));
        });
    }

    /** The text of the message that shows, which is then closed. */
    static String message() throws Exception {
        Dialog d = showing(Dialog.class);
        // A JOptionPane is answered with OK through setValue, which closes its dialog, and its
        // message is returned as text; any other dialog is hidden and disposed, and its title is
        // returned instead.
        if (d instanceof JDialog && ((JDialog) d).getContentPane().getComponent(0) instanceof JOptionPane pane) {
            SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
            return "" + pane.getMessage();
        }
        d.setVisible(false);
        d.dispose();
        return d.getTitle();
    }

    /** Starts AlberoGen and answers its dialogs in turn, a null answer cancelling; returns its tree. */
    static GraphPanel<?,?> albero(String... answers) throws Exception {
        // The frames open beforehand are recorded so that only an AlberoGen made by this call is
        // returned.
        List<Frame> before = List.of(Frame.getFrames());
        // Swing disposes the hidden owner of AlberoGen's dialogs when none of them is open, and may
        // do so while the next one opens; a displayable dialog of its own keeps it.
        new JDialog().addNotify();
        // main waits on one input dialog after another, so it runs on its own thread while the
        // loop answers them in turn.
        Action main = new Action(() -> AlberoGen.main(new String[0]));
        for (String answer : answers) {
            JOptionPane pane = (JOptionPane) showing(JDialog.class).getContentPane().getComponent(0);
            SwingUtilities.invokeAndWait(() -> {
                // The input value is set before the value, on the event thread, since setting the
                // value closes the dialog and lets main read the answer; a null answer becomes
                // CANCEL_OPTION.
                pane.setInputValue(answer);
                pane.setValue(answer == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
            });
        }
        assertTrue(main.ended(), "the window is built to the end");
        GraphPanel<?,?> gp = null;
        // If no new AlberoGen frame turns up, the result is null.
        for (Frame f : Frame.getFrames())
            if (f instanceof AlberoGen && !before.contains(f)) gp = ((AlberoGen) f).albero;
        return gp;
    }

    @Test
    void alberoGenDrawsTheFamilyFromItsAnswers() throws Exception {
        // grandmother, grandfather, two children with their spouses, then each couple's children
        GraphPanel<?,?> gp = albero("Anna", "Piero", "2", "Luca", "Sara", "Marta", "Gino", "2", "Ugo", "Ada", "0");
        // Each couple's names, joined by an underscore, make one node; the grandchildren, given no
        // spouses, stand alone.
        assertArrayEquals(new String[] {"Anna_Piero", "Luca_Sara", "Marta_Gino", "Ugo", "Ada"}, gp.getGraph().getNodes());
        // 4 arcs: from the first couple to each of its two child couples, and from the first child
        // couple to each of its two children.
        assertEquals(4, arcs(gp));
        assertNotNull(gp.getArc("Anna_Piero", "Marta_Gino"));
        assertNotNull(gp.getArc("Luca_Sara", "Ugo"));
        assertNotNull(gp.getArc("Luca_Sara", "Ada"));
    }

    @Test
    void alberoGenTakesACancelledOrWrongCountAsNoChildren() throws Exception {
        // The non-number tre gives the child couple no children; a cancelled count for the first
        // couple leaves it alone.
        assertArrayEquals(new String[] {"Anna_Piero", "Luca_Sara"},
                albero("Anna", "Piero", "1", "Luca", "Sara", "tre").getGraph().getNodes());
        assertArrayEquals(new String[] {"Anna_Piero"}, albero("Anna", "Piero", null).getGraph().getNodes());
    }

    @Test
    void binaryTreeMakerDrawsSavesAndClears() throws Exception {
        BinaryTreeMaker b = new BinaryTreeMaker();
        // Three levels give 2³−1 = 7 nodes, 7−1 = 6 arcs and one y value for each level.
        b.liv.setText("3");
        b.actionPerformed(null);
        assertEquals(7, b.gp.getNodes().length);
        assertEquals(6, arcs(b.gp));
        assertEquals(3, java.util.Arrays.stream(b.gp.getNodes()).mapToInt(NodeSign::getY).distinct().count());
        // The action is expected to have saved binario.gph in the working directory; reading it
        // back gives the same 6 arcs.
        GraphPanel<Object,Object> back = new GraphPanel<Object,Object>(new FileReader("binario.gph"));
        assertEquals(6, arcs(back));
        // A negative level count builds the same tree as its absolute value; a count that is not a
        // number leaves the panel empty.
        b.liv.setText("-3");
        b.actionPerformed(null);
        assertEquals(7, b.gp.getNodes().length);
        assertEquals(6, arcs(b.gp));
        b.liv.setText("tre");
        b.actionPerformed(null);
        assertEquals(0, b.gp.getNodes().length);
    }

    @Test
    void circleGraphMakerLinksAllOrMakesARing() throws Exception {
        CircleGraphMaker c = new CircleGraphMaker();
        c.liv.setText("4");
        c.actionPerformed(null);
        assertEquals(4, c.gp.getNodes().length);
        // 4 nodes with every one linked to each other one in both directions: 4·3 = 12 arcs, also
        // saved to cerchio.gph.
        assertEquals(12, arcs(c.gp));
        assertTrue(new File("cerchio.gph").exists());
        c.liv.setText("-5");
        c.actionPerformed(null);
        assertEquals(5, c.gp.getNodes().length);
        assertEquals(9, arcs(c.gp));
    }

    @Test
    void clickEraserShowsItsGraph() {
        ClickEraser c = new ClickEraser();
        // MouseTest relies on these 5 nodes when it erases A.
        assertEquals(5, c.gp.getNodes().length);
        assertEquals(7, arcs(c.gp));
    }

    @Test
    void inListaLinksTheWordsInARow() {
        InLista l = new InLista();
        // Each word becomes a node linked to the next one, so 3 words give 2 arcs; an empty string
        // clears the panel.
        l.addList("uno due tre");
        assertEquals(3, l.gp.getNodes().length);
        assertNotNull(l.gp.getArc("uno", "due"));
        assertNotNull(l.gp.getArc("due", "tre"));
        l.addList("");
        assertEquals(0, l.gp.getNodes().length);
    }

    @Test
    void formeRegolariCountsTheShapeItemDrew() {
        FormeRegolari f = new FormeRegolari();
        f.actionPerformed(new java.awt.event.ActionEvent(f.menu, 0, ""));
        // The first event, sent from f.menu, is expected to make f.m. The second one's source is a
        // button labelled Esagono, which is expected to draw 6 nodes joined by 6 arcs. gr is
        // static, so the result is read from the class.
        f.m.actionPerformed(new java.awt.event.ActionEvent(new javax.swing.JButton("Esagono"), 0, ""));
        assertEquals(6, FormeRegolari.gr.g.getNodes().length);
        assertEquals(6, arcs(FormeRegolari.gr));
    }

    @Test
    void editorsSaveWhatTheyLoadAgain(@TempDir Path dir) throws Exception {
        GraphEditor e = new GraphEditor();
        e.gp.load(new FileReader("italia/Italia.gph"));
        e.dirname = dir + File.separator;
        e.filename = "copia";
        // As the files read back below show, a first flag of true writes the .gph form and false
        // writes the .maa form; a second flag of false saves under dirname and filename without
        // showing a file dialog.
        e.saveGraph(true, false);
        e.saveGraph(false, false);
        GraphJEditor j = new GraphJEditor();
        j.gp.load(new FileReader(dir.resolve("copia.gph").toFile()));
        j.dirname = e.dirname;
        j.filename = "copia2";
        j.saveGraph(true, false);
        // The second editor saves what the first one wrote, and the two texts must be identical.
        assertEquals(Files.readString(dir.resolve("copia.gph")), Files.readString(dir.resolve("copia2.gph")));
        // Cell (1,2) is the Torino–Milano arc: 100|120 reads back as 100.0|120.0 and gives the arc
        // a p of 100, and an empty cell removes the arc.
        j.setValueAt("100|120", 1, 2);
        assertEquals("100.0|120.0", j.getValueAt(1, 2));
        assertEquals(100.0, j.gp.getArc("Torino", "Milano").a.p);
        j.setValueAt("", 1, 2);
        assertNull(j.gp.getArc("Torino", "Milano"));
        GraphPanel<Object,Object> m = new GraphPanel<Object,Object>(new FileReader(dir.resolve("copia.maa").toFile()));
        // The .maa copy is expected to hold 12 nodes and 36 arcs.
        assertEquals(12, m.getNodes().length);
        assertEquals(36, arcs(m));
    }

    @Test
    void editorsWriteNothingOnACancelledSaveAsTellAFailedSaveAndMergeIntoTheirFile(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("b.gph"), "X Y 1\n");
        // This folder is never created, so any save into it fails.
        String missing = dir.resolve("manca") + File.separator;
        GraphEditor e = new GraphEditor();
        e.dirname = dir + File.separator;
        e.filename = "a";
        // Asking for a name and then cancelling must write no a.gph and leave Save disabled.
        Action a = new Action(() -> e.saveGraph(true, true));
        answerFile(null);
        assertTrue(a.ended());
        assertFalse(new File(dir.toFile(), "a.gph").exists());
        assertFalse(e.mnSave.isEnabled());
        // loadGraph(true) merges b.gph into the open graph: the arc X-Y arrives, the file name
        // stays a, and the graph counts as modified.
        a = new Action(() -> e.loadGraph(true));
        answerFile(dir.resolve("b.gph"));
        assertTrue(a.ended());
        assertNotNull(e.gp.getArc("X", "Y"));
        assertEquals("a", e.filename);
        assertTrue(e.gp.isModified());
        e.dirname = missing;
        a = new Action(() -> e.saveGraph(true, false));
        // The failed save waits on its message, so message() answers it before ended() can see the
        // action finish.
        assertEquals("Error writing " + missing + "a.gph", message());
        assertTrue(a.ended());

        GraphJEditor j = new GraphJEditor();
        j.dirname = dir + File.separator;
        j.filename = "a";
        a = new Action(() -> j.saveGraph(false, true));
        answerFile(null);
        assertTrue(a.ended());
        // The same cancelled save in the .maa form must write no a.maa.
        assertFalse(new File(dir.toFile(), "a.maa").exists());
        assertFalse(j.mnSave.isEnabled());
        a = new Action(() -> j.loadGraph(true));
        answerFile(dir.resolve("b.gph"));
        assertTrue(a.ended());
        assertEquals("a", j.filename);
        assertTrue(j.gp.isModified());
        j.dirname = missing;
        a = new Action(() -> j.saveGraph(true, false));
        assertEquals("Error writing " + missing + "a.gph", message());
        assertTrue(a.ended());
    }

    @Test
    void schemaConcettualeAddsAFileToItsTextAndTellsAFailedSave(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("uno.er"), "Persona:nome\n");
        Files.writeString(dir.resolve("due.er"), "Corso:titolo\nSegue=Persona#Corso\n");
        SchemaConcettuale s = new SchemaConcettuale(dir.resolve("uno.er").toString());
        // The click runs on an Action thread because the load waits on the file dialog; the chosen
        // file's text is added after the schema's text, not put in its place.
        Action a = new Action(s.load::doClick);
        answerFile(dir.resolve("due.er"));
        assertTrue(a.ended());
        assertEquals("Persona:nome\nCorso:titolo\nSegue=Persona#Corso\n", s.schema);
        // reset rebuilds the graph from the joined text, so parts of both files appear in it.
        s.reset.doClick();
        assertNotNull(s.gp.getArc("Segue", "Persona"));
        assertNotNull(s.gp.getNode("nome"));
        // the name chosen is a folder's, which cannot be written as a file
        Files.createDirectory(dir.resolve("schema.gph"));
        a = new Action(() -> s.saveGraph(true, true));
        answerFile(dir.resolve("schema.gph"));
        // The failed save's message names the FileNotFoundException.
        assertTrue(message().startsWith("Errore java.io.FileNotFoundException"));
        assertTrue(a.ended());
    }

    @Test
    void italiaFindsTheRoadThroughOtherCities() {
        Italia i = new Italia();
        String[] path = i.it.g.minPricePath("Torino", "Reggio_Calabria");
        assertArrayEquals(new String[] {"Torino", "Genova", "Firenze", "Roma", "Napoli", "Reggio_Calabria"}, path);
        // The route is summed by costs to 1390; a city missing from the file has no node.
        assertEquals(1390.0, i.it.g.costs(path));
        assertNull(i.it.getNode("Parigi"));
    }

    @Test
    void italiaAndMapGpsOpenEmptyWithoutTheirGraphFiles(@TempDir Path dir) throws Exception {
        // The files are moved into the temporary folder and moved back in finally, so they return
        // even when an assertion fails.
        Path[] files = {Path.of("italia/Italia.gph"), Path.of("mapgps/paese.gph")};
        for (Path f : files) Files.move(f, dir.resolve(f.getFileName()));
        try {
            Italia i = new Italia();
            // Without its file, Italia still opens and shows an empty panel; MapGPS also starts
            // empty.
            assertTrue(i.isShowing());
            assertEquals(0, i.it.getNodes().length);
            MapGPS m = new MapGPS();
            assertEquals(0, m.gf.getNodes().length);
        } finally {
            for (Path f : files) Files.move(dir.resolve(f.getFileName()), f);
        }
    }

    @Test
    void mappaItaliaRoutesAndKnowsTheIslands() {
        MappaItalia m = new MappaItalia();
        String[] path = m.mappa.getGraph().minPricePath("Milano", "Roma");
        assertArrayEquals(new String[] {"Milano", "Bologna", "Firenze", "Roma"}, path);
        assertEquals(590.0, m.mappa.getGraph().costs(path));
        // No road reaches Cagliari from Roma, so no path is found and the result is null.
        assertNull(m.mappa.getGraph().minPricePath("Roma", "Cagliari"));
    }

    @Test
    void metroLoadsItsBackgroundAndRoutes() {
        Metro m = new Metro();
        // getWidth(null) gives -1 until the width of the image is known, so 800 shows that the
        // background has loaded.
        assertEquals(800, m.gp.getBackImageSource().getWidth(null));
        assertArrayEquals(new String[] {"Ovest", "Stazione_Centrale", "Duomo", "Porta_Venezia", "Ospedale"},
                m.gp.getGraph().minPricePath("Ovest", "Ospedale"));
        // The first node is expected to be hidden.
        assertFalse(m.gp.getNodes()[0].isVisible());
    }

    @Test
    void mapGpsDrawsTheRouteInRed() {
        MapGPS m = new MapGPS();
        m.drawPaths(java.awt.Color.red, m.gf.g.minPricePath("Parco", "Stazione"));
        // Arcs along the cheapest route take red in either direction asked for, while an arc off
        // the route keeps black.
        assertEquals(java.awt.Color.red, m.gf.getArc("Parco", "Scuola").getColor());
        assertEquals(java.awt.Color.red, m.gf.getArc("Stazione", "Fontana").getColor());
        assertEquals(java.awt.Color.black, m.gf.getArc("Parco", "Chiesa").getColor());
    }

    @Test
    void mapPointsPlacesThePointsOfTheMapFile() {
        MapPoints m = new MapPoints();
        m.initAlone("mapPoints/Genova.map");
        m.init();
        assertEquals(5, m.punti.size());
        // The first point sits at x 60, and its name is compared without surrounding spaces; the
        // second point's sign is the node found at (150,150).
        assertEquals(60, m.punti.get(0).sign.getX());
        assertEquals("La Lanterna, il faro del porto", m.punti.get(0).name.trim());
        assertSame(m.punti.get(1).sign, m.le.getNode(150, 150));
        m.stop();
    }

    @Test
    void labGraphMarksTheShortestWayOut(@TempDir Path dir) throws Exception {
        // The maze is copied so the solution file, written beside it as mappaSol.txt, lands in the
        // temporary folder.
        Files.copy(Path.of("labGraph/mappa.txt"), dir.resolve("mappa.txt"));
        new LabGraph(dir.resolve("mappa").toString());
        String sol = Files.readString(dir.resolve("mappaSol.txt"));
        // 25 dots mark the route; turning them back into spaces must give the maze exactly, so
        // only path cells change.
        assertEquals(25, sol.chars().filter(c -> c == '.').count(), sol);
        assertEquals(Files.readString(dir.resolve("mappa.txt")), sol.replace('.', ' '));
        // The route leaves the entrance e going right, four cells up to a wall.
        assertTrue(sol.contains("e....*"), sol);
        // entrance and exit on the border, the exit on the last row, and a last line shorter than the rest
        Files.writeString(dir.resolve("bordo.txt"), "*e*****\n*   * *\n* *   *\n*****u\n");
        new LabGraph(dir.resolve("bordo").toString());
        // The expected route runs from e at column 1 down into row 1, right to column 3, down into
        // row 2, right to column 5, and then down onto u: 6 dots in all.
        assertEquals("*e*****\n*...* *\n* *...*\n*****u\n", Files.readString(dir.resolve("bordoSol.txt")));
    }
}
