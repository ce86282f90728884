import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Reads a maze from "<name>.txt" and turns every walkable cell into a graph node named "row-col".
 * It draws the shortest path from entrance to exit step by step, then writes the map with the path
 * marked to "<name>Sol.txt".
 */
public class LabGraph {
	JFrame fin;					// finestra mappa
	JTextArea ta;				// area testo mappa
	String lab[][];				// mappa del labirinto
	String sol[][];				// mappa del labirinto con soluzione
	String nome;				// nome base labirinto
	// costanti per MAPPA
	final String MURO     = "*";// simbolo per muro mappa
	final String STRADA   = " ";// simbolo per strada mappa
	final String ENTRATA  = "e";// simbolo per entrata mappa
	final String USCITA   = "u";// simbolo per uscita mappa
	final String PERCORSO = ".";// simbolo per percorso mappa
	// variabili esplorazione labirinto
	int x=0,y=0;				// posizione iniziale
	int inizioX,inizioY;		// posizione entrata nel labirinto
	int uscitaX,uscitaY;		// posizione uscita dal labirinto
	int nPassiMax = -1;			// max numero di passi per varianti
	int nPassi = 0;				// numero di passi richiesti
	boolean exit = false;		// condizione di uscita
	boolean destra,sinistra,giu,su; // variabili per direzione
	Vector<String> percorso = new Vector<String>();// percorso trovato
	

	public LabGraph(String nomeFilein) {
		nome=nomeFilein;
		lab = leggiMappa(nome);

		GraphJPanel panel = grafo(lab);
		panel.setEdit(false);
		panel.setMovable(false);
		panel.setSliding(false);
		showFrame(null,panel,lab);
		// Node names are "row-col", so the row (Y) comes before the column (X). The returned path
		// includes both the entrance and the exit node.
		String perc[] = panel.getGraph().minLengthPath(inizioY+"-"+inizioX,uscitaY+"-"+uscitaX);
		if(perc!=null) {
			System.out.println("Cammino minimo di "+perc.length+" nodi");
			// The number of moves is one less than the number of nodes: a 5-node path gives 4
			// steps.
			nPassiMax = perc.length-1;
			// disegna percorso in rosso
			panel.drawPath(Color.RED, perc);
			
			// Starts at 1 because each step colours the arc from perc[i-1] to perc[i]. The
			// entrance node (i=0) is never overwritten in the map.
			for(int i=1;i<perc.length;i++) {
				NodeSign n1 = panel.getNode(perc[i-1]);
				NodeSign n2 = panel.getNode(perc[i]);
				n2.setFilled(true);
				// The last node is the exit: it is filled but keeps its own colour.
				if(i<perc.length-1)n2.setColor(Color.BLUE);
				// disegna il percorso in blu
				panel.getArc(n1, n2).setColor(Color.BLUE);
				panel.repaint();
				// scrivi mappa con soluzione
				Scanner s = new Scanner(perc[i]);
				s.useDelimiter("-");
				// The exit cell keeps its USCITA symbol, so only intermediate cells become
				// PERCORSO.
				if(i<perc.length-1) {
					int r = s.nextInt();
					int c = s.nextInt();
					lab[r][c]=PERCORSO;
				}
				// stampa mappa in uscita stdout
				for(int ii=0;ii<lab.length;ii++) {
					for(int jj=0;jj<lab[ii].length;jj++)
						System.out.print(lab[ii][jj]);
					System.out.println();
				}
				// visualizza mappa in uscita
				showFrame("PASSO "+i,panel,lab);
			}
			// scrivi mappa in uscita su file
			try {
				// The output name is the base name plus "Sol.txt", e.g. "mappa" gives
				// "mappaSol.txt". A write error is printed.
				PrintWriter sbocco = new PrintWriter(new FileWriter(nome+"Sol.txt"));
				for(int ii=0;ii<lab.length;ii++) {
					for(int jj=0;jj<lab[ii].length;jj++)
						sbocco.print(lab[ii][jj]);
					sbocco.println();
				}
				sbocco.close();
			}catch(IOException e) {
				e.printStackTrace();
			}
		} else
			System.out.println("Cammino non trovato");
		System.out.println("finito");
	} // costruttore


	/**
	 * Legge un labirinto da file e costruisce una mappa di caratteri 
	 * @param  nomeBase	nome file
	 * @return mappa	labirinto
	 */
	public String[][] leggiMappa(String nomeBase) {
		// The file is read twice: the first pass counts the lines and the longest line length to
		// size the array, and the second pass fills it. Cells past the end of a shorter line hold
		// an empty string, which is no way through and is written back as nothing.
		int c=0,r=0,maxR=0;
		String mappa[][]=null;
		
		try {
			// calcolo numero righe e colonne massime
			BufferedReader sorgente = new BufferedReader(new FileReader(nomeBase+".txt"));
  
			String riga="",tmp="";
			while((tmp=sorgente.readLine())!=null) {
				if(maxR<tmp.length()) maxR = tmp.length();
				r++;
			}
			sorgente.close();
			// dimensiona mappa del labirinto
			mappa = new String[r][maxR];
			// leggi labirinto
			sorgente = new BufferedReader(new FileReader(nomeBase+".txt"));
			for(r=0;r<mappa.length;r++) {
				riga=sorgente.readLine();
				// popola mappa labirinto
				int maxC2 = riga.length();
				for(c=0;c<maxR;c++) {
					mappa[r][c]=c<maxC2?riga.substring(c,c+1):"";
				}
			}
			sorgente.close();
		} catch(IOException e) {	
			e.printStackTrace();
		}
		// cerca posizione di entrata e uscita
		for(int rr=0;rr<mappa.length;rr++) {
			for(int cc=0;cc<mappa[0].length;cc++) {
				if(mappa[rr][cc].equals(ENTRATA)) {
					inizioX=cc;
					inizioY=rr;
				}
				if(mappa[rr][cc].equals(USCITA)) {
					uscitaX=cc;
					uscitaY=rr;
				}
					
			}
		}
		return mappa;
	}

	/**
	 * Costruisce un grafo compatibile partendo dalla mappa e uno schema grafico
	 * @param  mappa	labirinto
	 * @return grafo
	 */
	public GraphJPanel grafo(String mappa[][]) {
		GraphJPanel panGraph = new GraphJPanel();
		panGraph.setShowText(false);// nasconde nome nodo
		// carica nodi del grafo nello schema grafico e nella matrice di adiacenza
		// i nomi dei nodi sono le coordinate delle righe e colonne della mappa
		for(int i=0;i<mappa.length;i++)
			for(int j=0;j<mappa[i].length;j++) {
				if(mappa[i][j].equals(STRADA))
					panGraph.addNode(i+"-"+j,j*20,i*30,Color.BLACK,10,1,false);
				if(mappa[i][j].equals(ENTRATA))
					panGraph.addNode(i+"-"+j,j*20,i*30,Color.GREEN,10,1,true);
				if(mappa[i][j].equals(USCITA))
					panGraph.addNode(i+"-"+j,j*20,i*30,Color.RED,10,1,true);
			}
		System.out.println("I NODI SONO: "+panGraph.getGraph().degree());
		// carica archi verticali e orizzontali
		for(int i=0;i<mappa.length;i++) {
			// The offset for direction k is (d[k], d[(k+2)%4]): k=0 is right (0,1), k=1 is left
			// (0,-1), k=2 is down (1,0), k=3 is up (-1,0).
			int d[] = {0,0,1,-1};
			for(int j=0;j<mappa[i].length;j++)
				if(mappa[i][j].equals(STRADA) ||
				   mappa[i][j].equals(ENTRATA) ||
				   mappa[i][j].equals(USCITA))
					for(int k=0;k<4;k++)
						// controlla percorso orizzontale e verticale, dentro i bordi della mappa
						if(i+d[k]>=0 && i+d[k]<mappa.length && j+d[(k+2)%4]>=0 && j+d[(k+2)%4]<mappa[i].length &&
						   (mappa[i+d[k]][j+d[(k+2)%4]].equals(STRADA) ||
						   mappa[i+d[k]][j+d[(k+2)%4]].equals(ENTRATA) ||
						   mappa[i+d[k]][j+d[(k+2)%4]].equals(USCITA)))
							panGraph.addArc(i+"-"+j,i+d[k]+"-"+(j+d[(k+2)%4]));
		}
		return panGraph;
	}
	
	/**
	 * Copia la mappa del labirinto nella textArea
	 * @param  mappa labirinto da convertire in stringa
	 */
	public String labConvert(String mappa[][]) {
		String out="";
		for(int i=0;i<mappa.length;i++) {
			for(int j=0;j<mappa[i].length;j++) {
				char carattere = ' ';
				switch (mappa[i][j]) {
				case MURO:
					carattere='*';
					break;
				case ENTRATA:
					carattere='E';
					break;
				case USCITA:
					carattere='U';
					break;
				case PERCORSO:
					carattere='.';
					break;
				}
				out+=carattere;
			}
			out+="\n";
		}
		return out;
	} // labConvert
	
	/**
	 * Costruisce e visualizza la finestra di euscita
	 * @param  msg		messaggio testo uscita
	 * @param  panGraph schema grafico grafo del labirinto
	 * @param  mappa	labirinto da convertire in stringa
	 */
	public void showFrame(String msg,GraphJPanel panGraph,String mappa[][]) {
		// costruisce la finestra di output
		if(msg==null) {
			fin = new JFrame("Labirinto");
			fin.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			JPanel panIn;
			
			// The text area is sized from the row count and the length of the first row.
			ta = new JTextArea(mappa.length,mappa[0].length);
			ta.setFont(new Font("Monospaced",Font.BOLD,15));
			ta.setEditable(false);

			panIn=new JPanel();
			panIn.add(ta);
			panIn.add(panGraph);
			
			fin.getContentPane().add(panIn);
			fin.setVisible(true);
			fin.pack();
			
			ta.setText(labConvert(mappa));
		} else {
			ta.setText(labConvert(mappa));
			// nPassiMax stays -1 until a path is found, and the step count is omitted while it is
			// negative.
			ta.append(msg+(nPassiMax<0?"":" trovata soluzione in "+nPassiMax+" passi"));
			fin.pack();
			try {Thread.sleep(100);} catch (InterruptedException e) {
			    // Restores the interrupt flag that sleep cleared.
			    Thread.currentThread().interrupt();
			}
		}
	} // showFrame
	
	/**
	 * Chiede il nome del labirinto e avvia il calcolo del percorso
	 * @param  args argomenti di lancio classe
	 * @throws Exception in caso di errore generico
	 */
	public static void main(String[] args) throws Exception {
		String nomeFile="";
		final String cartella = "labGraph";
		final String nomeFileDefault = "mappa";
        if(args.length>0)
        	nomeFile = args[0];
		else {
			JFileChooser jc = new JFileChooser(cartella);
			if(jc.showOpenDialog(null)==JFileChooser.APPROVE_OPTION) {
				String path = jc.getSelectedFile().getName();
				nomeFile = jc.getCurrentDirectory()+"/"+(path.lastIndexOf(".")<0?path:path.substring(0, path.lastIndexOf(".")));
			} else
				nomeFile = JOptionPane.showInputDialog("File contenente il labirinto",nomeFileDefault);
	
		}
		new LabGraph(nomeFile);

	}
	
}
