import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Il pannello dei grafi per i programmi AWT (GraphEditor, BinaryTreeMaker, ...): tutto il
 * comportamento e' in GraphJPanel.
 */
public class GraphPanel<TN,TA> extends GraphJPanel<TN,TA> {
    static final long serialVersionUID = 1L;

    public GraphPanel() {
        super();
    }

    public GraphPanel(Reader r) {
        super(r);
    }

    /** Apre una finestra con i grafi dei file indicati, uniti nello stesso pannello. */
    public static void main(String[] args) {
        Frame fr = new Frame("Graph Panel");
        GraphPanel<Object,Object> gp = new GraphPanel<Object,Object>();
        for (String s : args)
            try (FileReader r = new FileReader(s)) {
                gp.load(r, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        fr.add(gp);
        fr.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                fr.dispose();
            }
        });
        fr.pack();
        fr.setVisible(true);
    }
}
