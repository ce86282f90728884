import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Mostra una lista concatenata come grafo. Dal campo di testo si aggiungono
 * elementi in coda, si rimuovono con il prefisso "-" e si evidenziano con il
 * prefisso "#"; le modifiche fatte nel pannello vengono riportate sulla lista.
 */
public class InLista3 extends JFrame {

    class Elem {

	Object val;
	Elem next;
    }

    GraphJPanel gp;
    Elem primo = null;
    JLabel lab;
    JTextField tf;
    InLista3 inlista = this;
    boolean daPanel = true; // permette di sincronizzare la lista con
    // quanto rappresentato nel pannello
    boolean daProg = false; // ignora gli eventi del pannello mentre la
    // lista viene ridisegnata
    boolean selNode = false;
    boolean selArc = false;

    public InLista3(Object[] c) {
	super("InLista3");
	setLocation(100, 100);
	tf = new JTextField();
	lab = new JLabel();
	gp = new GraphJPanel();
	gp.setShowWeights(false);
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(gp, BorderLayout.CENTER);
	getContentPane().add(tf, BorderLayout.SOUTH);
	getContentPane().add(lab, BorderLayout.NORTH);

	tf.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		daPanel = false; // gli eventi del pannello non modificano
		// la lista

		if (tf.getText().startsWith("-")) {
		    removeSingleNode(tf.getText().substring(1));
		} else if (tf.getText().startsWith("#")) {
		    // The "#" prefix only highlights the node; the list is not changed.
		    shineNode(tf.getText().substring(1));
		} else {
		    addSingleNode(tf.getText());
		}

		tf.setText("");

		daPanel = true; // ripristino
	    }
	});

	// Mirrors edits made in the panel onto the list, unless they come from showList (daProg) or
	// from the text field (daPanel false).
	gp.addGraphListener(new GraphAdapter() {

	    public void nodeSelected(GraphEvent ge) {
		selNode = true;
	    }

	    public void arcSelected(GraphEvent ge) {
		selArc = true;
	    }

	    public void nodeAdded(GraphEvent ge) {
		// showList adds nodes while redrawing; without this check they would be added to the list
		// again and start another redraw.
		if (daProg) {
		    return;
		}
		if (daPanel && ge.getNode() != null) {
		    addSingleNode(ge.getNode().getName());
		}
	    }

	    public void nodeRemoved(GraphEvent ge) {
		if (daPanel && ge.getNode() != null) {
		    removeSingleNode(ge.getNode().getName());
		}
	    }

	    public void arcRemoved(GraphEvent ge) {
		// An arc removed after a node selection with no arc selection belongs to that node's
		// removal, so only nodeRemoved changes the list; a selected arc cuts the tail.
		if (daProg || (selNode && !selArc)) {
		    selNode = false;
		    selArc = false;
		    return;
		}

		// elimina il nodo corrispondente a quella punta e tutti i
		// seguenti
		if (daPanel && ge.getArc() != null) {
		    // Cutting arc a->b drops b and every element after it.
		    removeTail(ge.getArc().getTo().getName());
		}
	    }
	});

	pack();
	setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	primo = faLista(c);
	showList(gp);
	setVisible(true);
    }

    /**
     * Each element is turned into a string; duplicates are skipped, and primo is already set by
     * addSingleNode.
     */
    public Elem faLista(Object[] v) {
	for (int i = 0; i < v.length; i++) {
	    addSingleNode("" + v[i]);
	}
	return primo;
    }

    /**
     * Permette di cambiare l'ingombro di un nodo generico. Scopo: mettere in
     * evidenza i nodi desiderati.
     * 
     * N.B. Da notare il check sull'inesistenza del nodo selezionato
     * 
     */
    public void shineNode(String n) {

	// The highlight lasts only until the next showList, which clears and redraws every node.
	NodeSign s = gp.getNode(n);

	// se getNode(n) restituisce null allora non ho selezionato nulla
	if (s != null) {
	    s.setSize(20);
	    s.setFilled(true);
	}
    }

    /**
     * Aggiunge un elemento dopo l'ultimo nella lista
     * 
     */
    public void addSingleNode(String n) {
	Elem e = null;
	// When the loop ends, e is the last element. A duplicate value returns early, so values stay
	// unique because each one is also a node name.
	for (Elem m = primo; m != null; m = (e = m).next) {
	    if (m.val.equals(n)) {
		return;
	    }
	}

	Elem m = new Elem();
	m.val = n;
	m.next = null;
	if (e == null) {
	    primo = m;
	} else {
	    e.next = m;
	}
	showList(gp);
    }

    /**
     * Rimuove l'elemento selezionato
     * 
     */
    public void removeSingleNode(String n) {
	Elem e = null;
	Elem m;
	// Ends with m on the match and e on its predecessor. An unknown name leaves m null, so the
	// list is unchanged.
	for (m = primo; m != null && !m.val.equals(n); m = (e = m).next) {
	}
	if (e != null) {
	    e.next = m != null ? m.next : null;
	} else {
	    primo = m != null ? m.next : null;
	}
	showList(gp);
    }

    /**
     * Elimina l'elemento indicato e tutti quelli che lo seguono
     */
    public void removeTail(String n) {
	Elem e = null;
	// If n is first, the list is emptied. If n is absent, e is the last element and nothing
	// changes.
	for (Elem m = primo; m != null && !m.val.equals(n); m = (e = m).next) {
	}
	if (e != null) {
	    e.next = null;
	} else {
	    primo = null;
	}
	showList(gp);
    }

    /**
     * Disegna il contenuto dell'oggetto lista sul grafico passato.
     */
    public void showList(GraphJPanel gg) {
	// daProg must stay true for the whole redraw so the listener ignores the nodes and arcs added
	// here.
	daProg = true;
	gg.clear();
	int px = 50;
	int py = 0;
	int n = 0;
	Elem i = null;
	for (Elem e = primo; e != null; e = (i = e).next) {
	    // Element k is placed at x = 50 + 100*k, so the third element sits at x = 250.
	    gg.addNode("" + e.val, px + py, 100, Color.black,
		    10, n);
	    if (i != null) {
		gg.addArc("" + i.val, "" + e.val);
	    }
	    py += 100;
	    n++;
	}
	// Width is 100 per element plus 50, so three elements give 350.
	setSize(new Dimension(py + px, 250));
	gg.setZoom(0);
	lab.setText(inlista + "");
	daProg = false;
    }

    /**
     * Serve per avere un controllo sul reference di questo oggetto attraverso
     * la stampa a video
     */
    public String toString() {
	// Formats as "{a b }" with a trailing space; an empty list gives "{}".
	String s = "{";
	for (Elem i = primo; i != null; i = i.next) {
	    s += i.val + " ";
	}
	return s + "}";
    }

    public static void main(String[] args) {
	new InLista3(args);
    }
}
