import java.util.EventListener;

/**
 * The GraphListener interface should be implemented by classes that wish to
 * listen to graph modifications.
 * 
 * 
 */
public interface GraphListener extends EventListener {
  /**
   * Implementers get one callback per kind of graph change; the handlers in this program check the
   * event's node or arc for null.
   */
  public void arcSelected(GraphEvent e);

  public void nodeSelected(GraphEvent e);

  public void arcAdded(GraphEvent e);

  public void nodeAdded(GraphEvent e);

  public void arcRemoved(GraphEvent e);

  public void nodeRemoved(GraphEvent e);

  public void zoomed(GraphEvent e);

  public void moved(GraphEvent e);

  public void changed(GraphEvent e);

  public void set(GraphEvent e);
}
