import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Point;

/**
   Evento generato dalle componenti Graph.
*/
public class GraphEvent extends AWTEvent
{
    ArcSign a;
    NodeSign n;

    int zoomValue;
	
    int xPos, yPos;
	
    Color col;
	
    /**
       Crea un nuovo evento grafo con il riferimento agli archi specificato.
       @param a l'arco coinvolto nell'evento.
    */
    public GraphEvent(ArcSign a)
    {
	// The arc itself is the source and the id is the generic 3006, the same as GraphEvent(Object).
	// Only a is set.
	super(a, 3006);
	this.a=a;
    }

    /**
       Crea un nuovo evento grafo con il riferimento ai nodi specificato.
       @param n il nodo coinvolto nell'evento.
    */
    public GraphEvent(NodeSign n)
    {
	super(n, 3006);
	this.n=n;
    }

    /**
       Crea un nuovo evento grafo con la sorgente e il riferimento agli archi specificati.
       @param source la sorgente dell'evento.
       @param a l'arco coinvolto nell'evento.
    */
    public GraphEvent(Object source, ArcSign a)
    {
	// Ids above AWTEvent.RESERVED_ID_MAX (1999) are free for custom events. 3001 marks arc events.
	super(source, 3001);
	this.a=a;
    }

    /**
       Crea un nuovo evento grafo con la sorgente e il riferimento ai nodi specificati.
       @param source la sorgente dell'evento.
       @param n il nodo coinvolto nell'evento.
    */
    public GraphEvent(Object source, NodeSign n)
    {
	// 3002 marks node events. Fields left unset keep null or 0, which the getters return.
	super(source, 3002);
	this.n=n;
    }
	
    /**
       Crea un nuovo evento grafo con la sorgente e il valore di zoom specificato.
       @param source la sorgente dell'evento.
       @param zoom il valore di zoom.
    */
    public GraphEvent(Object source, int zoom)
    {
	// 3003 marks zoom events. Only zoomValue is set.
	super(source, 3003);
	zoomValue=zoom;
    }
	
    /**
       Crea un nuovo evento grafo con la sorgente e la posizione specificati.
       @param source la sorgente dell'evento.
       @param xPos il valore delle ascisse.
       @param yPos il valore delle ordinate.
    */
    public GraphEvent(Object source, int xPos, int yPos)
    {
	// 3004 marks position events. getPoint builds its point from these two values.
	super(source, 3004);
	this.xPos=xPos;
	this.yPos=yPos;
    }

    /**
       Crea un nuovo evento grafo con la sorgente e il colore specificati.
       @param source la sorgente dell'evento.
       @param color il valore del nuovo colore.
    */
    public GraphEvent(Object source, Color color)
    {
	// 3005 marks colour changes, read by ColorChangeListener through getColor().
	super(source, 3005);
	this.col=color;
    }

    /**
       Crea un nuovo evento grafo generico.
       @param source la sorgente dell'evento.
    */
    public GraphEvent(Object source) {
	super(source, 3006);
    }
	
    /**
       Restituisce il riferimento all'arco coinvolto nell'evento.
       @return l'arco coinvolto, oppure null.
    */
    public ArcSign getArc()
    {return a;}

    /**
       Restituisce il riferimento al nodo coinvolto nell'evento.
       @return il nodo coinvolto, oppure null.
    */
    public NodeSign getNode()
    {return n;}
	
    /**
       Restituisce il valore del zoom nell'evento.
       @return il valore del zoom, oppure zero.
    */
    public int getZoom()
    {return zoomValue;}
	
    /**
       Restituisce il valore delle ascisse nell'evento.
       @return il valore delle ascisse, oppure zero.
    */
    public int getX()
    {return xPos;}
	
    /**
       Restituisce il valore delle ordinate nell'evento.
       @return il valore delle ordinate, oppure zero.
    */
    public int getY()
    {return yPos;}

    /**
       Restituisce le coordinate dell'evento.
       @return un nuovo punto con le coordinate dell'evento.
    */
    public Point getPoint()
    {return new Point(xPos, yPos);}
	
    /**
       Restituisce il nuovo colore nell'evento.
       @return il nuovo colore, oppure null.
    */
    public Color getColor()
    {return col;}
	
    /**
       Blocca la sorgente dell'evento.
    */
    public void consume()
    {consumed=true;}

    /**
       Dice se l'evento e' stato bloccato da un ascoltatore.
       @return true dopo consume().
    */
    public boolean isConsumed()
    {return super.isConsumed();}
	
    /**
     * Lists every field whichever constructor was used, so unset ones show as null or 0.
     */
    public String toString()
    {return "GraphEvent["+a+","+n+","+col+",("+xPos+","+yPos+")"+","+zoomValue+"]";}
}
