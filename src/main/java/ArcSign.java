import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
* Classe base per la rappresentazione grafica degli archi. Consiste di nodi di partenza e destinazione (riferimenti agli oggetti relativi a necessità di memorizzazione),
* un colore, uno spessore, la presenza di una freccia indicante l'orientamento dell'arco stesso, la lunghezza. Permette la modifica delle caratteristiche
* tramite proprietà interne ma altresì tramite metodi-set a verifica.
* */
public class ArcSign<TN,TA> {
    Arc<TN,TA> a;
    NodeSign<TN> from, to;
    Color c;
    int th;
    double len;
    boolean visible=true;
    ArcSign<TN,TA> next=null;
    Vector<GraphListener> graphListeners = new Vector<GraphListener>();
    /**
     * Assegnamento di interfaccia a generico oggetto incaricato di monitorare la struttura in uso.
     * @param e oggetto cui assegnare l'interfaccia.
     * @see GraphListener
     * @see GraphEvent
     * */
    public void addGraphListener( GraphListener e ){
        // The same listener may be added twice and is then notified twice; removeElement drops
        // only the first copy.
        graphListeners.add(e);
    }
    /**
     * Cessazione dell'assegnamento di interfaccia a generico oggetto.
     * @param e oggetto cui terminare l'assegnamento dell'interfaccia.
     * @see GraphListener
     * @see GraphEvent
     * */
    public void removeGraphListener( GraphListener e ){
        graphListeners.removeElement( e );
    }
    /**
     * Restituzione dei monitor operanti sulla struttura.
     * @see GraphListener
     * @see GraphEvent
     * */
    public GraphListener[] getGraphListeners(){
        GraphListener[] e=new GraphListener[graphListeners.size()];
        // The returned array is a snapshot, so changing it leaves the registered listeners
        // untouched.
        for(int i=0;i<graphListeners.size();i++) e[i]=graphListeners.elementAt(i);
        return e;
    }
    /**
     * Notifica a tutti gli oggetti in grado di ricevere eventi informazioni circa i mutamenti apportati a qualche proprietà della classe ArcSign.
     * @see GraphListener
     * @see GraphEvent
     * */
    public void warnChanged(){
        for(int i=0;i<graphListeners.size();i++)
            graphListeners.elementAt(i).changed(new GraphEvent( this ));
    }
    /**
     * Versione semplificata non conciliativa del costruttore (vedi {@link #ArcSign(NodeSign, Arc, NodeSign, Color, int, boolean, ArcSign) ArcSign(NodeSign&lt;TN&gt;, Arc&lt;TN,TA&gt;, NodeSign&lt;TN&gt;, Color, int, boolean, ArcSign&lt;TN,TA&gt;)}).
     * @param from nodo da cui l'arco ha origine.
     * @param a riferimento alla classe di livello logico di un arco, generalmente.
     * @param to nodo in cui l'arco ha termine.
     * @param c colore con cui l'arco viene costruito.
     * */
    public ArcSign(NodeSign<TN> from, Arc<TN,TA> a, NodeSign<TN> to, Color c) {
        this(from, a, to, c,null);
    }
    /**
     * Versione semplificata non conciliativa del costruttore (vedi {@link #ArcSign(NodeSign, Arc, NodeSign, Color, int, boolean, ArcSign) ArcSign(NodeSign&lt;TN&gt;, Arc&lt;TN,TA&gt;, NodeSign&lt;TN&gt;, Color, int, boolean, ArcSign&lt;TN,TA&gt;)}).
     * @param from nodo da cui l'arco ha origine.
     * @param a riferimento alla classe di livello logico di un arco, generalmente.
     * @param to nodo in cui l'arco ha termine.
     * @param c colore con cui l'arco viene costruito.
     * @param th spessore dell'arco.
     * @param visible visibilità dell'arco.
     * */
    public ArcSign(NodeSign<TN> from, Arc<TN,TA> a, NodeSign<TN> to, Color c,int th, boolean visible) {
        this(from, a, to, c,th,visible,null);
    }
    /**
     * Versione semplificata non conciliativa del costruttore (vedi {@link #ArcSign(NodeSign, Arc, NodeSign, Color, int, boolean, ArcSign) ArcSign(NodeSign&lt;TN&gt;, Arc&lt;TN,TA&gt;, NodeSign&lt;TN&gt;, Color, int, boolean, ArcSign&lt;TN,TA&gt;)}).
     * @param from nodo da cui l'arco ha origine.
     * @param a riferimento alla classe di livello logico di un arco, generalmente.
     * @param to nodo in cui l'arco ha termine.
     * @param c colore con cui l'arco viene costruito.
     * @param next successiva classe rappresentativa di un arco parallelo.
     * */
    public ArcSign(NodeSign<TN> from, Arc<TN,TA> a, NodeSign<TN> to, Color c, ArcSign<TN,TA> next) {
        // Thickness 0 means only the line and the small arrow are drawn.
        this(from, a, to, c,0,true,next);
    }

    /**
     * Costruttore della classe, dov'è possibile assegnare spessore e visibilità dell'arco stesso.
     * @param from nodo da cui l'arco ha origine.
     * @param a riferimento alla classe di livello logico di un arco, generalmente.
     * @param to nodo in cui l'arco ha termine.
     * @param c colore con cui l'arco viene costruito.
     * @param th spessore dell'arco.
     * @param visible visibilità dell'arco.
     * @param next successiva classe rappresentativa di un arco parallelo.
     * */
    public ArcSign(NodeSign<TN> from,Arc<TN,TA> a, NodeSign<TN> to, Color c, int th, boolean visible,ArcSign<TN,TA> next) {
        this.a=a;
        this.from=from;
        this.to=to;
        this.c=c;
        this.th=th;
        len=-1;  // ..ossia, lunghezza basata sulla distanza dei centraggi.
        this.visible=visible;
        this.next=next;
    }
    /**
     * Richiesta nodo sorgente dell'arco.
     * @return Nodo sorgente.
     * */
    public NodeSign<TN> getFrom() {
        return from;
    }
    /**
     * Richiesta nodo terminale dell'arco.
     * @return Nodo d'arrivo.
     * */
    public NodeSign<TN> getTo() {
        return to;
    }
    /**
     * Richiesta riferimento al livello logico dell'arco.
     * @return <em>a</em> interna.
     * */
    public Arc<TN,TA> getArc() {
        return a;
    }

    /**
     * Calcolo della lunghezza dell'arco, di default la distanza euclidea tra i centraggi dei due nodi.
     * Proprietà utilizzata per il posizionamento automatico se si intende utilizzare un algoritmo di questo stesso tipo. In caso di valore negativo
     * verrà calcolata automaticamente.
     * @return Lunghezza dell'arco.
     * @see #setPreferredLength(double) setPreferredLength(double)
     * */
    public double getLength() {
        // A negative len means the straight distance between centres: centres 3 and 4 apart give
        // 5.
        return len<0 ? Math.sqrt(
                            (from.getX() - to.getX()) *
                            (from.getX() - to.getX()) + (
                            from.getY() - to.getY()) *
                            (from.getY() - to.getY())) : len;
    }
    /**
     * Impostazione della lunghezza specificata nell'arco. Specificando un valore negativo, si richiede il calcolo automatico della lunghezza.
     * @see #getLength() getLength()
     * */
    public void setPreferredLength(double len) {
        // No listener is warned here.
        this.len=len;
    }
    /**
     * Ritorno del colore corrente dell'arco.
     * @return Colore dell'arco.
     * */
    public Color getColor() {
        return c;
    }
    /**
     * Modifica del colore dell'arco.
     * @param c Nuovo colore.
     * */
    public void setColor(Color c) {
        // Listeners are warned after the new value is stored, so inside changed() the getters
        // return it. c must not be null, since equals is called on it.
        Color old=this.c;
        this.c=c;
        if (!c.equals(old)) warnChanged();
    }
    /**
     * Ritorno dello spessore corrente dell'arco.
     * @return Spessore.
     * */
    public int getThickness() {
        return th;
    }
    /**
     * Modifica dello spessore dell'arco.
     * @param th Nuovo spessore.
     * */
    public void setThickness(int th) {
        int old=this.th;
        this.th = th;
        if (th!=old) warnChanged();
    }
    /**
     * Modifica della visibilità dell'arco.
     * @param visible Nuovo stato di visibilità sullo schermo.
     * */
    public void setVisible(boolean visible) {
        boolean old=this.visible;
        this.visible=visible;
        if (visible!=old) warnChanged();
    }
    /**
     * Segnala la corrente visibilità dell'arco.
     * @return Esito della visibilità corrente della linea.
     * */
    public boolean isVisible() {
        return visible;
    }
    /**
     * Disegnamento della linea sullo schermo. E' calcolato automaticamente lo scostamento dal nodo terminale affinché si veda la freccia allineata con la linea.
     * @param graphics Area virtuale su cui tracciare linee.
     * @param dx per lo scostamento orizzontale.
     * @param dy per lo scostamento verticale col pannello.
     * @param scale per la scala che determina la grandezza della rappresentazione della strutttura.
     * */
    public void paint(Graphics graphics, int dx, int dy, double scale) { paint(graphics,dx,dy,scale,true); }
    public void paint(Graphics graphics, int dx, int dy, double scale,boolean showWeight) {
        // A hidden arc draws nothing, including the weights of arcs chained after it.
        if (!visible) return;
        graphics.setColor(c);
        int x1 = (int)((dx + from.x) * scale), y1 = (int)((dy + from.y) * scale), x2 = (int)((dx + to.x) * scale), y2 = (int)((dy + to.y) * scale);
        int xoffs1=0,xoffs2=0,yoffs1=0,yoffs2=0;
        // Offsets move each end from the node centre to its border. For a round node, or any
        // unknown shape, the border lies dim*scale along the line: dim 10, dx 30, dy 40 gives
        // offsets 6 and 8.
        if (x1 != x2) {
            if(from.shape==0)
                xoffs1= (int)(from.dim *scale *((x2 - x1) / (Math.sqrt( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)))));
            else if(from.shape==1){
                if(y1!=y2)
                    xoffs1=(int)(from.dim*scale*(x2-x1)/Math.abs(y2-y1));
                else
                    xoffs1=(int)(from.dim*scale*(x2-x1)/Math.abs(x2-x1));
            }else // Non riconosciuto?? Tondo...
                xoffs1= (int)(from.dim *scale *((x2 - x1) / (Math.sqrt( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)))));
            if(to.shape==0)
                xoffs2= (int)(to.dim *scale *((x2 - x1) / (Math.sqrt( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)))));
            else if(to.shape==1){
                if(y1!=y2)
                    xoffs2=(int)(to.dim*scale*(x2-x1)/Math.abs(y2-y1));
                else
                    xoffs2=(int)(to.dim*scale*(x2-x1)/Math.abs(x2-x1));
            }else // Non riconosciuto?? Tondo...
                xoffs2= (int)(to.dim *scale *((x2 - x1) / (Math.sqrt( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)))));
        }
        if (y1 != y2) {
            if(from.shape==0)
                yoffs1= (int)(from.dim *scale *((y2 - y1) / (Math.sqrt( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)))));
            else if(from.shape==1){
                if(x1!=x2){
                    yoffs1=(int)(from.dim*scale*(y2-y1)/Math.abs(x2-x1));
                    // A larger x offset means a more horizontal line leaving through a left or
                    // right side, so x becomes plus or minus dim*scale and y keeps its proportion;
                    // otherwise y is pinned. Dim 10, dx 40, dy 20 gives 20 and 5, then 10 and 5.
                    if(Math.abs(xoffs1)>Math.abs(yoffs1))
                        xoffs1=(int)(from.dim*scale*(x2-x1)/Math.abs(x2-x1));
                    else
                        yoffs1=(int)(from.dim*scale*(y2-y1)/Math.abs(y2-y1));
                }else
                    yoffs1=(int)(from.dim*scale*(y2-y1)/Math.abs(y2-y1));
            }else // Non riconosciuto?? Tondo...
                yoffs1= (int)(from.dim *scale *((y2 - y1) / (Math.sqrt( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)))));
            if(to.shape==0)
                yoffs2= (int) (to.dim * scale * ((y2 - y1) / (Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)))));
            else if(to.shape==1){
                if(x1!=x2){
                    yoffs2=(int)(to.dim*scale*(y2-y1)/Math.abs(x2-x1));
                    if(Math.abs(xoffs2)>Math.abs(yoffs2))
                        xoffs2=(int)(to.dim*scale*(x2-x1)/Math.abs(x2-x1));
                    else
                        yoffs2=(int)(to.dim*scale*(y2-y1)/Math.abs(y2-y1));
                }else
                    yoffs2=(int)(to.dim*scale*(y2-y1)/Math.abs(y2-y1));
            }else // Non riconosciuto?? Tondo...
                yoffs2= (int)(to.dim *scale *((y2 - y1) / (Math.sqrt( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)))));
        }
        // Both source offsets stay 0 when the two ends meet on screen, as for an arc from a node
        // to itself, or when the source's scaled dim truncates to 0. The arc is then drawn as a
        // loop.
        if (( (xoffs1==0) && (yoffs1==0) )){
            int arc_angle= -270;
            xoffs2=(int)(-to.dim*scale);
            yoffs2=0;
            // The bounding box starts at the node centre with side 2*dim*scale, so the loop lies
            // below and right of the node and runs 270 degrees clockwise from the top. Scale
            // cancels out of the size.
            graphics.drawArc(x1, y1 ,  (int)(scale*2*-xoffs2/scale), (int)(scale*2*-xoffs2/scale),  90,  arc_angle); // Base operativa = horizontal
            // Thickness comes from extra arcs one pixel larger and one smaller per step. At th 4
            // and scale 1 only i 1 runs, giving three arcs.
            for(int i=1;i<(scale*th/2);i++){
                graphics.drawArc(x1-i, y1-i ,  (int)(scale*2*-xoffs2/scale+(2*i)), (int)(scale*2*-xoffs2/scale+(2*i)),  90-i,  arc_angle+i);
                graphics.drawArc(x1+i, y1+i ,  (int)(scale*2*-xoffs2/scale-(2*i)), (int)(scale*2*-xoffs2/scale-(2*i)),  90-i,  arc_angle+i);
            }
            if(showWeight==true){
                int x=x2-xoffs2-(0); int y=y1-(int)(-to.dim*scale);
                // Each arc chained through next prints its own p in its own colour, separated by
                // "|", so painting the head labels the whole chain. Every a must be non-null when
                // weights are shown.
                for(ArcSign k=this;k!=null;k=k.next){
                    String s=""+k.a.p;
                    if(k.next!=null) s+="|";
                    graphics.setColor(k.c);
                    graphics.drawString(s,x,y);
                    x+=graphics.getFontMetrics().stringWidth(s);
                }
                graphics.setColor(c);
            }
        }else{
            graphics.drawLine( x1 + xoffs1, y1 + yoffs1, x2 - xoffs2, y2 - yoffs2 );
            int scalfsiz= (scale<1) ? 1 : (scale <2) ? 2 : 3;
            if(showWeight==true){
                // Weights sit three fifths of the way to the destination, shifted right by
                // th*scale: x1 0, x2 100, th 0 gives x 60.
                int x=(int)(((2*x1+3*x2)/5) + (th*scale));
                int y=(2*y1+3*y2)/5;
                for(ArcSign k=this;k!=null;k=k.next){
                    String s=""+k.a.p;
                    if(k.next!=null) s+="|";
                    graphics.setColor(k.c);
                    graphics.drawString(s,x,y);
                    x+=graphics.getFontMetrics().stringWidth(s);
                }
                // This restores this arc's colour for the arrow below.
                graphics.setColor(c);
            }
            // The quadrilateral widens the line. Its source corners lie off the line by
            // offset*th/(scalfsiz+1)/10, and its destination corners match the base of the thick
            // arrow. Integer division makes this truncate: offset 8, th 5, scalfsiz 2 gives 1.
            if(th>0)
                graphics.fillPolygon(
                        new int[]{
                                x1 + xoffs1 - (yoffs1*th/(scalfsiz+1)/10),
                                x1 + xoffs1 + (yoffs1*th/(scalfsiz+1)/10),
                                x2 - xoffs2 - (th*(xoffs2/scalfsiz - yoffs2/(scalfsiz+1)) /10) ,
                                x2 - xoffs2 - (th*(xoffs2/scalfsiz + yoffs2/(scalfsiz+1)) /10)
                        },
                        new int[]{
                                y1 + yoffs1 + (xoffs1*th/(scalfsiz+1)/10),
                                y1 + yoffs1 - (xoffs1*th/(scalfsiz+1)/10),
                                y2 - yoffs2 - (th*(yoffs2/scalfsiz + xoffs2/(scalfsiz+1)) /10),
                                y2 - yoffs2 - (th*(yoffs2/scalfsiz - xoffs2/(scalfsiz+1)) /10)
                        },
                        4);
        }
        // The divisor is 1 below scale 1, 2 below scale 2, and 3 from scale 2 up.
        int scalfsiz= (scale<1) ? 1 : (scale <2) ? 2 : 3;  // Scalare il poligono assumendo una buona scala...
        // The arrow is always drawn, with its tip on the destination border. Above th 10 its base
        // grows with th/10; otherwise, with dim 10, a rightward arc and scale 1, the tip is at
        // x2-10 and the base at x2-15, y2 plus or minus 3.
        if(th>10)
            graphics.fillPolygon( new int[] {
                    x2 - xoffs2,
                    x2 - xoffs2 - (th*(xoffs2/scalfsiz - yoffs2/(scalfsiz+1)) /10) ,
                    x2 - xoffs2 - (th*(xoffs2/scalfsiz + yoffs2/(scalfsiz+1)) /10)
            }, new int[] {
                    y2 - yoffs2,
                    y2 - yoffs2 - (th*(yoffs2/scalfsiz + xoffs2/(scalfsiz+1)) /10),
                    y2 - yoffs2 - (th*(yoffs2/scalfsiz - xoffs2/(scalfsiz+1)) /10)
            }, 3
            );    // Freccia dello spessore dell'arco
        else
            graphics.fillPolygon( new int[] {
                    x2 - xoffs2,
                    x2 - xoffs2 - xoffs2/scalfsiz - yoffs2/(scalfsiz+1),
                    x2 - xoffs2 - xoffs2/scalfsiz + yoffs2/(scalfsiz+1)
            }, new int[] {
                    y2 - yoffs2,
                    y2 - yoffs2 - yoffs2/scalfsiz + xoffs2/(scalfsiz+1),
                    y2 - yoffs2 - yoffs2/scalfsiz - xoffs2/(scalfsiz+1)
            }, 3
            );    // Freccia standard piccolina
    }
    // Restituzione in forma textual dell'arco...
    public String toString() {
        return "ArcSign["+from+"("+a+")"+to+","+c+"]";
    }
}
