import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
* Classe base per la rappresentazione grafica dei nodi, gemella di ArcSign: il nodo logico, la posizione del centro,
* la meta' della dimensione, la forma (0 cerchio, 1 quadrato, 2 croce, ogni altro valore cerchio), il riempimento,
* il colore, lo spessore, la visibilita', il fissaggio e l'eventuale immagine.
* */
public class NodeSign<TN> {
    Node<TN> n;
    int x, y;
    int dim;
    int shape;
    boolean filled;
    boolean selected;
    Color c;
    int th;
    boolean visible=true;
    boolean fixed;
    String imageName;
    Image image;
    Vector<GraphListener> graphListeners = new Vector<GraphListener>();

    public NodeSign(Node<TN> n, int x, int y, Color c, int dim, int shape, boolean filled) {
        this.n=n;
        this.x=x;
        this.y=y;
        this.c=c;
        this.dim=dim;
        this.shape=shape;
        this.filled=filled;
    }

    public void addGraphListener( GraphListener e ){
        graphListeners.add(e);
    }
    public void removeGraphListener( GraphListener e ){
        graphListeners.removeElement( e );
    }
    /**
     * Notifica ai monitor che una proprieta' del nodo e' cambiata.
     * */
    public void warnChanged(){
        for(int i=0;i<graphListeners.size();i++)
            graphListeners.elementAt(i).changed(new GraphEvent( this ));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public String getName() { return n.getName(); }
    public Node<TN> getNode() { return n; }
    public Color getColor() { return c; }
    public void setColor(Color c) {
        this.c=c;
        warnChanged();
    }
    public boolean isFilled() { return filled; }
    public void setFilled(boolean filled) {
        this.filled=filled;
        warnChanged();
    }
    public int getSize() { return dim; }
    public void setSize(int dim) {
        this.dim=dim;
        warnChanged();
    }
    public int getThickness() { return th; }
    public void setThickness(int th) {
        this.th=th;
        warnChanged();
    }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) {
        this.visible=visible;
        warnChanged();
    }
    public boolean isFixed() { return fixed; }
    public void setFixed(boolean fixed) {
        this.fixed=fixed;
        warnChanged();
    }
    public String getImageName() { return imageName; }

    /**
     * Vero se il punto, in coordinate del grafo, cade sul nodo (visibile o no, cosi' che si possa
     * renderlo di nuovo visibile).
     * */
    public boolean contains(double px, double py) {
        int r=Math.max(dim,3);
        if(shape==1 || shape==2 || image!=null) return Math.abs(px-x)<=r && Math.abs(py-y)<=r;
        return (px-x)*(px-x)+(py-y)*(py-y)<=r*r;
    }

    /**
     * Disegno del nodo con lo stesso scostamento e la stessa scala degli archi.
     * */
    public void paint(Graphics graphics, int dx, int dy, double scale, boolean showName) {
        if (!visible) return;
        int cx=(int)((dx + x) * scale), cy=(int)((dy + y) * scale), r=(int)(dim*scale);
        graphics.setColor(c);
        if (image != null)
            graphics.drawImage(image, cx-r, cy-r, 2*r, 2*r, null);
        else for (int i=0; i<=th; i++) {
            if (shape == 1) {
                if (filled) graphics.fillRect(cx-r, cy-r, 2*r, 2*r);
                else graphics.drawRect(cx-r-i, cy-r-i, 2*(r+i), 2*(r+i));
            } else if (shape == 2) {
                graphics.drawLine(cx-r, cy-r+i, cx+r, cy+r+i);
                graphics.drawLine(cx-r, cy+r+i, cx+r, cy-r+i);
            } else {
                if (filled) graphics.fillOval(cx-r, cy-r, 2*r, 2*r);
                else graphics.drawOval(cx-r-i, cy-r-i, 2*(r+i), 2*(r+i));
            }
        }
        if (selected) {
            graphics.setColor(Color.orange);
            graphics.drawRect(cx-r-3, cy-r-3, 2*r+6, 2*r+6);
            graphics.setColor(c);
        }
        if (showName) graphics.drawString(getName(), cx+r+2, cy-r);
    }

    public String toString() {
        return "NodeSign["+n+","+x+","+y+"]";
    }
}
