/**
   Classe Adapter per gli eventi generati dalle grafo.
*/
public class GraphAdapter implements GraphListener
{
    /**
     * Every method has an empty body, so a subclass overrides only the events it cares about, as
     * ClickEraser does with nodeSelected and arcSelected.
     */
    public void arcSelected(GraphEvent ge) {}
    public void nodeSelected(GraphEvent ge) {}

    public void arcAdded(GraphEvent ge) {}
    public void nodeAdded(GraphEvent ge) {}
    public void arcRemoved(GraphEvent ge) {}
    public void nodeRemoved(GraphEvent ge) {}

    public void zoomed(GraphEvent ge) {}
    public void moved(GraphEvent ge) {}
    public void colorChanged(GraphEvent ge) {}
    public void changed(GraphEvent ge) {}
    public void set(GraphEvent ge) {}
}
