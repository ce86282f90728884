/*
 * Shows a map graph read from a file and offers two buttons: one finds the cheapest path between
 * two cities, the other locates a single city. A path search draws the route in green, marks the
 * intermediate cities, reports the total cost in a dialog and then paints everything back in
 * black. Locating a city turns it red while its coordinates are shown, then restores it. Both
 * actions ask for names with input dialogs and report a cancelled entry.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Italia extends JFrame implements ActionListener, MouseListener {

    private Container c;
    GraphJPanel it;
    GraphEditor ge;
    String NodoA;
    String NodoB;
    private JPanel p1;
    private JPanel p;
    private JButton cp;
    private JButton cv;
    String OPTPERCORSO = "Calcola percorso";
    String OPTMOSTRA = "Evidenzia città";

    public Italia() {
	super("Viaggiatore");
	c = getContentPane();
	cp = new JButton(OPTPERCORSO);
	cp.addActionListener(this);
	cv = new JButton(OPTMOSTRA);
	cv.addActionListener(this);
	p = new JPanel();
	p1 = new JPanel();
	try {
	    // The path is resolved against the working directory. Without the file the map is empty.
	    it = new GraphJPanel(new FileReader("italia/Italia.gph"));
	} catch (IOException e) {
	    e.printStackTrace();
	    it = new GraphJPanel();
	}
	it.addMouseListener(this);
	p.setLayout(new BorderLayout());
	p1.add(cp);
	p1.add(cv);
	p.add("Center", it);
	p.add("South", p1);

	c.add(p);
	// Names hidden and sliding and editing off, so the map is only viewed.
	it.setShowNames(false);
	it.setSliding(false);
	it.setEdit(false);
	pack();
	setSize(900, 900);
	setVisible(true);
	setResizable(true);
	setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    }

    /**
     * Calcola e mostra il percorso minimo tra due città.
     */
    public void inputNodi() {
	NodoA = JOptionPane.showInputDialog("Città di partenza");
	NodoB = JOptionPane.showInputDialog("Città d'arrivo");
	// A cancelled dialog returns null, so either one skips the search.
	if (NodoA != null && NodoB != null) {
	    String s = "";
	    String[] path;
	    NodeSign sign;
	    path = it.g.minPricePath(NodoA, NodoB);
	    it.drawPath(Color.green, path);
	    it.drawPath(Color.green, it.g.minPricePath(NodoB, NodoA));
	    // Skips the first and last entries, so only intermediate cities are marked; a path A, X,
	    // Y, B gives s = "X,Y".
	    for (int i = 1; i < path.length - 1; i++) {
		sign = it.getNode(path[i]);
		sign.setColor(Color.green);
		sign.shape = 1;
		sign.filled = true;
		it.changeNode(path[i], sign);
		if (i == 1) {
		    s = path[1];
		} else {
		    s = s + "," + path[i];
		}
	    }
	    // More than two entries means at least one city lies between the endpoints.
	    if (path.length > 2) {
		JOptionPane.showMessageDialog(null, "con una distanza di "
			+ it.g.costs(path) + "\nsi visitano "
			+ (path.length - 2) + " citta' per raggiungere "
			+ path[path.length - 1] + ", partendo da " + path[0]
			+ ":\n" + s);
	    } else {
		JOptionPane.showMessageDialog(null, "con una distanza di "
			+ it.g.costs(path)
			+ "\nnon si visitano altre citta' per raggiungere "
			+ path[path.length - 1] + ", partendo da " + path[0]);
	    }
	    // The message dialog is modal, so the green highlight stays only while it is open; these
	    // calls restore the black drawing.
	    it.drawPath(Color.black, it.g.minPricePath(NodoA, NodoB));
	    it.drawPath(Color.black, it.g.minPricePath(NodoB, NodoA));
	    for (int i = 1; i < path.length - 1; i++) {
		sign = it.getNode(path[i]);
		sign.setColor(Color.black);
		sign.shape = 0;
		sign.filled = false;
		it.changeNode(path[i], sign);
	    }
	} else {
	    JOptionPane.showMessageDialog(null, "Inserimento annullato");
	}
    }

    /**
     * Per visualizzare l'ubicazione di una singola città. N.B. Può non
     * trovarla!
     */
    public void visitaCitta() {
	NodoA = JOptionPane.showInputDialog("Città da evidenziare");
	if (NodoA == null) {
	    JOptionPane.showMessageDialog(null, "Inserimento annullato");
	} else {
	    // An unknown name gives a null sign, reported in the else branch.
	    NodeSign sign = it.getNode(NodoA);
	    if (sign != null) {
		sign.setColor(Color.red);
		sign.shape = 1;
		sign.filled = true;
		it.changeNode(NodoA, sign);
		JOptionPane.showMessageDialog(null, "Nodo " + NodoA
			+ " trovato in (" + sign.getX() + "," + sign.getY() + ")");
		// Runs after the modal dialog closes, so the red mark shows only while the coordinates are
		// displayed.
		sign.setColor(Color.black);
		sign.shape = 0;
		sign.filled = false;
		it.changeNode(NodoA, sign);
	    } else {
		JOptionPane.showMessageDialog(null, "Nodo " + NodoA
			+ " non trovato");
	    }
	}
    }

    /**
     * Gestisce i due pulsanti.
     */
    public void actionPerformed(ActionEvent e) {
	String command = e.getActionCommand();
	// Commands are the button labels, so changing OPTPERCORSO or OPTMOSTRA changes both the button
	// text and this match.
	if (command.equals(OPTPERCORSO)) {
	    inputNodi();
	}
	if (command.equals(OPTMOSTRA)) {
	    visitaCitta();
	}
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public static void main(String[] args) {
	new Italia();
    }
}
