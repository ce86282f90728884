/*
 * Turns the words typed in the bottom text field into a chain of nodes, each joined by an arc to
 * the next word, redrawn from scratch on every Enter.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Disegna come lista concatenata le parole scritte nel campo di testo: ogni
 * parola diventa un nodo collegato alla successiva.
 */
public class InLista extends JFrame {

    JTextField in;
    GraphJPanel gp;

    public InLista() {
	setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	in = new JTextField("");
	gp = new GraphJPanel();
	Container panel = getContentPane();
	panel.setLayout(new BorderLayout());
	panel.add(in, BorderLayout.SOUTH);
	panel.add(gp, BorderLayout.CENTER);
	in.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		addList(in.getText());
	    }
	});
	pack();
	setVisible(true);
    }

    public void addList(String sl) {
	Vector<String> v = new Vector<String>();
	Scanner st = new Scanner(sl);
	// Clearing first makes each entry replace the previous drawing.
	gp.clear();
	gp.setShowWeights(false);
	gp.setEdit(false);
	while (st.hasNext()) {
	    v.add(st.next());
	}
	// Width is 50 pixels per word plus a 50 margin, so three words give 200 by 250.
	setSize(new Dimension(((v.size() * 50) + 50), 250));
	for (int i = 0; i < v.size(); i++) {
	    // Word i sits at x = 50 + 50i, so the third word lands at 150.
	    gp.addNode(v.get(i), 50 + (i * 50), 100);
	}
	// Stops one short so the last word has no outgoing arc; zero or one word adds no arc.
	for (int i = 0; i < v.size() - 1; i++) {
	    gp.addArc(v.get(i), v.get(i + 1));
	}
	in.selectAll();
    }

    public static void main(String[] args) {
	new InLista();
    }
}
