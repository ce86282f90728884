/*
 * Builds a Swing window that turns a line-based text description of an entity-relationship schema
 * into nodes and arcs on a GraphJPanel, and lets the user load, append, edit, export and query it.
 * Text reaches scanER from a file through load, from the edit window, or from the stored schema
 * string on Reset. scanER parses each line into graph nodes and arcs and appends the raw line to
 * schema, so the text and the drawn graph are rebuilt together. One shared listener dispatches
 * every menu item by its action command. A node-selection listener highlights a path, and the
 * inner VisualizzaPrezzo window computes the minimum-price path between two named nodes.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Menu items, their icons and the text/graph state are package-level fields so the anonymous
 * listeners and the load, save and edit helpers all reach the same objects.
 */
public class SchemaConcettuale extends JFrame {
	JMenu fileMenu;
	JMenu modifyMenu;
	JMenu helpMenu;
	JMenuBar mb;

	ImageIcon newsIc;
	JMenuItem new_;
	ImageIcon editIc;
	JMenuItem edit;
	ImageIcon openIc;
	JMenuItem open;
	ImageIcon loadIc;
	JMenuItem load;
	ImageIcon saveIc;
	JMenuItem save;
	ImageIcon textIc;
	JMenuItem text;
	ImageIcon imageIc;
	JMenuItem image;
	ImageIcon priceIc;
	JMenuItem price;
	ImageIcon adaptIc;
	JMenuItem adapt;
	ImageIcon resetIc;
	JMenuItem reset;
	ImageIcon askIc;
	JMenuItem ask;
	ImageIcon guidaIc;
	JMenuItem guida;

	boolean interactive = false;
	/**
	 * Path of the .er file to read; load() opens a chooser only while this is null, so handlers
	 * set it to null first to force a new choice.
	 */
	String file = "";
	/**
	 * Raw text of every line scanned since the last clear, comment and blank lines included;
	 * saveText writes it, edit prefills from it and Reset reparses it.
	 */
	String schema = "";

	GraphJPanel gp;

	/**
	 * These labels are also the action commands the shared menu listener compares against, so
	 * changing one string renames the item and updates its dispatch together.
	 */
	String NUOVO = "Nuovo";
	String EDITA = "Edita";
	String APRI = "Apri";
	String AGGIUNGI = "Aggiungi";
	String SALVAGRAFO = "Salva grafo";
	String SALVATESTO = "Salva testo";
	String SALVAIMMAGINE = "Salva immagine";
	String MINIMO = "Prezzo minimo";
	String ADATTA = "Adatta";
	String RESET = "Reset";
	String INFO = "Info";
	String GUIDA = "Guida";

	/**
	 * Passes a null file, so the window opens empty and nothing is loaded at startup.
	 */
	public SchemaConcettuale() throws Exception {
		this(null);
	}

	/**
	 * The frame is the screen size minus 200 pixels each way, offset by half the margin; on a
	 * 1920x1080 screen it is 1720x880 at (100,100).
	 */
	public SchemaConcettuale(String file) throws Exception {
		super("Schema Concettuale");
		int margin = 200;

		gp = new GraphJPanel();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(margin / 2, margin / 2);
		setSize((int) screenSize.getWidth() - margin, (int) screenSize.getHeight() - margin);

		getContentPane().setLayout(new GridLayout());
		getContentPane().add(gp);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});

		// Icon paths are relative to the working directory, so icons load only when the program
		// starts from the folder that holds icons/.
		String surs = "icons/";
		newsIc = new ImageIcon(surs + "new.png");
		new_ = new JMenuItem(NUOVO, newsIc);
		editIc = new ImageIcon(surs + "edit.png");
		edit = new JMenuItem(EDITA, editIc);
		openIc = new ImageIcon(surs + "open.png");
		open = new JMenuItem(APRI, openIc);
		loadIc = new ImageIcon(surs + "add.png");
		load = new JMenuItem(AGGIUNGI, loadIc);
		saveIc = new ImageIcon(surs + "save.png");
		save = new JMenuItem(SALVAGRAFO, saveIc);
		textIc = new ImageIcon(surs + "text.png");
		text = new JMenuItem(SALVATESTO, textIc);
		imageIc = new ImageIcon(surs + "image.png");
		image = new JMenuItem(SALVAIMMAGINE, imageIc);
		priceIc = new ImageIcon(surs + "price.png");
		price = new JMenuItem(MINIMO, priceIc);
		adaptIc = new ImageIcon(surs + "adapt.png");
		adapt = new JMenuItem(ADATTA, adaptIc);
		resetIc = new ImageIcon(surs + "reset.png");
		reset = new JMenuItem(RESET, resetIc);
		askIc = new ImageIcon(surs + "info.png");
		ask = new JMenuItem(INFO, askIc);
		guidaIc = new ImageIcon(surs + "guide.png");
		guida = new JMenuItem(GUIDA, guidaIc);

		mb = new JMenuBar();
		setJMenuBar(mb);
		fileMenu = new JMenu("File");
		modifyMenu = new JMenu("Ricerca");
		helpMenu = new JMenu("?");

		fileMenu.add(new_);
		fileMenu.add(edit);
		fileMenu.add(open);
		fileMenu.add(load);
		fileMenu.add(save);
		fileMenu.add(text);
		fileMenu.add(image);

		modifyMenu.add(price);
		modifyMenu.add(adapt);
		modifyMenu.add(reset);

		helpMenu.add(ask);
		helpMenu.add(guida);

		mb.add(fileMenu);
		mb.add(modifyMenu);
		mb.add(helpMenu);

		// The window is shown before the listeners are attached and before the optional initial
		// load at the end.
		setVisible(true);

		interactive = false;
		this.file = file;

		ActionListener menuListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String cmd = e.getActionCommand();
				if (cmd.equals(NUOVO)) {
					// Nuovo empties both the text and the graph; file is cleared so a later load
					// asks for a file again.
					SchemaConcettuale.this.file = null;
					schema = "";
					gp.clear();
				} else if (cmd.equals(EDITA)) {
					SchemaConcettuale.this.file = null;
					edit();
				} else if (cmd.equals(APRI)) {
					SchemaConcettuale.this.file = null;
					schema = "";
					gp.clear();
					load();
				} else if (cmd.equals(AGGIUNGI)) {
					// Aggiungi keeps the current graph and schema, so the chosen file's nodes are
					// added and its lines appended to the existing text.
					SchemaConcettuale.this.file = null;
					load();

				} else if (cmd.equals(MINIMO)) {
					new VisualizzaPrezzo(gp);

				} else if (cmd.equals(SALVAGRAFO)) {
					saveGraph(true, true);
				} else if (cmd.equals(SALVATESTO)) {
					saveText();
				} else if (cmd.equals(SALVAIMMAGINE)) {
					saveImage();
				} else if (cmd.equals(ADATTA)) {
					gp.setAdaptive(!gp.isAdaptive());
				} else if (cmd.equals(RESET)) {
					// Reset turns adaptive layout off and rebuilds from the stored text, so every
					// node goes back to the starting coordinates that scanER assigns.
					gp.setAdaptive(false);
					
					gp.clear();
					
					// The Scanner is built from schema before it is emptied; the Scanner keeps
					// reading the old string while scanER rebuilds schema.
					Scanner s = new Scanner(schema);
					schema = "";

					scanER(s);
				} else if (cmd.equals(INFO)) {
					JOptionPane.showMessageDialog(null, "SchemaConcettuale" + "\nAutori: Mario Rossi &&"
							+ " Luca Bianchi");
				} else if (cmd.equals(GUIDA)) {
					JOptionPane.showMessageDialog(null, 
"Info utilizzo\n"+ 
" Questa applicazione consente di creare uno schema concettuale partendo da un file di testo "+ 
" contenente la descrizione dello schema fatta nel seguente modo:\n"+
" 1) per ogni riga del file c'e' la descrizione di una entita' o di una relazione.\n"+
" 2) Se la riga rappresenta una entita' si scrive il nome dell'entita' seguito da ':'\n    "+ 
"seguito dai nomi delle proprieta' separati da ','.\n"+
" 3) Se l'entita' e' un sottinsieme di un'altra entita' bisogna mettere prima del nome\n    "+ 
"dell'entita' il nome del soprainsieme seguito da '<'.\n"+
" 4) Se la riga rappresenta una associazione si scrive il nome della relazione seguito da '='\n    "+ 
"e seguito dall'elenco delle entita' che sono in relazione tra loro separate\n    "+ 
"da '#', eventualmente seguito da ':' e l'elenco delle proprieta' della relazione separate da ','.\n"+
"       "+
"// Entit\u00c3\u00a0\n"+
"Iscritto:CF,nome,cognome,password,indirizzo,iscrizione,sospeso,cancellato\n"+
"Iscritto<Amministratore:ruolo\n"+
"Quesito:testoQ,data,percentuale minima\n"+
"Risposta:testoR\n\n"+
"      "+
"// Associazioni\n"+
"Vota=Iscritto#Risposta\n"+
"Indice=Amministratore#Quesito\n"+
"Partecipa=Iscritto#Quesito:presente\n"+
"Ha=Risposta#Quesito\n"+
" 5) Verranno colorate di blu le proprieta' delle entita' e le loro connessioni,\n    "+
"di violetto le associazioni e le loro connessioni, di rosso spesse le connessioni IsA.\n"+
" 6) i caratteri che seguono la coppia '//' vengono ignorati come commenti");
				}
			}
		};
		// Every item shares one listener and gets a Ctrl+letter shortcut.
		new_.addActionListener(menuListener);
		new_.setAccelerator(KeyStroke.getKeyStroke('N', InputEvent.CTRL_MASK));
		edit.addActionListener(menuListener);
		edit.setAccelerator(KeyStroke.getKeyStroke('E', InputEvent.CTRL_MASK));
		open.addActionListener(menuListener);
		open.setAccelerator(KeyStroke.getKeyStroke('O', InputEvent.CTRL_MASK));
		load.addActionListener(menuListener);
		load.setAccelerator(KeyStroke.getKeyStroke('L', InputEvent.CTRL_MASK));
		save.addActionListener(menuListener);
		save.setAccelerator(KeyStroke.getKeyStroke('S', InputEvent.CTRL_MASK));
		text.addActionListener(menuListener);
		text.setAccelerator(KeyStroke.getKeyStroke('T', InputEvent.CTRL_MASK));
		image.addActionListener(menuListener);
		image.setAccelerator(KeyStroke.getKeyStroke('I', InputEvent.CTRL_MASK));
		price.addActionListener(menuListener);
		price.setAccelerator(KeyStroke.getKeyStroke('P', InputEvent.CTRL_MASK));
		adapt.addActionListener(menuListener);
		adapt.setAccelerator(KeyStroke.getKeyStroke('A', InputEvent.CTRL_MASK));
		reset.addActionListener(menuListener);
		reset.setAccelerator(KeyStroke.getKeyStroke('R', InputEvent.CTRL_MASK));
		ask.addActionListener(menuListener);
		ask.setAccelerator(KeyStroke.getKeyStroke('F', InputEvent.CTRL_MASK));
		guida.addActionListener(menuListener);
		guida.setAccelerator(KeyStroke.getKeyStroke('H', InputEvent.CTRL_MASK));

		// On a click, every other node is tried as a destination through minPricePath. Because &&
		// binds tighter than ||, a candidate wins when it is the first reachable one, when its
		// path array is longer, or when it is equally long and cheaper. With paths of length 3
		// cost 5, length 4 cost 9 and length 4 cost 7, the length-4 cost-7 path is kept. The
		// winning node is colored yellow and its path drawn yellow.
		GraphAdapter graphListener = new GraphAdapter() {
			public void nodeSelected(GraphEvent e) {
				NodeSign node = e.getNode();
				System.out.println("Selezionato nodo " + node);
				NodeSign[] nodes = gp.getNodes();
				NodeSign nodeDest = null;
				String s[] = null;
				String sDest[] = null;
				double costoMin = 0;
				int sMin = 0;
				for (int i = 0; i < nodes.length; i++)
					if (!node.equals(nodes[i])) {
						s = gp.g.minPricePath(node.getName(), nodes[i].getName());
						if (s != null) {
							double costo = gp.g.minPathCost(s);
							int c = s.length;
							if (nodeDest == null || sMin < c || costo < costoMin && sMin == c) {
								costoMin = costo;
								nodeDest = nodes[i];
								sMin = c;
								sDest = s;
							}

						}

					}
				// When no other node is reachable, nothing is highlighted.
				if (nodeDest != null) {
					nodeDest.setColor(Color.yellow);
					gp.drawPath(Color.yellow, sDest);
				}

			}
		};
		gp.addGraphListener(graphListener);

		// Only a file given at startup is loaded here; menu actions reload through the same
		// method.
		if (this.file != null) load();
		gp.setShowWeights(false);
	}

	boolean openDialog = false;

	/**
	 * With graph true, gp.save writes a .gph file; otherwise gp.g.saveMatrix writes a .maa file.
	 * Without a dialog, no name is chosen and nothing is written.
	 */
	void saveGraph(boolean graph, boolean dialog) {
		String file = null;
		String dir = null;
		String suffix = graph ? ".gph" : ".maa";
		if (dialog) {
			FileDialog fd = new FileDialog(this);
			fd.setMode(FileDialog.SAVE);
			fd.setFile("*" + suffix);
			// This filter accepts no name, so on platforms that apply FilenameFilter the dialog
			// lists no existing files.
			fd.setFilenameFilter(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return false;
				}
			});
			openDialog = true;
			fd.setVisible(true);
			if (fd.getFile() != null) {
				file = fd.getFile();
				// Any extension the user typed is replaced by the suffix: "net.v2.gph" becomes
				// "net.v2" and is written as "net.v2.gph", while "schema" stays as is.
				if (file.lastIndexOf('.') >= 0) file = file.substring(0, file.lastIndexOf('.'));
				dir = fd.getDirectory();
				setTitle("Schema Concettuale - " + file);
			}
		}
		// nessun file scelto: niente da salvare
		if (file == null) return;
		// The directory returned by FileDialog ends with a separator, so plain concatenation forms
		// the path; try-with-resources closes the writer even when saving fails.
		try (FileWriter fw = new FileWriter(dir + file + suffix)) {
			if (graph)
				gp.save(fw);
			else
				gp.g.saveMatrix(fw);
		} catch (IOException err) {
			JOptionPane.showMessageDialog(this, "Errore " + err);
		}
	}

	/**
	 * The panel is painted into an ARGB image at its current size before the dialog opens, so the
	 * picture matches the graph at the moment the item was chosen; the file is written under the
	 * exact name typed, with no extension added.
	 */
	private void saveImage() {
		BufferedImage buffImage = new BufferedImage(gp.getWidth(), gp.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D bufferedGraphics = buffImage.createGraphics();
		gp.print(bufferedGraphics);
		FileDialog fileDialog = new FileDialog(this);
		fileDialog.setFile("*.png");
		fileDialog.setFilenameFilter(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return false;
			}
		});
		fileDialog.setMode(FileDialog.SAVE);
		openDialog = true;
		fileDialog.setVisible(true);
		if (fileDialog.getFile() != null) {
			File[] files = fileDialog.getFiles();
			if (files.length > 0) {
				try {
					ImageIO.write(buffImage, "png", files[0]);
				} catch (IOException ex) {
					JOptionPane.showMessageDialog(this, "Errore " + ex);
				}
			}
		}
	}

	/**
	 * Writes the schema text unchanged to the chosen file. No extension is added, and
	 * PrintWriter's FileNotFoundException is caught as an IOException.
	 */
	private void saveText() {
		FileDialog textExport = new FileDialog(this);
		textExport.setFile("*.er");
		textExport.setFilenameFilter(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return false;
			}
		});
		textExport.setMode(FileDialog.SAVE);
		openDialog = true;
		textExport.setVisible(true);
		if (textExport.getFile() != null) {
			File[] files = textExport.getFiles();
			if (files.length > 0) {
				try {
					PrintWriter out = new PrintWriter(files[0]);
					out.print(schema);
					out.close();
				} catch (IOException ex) {
					JOptionPane.showMessageDialog(this, "Errore " + ex);
				}
			}
		}
	}

	/**
	 * With no file set, a chooser is shown; cancelling leaves file null and nothing is read. Any
	 * read or parse exception goes only to stderr, and the graph keeps whatever nodes were added
	 * before the failure.
	 */
	void load() {
		if (file == null) {
			FileDialog fd = new FileDialog(this);
			fd.setFile("*.er");
			fd.setMode(FileDialog.LOAD);
			interactive = true;
			fd.setVisible(true);
			file = fd.getFile();
			if (file != null) file = fd.getDirectory() + file;
		}
		if (file != null) {
			try (FileReader fr = new FileReader(file)) {
				Scanner s = new Scanner(fr);
				scanER(s);
			} catch (Exception err) {
				System.err.println("Errore " + err);
				err.printStackTrace();
			}
		}
	}

	/**
	 * Opens a separate window prefilled with the current schema text; only Ok applies the edit,
	 * and closing the window disposes it and discards changes.
	 */
	void edit() {
		JFrame jf = new JFrame("Inserisci il testo");
		JTextArea jt;
		if (schema != null) jt = new JTextArea(schema);
		else
			jt = new JTextArea();
		JButton jb = new JButton("Ok");
		Container c = jf.getContentPane();

		jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jf.setPreferredSize(new Dimension(400, 500));
		c.setLayout(new BorderLayout());
		c.add(new JScrollPane(jt), BorderLayout.CENTER);
		c.add(jb, BorderLayout.SOUTH);

		jb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jf.setVisible(false);
				// The Scanner is built from the edited text before schema is emptied, and scanER
				// then rebuilds schema from that text.
				Scanner s = new Scanner(jt.getText());

				schema = "";
				gp.clear();
				
				scanER(s);
				jf.dispose();
			}
		});
		jf.pack();
		jf.setVisible(true);
	}

	/**
	 * Positions use separate counters per row: associations at y=400, plain entities at y=200 and
	 * subset entities at y=100, each starting at x=100 and moving right by step for each new node.
	 * The counters are local, so a scan after Aggiungi places its nodes starting from the same
	 * positions as earlier ones.
	 */
	public void scanER(Scanner s) {
		int ysr = 400;
		int yse = 200;
		int  yss = 100;
		int xsr = 100;
		int xse = 100;
		int xss = 100;
		int dx = 50;
		int step = 100;
		
		// The text of each scan is added to schema, so after "Aggiungi" it holds both files, as the
		// graph does. Nuovo, Apri, Edita and Reset empty it first.
		
		// .*:.* -> entità
		// .*<.* -> isA
		// .*=.* -> associazione
		// .*:v1,...,vn -> proprietà
		while (s.hasNextLine()) {


			int col = 0;
			int col2;
			String l = s.nextLine();

			// The line is stored before the blank and comment check, so skipped lines still
			// survive in schema and reappear on Reset and saveText.
			schema+=l+"\n";
			
			String striscia = null;
			if (l.trim().length() == 0 || l.trim().startsWith("//")) ;
			else {
				// Text from a trailing "//" onward is dropped before any separator is searched.
				if ((col2 = l.indexOf("//", col)) >= 0) l = l.substring(0, col2);
				// A '<' names the superset, and parsing resumes after it: in
				// "Iscritto<Amministratore:ruolo" striscia is "Iscritto" and col points at
				// "Amministratore".
				if ((col2 = l.indexOf("<", col)) >= 0) {
					striscia = l.substring(col, col2);
					col = col2 + 1;
				}
				// In "Partecipa=Iscritto#Quesito:presente", node Partecipa is added, then Iscritto
				// and Quesito each get an arc from and back to it. The last entity ends at ':' or
				// at the line end, and col moves past it.
				if ((col2 = l.indexOf("=", col)) >= 0) {
					String a = l.substring(col, col2);
					col = col2 + 1;
					gp.addNode(a, xsr, ysr, new Color(8323199), 20, 4);
					NodeSign n = gp.getNode(a);
					xsr += step;
					boolean op = true;
					// After the last entity, col can be one past the line length, which ends both
					// this loop and the property loop below.
					while (op && col != l.length()) {
						if ((col2 = l.indexOf("#", col)) < 0) {
							op = false;
							if ((col2 = l.indexOf(":", col)) < 0) col2 = l.length();
						}
						String b = l.substring(col, col2);
						col = col2 + 1;
						gp.addArc(a, b, Color.magenta);
						gp.addArc(b, a, Color.magenta, 1, false, 1);
					}

					int offset = 0;
					// Association properties sit 50 pixels below the association node, spaced 25
					// pixels apart, each joined by blue arcs in both directions with a preferred
					// length of 30.
					while (col < l.length()) {
						if (col == l.length()) break;
						if ((col2 = l.indexOf(",", col)) < 0) col2 = l.length();
						String b = l.substring(col, col2);
						col = col2 + 1;
						
						gp.addNode(b, n.getX() + offset, n.getY() + dx, new Color(127), 10, 0);
						
						gp.addArc(a, b, Color.blue);
						gp.getArc(a, b).setPreferredLength(30);
						
						gp.addArc(b, a, Color.blue, 1, false, 1);
						offset += 25;
					}

				}
				// After an association, col is past its ':', so a second ':' is needed for this
				// branch; a plain entity line such as "Risposta:testoR" takes it directly.
				if ((col2 = l.indexOf(":", col)) >= 0) {
					String a = l.substring(col, col2);
					col = col2 + 1;
					// Subset entities go on the upper row, with red arcs to and from the superset.
					if (striscia != null) {
						gp.addNode(a, xss, yss, Color.black, 30, 1);
						xss += step;						
					} else  {
						gp.addNode(a, xse, yse, Color.black, 30, 1);
						xse += step;						
					}
					NodeSign n = gp.getNode(a);
					if (striscia != null) {
						gp.addArc(a, striscia, Color.red, 5, true, 1);
						gp.addArc(striscia, a, Color.red, 1, false, 1);
					}
					int offset = 0;
					while (col != l.length()) {
						if ((col2 = l.indexOf(",", col)) < 0) col2 = l.length();
						String b = l.substring(col, col2);
						col = col2 + 1;
						
						// Properties go 50 pixels above a subset entity and 50 pixels below a
						// plain one, spaced 40 pixels apart.
						if (striscia != null)
							gp.addNode(b, n.getX() + offset, n.getY() - dx, Color.blue, 10, 0);		
						else
							gp.addNode(b, n.getX() + offset, n.getY() + dx, Color.blue, 10, 0);
						
						gp.addArc(a, b, Color.blue);
						gp.getArc(a, b).setPreferredLength(50);
						
						gp.addArc(b, a, Color.blue, 1, false, 1);
						// After the last property, col2 is the line length and col is one past it,
						// so the loop test col != length would never become false; this break ends
						// the loop. For "A:x,", col lands exactly on the length and the loop ends
						// normally.
						if (col > l.length()) break;
						offset += 40;
					}
				}
			}
		}
		// The panel is repainted once, after all lines are processed.
		gp.repaint();
	}

	public static void main(String[] args) throws Exception {
		// An optional first argument is the path of an .er file to load at startup.
		if (args.length > 0) new SchemaConcettuale(args[0]);
		else
			new SchemaConcettuale();
	}

	/**
	 * Small window that asks for a start and an end node name and shows the minimum-price path
	 * between them, plus its cost, from gp.g.
	 */
	class VisualizzaPrezzo extends JFrame {
		JFrame VisPrice;

		boolean change = false;
		GraphJPanel gp;
		String testoRis = "Il percorso di prezzo minimo tra i nodi e' :  ";
		String[] sp;

		String contenuto1;
		String contenuto2;
		String inserimento1;
		String inserimento2;
		JLabel lp1, lp2, lpRis;
		JTextField txt1, txt2, ris;
		JButton calc;

		public VisualizzaPrezzo(GraphJPanel gp) {
			super("Calcolo prezzo minimo");
			this.gp = gp;
			lp1 = new JLabel("Inserire il nodo di partenza:");
			lp2 = new JLabel("Inserire il nodo di arrivo:");
			lpRis = new JLabel(testoRis);
			txt1 = new JTextField(10);
			txt2 = new JTextField(10);
			ris = new JTextField(10);
			calc = new JButton("Calcolo Percorso");

			setSize(300, 300);
			setLocation(660, 255);
			txt1.setHorizontalAlignment(SwingConstants.CENTER);
			txt2.setHorizontalAlignment(SwingConstants.CENTER);
			ris.setHorizontalAlignment(SwingConstants.CENTER);
			ris.setEnabled(false);

			setLayout(new GridLayout(7, 1));

			add(lp1);
			add(txt1);
			add(lp2);
			add(txt2);
			add(calc);
			add(lpRis);
			add(ris);

			// The fields are prefilled with the first two node names, when the graph has that
			// many.
			NodeSign[] nodes = gp.getNodes();
			if (nodes.length > 0) txt1.setText(nodes[0].getName());
			if (nodes.length > 1) txt2.setText(nodes[1].getName());
			change = false;

			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setVisible(true);

			ActionListener calcListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						if (e.getActionCommand().equals("Calcolo Percorso")) {
							contenuto1 = txt1.getText();
							contenuto2 = txt2.getText();

							// Only a field holding exactly one space skips the calculation; any
							// other text, empty included, is passed to minPricePath.
							if (" ".equals(contenuto1) || " ".equals(contenuto2)) {
								;
							} else {
								sp = VisualizzaPrezzo.this.gp.g.minPricePath(contenuto1, contenuto2);
								if (sp != null) {
									ris.setText("percorso:");
									// A path A, B, C gives "percorso:A-B-C-", then " costo:" and
									// the value from minPathCost; the path is also drawn in red on
									// the shared panel.
									for (int i = 0; i < sp.length; i++)
										ris.setText(ris.getText() + sp[i] + "-");
									ris.setText(ris.getText() + " costo:" +
											VisualizzaPrezzo.this.gp.g.minPathCost(sp));
									VisualizzaPrezzo.this.gp.drawPath(Color.red, sp);
								} else ris.setText("nodi non connessi");
							}
						}
					} catch (Exception err) {
						err.printStackTrace();
					}
				}

		};
		calc.addActionListener(calcListener);
		// Both text fields take the button's action command, so pressing Enter in either one
		// passes the equals check and runs the same calculation.
		txt1.setActionCommand(calc.getActionCommand());
		txt1.addActionListener(calcListener);
		txt2.setActionCommand(calc.getActionCommand());
		txt2.addActionListener(calcListener);
	}

}
}
