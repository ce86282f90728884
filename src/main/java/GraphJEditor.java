/*
 * Implements a Swing window for editing a graph that a GraphJPanel holds and draws. The
 * constructor builds the menus, a status label and a prompt label. Each menu item reaches
 * actionPerformed, which either calls the panel at once, asks for text in a modal dialog through
 * inputText, or stores a pending code in operation so that the next click on the panel is handled
 * by doOperation. The editor also serves as the TableModel of a non-modal adjacency-matrix dialog
 * and can run a TCP server thread that starts one ClientManager thread per connection to answer
 * queries about the graph. The default name, weight, size, shape, fill, fixing and colour are
 * mirrored from the panel by refreshValues and set, and every piece of interface text comes from
 * language rows that setLanguage swaps together.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.PrintJob;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.text.DecimalFormatSymbols;
import java.util.Properties;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The class for the editor of graphs.
 */
public class GraphJEditor extends JFrame implements ActionListener, MouseListener, MouseMotionListener, FilenameFilter, ImageReader, GraphListener, TableModel, Runnable { 
	static final long serialVersionUID = 1l;

	/**
	 * Version string appended to the About text by showInfo.
	 */
	String version = "4.4";

	/** Graph panel. */
	GraphJPanel<Object,Object> gp;
	/**
	 * Bottom strip with a one-row, two-column grid: the status label on the left and the prompt
	 * label on the right.
	 */
	JPanel inputZone;				// zona di inserimento dati
	/**
	 * Shows the current defaults as text; its background is the active colour, and refreshValues
	 * picks a white or black foreground for contrast.
	 */
	JLabel status;
	/**
	 * Tells the user what the pending click operation expects; refreshValues puts "--" here when
	 * no listed operation is pending.
	 */
	JLabel prompts;
	/**
	 * Adjacency-matrix dialog, or null; showMatrix opens and closes it and window closing disposes
	 * it. changed() rebuilds its table while it is visible.
	 */
	JDialog d;
	/**
	 * Scroll pane that wraps mjp inside the matrix dialog.
	 */
	JScrollPane sp;
	/**
	 * Panel holding jt; changed() swaps a new table into it so the row and column count follows
	 * the graph.
	 */
	JPanel mjp;
	/**
	 * Matrix table whose model is this editor; it is replaced, not refreshed, when the graph
	 * changes.
	 */
	JTable jt;

	/**
	 * Editor-side dirty flag; canChange asks before discarding only if this or gp.isModified()
	 * reports a change. New resets it to false.
	 */
	boolean modified = false;
	/**
	 * Graph file name without extension; saveGraph adds ".gph" or ".maa" and loadGraph strips the
	 * chosen extension.
	 */
	String filename = "";			// nome del file di grafo
	/**
	 * Directory from the last file dialog, joined directly in front of filename to build paths
	 * such as dirname+filename+".gph".
	 */
	String dirname = "";			// nome della cartella nella quale si trova il file di grafo
	/** Menus. */
	JMenu mnFile, mnEdit, mnView, mnSearch, mnPoint, mnServe, mnHelp, mnCol, mnDefault,
			mnZoom, mnLang, mnChange, mnSelect;
	/** Items menu file. */
	JMenuItem mnNew, mnSave, mnMat, mnSaveAs, mnMatAs, mnSaveImage,  mnOpen, mnMerge, mnPrint, mnExit;
	/** Items menu edit. */
	JMenuItem mnAdd, mnLink, mnRem, mnUnlink, mnImage, mnMinL, mnMinP, mnPath,
	 	mnRen, mnResize, mnReshape, mnSetFill, mnLinear, mnSetFix, mnSelAll, mnDeselAll,
	  	mnSelNode;
	/** Items menu edit with click on node. */
	JMenuItem mnAdd1, mnLink1, mnRem1, mnUnlink1, mnMinL1, mnMinP1, mnRen1, mnColSet1,
		mnResize1, mnWeight1, mnReshape1, mnSetFill1, mnImage1, mnThick1, mnVis1, mnSetFix1;
	/** Items menu edit change. */
	JMenuItem mnColSet2, mnWeight2, mnResize2, mnReshape2, mnSetFill2, mnImage2, mnThick2, mnVis2,
		mnSetFix2;
	/** Items menu colors. */
	JMenuItem mnColRed, mnColBlack, mnColGreen, mnColBlue, mnColSpec, mnColPick;
	/** Items menu default. */
	JMenuItem mnName, mnSize, mnWeight, mnShape, mnFill, mnThick, mnFix;
	/** Items menu languages. */
	JMenuItem[] mnLangs;
	/** Items menu view. */
	JMenuItem mnZoomIn, mnZoomOut, mnZoomSet, mnBackground, mnClearBackground, mnShowWeight,
			mnShowLabel, mnReset, mnAdapt, mnGuide, mnInfo, mnMatrix;
	/** Items menu server. */
	JMenuItem mnStart, mnStop;
	/** Active color. */
	Color activeColor = Color.black;
	Image bg = null;
	/** Default weight for edges. */
	double defaultWeight = 1.0;
	/**
	 * The defaults below mirror settings held by gp: refreshValues copies name, weight, size,
	 * shape, fill and fixing back from the panel, and set also copies the thickness, so the
	 * panel's values win after any event.
	 */
	String defaultName = "node";			// default name
	String defaultImage = null;				// defualt image
	int defaultSize = 10;					// default size
	/**
	 * Shape codes are 0 circle, 1 square and 2 cross; other integers are passed on to the panel
	 * unchanged and shown as numbers in the status text.
	 */
	int defaultShape = 0;					// default shape (circle)
	/**
	 * Thickness handed to nodes and arcs by THICK1 and by setNodeArcThick; refreshValues does not
	 * read it back, but set does.
	 */
	int defaultThickness = 0;				// default thickness
	boolean defaultFill = false;			// default filling of nodes
	boolean defaultFixing = false;			// default fixing of nodes

	/**
	 * newMenu(MFILE) reads label[0], the same entry that MNFILE names.
	 */
	static final int MFILE = 0, MEDIT = 1, MSERACH = 2, MCOL = 3, MZOOM = 4;

	// costanti operazioni
	static final int ADD = 1, LINK = 2, SAVE = 3, OPEN = 4, MINL = 5, MINP = 6, PATH = 7,
			COLOR = 8, REM = 9, UNL = 10, MAT = 11, WEIGHT = 12, SEC = 13, MINL1 = 14, MINP1 = 15,
			REN = 16, REN1 = 17, ZOOM = 18, NAME = 19, BACKGROUND = 20, CLICKONNODE = 21,
			CLICKONARC = 22, CLICKONSOME = 23, LINK1 = 24, SIZE = 25, SIZE1 = 26, IMAGE = 27,
			IMAGE1 = 28, ADD1 = 29, SHAPE = 30, SHAPE1 = 31, FILL = 32, FILL1 = 33, OK = 34,
			WEIGHT1 = 35, THICKA = 36, THICKN = 37, THICK = 38, THICK1 = 39, VISIB = 40,
			PORT = 41, FIX = 42, FIX1 = 43;

	/**
	 * One row per language. Entry 0 is the language name listed in the Language menu; the other
	 * entries are indexed by the operation constants, so prompt[CLICKONNODE] is entry 21. Every
	 * localized array below must have a row at the same index, because setLanguage reads all of
	 * them with one index and the menu is built from this array's length.
	 */
	String[][] promptText = {
		{
			"English",
			"name:",									// ADD
			"node node (price)",						// ADDLINK
			"file to save:",							// SAVE
			"file to open:",							// OPEN
			"node node",								// MINLENGTHPATH
			"node node",								// MINPRICEPATH
			"node node ... node",						// PATH
			"RGB hex code:",							// COLOR
			"name:",									// REMOVE
			"node node",								// UNLINK
			"file to save:",							// MATRIX
			"weight of arcs:",							// WEIGHTS
			"node from ",								// SECOND NODE
			"first node",								// MINLENGTHPATH 1
			"first node",								// MINPRICEPATH 1
			"old new",									// RENAME
			"new name for ",							// RENAME 1
			"zoom (-2,7):",								// SET ZOOM
			"node name",								// NAME
			"image to load",							// BACKGROUND
			"click on node",							// CLICK ON NODE
			"click on arc",								// CLICK ON ARC
			"click on node or arc",						// CLICK ON NODE OR ARC
			"second node",								// LINK 1
			"node size",								// SIZE
			"new size for ",							// SIZE 1
			"node image",								// CHANGE IMAGE
			"new image for ",							// CHANGE IMAGE 1
			"node position",							// ADD 1
			"node shape",								// SHAPE
			"new shape for ",							// SHAPE 1
			"node filling",								// FILL NODE
			"new filling for ",							// FILL 1
			"Ok",										// OK
			"weight of the arc:",						// WEIGHT1
			"arc thickness",							// THICKA
			"node thickness of ",						// THICKN
			"node or arc thickness",					// THICK
			"new thickness for ",						// THICK1
			"visibility",								// VISIB
			"port number",								// PORT
			"node fixing",								// FIX
			"new fixing for "							// FIX1
		},
		{
			"Italiano",
			"nome:",
			"nodo nodo (prezzo)",
			"file da salvare:",
			"file da aprire:",
			"nodo nodo",
			"nodo nodo",
			"nodo nodo ... nodo",
			"codice hex RGB:",
			"nome:",
			"nodo nodo",
			"file da salvare:",
			"peso degli archi:",
			"nodo da ",
			"primo nodo",
			"primo nodo",
			"vecchio nuovo",
			"nuovo nome per ",
			"zoom (-2,7):",
			"nodo nome",
			"immagine:",
			"click sul nodo",
			"click sull'arco",
			"click su nodo o arco",
			"secondo nodo",
			"node dimensione",
			"nuova dimensione per ",
			"nodo immagine",
			"nuova immagine per ",
			"posizione nodo",
			"nodo forma",
			"nuova forma per ",
			"nodo riempimento",
			"nuovo riempimento per ",
			"Si",
			"peso dell'arco:",
			"spessore dell'arco",
			"spessore del nodo ",
			"spessore del nodo o arco",
			"nuovo spessore per ",
			"visibile",
			"numero della porta",
			"nodo fissaggio",
			"nuovo fissaggio per "
	}};

	/**
	 * Prompt row of the active language, replaced by setLanguage.
	 */
	String[] prompt = promptText[0];					// active dialogs

	// costanti array di stringhe strings
	final int	SCIRCLE = 1, SSQUARE = 2, SCROSS = 3, PSHAPE = 4, PFILL = 5, STRUE = 6,
			SFALSE = 7, SYES = 8, SNO = 9, SVERSION = 10, SNAME = 11, SWEIGHT = 12,
			SSIZE = 13, SFILL = 14, SSHAPE = 15, STHICK = 16, SVISIB = 17, SFIX = 18,
			PFIX = 19;

	/** Vector strings. */
	String[][] strings = {
			{
				"",
				"circle",
				"square",
				"cross",
				"shape:",
				"fill:",
				"true",
				"false",
				"yes",
				"no",
				"version",
				"name",
				"weight",
				"size",
				"fill",
				"shape",
				"thickness",
				"visibility",
				"fixing",
				"fixing:"
			},
			{
				"",
				"cerchio",
				"quadrato",
				"croce",
				"forma:",
				"riempimento:",
				"vero",
				"falso",
				"si",
				"no",
				"versione",
				"nome",
				"peso",
				"dim",
				"riempi",
				"forma",
				"spessore",
				"visibilita'",
				"fissaggio:",
				"fissato"
			}
	};

	/**
	 * Active row of strings, indexed by the S and P constants; for example words[PSHAPE] is entry
	 * 4, "shape:" in English. Entry 0 is empty because the constants start at 1.
	 */
	String[] words = strings[0];

	/** Array of arrays of warning messages. */
	String[][] warnMessageText = {
			{"lose changes","cancel"},
			{"perdi modifiche","annulla",}
			};

	/**
	 * Entry 0 is the question and entry 1 the cancel button text of the discard-changes dialog
	 * used by canChange.
	 */
	String[] warnMessage = warnMessageText[0];

	// costanti etichette menu label
	final int	MNFILE = 0, MNNEW = 1, MNOPEN = 2, MNMERGE = 3, MNSAVE = 4, MNSAVEAS = 5,
			MNMAT = 6, MNMATAS = 7, MNSAVEIMG = 8, MNCHANGEBG = 9, MNCLEARBG = 10,
			MNPRINT = 11, MNEXIT = 12, MNEDIT = 13, MNADDNODE = 14, MNRENNODE = 15,
			MNLINK = 16, MNDELNODE = 17, MNRESIZE = 18, MNRESHAPE = 19, MNFILL = 20,
			MNNEWIMG = 21, MNUNLINK = 22, MNSETDEF = 23, MNDEFNAME = 24, MNDEFWEI = 25,
			MNDEFCOL = 26, MNBLACK = 27, MNRED = 28, MNGREEN = 29, MNBLUE = 30, MNSPEC = 31,
			MNPICK = 32, MNPATH = 33, MNVIEW = 34, MNZOOM = 35, MNZOOMIN = 36, MNZOOMOUT = 37,
			MNZOOMSET = 38, MNHIDEWEI = 39, MNHIDELABS = 40, MNRESET = 41, MNSEARCH = 42,
			MNMINP = 43, MNMINL = 44, MNPOINT = 45, MNPADD = 46, MNPREN = 47, MNPCOL = 48,
			MNPWEI = 49, MNPLINK = 50, MNPDEL = 51, MNPRESIZE = 52, MNPRESHAPE = 53,
			MNPFILL = 54, MNPIMG = 55, MNPUNLINK = 56, MNPMINP = 57, MNPMINL = 58, MNQM = 59,
			MNABOUT = 60, MNSHOWWEI = 61, MNSHOWLABS = 62, MNDEFSHAPE = 63,
			MNDEFFILL = 64, MNDEFLANG = 65, MNCHANGE = 66, MNSIZE = 67, MNMATRIX = 68,
			MNDEFTHICK = 69, MNTHICK = 70, MNVIS = 71, MNGUIDE = 72, MNLINEAR = 73,
			MNSERVE = 74, MNSTART = 75, MNSTOP = 76, MNADAPT = 77, MNFREEZE = 78, MNDEFFIX = 79,
			MNPFIX = 80, MNFIX = 81, MNSEL = 82, MNSELALL = 83, MNDESELALL = 84, MNSELNODE = 85;

	/** Array of all labels. */
	String[][] labels = {
			{
				"File",
				"New",
				"Open",
				"Merge",
				"Save",
				"Save as ...",
				"Save matrix",
				"Save matrix as ...",
				"Save image as ...",
				"Change background",
				"Clear background",
				"Print",
				"Exit",
				"Edit",
				"Add node",
				"Rename node",
				"Link",
				"Delete node",
				"Resize node",
				"Reshape node",
				"Fill node",
				"Node image",
				"Unlink",
				"Default",
				"Name",
				"Weight",
				"Color",
				"Black",
				"Red",
				"Green",
				"Blue",
				"Special",
				"Pick",
				"Path",
				"View",
				"Zoom",
				"Zoom in",
				"Zoom out",
				"Zoom set",
				"Hide weights",
				"Hide labels",
				"Reset",
				"Search",						// 42 SEARCH
				"Min price",
				"Min length",
				"Pointing",						// 45 POINTING
				"Add node",
				"Rename node",
				"Node/arc color",
				"Arc weight",
				"Link",
				"Delete node",
				"Node size",
				"Node shape",
				"Node filling",
				"Node image",
				"Unlink",
				"Min price",
				"Min length",
				"?",
				"About",						// 60 SHOWINFO
				"Show weights",
				"Show labels",
				"Shape",
				"Filling",
				"Language",
				"Change",
				"Size",
				"Matrix",
				"Thickness",
				"Node/arc thickness",			// 70 THICK
				"Node/arc view",
				"Guide",
				"Linearise",					// 73 LINEARIZE
				"Serve",
				"Start",
				"Stop",
				"Adapt",
				"Freeze",
				"Fixing",						// 79 FIXING
				"Node fixing",					// PFIX
				"Fix node",
				"Select",						// 82 SELECTION
				"Select all",
				"Deselect all",
				"Deselect/Select node"
			},
			{
				"File",
				"Nuovo",
				"Apri",
				"Unisci",
				"Salva",
				"Salva come ...",
				"Salva matrice",
				"Salva matrice come ...",
				"Salva immagine come ...",
				"Cambia sfondo",
				"Elimina sfondo",
				"Stampa",
				"Esci",
				"Modifica",
				"Nuovo nodo",
				"Rinomina nodo",
				"Collega",
				"Cancella nodo",
				"Ridimensiona nodo",
				"Forma nodo",
				"Riempimento nodo",
				"Immagine nodo",
				"Scollega",
				"Default",
				"Nome",
				"Peso",
				"Colore",
				"Nero",
				"Rosso",
				"Verde",
				"Blu",
				"Speciale",
				"Scegli",
				"Percorso",						// 33 MNPATH
				"Vista",
				"Zoom",
				"Piu' grande",
				"Piu' piccolo",
				"Valore",
				"Nascondi pesi",
				"Nascondi etichette",
				"Ripristina",
				"Cerca",						// 42 SEARCH
				"Min prezzo",
				"Min lunghezza",
				"Puntamento",					// 45 POINTING
				"Aggiungi nodo",
				"Renomina nodo",
				"Colore nodo/arco",
				"Peso arco",
				"Collega",
				"Cancella nodo",
				"Dimensione nodo",
				"Forma nodo",
				"Riempimento nodo",
				"Immagine nodo",
				"Scollega",
				"Min prezzo",
				"Min lunghezza",
				"?",
				"Informazioni",					// 60 SHOWINFO
				"Mostra pesi",
				"Mostra etichette",
				"Forma",
				"Riempimento",
				"Lingua",
				"Cambia",
				"Dimensione",
				"Matrice",
				"Spessore",
				"Spessore nodo/arco",			// 70 THICK
				"Vista nodo/arco",
				"Guida",
				"Linearizza",					// 73 LINEARISE
				"Servi",
				"Inizia",
				"Ferma",
				"Adatta",
				"Frizza",						// 78 FREEZE
				"Fissaggio",
				"Fissaggio nodo",				// 80 PFIX
				"Fissa nodo",
				"Seleziona",
				"Seleziona tutti",
				"Deseleziona tutti",
				"Deseleziona/Seleziona nodo"
			}
	};
	
	/**
	 * Menu labels of the active language, indexed by the MN constants; label[MNGUIDE] is entry 72,
	 * "Guide" in English.
	 */
	String[] label = labels[0];									// etichette menu 

	/** Array of voice collections. */
	String[][] voices = {
			{
				"English",
				"Delete node",								// REM
				"Delete arc",								// UNL
				"Min price -> other node",					// MPP
				"Min length -> other node",					// MPL
				"Change name",								// REN
				"Change color",								// COLSET
				"Change weight",							// WEIGHT
				"Change zoom",								// RESET
				"Change size",								// RESIZE
				"Change image",								// CHANGEIMAGE
				"Change shape",								// SET SHAPE
				"Change filling",							// SET FILL
				"Change thickness",							// THICK
				"Change fixing",							// FIX
				"Get info"									// INFO
			},
			{
				"Italiano",
				"Cancella nodo",
				"Cancella arco",
				"Min prezzo -> altro nodo",
				"Min lunghezza -> altro nodo",
				"Cambia nome",
				"Cambia colore",
				"Cambia peso",
				"Cambia zoom",
				"Cambia dimensione",
				"Cambia immagine",
				"Cambia forma",
				"Cambia riempimento",
				"Cambia spessore",
				"Cambia fissaggio",
				"Informazioni"
			}
	};

	/** Array prompts with popup menu. */
	String[][] promptPU = {
			{
				"English",
				"weight of arcs:",
				"new name",									// RENAME
				"node name:",								// SELECTION
				"zoom (-2..7):",
				"choose a color",							// choosing of color
				"new size",									// RESIZE
				"new image",								// CHANGE IMAGE
				"new shape",								// SHAPE
				"set filling",
				"new thickness",							// THICKNESS OF NODES
				"new thickness of the arc:",				// THICKNESS OF ARCS
				"circle",
				"square",
				"cross",
				"no",
				"yes",
				"false",
				"true",
				"for",
				"set fixing",
				"node information"
			},
			{
				"Italiano",
				"peso dell'arco:",
				"nuovo nome",
				"nome nodo:",
				"zoom (-2..7):",
				"scegli colore",
				"nuova dimensione",
				"nuova immagine",
				"nuova forma",
				"scegli riempimento",
				"nuovo spessore",
				"nuovo spessore dell'arco:",
				"cerchio",
				"quadrato",
				"croce",
				"no",
				"si",
				"falso",
				"vero",
				"per",
				"fissa",
				"informazioni"
			}
	};

	/** Array of guides. */
	String[] guides = {
			"You can creata a node with a click.\n" +
			"You can have a popup menu pressing the right button.\n" +
			"You can drag single nodes or you can slide the graph with the left button.\n" +
			"You can create connections or zoom the graph dragging with the right button.\n" +
			"You can select multiple nodes pressing or dragging with the shift key hold\n" +
			"You can show the adjacency matrix and change its values.\n" +
			"It's possible to connect to the application like a server (default port 7823)\n" +
			"to obtain some information about the graph"
			,
			"Puoi creare un nodo con un click.\n" +
			"Puoi far apparire un menu contestuale premendo il bottone destro\n" +
			"Puoi trascinare un singolo nodo o far scivolare il grafo con il bottone sinistro\n" +
			"Puoi creare delle connessioni o zoommare il grafo trascinando il bottone destro\n" +
			"Puoi selezionare piu' nodi schiacciando o trascinando col tasto MAIUSCOLO premuto\n" +
			"Puoi visualizzare la matrice di adiacenza e cambiare i suoi valori.\n" +
			"E' possibile connettersi all'applicazione come server (porta di default 7823)\n" +
			"per ottenere alcune informazioni sul grafo"
	};

	/**
	 * Help text shown by showGuide; the port it mentions matches the default offered by
	 * startServe.
	 */
	String guide = guides[0];

	/** Add item in menu. */
	private JMenuItem newMenuItem(String lab, JMenu jm) {
		// Every item gets this editor as its listener, so actionPerformed tells items apart by
		// comparing the event source with the stored fields.
		JMenuItem mn = new JMenuItem(lab);
		mn.addActionListener(this);
		jm.add(mn);
		return mn;
	}

	/** Add menu item in menu. */
	private JMenuItem newMenuItem(int m, JMenu jm) {
		// The text is only the first label; setLanguage later rewrites the text of every item.
		return newMenuItem(label[m],jm);
	}

	/** Create a menu. */
	private JMenu newMenu(int m) {
		// Menus get no listener; only their items raise actions.
		return new JMenu(label[m]);
	}

	/** Constructor. */
	public GraphJEditor() {
		// Builds the whole window in order: close handling, panel and its listeners, bottom
		// labels, menus, language, panel defaults, status text, then position and display.
		// setLanguage must run after every menu field exists because it sets text on each.
		super("Graph Editor");

		// gestione finestra
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The default close operation does nothing, so this listener alone decides whether the
		// window closes: it returns early when the user refuses to lose changes.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (!canChange()) return;
				gp.close();
				if (d != null) {
					d.setVisible(false);
					d.dispose();
				}
				// server is set to null first, then the server socket is closed, so a thread
				// blocked in accept() leaves it with an exception and ends the loop in run().
				// Closing each client's socket ends its thread.
				if (ss != null && server != null) {
					try {
						server.interrupt();
						server = null;
						ss.close();
						ss = null;
						// Iterates the client list, which stays non-null while a server runs.
						for (ClientManager cc:cv) cc.ins.close();
						cv = null;
					} catch (IOException ex) {}
				}
				// The window is hidden and disposed, but System.exit is not called here, unlike
				// the Exit menu item.
				setVisible(false);
				dispose();
			}
		});
		setLayout(new BorderLayout());
		// The panel is typed with Object parameters, so it accepts any node and arc payloads.
		gp = new GraphJPanel<Object,Object>();
		add(gp, BorderLayout.CENTER);
		// Removing the panel's own mouse listener and adding it back after the editor's puts the
		// editor first in registration order, so the editor can consume an event before the
		// panel's handler is called with it. The same is done for motion events below.
		gp.removeMouseListener(gp);
		gp.addMouseListener(this);		
		gp.addMouseListener(gp);		
		gp.removeMouseMotionListener(gp);
		gp.addMouseMotionListener(this);
		gp.addMouseMotionListener(gp);
		// The panel asks getImage of this editor when it needs to load a node or background image.
		gp.setImageReader(this);
		// The status and prompt labels share the bottom strip equally through the 1 by 2 grid.
		inputZone = new JPanel(new GridLayout(1,2));
		status = new JLabel("         ", JLabel.LEFT);			// etichetta di stato
		status.setOpaque(true);
		inputZone.add(status);
		prompts = new JLabel("         ", JLabel.LEFT);			// etichetta dei prompt di grafo
		inputZone.add(prompts);
		add(inputZone, BorderLayout.SOUTH);

		// menu
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		// file menu
		mnFile = newMenu(MFILE);
		menuBar.add(mnFile);
		mnNew = newMenuItem(MNNEW, mnFile);
		mnOpen = newMenuItem(MNOPEN, mnFile);
		mnMerge = newMenuItem(MNMERGE, mnFile);
		mnSave = newMenuItem(MNSAVE, mnFile);
		mnSaveAs = newMenuItem(MNSAVEAS, mnFile);
		mnMat = newMenuItem(MNMAT, mnFile);
		mnMatAs = newMenuItem(MNMATAS, mnFile);
		mnSaveImage = newMenuItem(MNSAVEIMG, mnFile);
		mnBackground = newMenuItem(MNCHANGEBG, mnFile);
		mnClearBackground = newMenuItem(MNCLEARBG, mnFile);
		mnPrint = newMenuItem(MNPRINT, mnFile);
		mnExit = newMenuItem(MNEXIT, mnFile);
		// edit menu
		mnEdit = newMenu(MNEDIT);
		menuBar.add(mnEdit);
		mnAdd = newMenuItem(MNADDNODE, mnEdit);
		mnRen = newMenuItem(MNRENNODE, mnEdit);
		mnLink = newMenuItem(MNLINK, mnEdit);
		mnRem = newMenuItem(MNDELNODE, mnEdit);
		mnResize = newMenuItem(MNRESIZE, mnEdit);
		mnReshape = newMenuItem(MNRESHAPE, mnEdit);
		mnSetFill = newMenuItem(MNFILL, mnEdit);
		mnSetFix = newMenuItem(MNFIX, mnEdit);
		mnImage = newMenuItem(MNNEWIMG, mnEdit);
		mnUnlink = newMenuItem(MNUNLINK, mnEdit);
		mnDefault = newMenu(MNSETDEF);
		mnEdit.add(mnDefault);
		mnName = newMenuItem(MNDEFNAME, mnDefault);
		mnSize = newMenuItem(MNSIZE, mnDefault);
		mnWeight = newMenuItem(MNDEFWEI, mnDefault);
		mnShape = newMenuItem(MNDEFSHAPE, mnDefault);
		mnFill = newMenuItem(MNDEFFILL, mnDefault);
		mnThick = newMenuItem(MNDEFTHICK, mnDefault);
		mnFix = newMenuItem(MNDEFFIX, mnDefault);
		mnCol = newMenu(MNDEFCOL);
		mnDefault.add(mnCol);
		mnColBlack = newMenuItem(MNBLACK, mnCol);
		mnColRed = newMenuItem(MNRED, mnCol);
		mnColGreen = newMenuItem(MNGREEN, mnCol);
		mnColBlue = newMenuItem(MNBLUE, mnCol);
		mnColSpec = newMenuItem(MNSPEC, mnCol);
		mnColPick = newMenuItem(MNPICK, mnCol);
		mnChange = newMenu(MNCHANGE);
		mnEdit.add(mnChange);
		mnColSet2 = newMenuItem(MNPCOL, mnChange);
		mnWeight2 = newMenuItem(MNPWEI, mnChange);
		mnResize2 = newMenuItem(MNPRESIZE, mnChange);
		mnReshape2 = newMenuItem(MNPRESHAPE, mnChange);
		mnSetFill2 = newMenuItem(MNPFILL, mnChange);
		mnImage2 = newMenuItem(MNPIMG, mnChange);
		mnThick2 = newMenuItem(MNTHICK, mnChange);
		mnVis2 = newMenuItem(MNVIS, mnChange);
		mnSetFix2 = newMenuItem(MNPFIX, mnChange);
		mnPath = newMenuItem(MNPATH, mnEdit);
		mnLinear = newMenuItem(MNLINEAR, mnEdit);
		// view menu
		mnView = newMenu(MNVIEW);
		menuBar.add(mnView);
		mnMatrix = newMenuItem(MNMATRIX, mnView);
		mnZoom = newMenu(MNZOOM);
		mnView.add(mnZoom);
		mnZoomIn = newMenuItem(MNZOOMIN, mnZoom);
		mnZoomOut = newMenuItem(MNZOOMOUT, mnZoom);
		mnZoomSet = newMenuItem(MNZOOMSET, mnZoom);
		mnShowWeight = newMenuItem(MNHIDEWEI, mnView);
		mnShowLabel = newMenuItem(MNHIDELABS, mnView);
		mnReset = newMenuItem(MNRESET, mnView);
		mnAdapt = newMenuItem(MNADAPT, mnView);
		// search menu
		mnSearch = newMenu(MNSEARCH);
		menuBar.add(mnSearch);
		mnSelect = newMenu(MNSEL);
		mnSearch.add(mnSelect);
		mnSelAll = newMenuItem(MNSELALL, mnSelect);
		mnDeselAll = newMenuItem(MNDESELALL, mnSelect);
		mnSelNode = newMenuItem(MNSELNODE, mnSelect);
		mnMinP = newMenuItem(MNMINP, mnSearch);
		mnMinL = newMenuItem(MNMINL, mnSearch);
		// point menu
		mnPoint = newMenu(MNPOINT);
		menuBar.add(mnPoint);
		mnAdd1 = newMenuItem(MNPADD, mnPoint);
		mnRen1 = newMenuItem(MNPREN, mnPoint);
		mnLink1 = newMenuItem(MNPLINK, mnPoint);
		mnRem1 = newMenuItem(MNPDEL, mnPoint);
		mnColSet1 = newMenuItem(MNPCOL, mnPoint);
		mnWeight1 = newMenuItem(MNPWEI, mnPoint);
		mnResize1 = newMenuItem(MNPRESIZE, mnPoint);
		mnReshape1 = newMenuItem(MNPRESHAPE, mnPoint);
		mnSetFill1 = newMenuItem(MNPFILL, mnPoint);
		mnImage1 = newMenuItem(MNPIMG, mnPoint);
		mnThick1 = newMenuItem(MNTHICK, mnPoint);
		mnVis1 = newMenuItem(MNVIS, mnPoint);
		mnSetFix1 = newMenuItem(MNPFIX, mnPoint);
		mnUnlink1 = newMenuItem(MNPUNLINK, mnPoint);
		mnMinP1 = newMenuItem(MNPMINP, mnPoint);
		mnMinL1 = newMenuItem(MNPMINL, mnPoint);
		// server menu
		mnServe = newMenu(MNSERVE);
		menuBar.add(mnServe);
		mnStart = newMenuItem(MNSTART, mnServe);
		mnStop = newMenuItem(MNSTOP, mnServe);
		mnStop.setEnabled(false);
		// help menu
		mnHelp = newMenu(MNQM);
		menuBar.add(mnHelp);
		mnInfo = newMenuItem(MNABOUT, mnHelp);
		mnGuide = newMenuItem(MNGUIDE, mnHelp);
		mnLang = newMenu(MNDEFLANG);
		mnHelp.add(mnLang);
		// One Language item per row of promptText, labelled with that row's entry 0.
		mnLangs = new JMenuItem[promptText.length];
		for (int ii=0; ii<mnLangs.length; ii++)
			mnLangs[ii] = newMenuItem(promptText[ii][0], mnLang);		
		// Applies the first row, English, to every menu text and to the panel's popup texts.
		setLanguage(0);

		//impostazioni di grafo
		gp.setName(defaultName);
		gp.setWeight(defaultWeight);
		gp.setNodeSize(defaultSize);
		gp.setNodeShape(defaultShape);
		gp.setNodeFill(defaultFill);
		gp.setNodeFixing(defaultFixing);
		gp.addGraphListener(this);
		status.setForeground(Color.white);
		status.setBackground(activeColor);
		// Symbols for shapes 0 to 2; a larger shape code is printed as its number.
		String[] shn = {"O", "[]", "+"};
		// Status line of the form "name:node weight:1.0 size:10 fill:O shape:O thickness:0"; the
		// port suffix appears only while a server thread exists, which it does not yet do here.
		status.setText(words[SNAME]+":"+defaultName+" "+words[SWEIGHT]+":"+
				defaultWeight+" "+
				words[SSIZE]+":"+defaultSize+" "+words[SFILL]+":"+
				(defaultFill?"@":"O")+" "+words[SSHAPE]+":"+
				(defaultShape<3?shn[defaultShape]:defaultShape)+" "+
				words[STHICK]+":"+defaultThickness+
				(server != null ? " (" + port + ")":""));
		
		// Save, Save matrix and Merge stay disabled until a file name is chosen by Save as or
		// Open, so the plain save paths have a name to write to.
		setMenu(false);

		// posizionamento della finestra
		int wdth = gp.getPreferredSize().width;
		int hgth = gp.getPreferredSize().height;
		int x = Toolkit.getDefaultToolkit().getScreenSize().width/2 - wdth / 2;
		int y = Toolkit.getDefaultToolkit().getScreenSize().height/2 - hgth / 2 - 50;
		if (x<0) x=0;
		if (y<0) y=0;
		setLocation(x,y);
		pack();
		setVisible(true);
	}
	
	void setMenu(boolean bo) {
		mnSave.setEnabled(bo);
		mnMat.setEnabled(bo);
		mnMerge.setEnabled(bo);
	}

	public void actionPerformed(ActionEvent e) {
		// Each branch compares the source with one stored item. Save and Save as write the whole
		// graph, the matrix items write the matrix, and the two "as" items ask for a file. The
		// language items are checked last, in a loop.
		if (e.getSource() == mnNew) {
			if (canChange()) {
				// Clearing the graph also disables the save items again and resets the editor's
				// dirty flag.
				gp.clear();
				setMenu(false);
				modified = false;
			}
		} else if (e.getSource() == mnSave || e.getSource() == mnSaveAs ||
				e.getSource() == mnMat || e.getSource() == mnMatAs)
			saveGraph(e.getSource() == mnSave || e.getSource() == mnSaveAs,
					e.getSource() == mnSaveAs || e.getSource() == mnMatAs);
		else if (e.getSource() == mnSaveImage)
			saveImage();
		else if (e.getSource() == mnOpen)
			loadGraph(false);
		else if (e.getSource() == mnMerge)
			loadGraph(true);
		else if (e.getSource() == mnBackground)
			loadBackground();
		else if (e.getSource() == mnClearBackground)
			clearBackground();
		else if (e.getSource() == mnPrint)
			printGraph();
		else if (e.getSource() == mnExit) {
			if (canChange()) {
				setVisible(false);
				// Exits the whole process after the user agrees to lose changes.
				System.exit(0);
			}
		} else if (e.getSource() == mnAdd) {
			addNodeN();
		} else if (e.getSource() == mnAdd1) {
			addNodeP();
		} else if (e.getSource() == mnRen) {
			renNodeN();
		} else if (e.getSource() == mnRen1) {
			renNodeP();
		} else if (e.getSource() == mnLink) {
			link();
		} else if (e.getSource() == mnLink1) {
			linkP();
		} else if (e.getSource() == mnRem) {
			remNode();
		} else if (e.getSource() == mnRem1) {
			remNodeP();
		} else if (e.getSource() == mnColSet1) {
			setNodeArcColor();
		} else if (e.getSource() == mnColSet2) {
			setNodeArcColorC();
		} else if (e.getSource() == mnSize) {
			setNodeSize();
		} else if (e.getSource() == mnResize) {
			resizeNodeN();
		} else if (e.getSource() == mnResize1) {
			resizeNodeP();
		} else if (e.getSource() == mnResize2) {
			resizeNodeC();
		} else if (e.getSource() == mnWeight) {
			setWeightN();
		} else if (e.getSource() == mnWeight1) {
			setWeightP();
		} else if (e.getSource() == mnWeight2) {
			setWeightC();
		} else if (e.getSource() == mnShape) {
			setNodeShape();
		} else if (e.getSource() == mnReshape) {
			reshapeNodeN();
		} else if (e.getSource() == mnReshape1) {
			reshapeNodeP();
		} else if (e.getSource() == mnReshape2) {
			reshapeNodeC();
		} else if (e.getSource() == mnFill) {
			setNodeFill();
		} else if (e.getSource() == mnSetFill) {
			changeFillNodeN();
		} else if (e.getSource() == mnSetFill1) {
			changeFillNodeP();
		} else if (e.getSource() == mnSetFill2) {
			changeFillNodeC();
		} else if (e.getSource() == mnImage) {
			changeImageN();
		} else if (e.getSource() == mnImage1) {
			changeImageP();
		} else if (e.getSource() == mnImage2) {
			changeImageC();
		} else if (e.getSource() == mnThick) {
			setNodeArcThick();
		} else if (e.getSource() == mnThick1) {
			setNodeArcThickP();
		} else if (e.getSource() == mnThick2) {
			setNodeArcThickC();
		} else if (e.getSource() == mnVis1) {
			setNodeArcVis();
		} else if (e.getSource() == mnVis2) {
			setNodeArcVisC();
		} else if (e.getSource() == mnFix) {
			setNodeFixing();
		} else if (e.getSource() == mnSetFix) {
			changeFixingNodeN();
		} else if (e.getSource() == mnSetFix1) {
			changeFixingNodeP();
		} else if (e.getSource() == mnSetFix2) {
			changeFixingNodeC();
		} else if (e.getSource() == mnUnlink) {
			unlink();
		} else if (e.getSource() == mnUnlink1) {
			unlinkP();
		} else if (e.getSource() == mnMinL1 || e.getSource() == mnMinP1) {
			// True selects minimum length, false minimum price; the two clicks that follow are
			// handled by doOperation.
			searchP(e.getSource() == mnMinL1);
		} else if (e.getSource() == mnMinL || e.getSource() == mnMinP ||
				e.getSource() == mnPath) {
			// The Path item reaches searchN with both flags set to true only where noted:
			// minLength is false for it and path is true.
			searchN(e.getSource() == mnMinL, e.getSource() == mnPath);
		} else if (e.getSource() == mnLinear) {
			gp.linearise();
		} else if (e.getSource() == mnSelAll) {
			gp.selectAll(true);
		} else if (e.getSource() == mnDeselAll) {
			gp.selectAll(false);
		} else if (e.getSource() == mnSelNode) {
			selNodeN();
		} else if (e.getSource() == mnMatrix) {
			showMatrix();
		} else if (e.getSource() == mnZoomIn) {
			gp.inZoom();
		} else if (e.getSource() == mnZoomOut) {
			gp.outZoom();
		} else if (e.getSource() == mnZoomSet) {
			setZoom();
		} else if (e.getSource() == mnShowWeight) {
			changeShowWeights();
		} else if (e.getSource() == mnShowLabel) {
			changeShowLabels();
		} else if (e.getSource() == mnReset) {
			gp.reset();
		} else if (e.getSource() == mnAdapt) {
			changeAdaption();
		} else if (e.getSource() == mnColRed) {
			setSignColor(Color.red);
		} else if (e.getSource() == mnColBlack) {
			setSignColor(Color.black);
		} else if (e.getSource() == mnColGreen) {
			setSignColor(Color.green);
		} else if (e.getSource() == mnColBlue) {
			setSignColor(Color.blue);
		} else if (e.getSource() == mnColSpec) {
			// A null colour makes setSignColor ask for a number instead.
			setSignColor(null);
		} else if (e.getSource() == mnColPick) {
			setSignColor(inputColor());
		} else if (e.getSource() == mnName) {
			setNodeName();
		} else if (e.getSource() == mnInfo) {
			showInfo();
		} else if (e.getSource() == mnGuide) {
			showGuide();
		} else if (e.getSource() == mnStart) {
			startServe();
		} else if (e.getSource() == mnStop) {
			stopServe();
		} else for (int ii=0; ii<labels.length; ii++)
				if (e.getSource() == mnLangs[ii])
					setLanguage(ii);
		// Runs after every action so the status line and prompt follow whatever the action changed
		// in the panel.
		refreshValues();
	}

	/**
	 * Refresh status variables.
	 */
	public void refreshValues() {
		// The panel is the source of truth: its current settings overwrite the editor's defaults
		// before the status text is rebuilt.
		activeColor = gp.getColor();
		defaultWeight = gp.getWeight();
		defaultName = gp.getName();
		defaultSize = gp.getNodeSize();
		defaultShape = gp.getNodeShape();
		defaultFill = gp.getNodeFill();
		defaultFixing = gp.getNodeFixing();
		lastEvent = null;
		status.setBackground(activeColor);
		// Ors the red, green and blue bytes and tests the top two bits: black text when the result
		// has both set, white otherwise. Red 0xFF0000 gives 0xFF and black text; grey 0x808080
		// gives 0x80, so 0x80&0xC0 is 0x80 and the text is white.
		int cc = activeColor.getRGB();
		if (((((cc & 0xFF0000 ) >> 16 ) | ((cc & 0xFF00) >> 8 ) | (cc & 0xFF)) & 0xC0) != 0xC0)
			status.setForeground(Color.white);
		else
			status.setForeground(Color.black);
		String[] shn = {"O", "[]", "+"};
		status.setText(words[SNAME]+":"+defaultName+" "+words[SWEIGHT]+":"+
				defaultWeight+" "+
				words[SSIZE]+":"+defaultSize+" "+words[SFILL]+":"+
				(defaultFill?"@":"O")+" "+words[SSHAPE]+":"+
				(defaultShape<3?shn[defaultShape]:defaultShape)+" "+
				words[STHICK]+":"+defaultThickness+
				(server != null ? " (" + port + ")":""));
		// A pending operation keeps its prompt; any other operation, including 0 after doOperation
		// resets it, shows "--".
		if (operation != REN && operation != MINL && operation != MINP && operation != MINL1 &&
				operation != MINP1 && operation != ADD && operation != REM && operation != LINK &&
				operation != LINK1 && operation != UNL && operation != COLOR && operation != WEIGHT &&
				operation != WEIGHT1 && operation != SIZE && operation != SIZE1 && operation != IMAGE &&
				operation != SHAPE && operation != SHAPE1 && operation != FILL && operation != FILL1 &&
				operation != THICKA && operation != THICKN && operation != THICK && operation != THICK1 &&
				operation != VISIB && operation != FIX && operation != FIX1)
			prompts.setText("--");
		// Relays out the bottom strip because the label texts may have changed width.
		inputZone.validate();
	}

	/**
	 * Looks for name as a file path first and then as a classpath resource next to this class,
	 * returning null when neither exists. The MediaTracker wait blocks until the image has loaded,
	 * so the caller gets a ready image; an interrupt just ends the wait early.
	 */
	public Image getImage(String name) {
		Image res = null;
		if (new File(name).exists())
			res = Toolkit.getDefaultToolkit().getImage(name);
		else {
			URL u = getClass().getResource(name);
			if (u != null)
				res = Toolkit.getDefaultToolkit().getImage(u);
		}
		if (res != null) {
			MediaTracker mt = new MediaTracker(gp);
			mt.addImage(res, 0);
			try {
				mt.waitForAll();
			} catch (InterruptedException exx) {}
		}
		return res;
	}
	
	public boolean accept(File d, String s) {
		return false;
	}
	
	/**
	 * Set just before a file dialog is shown. Each mouse handler consumes the event it receives
	 * while this is true and then clears it, so the first mouse event after the dialog does not
	 * act on the graph.
	 */
	boolean openDialog = false;

	/**
	 * Save the graph in a file.
	 * @param wholeGraph : if true save graph, if false save matrix
	 * @param asNew : if true save as new file, if false save in the current file
	 */
	void saveGraph(boolean wholeGraph, boolean asNew) {
		// ".gph" holds the whole graph and ".maa" the adjacency matrix from saveMatrix.
		String ext = wholeGraph?".gph":".maa";
		if (asNew) {
			// Suggests the current name with the chosen extension in the last used directory.
			FileDialog fd = new FileDialog(this);		
			fd.setMode(FileDialog.SAVE);
			fd.setFile(filename+ext);
			fd.setFilenameFilter(this);
			fd.setDirectory(dirname);
			openDialog = true;
			fd.setVisible(true);
			// If the dialog is cancelled, nothing is written and the menu stays as it was.
			if (fd.getFile() != null) {
				filename = fd.getFile();
				// Keeps the name without extension, so "net.gph" is stored as "net" and the right
				// extension is added again below.
				if (filename.lastIndexOf('.') >= 0)
					filename = filename.substring(0,filename.lastIndexOf('.'));
				dirname = fd.getDirectory();
				setTitle("Graph Editor - "+filename);
			} else return;
			// From now on the plain Save and Save matrix items have a name to write to.
			setMenu(true);
		}
		// The writer is closed by try-with-resources even when saving throws; the path is
		// dirname+filename+ext, for example "/home/g/"+"net"+".gph".
		try (FileWriter fw = new FileWriter(dirname+filename+ext)) {
			if (wholeGraph)
				gp.save(fw);
			else
				gp.g.saveMatrix(fw);
		} catch (IOException e) {
			// Failure is reported in a modal OK dialog; the file name is kept.
			warn("Error writing "+dirname+filename+ext);
		}
	}

	/**
	 * Load the graph from a file.
	 * @param merge : if true merge graphs, else open new one
	 */
	void loadGraph(boolean merge) {
		// Merging adds to the current graph, so it does not ask whether to discard changes. It keeps
		// the current file name.
		if (merge || canChange()) {
			// The dialog starts with a "*.gph" name as its suggestion.
			FileDialog fd = new FileDialog(this);
			fd.setFile("*.gph");
			fd.setFilenameFilter(this);
			fd.setMode(FileDialog.LOAD);
			openDialog = true;
			fd.setVisible(true);
			// Kept so a merge can restore the current graph's name and title afterwards.
			String oldName = filename, oldDir = dirname;
			if (fd.getFile() != null) {
				try {
					String ext = ".gph";
					filename = fd.getFile();
					// Only ".arcs" and ".gph" are read as chosen; any other extension is replaced,
					// so choosing "net.txt" reads "net.gph" in the same directory.
					if (filename.lastIndexOf('.') >= 0) {
						ext = filename.substring(filename.lastIndexOf('.'));
						filename = filename.substring(0,filename.lastIndexOf('.'));
					}
					dirname = fd.getDirectory();
					setTitle("Graph Editor - "+filename);
					FileReader fr;
					if (ext.equals(".arcs") || ext.equals(".gph"))
						fr = new FileReader(dirname+filename+ext);
					else 
						fr = new FileReader(dirname+filename+".gph");
					// The finally closes the reader even when load throws.
					try { gp.load(fr, merge); } finally { fr.close(); }
					// A freshly loaded graph counts as unmodified, a merged one as modified.
					gp.setModified(merge);
					setMenu(true);
				} catch (IOException e) {
					// Read errors go to standard error, not a dialog, and the message names the
					// ".gph" file whatever extension was chosen.
					System.err.println("Error reading "+dirname+filename+".gph");
				}
				if (merge) {
					filename = oldName;
					dirname = oldDir;
					setTitle("Graph Editor - "+filename);
				}
			}
		}
		// Resizes the window to the components' preferred sizes, whether or not a file was loaded.
		pack();

	}

	/**
	 * Clear the backround.
	 */
	void clearBackground() {
		// A null name removes the panel's background image.
		gp.setBackImage((String)null);
	}

	/**
	 * Load the backround image.
	 */
	void loadBackground() {
		FileDialog fd = new FileDialog(this);
		fd.setFile("*.*");
		fd.setFilenameFilter(this);
		fd.setMode(FileDialog.LOAD);
		openDialog = true;
		fd.setVisible(true);
		if (fd.getFile() != null) {
			try {
				// Builds the full path from the dialog's directory and file.
				File bback = new File(fd.getDirectory(), fd.getFile());
				String nameBack;
				File backDir = new File(".");
				// A file inside the working directory is stored relative to it. With the working
				// directory /w, /w/img/bg.png is stored as "img/bg.png". Other files keep their
				// absolute canonical path.
				if (bback.getCanonicalPath().startsWith(backDir.getCanonicalPath() + File.separator))
					nameBack = bback.getCanonicalPath().substring(backDir.getCanonicalPath().length() + 1);
				else nameBack = bback.getCanonicalPath();
				gp.setBackImage(nameBack);
			}catch (IOException e) {}
		}
	}

	/**
	 * Save the graph as an image.
	 */
	private void saveImage() {
		// The image has the panel's current size and an alpha channel; the panel is painted into
		// it before the dialog opens, so it shows the graph as it was when the item was chosen.
		BufferedImage image = new BufferedImage(gp.getWidth(),
			    gp.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = image.createGraphics();	
		gp.print(g2d);
		FileDialog fd = new FileDialog(this);
		fd.setFile("*.png");
		fd.setFilenameFilter(this);
		fd.setMode(FileDialog.SAVE);
		openDialog = true;
		fd.setVisible(true);
		// getFiles is checked as well, because the first entry is what gets written.
		if (fd.getFile() != null && fd.getFiles().length > 0)
			try {
				// The data is always PNG, whatever extension the user typed.
				ImageIO.write(image, "png", fd.getFiles()[0]);
			} catch (IOException e) {
				warn("Error writing "+fd.getFiles()[0]);
			}
		
	}
	
	/**
	 * Print graph.
	 */
	private void printGraph() {
		// Toolkit.getPrintJob returns null when the user cancels the print dialog, which lands in
		// the else branch.
		Properties p = new Properties();
		PrintJob pjob = Toolkit.getDefaultToolkit().getPrintJob(this, "Graph " +
			filename, p);
		if (pjob != null) {
			Graphics pg = pjob.getGraphics();
			gp.print(pg);
			pg.dispose();
			pjob.end();
		} else
			System.err.println("Error printing: no print job");
		return;
	}

	/**
	 * Set addNode operation.
	 */
	private void addNodeP() {
		// Only arms ADD; the node is created by doOperation at the next click position.
		operation = ADD;
		prompts.setText(prompt[ADD1]);
	}

	/**
	 * Add node by name.
	 */
	private void addNodeN() {
		String nodeName;
		// inputText returns null for a blank answer, so nothing is added; the node gets the active
		// colour and the panel chooses its position.
		nodeName = inputText(prompt[ADD]);
		if (nodeName != null)
			gp.addNode(nodeName, activeColor);
	}

	/**
	 * Set rename operation.
	 */
	private void renNodeP() {
		// The clicked node is renamed in doOperation through a second dialog.
		operation = REN;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Rename: rename a node of the graph.
	 * Dialog for retrieving the new name.
	 */
	void renNodeN() {
		// Expects "old new"; tokens past the second are ignored and a single token does nothing.
		String str = inputText(prompt[REN]);
		if (str != null) {
			StringTokenizer st = new StringTokenizer(str);
			if (st.countTokens() > 1)
				gp.renameNode(st.nextToken(), st.nextToken());
		}
	}
	
	/**
	 * Change selection by name.
	 */
	void selNodeN() {
		// Toggles the selected flag of the node named by the first token, then repaints.
		String str = inputText(prompt[NAME]);
		if (str != null) {
			StringTokenizer st = new StringTokenizer(str);
			if (st.countTokens() > 0) {
				NodeSign ns = gp.getNode(st.nextToken());
				ns.selected = !ns.selected;
			}
		}
		repaint();
	}

	/**
	 * Set active color.
	 * @param c color
	 */
	void setSignColor(Color c) {
		// With no colour given, the user types a number that parseInt reads with its prefix rules,
		// so "0xFF0000" gives 16711680, pure red; new Color(int) uses only the low 24 bits.
		if (c == null) {
			try {
				String s = inputText(prompt[COLOR]);
				if (s != null)
					activeColor = new Color(parseInt(s.trim()));
			} catch (NumberFormatException e) {
				
			}
		} else
			activeColor = c;		
		// Both the status background and the panel's drawing colour follow the new active colour.
		status.setBackground(activeColor);		
		gp.setColor(activeColor);
	}

	/**
	 * Set default node name.
	 */
	void setNodeName() {
		// A blank answer keeps the previous default name; it is pushed to the panel either way.
		String str = inputText(prompt[NAME]);
		if (str != null)
			defaultName = str.trim();
		gp.setName(defaultName);
	}

	/**
	 * Set operation for changing weight of an arc.
	 */
	void setWeightP() {
		// WEIGHT asks for a new weight at the clicked arc.
		operation = WEIGHT;
		prompts.setText(prompt[CLICKONARC]);
	}

	/**
	 * Set operation for changing weight of an arc.
	 */
	void setWeightC() {
		// WEIGHT1 gives the clicked arc the current default weight without asking.
		operation = WEIGHT1;
		prompts.setText(prompt[CLICKONARC]);
	}

	/**
	 * Set default weight for edges.
	 */
	void setWeightN() {
		try {
			// The dialog starts with the current default; an unparsable answer leaves it unchanged
			// before it is sent to the panel.
			String s = inputText(prompt[WEIGHT], ""+defaultWeight);
			if (s != null)
				defaultWeight = Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
		}
		gp.setWeight(defaultWeight);
	}

	/**
	 * Set operation for changing color of a node or arc.
	 */
	void setNodeArcColor() {
		// Node-or-arc colouring happens in doOperation with the active colour.
		operation = COLOR;
		prompts.setText(prompt[CLICKONSOME]);
	}

	/**
	 * Set operation for changing color of a node or arc.
	 */
	void setNodeArcColorC() {
		// Same operation code as the pointing variant, so both items behave alike.
		operation = COLOR;
		prompts.setText(prompt[CLICKONSOME]);
	}

	/**
	 * Set default graph kernel size.
	 */
	private void setNodeSize() {
		// Only the first token is read, with parseInt's prefix rules, so "020" sets size 16 and a
		// bad token sets 0.
		String str = inputText(prompt[SIZE], ""+defaultSize);
		if (str == null) return;
		StringTokenizer st = new StringTokenizer(str);
		if (st.countTokens() > 0)
			defaultSize = parseInt(st.nextToken());
		gp.setNodeSize(defaultSize);
	}

	/**
	 * Set operation for changing size of a graph kernel.
	 */
	private void resizeNodeP() {
		// SIZE asks for the new size at the clicked node.
		operation = SIZE;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Set operation for changing size of a graph kernel.
	 */
	private void resizeNodeC() {
		// SIZE1 gives the clicked node the current default size without asking.
		operation = SIZE1;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Resize a graph kernel.
	 */
	private void resizeNodeN() {
		// Expects "name size"; fewer than two tokens does nothing.
		String str = inputText(prompt[SIZE]);
		if (str != null) {
			StringTokenizer st = new StringTokenizer(str);
			if (st.countTokens() > 1)
				gp.resizeNode(st.nextToken(), parseInt(st.nextToken()));
		}
	}

	/**
	 * Set default shape for graph kernels.
	 */
	void setNodeShape() {
		// The current default is offered as the localized word, or as a number for codes above 2.
		String def = defaultShape == 0?words[SCIRCLE]:
					defaultShape == 1?words[SSQUARE]:
					defaultShape == 2?words[SCROSS]:""+defaultShape;
		// Accepts circle, square or cross in the active language, any case, or else a number
		// through parseInt.
		String res = inputText(words[PSHAPE], def, true);
		if (res != null)
			if (res.equalsIgnoreCase(words[SCIRCLE]))
				defaultShape = 0;
			else if (res.equalsIgnoreCase(words[SSQUARE]))
				defaultShape = 1;
			else if (res.equalsIgnoreCase(words[SCROSS]))
				defaultShape = 2;
			else
				defaultShape = parseInt(res);
		gp.setNodeShape(defaultShape);
	}

	/**
	 * Set operation to change shape to a graph kernel.
	 */
	private void reshapeNodeP() {
		// SHAPE asks for a shape after the click.
		operation = SHAPE;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Set operation to change shape to a graph kernel.
	 */
	private void reshapeNodeC() {
		// SHAPE1 applies the default shape to the clicked node without asking.
		operation = SHAPE1;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Change shape to a graph kernel.
	 * Dialog for retrieving node name and new shape.
	 */
	void reshapeNodeN() {
		// Expects "name shape"; the parsed shape also becomes the new default before the node is
		// changed.
		String str = inputText(prompt[SHAPE]);
		if (str != null) {
			StringTokenizer st = new StringTokenizer(str);
			if (st.countTokens() > 1) {
				String name = st.nextToken();
				String res = st.nextToken();
				if (res != null)
					if (res.equalsIgnoreCase(words[SCIRCLE]))
						defaultShape = 0;
					else if (res.equalsIgnoreCase(words[SSQUARE]))
						defaultShape = 1;
					else if (res.equalsIgnoreCase(words[SCROSS]))
						defaultShape = 2;
					else
						defaultShape = parseInt(res);
				gp.reshapeNode(name, defaultShape);
			}
		}
	}

	/**
	 * Set default kind of filling of graph kernels.
	 */
	void setNodeFill() {
		// Accepts false or no for unfilled and true or yes for filled in the active language, any
		// case; otherwise a nonzero number means filled. In Italian "si" fills, "2" fills and
		// "abc" parses to 0 and does not.
		String res = inputText(words[PFILL], defaultFill?
			words[STRUE]:words[SFALSE], true);
		if (res != null) {
			if (res.equalsIgnoreCase(words[SFALSE]) ||
				res.equalsIgnoreCase(words[SNO])) 
				defaultFill = false;
			else if (res.equalsIgnoreCase(words[STRUE]) ||
				res.equalsIgnoreCase(words[SYES])) 
				defaultFill = true;
			else
				defaultFill = parseInt(res) != 0;
		}
		gp.setNodeFill(defaultFill);
	}

	/**
	 * Set operation to change kind of filling of a graph kernel.
	 */
	private void changeFillNodeP() {
		// FILL asks for the filling after the click.
		operation = FILL;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Set operation to change kind of filling of a graph kernel.
	 */
	private void changeFillNodeC() {
		// FILL1 applies the default filling to the clicked node.
		operation = FILL1;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Change kind of filling of a graph kernel.
	 * Dialog for retrieving node name and new kind of filling.
	 */
	void changeFillNodeN() {
		// Expects "name value" and, as in setNodeFill, the parsed value also becomes the default.
		String str = inputText(prompt[FILL]);
		if (str != null) {
			StringTokenizer st = new StringTokenizer(str);
			if (st.countTokens() > 1) {
				String name = st.nextToken();
				String res = st.nextToken();
				if (res.equalsIgnoreCase(words[SFALSE]) ||
						res.equalsIgnoreCase(words[SNO])) 
						defaultFill = false;
					else if (res.equalsIgnoreCase(words[STRUE]) ||
						res.equalsIgnoreCase(words[SYES])) 
						defaultFill = true;
					else
						defaultFill = parseInt(res) != 0;
				gp.changeNodeFill(name, defaultFill);
			}
		}
	}

	/**
	 * Set operation for changing graph kernel image.
	 */
	private void changeImageP() {
		// The clicked node's image is asked for in doOperation.
		operation = IMAGE;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Set operation for changing graph kernel image.
	 */
	private void changeImageC() {
		// Uses the same IMAGE code as the pointing variant.
		operation = IMAGE;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Change image to a graph kernel.
	 * Dialog for retrieving node name and new image.
	 */
	void changeImageN() {
		// Expects "name image"; both are single tokens, so an image path must not contain spaces.
		String str = inputText(prompt[IMAGE]);
		if (str != null) {
			StringTokenizer st = new StringTokenizer(str);
			if (st.countTokens() > 1) {
				String name = st.nextToken();
				String imgName = st.nextToken();
				gp.changeNodeImage(name, imgName);
			}
		}
	}

	/**
	 * Change default thickness.
	 */
	private void setNodeArcThick() {
		// The first token, read by parseInt, becomes the default thickness for nodes and arcs.
		String str = inputText(prompt[THICK], ""+defaultThickness);
		if (str != null) {
			StringTokenizer st = new StringTokenizer(str);
			if (st.countTokens() > 0)
				defaultThickness = parseInt(st.nextToken());
		}
		gp.setThickness(defaultThickness);
	}

	/**
	 * Set operation for changing thickness of nodes or arcs.
	 */
	void setNodeArcThickP() {
		// THICK asks separately for the clicked node's and the clicked arc's thickness.
		operation = THICK;
		prompts.setText(prompt[CLICKONSOME]);
	}

	/**
	 * Set operation for changing thickness of nodes or arcs.
	 */
	void setNodeArcThickC() {
		// THICK1 gives the clicked node and arc the default thickness without asking.
		operation = THICK1;
		prompts.setText(prompt[CLICKONSOME]);
	}

	/**
	 * Set operation for changing visibility of nodes or arcs.
	 */
	void setNodeArcVis() {
		// VISIB toggles the visibility of the node and the arc under the click.
		operation = VISIB;
		prompts.setText(prompt[CLICKONSOME]);
	}

	/**
	 * Set operation for changing visibility of nodes or arcs.
	 */
	void setNodeArcVisC() {
		// Same VISIB code as the pointing variant.
		operation = VISIB;
		prompts.setText(prompt[CLICKONSOME]);
	}

	/**
	 * Set default kind of fixing of graph kernels.
	 */
	private void setNodeFixing() {
		// Parsed like the fill default: localized true, yes, false or no, or else a nonzero
		// number.
		String res = inputText(words[PFIX], defaultFixing?
			words[STRUE]:words[SFALSE], true);
		if (res != null) {
			if (res.equalsIgnoreCase(words[SFALSE]) ||
				res.equalsIgnoreCase(words[SNO])) 
				defaultFixing = false;
			else if (res.equalsIgnoreCase(words[STRUE]) ||
				res.equalsIgnoreCase(words[SYES])) 
				defaultFixing = true;
			else
				defaultFixing = parseInt(res) != 0;
		}
		gp.setNodeFixing(defaultFixing);
	}

	/**
	 * Set operation to change kind of fixing of a graph kernel.
	 */
	void changeFixingNodeP() {
		// FIX asks for the fixing after the click.
		operation = FIX;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Set operation to change kind of fixing of a graph kernel.
	 */
	void changeFixingNodeC() {
		// FIX1 applies the default fixing to the clicked node.
		operation = FIX1;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Change kind of fixing of a graph kernel.
	 * Dialog for retrieving node name and new kind of fixing.
	 */
	void changeFixingNodeN() {
		// Expects "name value"; the value also becomes the default fixing.
		String str = inputText(prompt[FIX]);
		if (str != null) {
			StringTokenizer st = new StringTokenizer(str);
			if (st.countTokens() > 1) {
				String name = st.nextToken();
				String res = st.nextToken();
				if (res.equalsIgnoreCase(words[SFALSE]) ||
						res.equalsIgnoreCase(words[SNO])) 
					defaultFixing = false;
				else if (res.equalsIgnoreCase(words[STRUE]) ||
					res.equalsIgnoreCase(words[SYES])) 
					defaultFixing = true;
				else
					defaultFixing = parseInt(res) != 0;
				gp.changeNodeFixing(name, defaultFixing);
			}
		}
	}

	/**
	 * Set operation to remove a node.
	 */
	private void remNodeP() {
		// The node under the next click is removed by doOperation.
		operation = REM;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Remove a node.
	 * Dialog for retrieving node name.
	 */
	void remNode() {
		// The whole trimmed answer is the node name, not split into tokens.
		String str = inputText(prompt[REM]);
		if (str != null)
			gp.removeNode(str);
	}

	/**
	 * Set operation for the creation an arc.
	 */
	private void linkP() {
		// Two clicks: LINK records the first node, LINK1 links it to the second.
		operation = LINK;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Create an arc.
	 * Dialog for retrieving name of kernels and weight.
	 */
	void link() {
		// Two tokens link with the default weight; three tokens take the third as the weight, and
		// an unparsable weight adds nothing. Any other count is ignored; the arc gets the active
		// colour.
		String str = inputText(prompt[LINK]);
		if (str != null) {
			StringTokenizer st = new StringTokenizer(str);
			switch (st.countTokens()) {
				case 2:
					gp.addArc(st.nextToken(), st.nextToken(), activeColor, defaultWeight);
					break;
				case 3:
					try {
						gp.addArc(st.nextToken(), st.nextToken(), activeColor, Double.parseDouble(st.nextToken()));
					} catch (NumberFormatException e){}
					break;
			}
		}
	}

	/**
	 * Set operation for the removal an arc.
	 */
	private void unlinkP() {
		// The arc under the next click is removed.
		operation = UNL;
		prompts.setText(prompt[CLICKONARC]);
	}

	/**
	 * Remove an arc.
	 * Dialog for retrieving name of kernels.
	 */
	void unlink() {
		// Expects two node names; the arc between them is removed by the panel.
		String str = inputText(prompt[UNL]);
		if (str != null) {
			StringTokenizer st = new StringTokenizer(str);
			if (st.countTokens() > 1) {
				String nodeName1 = st.nextToken();
				String nodeName2 = st.nextToken();
				gp.removeArc(nodeName1, nodeName2);
			}
		}
	}

	/** Dialog with the adjacency matrix of the graph. */
	void showMatrix() {
		// Toggles the dialog: when visible it is closed and dropped, otherwise a fresh non-modal,
		// ownerless dialog is built around a table backed by this editor.
		if (d != null && d.isVisible()) {
			d.setVisible(false);
			d.dispose();
			d = null;
		} else {
			if (d != null) d.dispose();
			d = new JDialog((Frame)null, false);
			d.setTitle(filename);
			mjp = new JPanel();
			jt = new JTable(this);
			mjp.add(jt);
			sp = new JScrollPane(mjp);
			d.add(sp);
			d.pack();
			d.setVisible(true);
		}
	}

	/**
	 * Table listeners registered by the matrix JTable; setValueAt notifies each one after an edit.
	 */
	Vector<TableModelListener> listeners = new Vector<TableModelListener>();

	/** @param listener TableModelListener
	 * @see TableModel#addTableModelListener */
	public void addTableModelListener(TableModelListener listener) {
		listeners.add(listener);
	}

	/** @param cc int
	 * @return class
	 * @see TableModel#getColumnClass */
	public Class<?> getColumnClass(int cc) {
		// Every column, headers included, holds strings.
		try {
			if (cc == 0)
				return Class.forName("java.lang.String");
			else
				return Class.forName("java.lang.String");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null; 
	}

	/** @return int
	 * @see TableModel#getColumnCount() */
	public int getColumnCount() {
		// One column per node plus column 0 for the row names, so 3 nodes give a 4 by 4 table.
		return gp.getNodes().length + 1; 
	}

	/** @param cc int
	 * @return String
	 * @see TableModel#getColumnName */
	public String getColumnName(int cc) {
		// Column 0 has an empty header; column c is node c-1.
		if (cc == 0) return "";
		else return gp.getNodes()[cc - 1].getName();
	}

	/** @return int
	 * @see TableModel#getRowCount() */
	public int getRowCount() { 
		return gp.getNodes().length + 1;
	}

	/** @param r int
	 * @param cc int
	 * @return Object
	 * @see TableModel#getValueAt */
	public Object getValueAt(int r, int cc) {
		// Row 0 and column 0 hold node names; cell (r,c) lists the weights of the parallel arcs
		// from node r-1 to node c-1 joined by "|", for example "1.0|2.5", and is empty when there
		// is no arc.
		if (r == 0 && cc == 0) return "";
		if (cc == 0) return gp.getNodes()[r - 1].getName();
		else if (r == 0) return gp.getNodes()[cc - 1].getName();
		else if (gp.getArcs()[r - 1][cc - 1] == null)
			return "";
		else {
			String costs = "";
			for (ArcSign arcs = gp.getArcs()[r - 1][cc - 1]; arcs != null; arcs = arcs.next) {
				if (arcs.next != null) costs += arcs.a.p + "|";
				else costs += arcs.a.p;
			}
			return costs;
		}
	}

	/** @param r int
	 * @param cc int
	 * @return boolean
	 * @see TableModel#isCellEditable */
	public boolean isCellEditable(int r, int cc) {
		// Every cell but the empty corner can be edited.
		if (cc == 0 && r == 0) return false;
		else return true;
	}

	/** @param listener TableModelListener
	 * @see TableModel#removeTableModelListener */
	public void removeTableModelListener(TableModelListener listener) {
		listeners.remove(listener);
	}

	/** @param aValue Object
	 * @param r int
	 * @param cc int
	 * @see TableModel#setValueAt */
	public void setValueAt(Object aValue, int r, int cc) {
		// Editing a header cell renames that node; editing an inner cell rewrites the weights of
		// the arcs between its two nodes.
		if (cc != 0 || r != 0) {
			if (cc == 0) gp.renameNode(gp.getNodes()[r - 1].getName(), (String)aValue);
			else if (r == 0) gp.renameNode(gp.getNodes()[cc - 1].getName(), (String)aValue);
			else {
				DecimalFormatSymbols dfs = new DecimalFormatSymbols();
				// "|" becomes a space and "." becomes the locale's decimal separator because
				// Scanner parses numbers in the default locale; with a comma locale "1.5|2"
				// becomes "1,5 2".
				String costs = ((String)aValue).replace("|", " ");
				costs = costs.replace(".", "" + dfs.getDecimalSeparator());
				Scanner st = new Scanner(costs);
				// Existing arcs take the typed numbers in list order, arcs left without a number
				// are removed, and numbers left over add new arcs. With two arcs, "3" sets the
				// first to 3 and removes the second; with one arc, "1|2|4" sets it to 1 and adds
				// arcs weighted 2 and 4.
				for (ArcSign arcs = gp.getArcs()[r - 1][cc - 1]; arcs != null; arcs = arcs.next)
					if (st.hasNextDouble()) {
						double cost = st.nextDouble();
						arcs.a.p = cost;
						gp.repaint();
						gp.notifySetting();
					} else
						gp.removeArc(arcs);
				while (st.hasNextDouble()) {
					double cost = st.nextDouble();
					gp.addArc(gp.getNodes()[r - 1].getName(), gp.getNodes()[cc - 1].getName(),
							cost);
				}
			}
			// Each listener gets an event covering the whole table, since names or counts may have
			// changed.
			for (TableModelListener listener: listeners)
				listener.tableChanged(new TableModelEvent(this));
		}
		repaint();
	}

	/**
	 * To change default for showing weight of arcs.
	 */
	void changeShowWeights() {
		// Toggles the panel's weight display; the item then offers the opposite action, Hide while
		// weights are shown.
		gp.setShowWeights(!gp.getShowWeights());
		if (gp.getShowWeights()) setMenuText(mnShowWeight, label[MNHIDEWEI]);
		else setMenuText(mnShowWeight, label[MNSHOWWEI]);
	}

	/**
	 * To change default for showing names of vertices.
	 */
	void changeShowLabels() {
		// Same toggle pattern for node names.
		gp.setShowNames(!gp.getShowNames());
		if (gp.getShowNames()) setMenuText(mnShowLabel,label[MNHIDELABS]);
		else setMenuText(mnShowLabel, label[MNSHOWLABS]);
	}

	/**
	 * To toggle the adaptive mode of the graph panel.
	 */
	void changeAdaption() {
		// The item reads Freeze while the panel adapts and Adapt while it does not.
		gp.setAdaptive(!gp.isAdaptive());		
		if (gp.isAdaptive())
			setMenuText(mnAdapt, label[MNFREEZE]);
		else setMenuText(mnAdapt, label[MNADAPT]);
	}
	
	/**
	 * Set operation for searching minimum path in a graph
	 * @param minLength true for minimum length path
	 */
	void searchP(boolean minLength) {
		// Two clicks follow: the first sets the start node and turns MINL into MINL1 or MINP into
		// MINP1, the second runs the search.
		if (minLength) operation = MINL;
		else operation = MINP;
		prompts.setText(prompt[CLICKONNODE]);
	}

	/**
	 * Search minimum path in a graph ane shows it.
	 * Dialogs for retrieving names of nodes.
	 * @param minLength true for minimum length path
	 * @param path true to give the path
	 */
	void searchN(boolean minLength, boolean path) {
		// Three cases: minimum length between two named nodes, minimum price between two named
		// nodes, or a path typed as a list of node names that is drawn as given without any
		// search.
		String[] sss = null;
		if (minLength) {
			String str = inputText(prompt[MINL]);
			if (str != null) {
				StringTokenizer st = new StringTokenizer(str);
				if (st.countTokens() > 1)
						sss = gp.g.minLengthPath(st.nextToken(), st.nextToken());
			}
		} else {
			if (path) {
				String str = inputText(prompt[PATH]);
				if (str != null) {
					StringTokenizer st = new StringTokenizer(str);						
					sss = new String[st.countTokens()];
					int i = 0;
					while (st.hasMoreTokens())
						sss[i++] = st.nextToken();
				}
			} else {
				String str = inputText(prompt[MINP]);
				if (str != null) {
					StringTokenizer st = new StringTokenizer(str);
					if (st.countTokens() > 1)
						sss = gp.g.minPricePath(st.nextToken(), st.nextToken());
				}
			}
		}
		// The path is drawn in the active colour only when there is a result.
		if (sss != null)
			gp.drawPath(activeColor, sss);
	}

	/**
	 * Set level zoom of a graph
	 */
	void setZoom() {
		// Offers the current zoom; the prompt gives the range -2 to 7, and parseInt reads the
		// answer, with 0 for bad input.
		String str = inputText(prompt[ZOOM], ""+gp.getZoom());
		if (str != null) {
			int std = parseInt(str.trim());
			gp.setZoom(std);
		}
	}

	/** Show informations on the editor. */
	void showInfo() {
		// About text with the version, in an OK-only dialog.
		warn(appInfo+"\n "+words[SVERSION]+" "+version);
	}

	/** Show the guide. */
	void showGuide() {
		// The guide is shown with its title from the active labels.
		alert(label[MNGUIDE], guide);
	}

	/** Set menu item label.
	 * @param item JMenuItem
	 * @param text String
	 */
	public void setMenuText(JMenuItem item, String text) {
		item.setText(text);
	}
	
	/** Set language.
	 * @param nn int
	 */
	void setLanguage(int nn) {
		// Replaces every active string row with row nn and relabels all menus; nn must be a valid
		// row in every localized array.
		guide = guides[nn];
		prompt = promptText[nn];
		label = labels[nn];
		warnMessage = warnMessageText[nn];
		words = strings[nn];
		// The panel's popup menu gets its own texts for the same language.
		gp.setLanguage(voices[nn], promptPU[nn]);

		setMenuText(mnFile, label[MNFILE]);
		setMenuText(mnNew, label[MNNEW]);
		setMenuText(mnOpen, label[MNOPEN]);
		setMenuText(mnMerge, label[MNMERGE]);
		setMenuText(mnSave, label[MNSAVE]);
		setMenuText(mnSaveAs, label[MNSAVEAS]);
		setMenuText(mnMat, label[MNMAT]);
		setMenuText(mnMatAs, label[MNMATAS]);
		setMenuText(mnSaveImage, label[MNSAVEIMG]);
		setMenuText(mnBackground, label[MNCHANGEBG]);
		setMenuText(mnClearBackground, label[MNCLEARBG]);
		setMenuText(mnPrint, label[MNPRINT]);
		setMenuText(mnExit, label[MNEXIT]);
	
		setMenuText(mnEdit, label[MNEDIT]);
		setMenuText(mnAdd, label[MNADDNODE]);
		setMenuText(mnRen, label[MNRENNODE]);
		setMenuText(mnLink, label[MNLINK]);
		setMenuText(mnRem, label[MNDELNODE]);
		setMenuText(mnResize, label[MNRESIZE]);
		setMenuText(mnReshape, label[MNRESHAPE]);
		setMenuText(mnSetFill, label[MNFILL]);
		setMenuText(mnSetFix, label[MNFIX]);
		setMenuText(mnImage, label[MNNEWIMG]);
		setMenuText(mnUnlink, label[MNUNLINK]);
		setMenuText(mnDefault, label[MNSETDEF]);
		setMenuText(mnChange, label[MNCHANGE]);
		setMenuText(mnSelect, label[MNSEL]);
		setMenuText(mnSelAll, label[MNSELALL]);
		setMenuText(mnDeselAll, label[MNDESELALL]);
		setMenuText(mnSelNode, label[MNSELNODE]);
		setMenuText(mnName, label[MNDEFNAME]);
		setMenuText(mnSize, label[MNSIZE]);
		setMenuText(mnWeight, label[MNDEFWEI]);
		setMenuText(mnShape, label[MNDEFSHAPE]);
		setMenuText(mnFill, label[MNDEFFILL]);
		setMenuText(mnThick, label[MNDEFTHICK]);
		setMenuText(mnFix, label[MNDEFFIX]);
		setMenuText(mnCol, label[MNDEFCOL]);
		setMenuText(mnColBlack, label[MNBLACK]);
		setMenuText(mnColRed, label[MNRED]);
		setMenuText(mnColGreen, label[MNGREEN]);
		setMenuText(mnColBlue, label[MNBLUE]);
		setMenuText(mnColSpec, label[MNSPEC]);
		setMenuText(mnColPick, label[MNPICK]);
		setMenuText(mnLang, label[MNDEFLANG]);
		// Each language item keeps its own name, whatever language is active.
		for (int ii=0; ii<promptText.length; ii++)
			setMenuText(mnLangs[ii],promptText[ii][0]);
		setMenuText(mnPath, label[MNPATH]);
		setMenuText(mnLinear, label[MNLINEAR]);

		setMenuText(mnView, label[MNVIEW]);
		setMenuText(mnMatrix, label[MNMATRIX]);
		setMenuText(mnZoom, label[MNZOOM]);
		setMenuText(mnZoomIn, label[MNZOOMIN]);
		setMenuText(mnZoomOut, label[MNZOOMOUT]);
		setMenuText(mnZoomSet, label[MNZOOMSET]);
		setMenuText(mnShowWeight, label[MNHIDEWEI]);
		setMenuText(mnShowLabel, label[MNHIDELABS]);
		setMenuText(mnReset, label[MNRESET]);
		setMenuText(mnAdapt, label[MNADAPT]);

		setMenuText(mnSearch, label[MNSEARCH]);
		setMenuText(mnMinP, label[MNMINP]);
		setMenuText(mnMinL, label[MNMINL]);
	
		setMenuText(mnPoint, label[MNPOINT]);
		setMenuText(mnAdd1, label[MNPADD]);
		setMenuText(mnRen1, label[MNPREN]);
		setMenuText(mnLink1, label[MNPLINK]);
		setMenuText(mnRem1, label[MNPDEL]);
		setMenuText(mnColSet1, label[MNPCOL]);
		setMenuText(mnWeight1, label[MNPWEI]);
		setMenuText(mnResize1, label[MNPRESIZE]);
		setMenuText(mnReshape1, label[MNPRESHAPE]);
		setMenuText(mnSetFill1, label[MNPFILL]);
		setMenuText(mnImage1, label[MNPIMG]);
		setMenuText(mnThick1, label[MNTHICK]);
		setMenuText(mnVis1, label[MNVIS]);
		setMenuText(mnSetFix1, label[MNPFIX]);
		setMenuText(mnColSet2, label[MNPCOL]);
		setMenuText(mnWeight2, label[MNPWEI]);
		setMenuText(mnResize2, label[MNPRESIZE]);
		setMenuText(mnReshape2, label[MNPRESHAPE]);
		setMenuText(mnSetFill2, label[MNPFILL]);
		setMenuText(mnImage2, label[MNPIMG]);
		setMenuText(mnThick2, label[MNTHICK]);
		setMenuText(mnVis2, label[MNVIS]);
		setMenuText(mnSetFix2, label[MNPFIX]);
		setMenuText(mnUnlink1, label[MNPUNLINK]);
		setMenuText(mnMinP1, label[MNPMINP]);
		setMenuText(mnMinL1, label[MNPMINL]);

		setMenuText(mnServe, label[MNSERVE]);
		setMenuText(mnStart, label[MNSTART]);
		setMenuText(mnStop, label[MNSTOP]);

		setMenuText(mnHelp, label[MNQM]);
		setMenuText(mnInfo, label[MNABOUT]);
		setMenuText(mnGuide, label[MNGUIDE]);
	}
	
	/**
	 * If graph is not modified or if it is modified
	 * asks to lose changes.
	 * @return true if can lose changes
	 */
	private boolean canChange() {
		// Returns true at once when neither the editor nor the panel reports changes; otherwise it
		// shows the discard dialog and returns true only if the user pressed OK.
		return (!modified && gp.isModified()==false) ||
				warn(warnMessage[0], warnMessage[1]);
	}

	/**
	 * Dialog to retrieve a color.
	 */	
	private Color inputColor() {
		// The modal dialog blocks until the window is closed; the picker starts at the panel's
		// colour, and whatever colour it shows at that moment is returned.
		final String title = "Choose a color";
		final Dialog dialog = new Dialog(this, title, true);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		});
		ColorPickPanel cpp = new ColorPickPanel(gp.getColor());
		dialog.add(cpp);
		// Only the position counts, since pack resizes the dialog right after.
		dialog.setBounds(
				getBounds().x+getWidth()/2-100,
				getBounds().y+getHeight()/2,
				100,30);
		dialog.pack();
		dialog.setVisible(true);

		return cpp.getColor();
	}

	/** Listener to catch graph events. */
	@Override
	public void arcSelected(GraphEvent arg0) {}

	/** Listener to catch graph events. */
	@Override
	public void nodeSelected(GraphEvent arg0) {}

	/** Listener to catch graph events. */
	@Override
	public void arcAdded(GraphEvent e) {}

	/** Listener to catch graph events. */
	@Override
	public void nodeAdded(GraphEvent e) {}

	/** Listener to catch graph events. */
	@Override
	public void arcRemoved(GraphEvent e) {}

	/** Listener to catch graph events. */
	@Override
	public void nodeRemoved(GraphEvent e) {}

	/** Listener to catch graph events.
	 * @param arg0 GraphEvent
	 */
	@Override
	public void zoomed(GraphEvent arg0) {}

	/** Listener to catch graph events. */
	@Override
	public void moved(GraphEvent e) {} 

	/** Listener to catch graph events. */
	@Override
	public void changed(GraphEvent e) {
		set(e);
		// A new JTable is built from this model so the size follows added or removed nodes, and
		// pack fits the dialog to it.
		if (d != null && d.isVisible()) {
			mjp.remove(jt);
			jt = new JTable(this);
			mjp.add(jt);
			d.pack();
		}
	}

	/** Listener to catch graph events. */
	@Override
	public void set(GraphEvent ge) {
		// The event source is taken to be the panel; its settings, including thickness, become the
		// editor defaults before the status is refreshed.
		GraphJPanel g = (GraphJPanel)ge.getSource();
		defaultName = g.getName();
		defaultSize = g.getNodeSize();
		defaultWeight = g.getWeight();
		defaultShape = g.getNodeShape();
		defaultThickness = g.getThickness();
		activeColor = g.getColor();
		refreshValues();
		repaint();
	}
	
	/**
	 * Serves one client connection on its own thread. Commands are whitespace-separated words; a
	 * name given to INDEX or INDEX_ runs to the end of the line, so it can contain spaces.
	 * Commands ending in "_" answer in binary through dos, the others as text lines through out.
	 */
	class ClientManager extends Thread {
		Socket ins;
		Scanner in;
		PrintWriter out;
		DataOutputStream dos;
		
		public ClientManager(Socket ss) {
			// The socket is kept so stopServe and window closing can close it and end this thread.
			ins = ss;
			try {
				in = new Scanner(ss.getInputStream());
				// Autoflush makes each println reach the client at once; dos writes to the same
				// output stream.
				out = new PrintWriter(ss.getOutputStream(), true);
				dos = new DataOutputStream(ss.getOutputStream());
			} catch (IOException e) {}
			// The thread starts last, after the streams are set.
			start();
		}

		public void run() {
			try {
				// Ends when the client closes its side and the scanner has no more tokens.
				while (in != null && in.hasNext()) {
					String cmd = in.next();
					if (cmd != null) {
						if (cmd.equals("INDEX")) {
							// Answers with the index findNode gives for the trimmed rest of the
							// line, as text.
							int index = gp.findNode(in.nextLine().trim());
							out.println("" + index);
						}
						if (cmd.equals("INDEX_")) {
							int index = gp.findNode(in.nextLine().trim());
							// Sends one byte, so only the low 8 bits of the index reach the
							// client; -1 arrives as 0xFF.
							dos.writeByte((byte)index);
							continue;
						}
						if (cmd.equals("DEGREE")) {
							// Sends the value of the graph's degree() as a text line.
							int deg = gp.getGraph().degree();
							out.println("" + deg);
							continue;
						}
						if (cmd.equals("DEGREE_")) {
							int deg = gp.getGraph().degree();
							// Sends the same value as a two-byte big-endian short.
							dos.writeShort((short)deg);
							continue;
						}
						// Counts the parallel arcs from n1 to n2 by walking the next chain of the
						// first arc; 0 when there is none.
						if (cmd.equals("ARCS") || cmd.equals("ARCS_")) {
							String n1 = in.next().trim(), n2 = in.next().trim();
							ArcSign a = gp.getArc(n1, n2);
							int i = 0;
							while (a != null) {
								a = a.next;
								i++;
							}
							// The count goes out as one byte for ARCS_ or as a text line for ARCS.
							if (cmd.equals("ARCS_")) dos.writeByte((byte)i);
							else out.println("" + i);
							continue;
						}
						// Answers the arc count followed by each weight in list order: text "2 1.0
						// 2.5", or a count byte followed by one eight-byte double per arc.
						if (cmd.equals("WEIGHTS") || cmd.equals("WEIGHTS_")) {
							String n1 = in.next().trim(), n2 = in.next().trim();
							ArcSign a = gp.getArc(n1, n2);
							ArcSign b = a;
							int i = 0;
							while (a != null) {
								a = a.next;
								i++;
							}
							if (cmd.equals("WEIGHTS_")) {
								dos.writeByte((byte)i);
								a = b;
								while (a != null) {
									dos.writeDouble(a.a.p);
									a = a.next;
									i++;
								}
							} else {
								out.print("" + i);
								a = b;
								while (a != null) {
									out.print(" " + a.a.p);
									a = a.next;
									i++;
								}
								out.println();
							}
							continue;
						}
						if (cmd.equals("NAME")) {
							// Text reply with the node's name, or "null" when the index has no
							// node.
							String name = nodeName(in.nextInt());
							out.println("" + name);
							continue;
						}
						if (cmd.equals("NAME_")) {
							String name = nodeName(in.nextInt());
							// writeBytes sends the low byte of each character, then writeChar(1)
							// sends the bytes 0x00 0x01 after the name.
							dos.writeBytes(name == null ? "" : name);							
							dos.writeChar(1);							
						}
					}
				}
			} catch (IOException e) {
			} finally {
				// The socket is closed however the loop ends.
				try {
					ins.close();
				} catch (IOException e) {}
			}
		}

		/**
		 * Returns null for an index outside the node array or without a node in the graph.
		 */
		private String nodeName(int index) {
			if (index < 0 || index >= gp.getNodes().length || gp.getGraph().getNode(index) == null)
				return null;
			return gp.getGraph().getNode(index).name;
		}
	}

	/**
	 * Text shown at the top of the About dialog.
	 */
	String appInfo = "GraphEditor\nAlex Sample\nalex.sample@mail.example";

	/**
	 * Port of the last server, -1 before any; startServe offers it as the default.
	 */
	int port = -1;
	/**
	 * Listening socket; null when no server runs.
	 */
	ServerSocket ss;
	/**
	 * Accept thread; run() keeps looping only while this field refers to it.
	 */
	Thread server;
	/**
	 * ClientManager threads started by the current server; null after stopServe.
	 */
	Vector<ClientManager> cv;
	
	public void startServe() {
		// The dialog offers 7823 the first time and the last port afterwards; a blank answer
		// cancels.
		String cc = inputText(prompt[PORT], port < 0 ? "7823" : ""+port);
		if (cc == null) return;
		Scanner sc = new Scanner(cc.trim());
		// A non-numeric answer starts nothing.
		if (!sc.hasNextInt()) return;
		port = sc.nextInt();
		try {
			// If binding fails, ss is reset and the menu items stay as they were.
			ss = new ServerSocket(port);
			cv = new Vector<ClientManager>();
			// The editor itself is the Runnable, so the new thread executes run() below.
			server = new Thread(this);
			server.start();
			mnStart.setEnabled(false);
			mnStop.setEnabled(true);
		} catch (IOException e) {
			ss = null;
		}
	}
	
	@Override
	public void run() {
		// This runs on the server thread. It accepts clients on the socket it was started with until
		// stopServe or window closing sets server to null, or another server starts, and each
		// client gets its own ClientManager thread.
		ServerSocket socket = ss;
		// A thread that is no longer the one in server leaves the loop at its next check.
		while (server == Thread.currentThread()) {
			Socket s = null;
			try {
				// accept blocks until a client connects; an exception is ignored and the loop
				// condition is checked again.
				s = socket.accept();
				if (s != null) {
					// The ClientManager starts its own thread in its constructor; it is kept in cv
					// so it can be closed later.
					ClientManager cc = new ClientManager(s);
					cv.add(cc);
				}
			} catch (IOException e) {}
		}
	}
	
	public void stopServe() {
		// server is set to null first. Closing ss then makes the blocked accept() throw, which ends
		// the accept loop, and closing each client's socket ends its thread.
		if (ss != null && cv != null) try {
			server.interrupt();
			server = null;
			ss.close();
			ss = null;
			for (ClientManager cc:cv) cc.ins.close();
			cv = null;
		} catch (IOException e) {
			ss = null;
		}
		// The Start and Stop items are reset whether or not a server was running.
		mnStart.setEnabled(true);
		mnStop.setEnabled(false);
	}

	/**
	 * Dialog with a separate title and only an OK button.
	 */
	private boolean alert(String title, String message) {
		return warn(title, message, prompt[OK], null, false);
	}

	/**
	 * Single-button dialog whose title is the message.
	 */
	private boolean warn(String message) {
		return warn(message, prompt[OK], null, false);
	}
	
	/**
	 * OK and cancel dialog; returns true only when OK is pressed.
	 */
	private boolean warn(String message, String cancel) {
		return warn(message, prompt[OK], cancel, true);
	}
	
	/**
	 * Uses the message as the title as well.
	 */
	private boolean warn(String message, String ok, String cancel, boolean can) {
		return warn(message, message, ok, cancel, can);
	}
	
	/**
	 * Builds a modal dialog with one centred label per line of message and an OK button, plus
	 * cancel when can is true. The buttons and the close box store the answer in isOk;
	 * setVisible(true) blocks on a modal dialog, so isOk is read after the user answers, and
	 * closing the window counts as false.
	 */
	private boolean warn(String title, String message, String ok, String cancel, boolean can) {
		JDialog d;
		JButton o = null;
		JButton c = null;
		JPanel p;
		d = new JDialog(this, title, true);
		p = new JPanel();
		d.setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		// The label count nn sets the rows of the grid, so a three-line message gives a 3 by 1
		// grid.
		Scanner bb = new Scanner(message);
		int nn = 0;
		while (bb.hasNextLine()) {
			panel.add(new JLabel(bb.nextLine(), SwingConstants.CENTER));
			nn++;
		}
		panel.setLayout(new GridLayout(nn, 1));
		o = new JButton(ok);
		c = new JButton(cancel);
		final JDialog dd = d;
		o.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
				setOk(true);
        		dd.setVisible(false);
        		dd.dispose();
        	}
        });
		c.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		setOk(false);
        		dd.setVisible(false);
        		dd.dispose();
        	}
        });
		d.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setOk(false);
				dd.setVisible(false);
				dd.dispose();
			}
		});
		d.add(panel,BorderLayout.CENTER);
		p.add(o);
		// The cancel button exists in every case but is shown only when can is true.
		if (can) p.add(c);
		d.add(p,BorderLayout.SOUTH);
		// Only the position counts, because pack sets the size.
		d.setBounds(
				getBounds().x+getWidth()/2-100,
				getBounds().y+getHeight()/2,
				100,30);
		d.pack();
		d.setVisible(true);

		return isOk;
	}
	
	private void setOk(boolean oooo) {
		isOk = oooo;
	}
	
	/**
	 * Shared result of the last warn dialog, written only by setOk.
	 */
	boolean isOk = false;
	
	private String inputText(String mess) {
		return inputText(mess, "");
	}	
	
	private String inputText(String mess, String def) {
		return inputText(mess, def, true);
	}	
	
	/**
	 * Shows a modal AWT dialog holding one text field and returns the trimmed text once the dialog
	 * closes by Enter or by the close box; a blank answer gives null. The frame is found by
	 * walking the parent chain, which ends at once here because this editor is a frame.
	 */
	private String inputText(String mess, String def, boolean selectAll) {
		Component c = this;
		while (c instanceof Frame == false)
			c = c.getParent();
		final Dialog d = new Dialog((Frame)c, mess, true);
		// The field is sized from the prompt length, in columns.
		TextField tf = new TextField(mess.length()+5);
		tf.setText(def);
		// With the default selected, typing replaces it, while Enter accepts it as it is.
		if (selectAll) {
			tf.setSelectionStart(0);
			tf.setSelectionEnd(tf.getText().length());
		}
		tf.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		d.setVisible(false);
        		d.dispose();
        	}
        });
		d.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				d.setVisible(false);
				d.dispose();
			}
		});
		d.add(tf);
		d.setBounds(
				getBounds().x+getWidth()/2-100,
				getBounds().y+getHeight()/2,
				100,30);
		d.pack();
		d.setVisible(true);
		// The text is read in both closing cases, so closing the window still returns what was
		// typed.
		String res = tf.getText().trim();
		if ("".equals(res))
			return null;
		else
			return res;
	}

	/**
	 * Parse hex, decimal, binary, octal
	 */
	private int parseInt(String mess) {
		// Prefixes are checked in order: "0x1F" gives 31, "0b101" gives 5, "017" is octal and
		// gives 15, "42" gives 42 and "-5" gives -5. Prefixes are case-sensitive, and any
		// unparsable text gives 0 instead of an exception.
		try {
			if (mess.startsWith("0x"))
				return Integer.parseInt(mess.substring(2), 16);
			else if (mess.startsWith("0b"))
				return Integer.parseInt(mess.substring(2), 2);
			else if (mess.startsWith("0"))
				return Integer.parseInt(mess, 8);
			else return Integer.parseInt(mess);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// altri parametri (da inizializzare)
	/** Operation currently in progress. */
	int operation;									// operazione attuale
	MouseEvent lastEvent;
	
	/**
	 * Name of the node from the first click of LINK, MINL or MINP, used by the second click.
	 */
	String first = "";

	/** Manage mouse clicks. */
	public void mouseClicked(MouseEvent e) {
		// Clears the dialog guard, runs any pending operation, then copies the panel's defaults
		// back and refreshes the status.
		openDialog = false;
		if (operation != 0) doOperation(e);
		defaultName = gp.getName();
		defaultWeight = gp.getWeight();
		activeColor = gp.getColor();
		refreshValues();
		repaint();
	}
	
	/** Execute current protocol operation. */
	void doOperation(MouseEvent e) {
		// Runs the pending operation for this click and consumes the event so the panel does not
		// also act on it. Positions are in screen pixels; the panel looks up the node or arc at
		// them.
		String str;
		NodeSign ns;
		ArcSign as;
		String name = null;
		switch (operation) {
			case ADD:
				// The default name is offered, and absoluteX and absoluteY turn the screen
				// position into graph coordinates before the node is added.
				str = inputText(prompt[ADD], defaultName);
				if (str != null)
					gp.addNode(str, gp.absoluteX(e.getX()), gp.absoluteY(e.getY()));
				e.consume();
				break;
			case REM:
				name = gp.getNodeName(e.getX(), e.getY());
				if (name != null) gp.removeNode(name);
				e.consume();
				break;
			case LINK:
				// A click that misses every node leaves operation at LINK, which the reset at the
				// end turns into 0, so the link is abandoned.
				first = gp.getNodeName(e.getX(), e.getY());
				if (first != null) {
					prompts.setText(prompt[SEC]+first);
					operation = LINK1;
				}
				e.consume();
				break;
			case LINK1:
				name = gp.getNodeName(e.getX(), e.getY());
				// The arc takes the panel's current weight and colour.
				if (name != null) gp.addArc(first, name);
				// Set here as well, because the reset below skips LINK1.
				operation = 0;
				e.consume();
				break;
			case UNL:
				// The panel removes whatever arc lies at the click position.
				gp.removeArc(e.getX(), e.getY());
				e.consume();
				break;
			case REN:
				ns = gp.getNode(e.getX(), e.getY());
				if (ns != null) {
					String oldName = ns.getName();
					// The dialog starts with the current name.
					str = inputText(prompt[REN1]+oldName, ns.getName());
					if (str != null)
						gp.renameNode(oldName, str);
				}
				e.consume();
				break;
			case WEIGHT1:
			// WEIGHT asks for the new weight and keeps it as defaultWeight; WEIGHT1 applies
			// defaultWeight without asking. The arc is changed only when its weight differs.
			case WEIGHT:
				as = gp.getArc(e.getX(), e.getY());
				if (as != null)
					try {
						if (operation == WEIGHT) {
							str = inputText(prompt[WEIGHT], ""+as.a.p);
							if (str != null)
								defaultWeight = Double.parseDouble(str.trim());
						}
						// A weight equal to the current one leaves the arc unchanged; an
						// unparsable answer skips the change.
						if (as.a.p != defaultWeight)
							gp.changeArcWeight(as.from.getName(), as.to.getName(), defaultWeight);
					} catch (NumberFormatException ee) {}
				e.consume();
				break;
			case COLOR:
				// Both the node and the arc at the click get the active colour, and each change
				// marks the graph as modified.
				ns = gp.getNode(e.getX(), e.getY());
				if (ns != null) {
					ns.setColor(activeColor);
					gp.setModified(true);
				}
				as = gp.getArc(e.getX(), e.getY());
				if (as != null) {
					as.setColor(activeColor);
					gp.setModified(true);
				}
				e.consume();
				break;
			case MINL:
			case MINP:
				// first click: remember the starting node
				first = gp.getNodeName(e.getX(), e.getY());
				if (first != null) {
					prompts.setText(prompt[SEC]+first);
					// Only the operation code advances; the start node is kept in first.
					switch (operation) {
						case MINL:
							operation = MINL1;
							break;
						case MINP:
							operation = MINP1;
							break;
					}
				}
				e.consume();
				break;
			case MINL1:
			case MINP1:
				// A second click that misses every node draws nothing.
				name = gp.getNodeName(e.getX(), e.getY());
				String[] neigh = null;
				if (name != null) {
					switch (operation) {
						case MINL1:
							neigh = gp.g.minLengthPath(first, name);
							break;
						case MINP1:
							neigh = gp.g.minPricePath(first, name);
							break;
					}
				}
				if (neigh != null)
					gp.drawPath(activeColor, neigh);
				// Set here as well, because the reset below skips MINL1 and MINP1.
				operation = 0;
				e.consume();
				break;
			case SIZE:
			case SIZE1:
				// SIZE offers the node's current size and stores the answer as the default; SIZE1
				// goes straight to resizing with the default.
				ns = gp.getNode(e.getX(), e.getY());
				if (ns != null) {
					name = ns.getName();
					if (operation == SIZE) {
						str = inputText(prompt[SIZE]+" "+name, ""+ns.getSize());
						if (str != null)
							defaultSize = parseInt(str);
					}
					gp.resizeNode(name, defaultSize);
				}
				e.consume();
				break;
			case IMAGE:
				ns = gp.getNode(e.getX(), e.getY());
				if (ns != null) {
					name = ns.getName();
					// The dialog starts with the node's current image name.
					str = inputText(prompt[IMAGE1]+name, ns.getImageName());
					if (str != null)
						gp.changeNodeImage(name, str);
				}
				e.consume();
				break;
			case SHAPE:
			case SHAPE1:
				ns = gp.getNode(e.getX(), e.getY());
				if (ns != null) {
					name = ns.getName();
					String def = null;
					if (operation == SHAPE) {
						// Offers the current default shape as a word; the answer becomes the new
						// default, then the node is reshaped to it.
						def = defaultShape == 0?words[SCIRCLE]:
							defaultShape == 1?words[SSQUARE]:
							defaultShape == 2?words[SCROSS]:""+defaultShape;
						str = inputText(prompt[SHAPE1]+name, def);
						if (str != null)
							if (str.equalsIgnoreCase(words[SCIRCLE]))
								defaultShape = 0;
							else if (str.equalsIgnoreCase(words[SSQUARE]))
								defaultShape = 1;
							else if (str.equalsIgnoreCase(words[SCROSS]))
								defaultShape = 2;
							else
								defaultShape = parseInt(str);
					}
					gp.reshapeNode(name, defaultShape);
				}
				e.consume();
				break;
			case FILL:
			case FILL1:
				ns = gp.getNode(e.getX(), e.getY());
				if (ns != null) {
					name = ns.getName();
					if (operation == FILL) {
						// The dialog starts with the node's own filling, and the answer becomes
						// the default fill.
						str = inputText(prompt[FILL1]+name, ns.isFilled()?words[STRUE]:words[SFALSE]);
						if (str != null)
							if (str.equalsIgnoreCase(words[SFALSE]) ||
								str.equalsIgnoreCase(words[SNO])) 
								defaultFill = false;
							else if (str.equalsIgnoreCase(words[STRUE]) ||
								str.equalsIgnoreCase(words[SYES])) 
								defaultFill = true;
							else
								defaultFill = parseInt(str) != 0;
					}
					gp.changeNodeFill(name, defaultFill);
				}
				e.consume();
				break;
			case THICK: case THICK1:
				// The node and the arc at the click are handled separately, each with its own
				// prompt under THICK, and both share defaultThickness.
				ns = gp.getNode(e.getX(), e.getY());
				if (ns != null) {
					name = ns.getName();
					ns.getThickness();
					if (operation == THICK) { 
						str = inputText(prompt[THICKN]+" "+name, ""+ns.getThickness());
						if (str != null)
							defaultThickness = parseInt(str);
					}
					gp.changeNodeThickness(name, defaultThickness);
				}
				as = gp.getArc(e.getX(), e.getY());
				if (as != null) {
					if (operation == THICK) {
						str = inputText(prompt[THICKA], ""+as.getThickness());
						if (str != null)
							defaultThickness = parseInt(str);
					} 
					// The arc is changed only when its thickness differs, but the graph is marked
					// as modified in both cases.
					if (as.th != defaultThickness)
						gp.changeArcThickness(as.from.getName(), as.to.getName(), defaultThickness);
					gp.setModified(true);
				}
				e.consume();
				break;
			case VISIB:
				// Each of the node and arc at the click flips its visibility.
				ns = gp.getNode(e.getX(), e.getY());
				if (ns != null) {
					ns.setVisible(!ns.isVisible());
					gp.setModified(true);
				}
				as = gp.getArc(e.getX(), e.getY());
				if (as != null) {
					as.setVisible(!as.isVisible());
					gp.setModified(true);
				}
				e.consume();
				break;
			case FIX:
			case FIX1:
				ns = gp.getNode(e.getX(), e.getY());
				if (ns != null) {
					name = ns.getName();
					if (operation == FIX) {
						// The dialog starts with the node's own fixing, and the answer becomes the
						// default fixing.
						str = inputText(prompt[FIX1]+name, ns.isFixed()?words[STRUE]:words[SFALSE]);
						if (str != null)
							if (str.equalsIgnoreCase(words[SFALSE]) ||
								str.equalsIgnoreCase(words[SNO])) 
								defaultFixing = false;
							else if (str.equalsIgnoreCase(words[STRUE]) ||
								str.equalsIgnoreCase(words[SYES])) 
								defaultFixing = true;
							else
								defaultFixing = parseInt(str) != 0;
					}
					gp.changeNodeFixing(name, defaultFixing);
				}
				e.consume();
				break;
		}
		// Two-click operations keep their second-stage code for the next click; every other
		// operation ends here. After the first LINK click, operation stays LINK1.
		if (operation != MINL1 && operation != MINP1 && operation != LINK1)
			operation = 0;
		// Relays out the bottom strip, since the prompt text may have changed.
		inputZone.validate();		
	}

	/** Listener to catch mouse events. */
	public void mouseEntered(MouseEvent arg0) {}

	/** Listener to catch mouse events. */
	public void mouseExited(MouseEvent arg0) {}	
	
	/** Listener to catch mouse events. */
	public void mousePressed(MouseEvent arg0) { 
		// Drops the press that follows a file dialog so the panel does not act on it.
		if (openDialog) arg0.consume();
		openDialog = false;
	}
	
	/** Listener to catch mouse events. */
	public void mouseReleased(MouseEvent arg0) {
		if (openDialog) arg0.consume();
		openDialog = false;
	}
	
	/** Listener to catch mouse events. */
	public void mouseDragged(MouseEvent arg0) {
		// The status is refreshed on each drag event so it follows changes the panel makes while
		// dragging.
		refreshValues();
		if (openDialog) arg0.consume();
		openDialog = false;
	}
	
	/** Listener to catch mouse events. */
	public void mouseMoved(MouseEvent arg0) {
		refreshValues();
		if (openDialog) arg0.consume();
		openDialog = false;
	}
	
	/** Run program. Exectutes GraphJEditor constructor.
	 * @param args String[] arguments
	 */
	public static void main(String args[]) {
		// The constructor builds and shows the window; Swing threads keep the program alive after
		// main returns.
		new GraphJEditor();
	}
}
