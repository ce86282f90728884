/*
 * Shows a town graph read from a file over a background image, lets the user type a start and an
 * end square by name, and draws in red the route minPricePath returns between them, first
 * repainting the previous route black so only one stays red. A toggle button enables a
 * step-by-step guide: each press of the next-step button recomputes the same route, paints all of
 * it blue and the part already covered green, and fills two text fields with the current
 * instruction and place. The counter varnav holds the guide's progress; a new route request and
 * arrival both reset it, and messaggio and luogo read it to choose their text.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MapGPS extends JFrame implements ActionListener{

	private Container conter = getContentPane();
	private JPanel layout;
	private JPanel pinput;
	private JPanel pzoom;
	private JPanel pzoom1;
	private JPanel pzoom2;
	private JPanel pnav;
	private JPanel pnav1;
	
	private JButton zoomin;
	private JButton zoomout;
	private JButton calcola;
	private JButton nav;
	private JButton succpass;
	
	
	
	
	private JLabel zoom1;
	private JLabel zoom2;
	private JLabel dest1;
	private JLabel dest2;
	private JLabel lnav;
	
	private JTextField part;
	private JTextField arriv;
	private JTextField outmessage;
	
	private JTextField outnav;
	private JTextField outnavluogo;
	
	/**
	 * Guide progress: 0 means not started, 1 means started with no step shown, and from 2 on it is
	 * one more than the number of nodes already shown as travelled.
	 */
	int varnav=0;
	
	/**
	 * True while the guide is switched on; navig refuses to step when it is false.
	 */
	boolean avvio = false;
	

	
	GraphPanel gf;
	
	double matad[][];
	String oldPerc[];										//oldperc memorizza il vecchio percorso
	String nodoA,nodoB;
	/**
	 * Folder, relative to the working directory, holding paese.gph and paese.png.
	 */
	String dir = "mapgps/";
	
	public MapGPS(){
		super("Previato Grafi");
		setSize(800,600);
		setLocation(10,10);

		// If the graph file cannot be read, an empty GraphPanel is used so the window still opens.
		try {
			gf = new GraphPanel(new FileReader(dir+"paese.gph"));
		} catch (IOException e) {
			e.printStackTrace();
			gf = new GraphPanel();
		}
		gf.setBackImage(dir+"paese.png");
		matad = gf.getAdjacency();
		
		dest1 = new JLabel("partenza da piazzale:");
		part = new JTextField("",20);
		
		dest2 = new JLabel("arrivo a piazzale:");
		arriv= new JTextField("",20);
		
		calcola = new JButton("percorso");
		calcola.addActionListener(this);
		
		lnav = new JLabel("indicazioni :");
		outnav = new JTextField("",20);
		outnavluogo = new JTextField("",20);
		
		nav = new JButton("navigatore on");
		nav.addActionListener(this);
		
		succpass = new JButton("successivo");
		succpass.addActionListener(this);
		// Stays disabled until the guide is switched on.
		succpass.setEnabled(false);
		
		zoom1 = new JLabel("zoom",JLabel.RIGHT);
		zoom2 = new JLabel("zoom",JLabel.RIGHT);
		
		zoomin = new JButton("+");
		zoomin.addActionListener(this);
		
		zoomout = new JButton("-");
		zoomout.addActionListener(this);
		
		pzoom = new JPanel();
		pzoom.setLayout(new GridLayout(2,1));
		pzoom.setBackground(Color.lightGray);
		
		pinput = new JPanel();
		// Filled row by row with six cells per row; the blank labels are spacers that keep each
		// control in its column.
		pinput.setLayout(new GridLayout(3,6));
		pinput.setBackground(Color.lightGray);
		pinput.add(dest1);
		pinput.add(part);
		pinput.add(zoom1);
		pinput.add(zoomin);
		pinput.add(new Label("    "));
		pinput.add(nav);
		pinput.add(dest2);
		pinput.add(arriv);
		pinput.add(zoom2);
		pinput.add(zoomout);
		pinput.add(new Label("    "));
		pinput.add(succpass);
		pinput.add(calcola);
		pinput.add(new Label("    "));
		pinput.add(new Label("    "));
		pinput.add(lnav);
		pinput.add(outnav);
		pinput.add(outnavluogo);
		
		
		layout = new JPanel();
		layout.setLayout(new BorderLayout());
		layout.add("Center",gf);
		layout.add("South",pinput);
		conter.add(layout);
		
		setVisible(true);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
	
	public void drawPath(Color nodcol, int idx[]) {
		// Only arcs that exist between consecutive nodes are recoloured; a null path draws
		// nothing.
		if(idx==null) return;
		for(int i=0;i<idx.length-1;i++) {
			int p = idx[i];										//idx e' l'indice,idxInverso e' lo stesso nome al contrario
			int p1 = idx[i+1];									//Connette le linee fra di loro,,si riferisce ai vertici
			if(gf.g.coordOk(p,p1) && gf.g.a[p][p1]!=null)		//coordinate ok e arco presente
				gf.a[p][p1].c = nodcol;
		}
		repaint();
		gf.setModified(true);
	}

	/**
	 * The route is drawn forward and then backward, so for each pair of nodes both a[p][p1] and
	 * a[p1][p] are recoloured if present.
	 */
	public void drawPaths(Color colore, String perc[]) {	//perc indica il percorso(etichetta) , colore indica la linea 
		gf.setZoom(0);
		if(perc==null) return;
		int idx[] = new int[perc.length];
		int idxInverso[] = new int[perc.length];
		for(int i=0;i<perc.length;i++)
			idx[i] = gf.findNode(perc[i]);					// find node serve per trovare il nodo
		for(int i=0,j=idxInverso.length-1;i<idxInverso.length;i++,j--)
			idxInverso[i] = gf.findNode(perc[j]);
		drawPath(colore,idx);
		drawPath(colore,idxInverso);
	}

	//inputNodi legge i piazzali di partenza e arrivo e disegna il percorso di costo minimo
	
	public void inputNodi(){
		nodoA=part.getText();
		nodoB=arriv.getText();
		// A new route restarts the guide from its first step.
		varnav=0;
		if (nodoA!= null && nodoB!= null){
			// On later requests the old route is painted black first, then the new one red and
			// stored for the next request.
			if(oldPerc == null){
				drawPaths(Color.red,gf.g.minPricePath(nodoA,nodoB));
				oldPerc=gf.g.minPricePath(nodoA,nodoB);
			}else {
				drawPaths(Color.black,oldPerc);
				drawPaths(Color.red,gf.g.minPricePath(nodoA,nodoB));
				oldPerc=gf.g.minPricePath(nodoA,nodoB); 
			}
		}else JOptionPane.showMessageDialog(null,"inserimento annullato  !!!");	
	}
	/*
	 * colore indica il colore del percorso completo
	 * colore2 indica il colore del tratto gia' percorso
	 * attivonav indica se il navigatore e' acceso
	 * 
	 * 	posprec contiene i nodi gia' percorsi
	 * 	rispetto ai nodintnav mi muovo di un nodo alla volta
	 *     da piazzale partenza a piazzale arrivo 
	 */
	public void navig(Color colore, Color colore2, boolean attivonav){  
		// Worked example for a 4-node route: the first press sets varnav to 1, colours one node
		// green, raises it to 2 and shows "partenza presso" at the first node. Each later press
		// adds one green node. When varnav reaches 5 it passes the length, the arrival dialog
		// names nodintnav[3], the last node, and varnav returns to 0.
		if(attivonav ==true){
			if (varnav==0){
				JOptionPane.showMessageDialog(null,"avvio navigazione ");
				varnav=1;
			}
			String[] nodintnav = gf.g.minPricePath(part.getText(), arriv.getText());
			if(nodintnav==null)return;
			// A route changed meanwhile may be shorter than the part already travelled.
			if(varnav>nodintnav.length)varnav=nodintnav.length;
			int[]nodinav=new int[nodintnav.length];
			int[]posprec=new int[varnav];
			for(int i=0;i<nodintnav.length;i++){
				nodinav[i]=gf.findNode(nodintnav[i]);
			}
			for(int i=0;i<varnav;i++){
				posprec[i]=gf.findNode(nodintnav[i]);
			}
			gf.drawPath(colore,nodinav);
			gf.drawPath(colore2,posprec);
			varnav++;
			outnav.setText(messaggio(nodintnav));
			outnavluogo.setText(luogo(nodintnav));
			if(varnav>nodintnav.length){
				JOptionPane.showMessageDialog(null,"destinazione raggiunta presso piazzale "+nodintnav[varnav-2]);
				varnav=0;
			}
		}else JOptionPane.showMessageDialog(null,"accendere il navigatore");
	}
	
	public String messaggio(String lista[]){
		// Reads varnav after navig has incremented it: 2 is the start, anything past the list
		// length is arrival, and every other value is an intermediate step.
		if(varnav-2==0)return "partenza presso";
		else if(varnav>lista.length)return "destinazione";
		else return "proseguite sino";
	}
	
	public String luogo(String lista[]){
		// For intermediate steps varnav-2 is the index of the last node marked as travelled.
		if(varnav-2==0)return "piazzale "+lista[0];
		else if(varnav>lista.length)return "raggiunta";
		else return "piazzale "+lista[varnav-2];
	}
	
	public void actionPerformed(ActionEvent e) {
		String cmd= e.getActionCommand();

		if(cmd.equals("+"))
			gf.inZoom();

		if(cmd.equals("-")) 
			gf.outZoom();
		
		if(cmd.equals("percorso"))
			inputNodi();
		
		// The command is the button's label. It was read before setText, so the off test below
		// does not undo this switch in the same event.
		if(cmd.equals("navigatore on")){
			avvio=true;
			nav.setText("navigatore off");
			succpass.setEnabled(true);
		}
		if(cmd.equals("navigatore off")){
			avvio=false;
			nav.setText("navigatore on");
			succpass.setEnabled(false);
		}
		if(cmd.equals("successivo"))
			navig(Color.blue,Color.green,avvio);
	}
	public static void main(String args[]) {
		new MapGPS();
	}
}
