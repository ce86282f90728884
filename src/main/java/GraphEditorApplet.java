/*
 * Collects the applet parameters graph0, graph1 and so on, and hands them with the code base to a
 * new GraphEditor's panel to load. The applet also serves as that panel's image reader.
 */
import java.applet.Applet;
import java.awt.Image;
import java.net.URL;

public class GraphEditorApplet extends Applet implements ImageReader {
    String args[];
    GraphEditor ge;
    public void init () {
        int i;
        // Counts parameters up to the first missing index, so a gap ends the list.
        for(i=0; getParameter("graph"+i)!=null; i++);
        args=new String[i];
        for(int j=0; j<args.length; j++)
            args[j]=getParameter("graph"+j);
        ge = new GraphEditor();
        ge.gp.setImageReader(this);
        ge.gp.load(getCodeBase(), args);
        ge.pack();
        ge.setVisible(true);
    }
    public Image getImage(String s) {
        try {
            // Opening and closing its stream first makes a missing resource throw, so the method
            // returns null.
            new URL (getCodeBase(), s).openConnection().getInputStream().close();
            return super.getImage(getCodeBase(), s);
        } catch (Exception e) { return null; }
    }
}
