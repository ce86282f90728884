import java.applet.Applet;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Applet che legge i parametri graph0, graph1, ... e avvia GraphPanel.main
 * con questi argomenti in un blocco privilegiato.
 */
public class GraphPanelAppletx
    extends Applet {
  String[] args;

  @Override
  public void init() {
    // The first missing graphN parameter ends the list, so later indexes after a gap are ignored.
    int i = 0;
    while (getParameter("graph" + i) != null)
      i++;
    args = new String[i];
    for (i = 0; i < args.length; i++)
      args[i] = getParameter("graph" + i);

    // GraphPanel.main runs inside doPrivileged, so it is checked against this applet's
    // permissions, not those of its callers.
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        GraphPanel.main(args);
        return (new Object());
      }
    });
  }
}
