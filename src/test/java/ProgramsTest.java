import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each program's job, through its own code, on the files shipped beside it. */
class ProgramsTest {

    @AfterEach
    void closeWindows() {
        for (Window w : Window.getWindows()) w.dispose();
    }

    static int arcs(GraphJPanel<?,?> p) {
        int c = 0;
        for (ArcSign<?,?>[] row : p.getArcs())
            for (ArcSign<?,?> s : row)
                for (; s != null; s = s.next) c++;
        return c;
    }

    /** Starts AlberoGen and answers its dialogs in turn, a null answer cancelling; returns its tree. */
    static GraphPanel<?,?> albero(String... answers) throws Exception {
        boolean[] done = {false};
        Thread main = new Thread(() -> { AlberoGen.main(new String[0]); done[0] = true; });
        main.start();
        for (String answer : answers) {
            JDialog d = null;
            for (int i = 0; d == null && i < 100; i++, Thread.sleep(50))
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing()) d = (JDialog) w;
            assertNotNull(d, "a dialog asks for " + answer);
            JOptionPane pane = (JOptionPane) d.getContentPane().getComponent(0);
            SwingUtilities.invokeAndWait(() -> {
                pane.setInputValue(answer);
                pane.setValue(answer == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
            });
        }
        main.join(5000);
        assertTrue(done[0], "the window is built to the end");
        GraphPanel<?,?> gp = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof AlberoGen && f.isShowing()) gp = ((AlberoGen) f).albero;
        return gp;
    }

    @Test
    void alberoGenDrawsTheFamilyFromItsAnswers() throws Exception {
        // grandmother, grandfather, two children with their spouses, then each couple's children
        GraphPanel<?,?> gp = albero("Anna", "Piero", "2", "Luca", "Sara", "Marta", "Gino", "2", "Ugo", "Ada", "0");
        assertArrayEquals(new String[] {"Anna_Piero", "Luca_Sara", "Marta_Gino", "Ugo", "Ada"}, gp.getGraph().getNodes());
        assertEquals(4, arcs(gp));
        assertNotNull(gp.getArc("Anna_Piero", "Marta_Gino"));
        assertNotNull(gp.getArc("Luca_Sara", "Ugo"));
        assertNotNull(gp.getArc("Luca_Sara", "Ada"));
    }

    @Test
    void alberoGenTakesACancelledOrWrongCountAsNoChildren() throws Exception {
        assertArrayEquals(new String[] {"Anna_Piero", "Luca_Sara"},
                albero("Anna", "Piero", "1", "Luca", "Sara", "tre").getGraph().getNodes());
        closeWindows();
        assertArrayEquals(new String[] {"Anna_Piero"}, albero("Anna", "Piero", null).getGraph().getNodes());
    }

    @Test
    void binaryTreeMakerDrawsSavesAndClears() throws Exception {
        BinaryTreeMaker b = new BinaryTreeMaker();
        b.liv.setText("3");
        b.actionPerformed(null);
        assertEquals(7, b.gp.getNodes().length);
        assertEquals(6, arcs(b.gp));
        assertEquals(3, java.util.Arrays.stream(b.gp.getNodes()).mapToInt(NodeSign::getY).distinct().count());
        GraphPanel<Object,Object> back = new GraphPanel<Object,Object>(new FileReader("binario.gph"));
        assertEquals(6, arcs(back));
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
        assertEquals(5, c.gp.getNodes().length);
        assertEquals(7, arcs(c.gp));
    }

    @Test
    void inListaLinksTheWordsInARow() {
        InLista l = new InLista();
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
        e.saveGraph(true, false);
        e.saveGraph(false, false);
        GraphJEditor j = new GraphJEditor();
        j.gp.load(new FileReader(dir.resolve("copia.gph").toFile()));
        j.dirname = e.dirname;
        j.filename = "copia2";
        j.saveGraph(true, false);
        assertEquals(Files.readString(dir.resolve("copia.gph")), Files.readString(dir.resolve("copia2.gph")));
        j.setValueAt("100|120", 1, 2);
        assertEquals("100.0|120.0", j.getValueAt(1, 2));
        assertEquals(100.0, j.gp.getArc("Torino", "Milano").a.p);
        j.setValueAt("", 1, 2);
        assertNull(j.gp.getArc("Torino", "Milano"));
        GraphPanel<Object,Object> m = new GraphPanel<Object,Object>(new FileReader(dir.resolve("copia.maa").toFile()));
        assertEquals(12, m.getNodes().length);
        assertEquals(36, arcs(m));
    }

    @Test
    void italiaFindsTheRoadThroughOtherCities() {
        Italia i = new Italia();
        String[] path = i.it.g.minPricePath("Torino", "Reggio_Calabria");
        assertArrayEquals(new String[] {"Torino", "Genova", "Firenze", "Roma", "Napoli", "Reggio_Calabria"}, path);
        assertEquals(1390.0, i.it.g.costs(path));
        assertNull(i.it.getNode("Parigi"));
    }

    @Test
    void italiaAndMapGpsOpenEmptyWithoutTheirGraphFiles(@TempDir Path dir) throws Exception {
        Path[] files = {Path.of("italia/Italia.gph"), Path.of("mapgps/paese.gph")};
        for (Path f : files) Files.move(f, dir.resolve(f.getFileName()));
        try {
            Italia i = new Italia();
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
        assertNull(m.mappa.getGraph().minPricePath("Roma", "Cagliari"));
    }

    @Test
    void metroLoadsItsBackgroundAndRoutes() {
        Metro m = new Metro();
        assertEquals(800, m.gp.getBackImageSource().getWidth(null));
        assertArrayEquals(new String[] {"Ovest", "Stazione_Centrale", "Duomo", "Porta_Venezia", "Ospedale"},
                m.gp.getGraph().minPricePath("Ovest", "Ospedale"));
        assertFalse(m.gp.getNodes()[0].isVisible());
    }

    @Test
    void mapGpsDrawsTheRouteInRed() {
        MapGPS m = new MapGPS();
        m.drawPaths(java.awt.Color.red, m.gf.g.minPricePath("Parco", "Stazione"));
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
        assertEquals(60, m.punti.get(0).sign.getX());
        assertEquals("La Lanterna, il faro del porto", m.punti.get(0).name.trim());
        assertSame(m.punti.get(1).sign, m.le.getNode(150, 150));
        m.stop();
    }

    @Test
    void labGraphMarksTheShortestWayOut(@TempDir Path dir) throws Exception {
        Files.copy(Path.of("labGraph/mappa.txt"), dir.resolve("mappa.txt"));
        new LabGraph(dir.resolve("mappa").toString());
        String sol = Files.readString(dir.resolve("mappaSol.txt"));
        assertEquals(25, sol.chars().filter(c -> c == '.').count(), sol);
        assertEquals(Files.readString(dir.resolve("mappa.txt")), sol.replace('.', ' '));
        assertTrue(sol.contains("e....*"), sol);
        // entrance and exit on the border, the exit on the last row, and a last line shorter than the rest
        Files.writeString(dir.resolve("bordo.txt"), "*e*****\n*   * *\n* *   *\n*****u\n");
        new LabGraph(dir.resolve("bordo").toString());
        assertEquals("*e*****\n*...* *\n* *...*\n*****u\n", Files.readString(dir.resolve("bordoSol.txt")));
    }
}
