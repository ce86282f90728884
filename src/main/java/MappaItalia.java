/*
 * Shows a map graph read from a file and two drop-down lists of its node names. Pressing the
 * button takes the route minPricePath gives between the chosen start and destination, shows its
 * total from costs in km, and draws it in red. Every action first clears the distance label and
 * redraws the previous route black, so only the latest result is highlighted and picking from a
 * list alone also clears it. If the file cannot be opened an empty panel is used instead.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class MappaItalia extends JFrame implements ActionListener {
	static final long serialVersionUID = 1L;
	private Container conter = getContentPane();
	private JPanel layout,pan,risul;
	private JLabel distanza;
	private JTextArea nodi;
	private JButton calcola;
	private JComboBox<String> destinazione,partenza;
	String tdestinazione,tpartenza;
	String percorso[];
	public double costo;
	GraphJPanel mappa;
	Graph mappag;
	GraphEditor ita;
	
	public MappaItalia(){
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(800,755);
		try {
			mappa = new GraphJPanel(new FileReader("mappaitalia/mappaitalia.gph"));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			mappa = new GraphJPanel();
		}
		mappa.setShowText(false);
		mappa.setEdit(false);
		mappa.setSliding(false);
		
		layout = new JPanel();
		layout.setLayout(new BorderLayout());
		
		risul = new JPanel();
		// With 25 rows and four components, each control takes one twenty-fifth of the height,
		// stacked at the top.
		risul.setLayout(new GridLayout(25,1));
		
		distanza = new JLabel(" ");
		String nodes[] = mappa.getGraph().getNodes();
		
		calcola = new JButton("Calcola distanza");
		calcola.addActionListener(this);
		
		partenza = new JComboBox<String>(nodes);
		partenza.addActionListener(this);
		
		destinazione = new JComboBox<String>(nodes);
		destinazione.addActionListener(this);
		
		mappa.setVisible(true);
		conter.add(layout);
		layout.add("Center",mappa);
		
		risul.add(partenza);
		risul.add(destinazione);
		risul.add(calcola);
		risul.add(distanza);
		layout.add("East",risul);
		setVisible(true);
	}

	
	public void actionPerformed(ActionEvent evt) {
		distanza.setText("");
		if(percorso!=null)
			mappa.drawPath(Color.BLACK, percorso);
		Object s = evt.getSource();
		if (s == calcola) {
			tdestinazione = (String) destinazione.getSelectedItem();
			tpartenza = (String) partenza.getSelectedItem();
			// A null route means no path joins the two nodes, and the label reports that instead
			// of a cost.
			percorso = mappa.getGraph().minPricePath(tpartenza, tdestinazione);
			if(percorso!=null) {
				costo = mappa.getGraph().costs(percorso);
				distanza.setText("km. "+costo);
				mappa.drawPath(Color.RED, percorso);
			}
			else
				distanza.setText("nodi non collegati");
		}
		else if(s == destinazione) {
			tdestinazione = (String) destinazione.getSelectedItem();
		}
		else if(s.equals("Inserisci partenza")){
			tpartenza = (String) partenza.getSelectedItem();
		}
	}
	
	public static void main(String[] args) {
		System.out.println("MappaItalia main "+args.length);
		new MappaItalia();
	}
}
