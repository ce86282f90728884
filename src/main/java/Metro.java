import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*Rappresentazione Metro
 * il  metro è rappresentato in un jpanel direttamente prelevato dal grafo generata con esso
 *  con l'uso delle librerie per i grafi.
 *  
 * NB e' necessario avere all'interno della cartella metro/ il file metro.gph
 * che costuisce il grafo preso con la liberia grafi
 *  */

public class Metro extends JFrame implements ActionListener{
	
		private Container c;
		private JPanel p1,p2,p3;
		private JTextField txt;
		private JButton staz=new JButton("Cerca un percoso"),info=new JButton("Aiuto");
		GraphJPanel gp;
		String dir="metro/";
		String[]perc1,perc2;
	public Metro() {
		super("Metro");
		c=getContentPane();
		p1=new JPanel();
		p1.setLayout(new BorderLayout());
		p3=new JPanel();
		
		
		staz.addActionListener(this);
		info.addActionListener(this);
		
		try {
		gp=new GraphJPanel<String,String>(new FileReader(dir+"metro.gph"));
		}
		catch (IOException e) {e.printStackTrace(); gp=new GraphJPanel<String,String>();}
		
		Image img=gp.getBackImageSource();
		if(img!=null) gp.setMinimumSize(new Dimension(img.getWidth(null),img.getHeight(null)));
		
		gp.setShowWeights(false);//disabilita i pesi da mostrare
		gp.setShowText(false);//pertanto i nodi non saranno etichettati...
		gp.setEdit(false);//disabilita la modifica
		gp.setSliding(false);//disabilita lo scivolamento
		gp.setZoom(-1);
		
		NodeSign[]nodes=gp.getNodes();//riprendiamo un array di tutti i vertici del grafo
		for(int i=0;i<nodes.length;i++){
			nodes[i].setVisible(false);//li rendiamo invisibili
			nodes[i].setFilled(true);
			nodes[i].setColor(Color.BLUE);
		}
		
		try{//scriviamo il grafo modificato nel file metro1.gph
			// The copy with hidden, filled, blue nodes is written to metro1.gph, and metro.gph is
			// only read.
			gp.save(new FileWriter(dir+"metro1.gph"));
		}catch(IOException e){e.printStackTrace();}
		
		//aggiiungiamo tutto al pannello
		p3.add(staz);
		p3.add(info);
		p1.add("Center",gp);
		p1.add("South",p3);
		
		c.add(p1);
		
		// After packing, the frame is set to three quarters of the background image plus 80 pixels
		// in height, when there is an image. An 800 by 600 image gives 600 by 530.
		pack();
		//la dimensione da settare alla cornice
		if(img!=null) setSize(new Dimension(3*img.getWidth(null)/4,3*img.getHeight(null)/4+80));
		//alla chiusura la finestra viene rilasciata
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setVisible(true);

		gp.getGraph().connections();
	}
	public void actionPerformed(ActionEvent evt){//reagisce alle azioni del mouse
		if(evt.getSource()==staz){	//in particol modo la pressione del tasto percorsi stazioni
			percorso();
		}
		else if(evt.getSource()==info){//oppure l'apertura del dialogo delle informazioni
			JOptionPane.showMessageDialog(null,"Selezionare prima le stazioni di partenza e di arrivo e poi " +
					"attendere il calcolo del persorso più veloce\nRossi - Bianchi");
		}
	}
	public void percorso(){
		//tolgo dall'immagine il percorso precedente ricordato in perc1
		if(perc1!=null){
			// The previous path is redrawn in white to remove it before a new one is drawn.
			gp.drawPath(Color.WHITE,perc1,false);
		}
		//prendo tutti i nodi dal pannello
		NodeSign[]nodes=gp.getNodes();
		//creo un vettore di stringhe inserendo tutti i nomi per il combo box
		String[]ss=new String[nodes.length+1];
		// The blank entry stays at index 0 because sorting starts at 1. Its six spaces become six
		// underscores below, and that value means no station was chosen.
		ss[0]="      ";//inizzializzo la prima stringa per avere una list+ordinata 
		for(int i=1;i<ss.length;i++)ss[i]=nodes[i-1].getName().replace("_"," ");
		//ora ordiniamo le stringhe
		for(int i=1;i<ss.length;i++){
			for(int j=i;j<ss.length;j++){//analizzo tutti quanti
				if(ss[i].compareTo(ss[j])>0){//se ho un logo piu' piccolo nel confronto
					String s=ss[i];//in genere prendo una stringa e la traccio fuori
					ss[i]=ss[j];//poi faccio lo swap
					ss[j]=s;//ora basta mettere nella posizione con miglior ordine secondo il confronto logico che la stringa che ho catturato inizialmente
				}
			}
		}
		//creo una JDialog
		//è un finestra che appare quando ha la focalizzazione o meglio quando sul main principale
		//si ferma il lavoro, resta sopra ad esso e solo concluso il suo lavoro
		//puo' rilsciare il controllo e chiudere
		JDialog dial=new JDialog(this,true);
		dial.setLayout(new BorderLayout());
		
		final JComboBox box=new JComboBox(ss);
		box.addActionListener(new ActionListener(){
			//aggiungo la cambiamento al box quando si modifica x proseguire
			public void actionPerformed(ActionEvent ev){
				// Hiding the modal dialog is what lets the blocked setVisible call return.
				dial.setVisible(false);
			}
		});
		dial.add(box,BorderLayout.CENTER);
		
		JLabel label=new JLabel("inserisci il punto di partenza");//serve al fine della comprensione
		dial.add(label,BorderLayout.NORTH);
		dial.pack();
		// This call blocks until a start station is picked. The same dialog and box are then shown
		// again for the destination, still holding the first choice.
		dial.setVisible(true);
		String s=(String)box.getSelectedItem(),s1="";
		// Names are displayed with spaces, but node names use underscores, so they are converted
		// back here.
		s=s.replace(" ","_");
		label.setText("inserisci il punto di arrivo");
		dial.setVisible(true);//visualizziamo la data area
		s1=(String)box.getSelectedItem();
		dial.dispose();
		s1=s1.replace(" ", "_");
		if(!s.equals("______")&&!s1.equals("______")){//se sono state attivate entrambe le stazioni
			for(int i=0;i<nodes.length;i++){//controllo che esisitino
				// A case-insensitive match swaps the chosen name for the node's own spelling.
				if(nodes[i].getName().equalsIgnoreCase(s.replace(" ","_")))s=nodes[i].getName();
				if(nodes[i].getName().equalsIgnoreCase(s1.replace(" ", "_")))s1=nodes[i].getName();
			}
			//calcolo il percorso di costo minimo
			perc1=gp.getGraph().minPricePath(s,s1);
			gp.drawPath(Color.BLUE,perc1);
		}
		else{//manca almeno una delle due stazioni
			JOptionPane.showMessageDialog(null, "Non hai inserito i nomi delle due stazioni");
		}
		
	}
	public static void main(String[]args){
		//la sola classe Metro fa partire la nuova area in una Frame
		new Metro();
	}
}
