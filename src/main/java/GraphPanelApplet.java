import java.applet.Applet;
import java.awt.Image;
import java.net.URL;
import java.net.URLConnection;

/**
 * Applet che legge i parametri graph0, graph1, ... e mostra un GraphPanel.
 * Le immagini esterne vengono caricate a partire dal codebase dell'applet.
 */
public class GraphPanelApplet extends Applet
    implements ImageReader {
  String[] args;
  GraphPanel gp;

  @Override
  public void init() {
    // Counts the consecutive parameters graph0, graph1, ...; the first missing index ends the
    // list, so any parameter after a gap is ignored.
    int i = 0;
    while (getParameter("graph" + i) != null)
      i++;
    args = new String[i];
    for (i = 0; i < args.length; i++)
      args[i] = getParameter("graph" + i);

    gp = new GraphPanel();
    gp.setImageReader(this);
    gp.load(getCodeBase(), args);

    add(gp);// qui mette la finestra dentro la pagina html
  }

  /**
   * "Override" per il metodo che va a leggere le risorse esterne (immagini)
   * Usa comunque la funzione getImage di java.applet.Applet
   * 
   */
  @Override
  public Image getImage(String file) {
    /* controlla solo che la URL sia corretta */
    try {
      // Opening and closing the stream first makes a missing file fail here and return null,
      // instead of an Image that never loads.
      URL url = new URL(getCodeBase(), file);
      // se il file non c'e' otteniamo un errore
      URLConnection uc = url.openConnection();
      uc.getInputStream().close();
      return super.getImage(getCodeBase(), file);
    } catch (Exception e) {
      return null;
    }
  }
}
