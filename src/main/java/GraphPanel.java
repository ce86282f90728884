import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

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

    /** Unisce nel pannello, in ordine, i grafi dei file indicati, letti a partire da base. */
    public void load(URL base, String[] files) {
        for (String s : files)
            try (Reader r = new InputStreamReader(new URL(base, s).openStream())) {
                load(r, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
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
