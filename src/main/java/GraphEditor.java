/*
 * Builds an AWT window for editing a graph drawn by a GraphPanel, and can also answer questions
 * about that graph over TCP. Menu items and mouse clicks both end in GraphPanel calls. Text-entry
 * actions ask for all their arguments at once in a modal input dialog. Pointing actions only store
 * a code in `operation`, and the next click on the panel goes to doOperation, which finds the node
 * or arc under the pointer. Defaults such as name, weight, size, shape, fill, fixing and color
 * live both here and in the panel; after each action refreshValues reads them back from the panel
 * and rewrites the status bar, and setLanguage swaps every text table at once. Serving runs an
 * accept loop on its own thread (run) and one ClientManager thread per connection, which answers
 * text or binary queries.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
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
import java.util.Properties;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * An application for creating and editing graphs.
 * It also works as a server to provide information about the edited graph.
 */
public class GraphEditor extends Frame implements ActionListener, MouseListener, MouseMotionListener, FilenameFilter, ImageReader, GraphListener, Runnable {

	static final long serialVersionUID = 1;
	/**
	 * Shown in the About dialog after the about text.
	 */
	String version="4.4";
	GraphPanel gp;
	Panel inputZone;
	Label status;
	Label prompts;
	/**
	 * Editor-level unsaved flag; canChange also checks the panel's own flag, so either one being
	 * set brings up the lose-changes question.
	 */
	boolean modified = false;
	/**
	 * Name of the current file without its extension; saveGraph appends ".gph" or ".maa", and
	 * loadGraph strips the extension from the chosen file.
	 */
	String filename = "";
	/**
	 * Directory as returned by FileDialog.getDirectory; it is concatenated directly in front of
	 * filename, with no separator added here.
	 */
	String dirname = "";

	// Menu
	Menu mnFile, mnEdit, mnView, mnSearch, mnPoint, mnServe, mnHelp, mnCol, mnDefault, mnZoom, mnLang, mnChange, mnSelect;
	/**
	 * Items without a suffix take all their arguments from one typed line.
	 */
	MenuItem mnNew, mnSave, mnMat, mnSaveAs, mnMatAs, mnSaveImage, mnOpen, mnMerge, mnPrint, mnExit, mnAdd, mnLink, mnRem, mnUnlink, mnImage, 
			mnMinL, mnMinP, mnPath, mnRen, mnResize, mnReshape, mnSetFill, mnLinear, mnSetFix, mnSelAll, mnDeselAll, mnSelNode;
	/**
	 * Pointing-menu items: each one arms an operation that the next click on the panel completes.
	 */
	MenuItem mnAdd1, mnLink1, mnRem1, mnUnlink1, mnMinL1, mnMinP1, mnRen1, mnColSet1, mnResize1, mnWeight1, mnReshape1, mnSetFill1, mnImage1, 
			mnThick1, mnVis1, mnSetFix1;
	/**
	 * Edit > Change items: six of these nine arm the click variant that applies the current
	 * default without asking (SIZE1, SHAPE1, FILL1, THICK1, FIX1, WEIGHT1).
	 */
	MenuItem mnColSet2, mnWeight2, mnResize2, mnReshape2, mnSetFill2, mnImage2, mnThick2, mnVis2, mnSetFix2; 
	MenuItem mnColRed, mnColBlack, mnColGreen, mnColBlue, mnColSpec, mnColPick, mnName, mnSize, mnWeight, mnShape, mnFill, mnThick, mnFix;
	/**
	 * One item per row of promptText, labelled with that row's language name at index 0.
	 */
	MenuItem[] mnLangs;
	MenuItem mnZoomIn, mnZoomOut, mnZoomSet, mnBackground, mnClearBackground, mnShowWeight, mnShowLabel, mnReset, mnAdapt, mnGuide, mnInfo;
	MenuItem mnStart, mnStop;
	
	// color
	Color activeColor = Color.black;
	// background
	Image bg = null;
	
	//default values
	double defaultWeight = 1;
	/**
	 * Defaults for new nodes and arcs. refreshValues and set copy most of them back from gp, so a
	 * value set here without the matching gp setter is overwritten by the next action.
	 */
	String defaultName = "node";
	String defaultImage = null;
	int defaultSize = 10;
	int defaultShape = 0;
	int defaultThickness = 0;
	boolean defaultFill = false;
	boolean defaultFixing = false;
	
	// constants
	final static int MFILE=0, MEDIT=1, MSERACH=2, MCOL=3, MZOOM=4; // menu
	/**
	 * Operation codes for pointing actions, which are also indexes into each promptText row (entry
	 * 0 is the language name): prompt[SEC] is prompt[13], "node from ", shown before the first
	 * node of a link or search.
	 */
	final static int ADD=1, LINK=2, SAVE=3, OPEN=4, MINL=5, MINP=6, PATH=7, COLOR=8, REM=9, UNL=10, MAT=11, WEIGHT=12, SEC=13, MINL1=14,
			MINP1=15, REN=16, REN1=17, ZOOM=18, NAME=19, BACKGROUND=20, CLICKONNODE=21, CLICKONARC=22, CLICKONSOME=23, LINK1=24, SIZE=25, SIZE1=26,
			IMAGE = 27, IMAGE1 = 28, ADD1 = 29, SHAPE = 30, SHAPE1 = 31, FILL = 32, FILL1 = 33, OK = 34, WEIGHT1 = 35, THICKA = 36, THICKN = 37,
			THICK = 38, THICK1 = 39, VISIB = 40, PORT = 41, FIX = 42, FIX1 = 43;

	/**
	 * Prompt texts per language. Lookups go up to index 43 (FIX1), so every row needs that many
	 * entries in the same order as the operation codes.
	 */
	String[][] promptText = { 
			{ "English",		 					    	// language	
					"name:", 			             		// 1
					"node node (price)", 	         		// 2
					"file to save:",                	    // 3
					"file to open:",                	    // 4
					"node node",                    	    // 5 min length
					"node node",                    	    // 6 min price
					"node node ... node",                // 7 path
					"RGB hex code:",               		    // 8
					"name:",                        	    // 9
					"node node",	    	       	        // 10 unlink
					"file to save:",         	            // 11
					"weight of arcs:",            	        // 12
					"node from ",                      	    // 13
					"first node", 				  	        // 14
					"first node",     						// 15
					"old new",         		                // 16
					"new name for ", 			            // 17
					"zoom (-2,7):",        		            // 18
					"node name",				            // 19
					"image to load", 						// 20
					"click on node", 	    	   	        // 21
					"click on arc",    	                    // 22
					"click on node or arc",	           		// 23
					"second node", 					        // 24
					"node size", 					        // 25
					"new size for ",					    // 26
					"node image", 						    // 27
					"new image for ",				    	// 28
					"node position", 					    // 29
					"node shape", 					        // 30
					"new shape for ", 					    // 31
					"node filling", 					    // 32
					"new filling for ", 					// 33
					"Ok", 								    // 34
					"weight of the arc:", 					// 35
					"arc thickness", 					    // 36
					"node thickness of ", 					// 37
					"node or arc thickness", 				// 38
					"new thickness for ", 					// 39
					"visibility", 					 		// 40
					"port number", 							// 41
					"node fixing", 							// 42
					"new fixing for "						// 43
			},
	        { "Italiano",                                   // language
                    "nome:",                                // 1
                    "nodo nodo (prezzo)",                   // 2
                    "file da salvare:",                     // 3
                    "file da aprire:",                      // 4
                    "nodo nodo",                            // 5 min length
                    "nodo nodo",                            // 6 min price
                    "nodo nodo ... nodo",                   // 7 path
                    "codice hex RGB:",                      // 8
                    "nome:",                                // 9
                    "nodo nodo",                            // 10 unlink
                    "file da salvare:",                     // 11
                    "peso degli archi:",                    // 12
                    "nodo da ",                             // 13
                    "primo nodo",                           // 14
                    "primo nodo",                           // 15 minp
                    "vecchio nuovo",                        // 16 rename
                    "nuovo nome per ",                      // 17
                    "zoom (-2,7):",                         // 18
                    "nodo nome",                            // 19
                    "immagine:",                            // 20
                    "click sul nodo",                       // 21
                    "click sull'arco",                      // 22
                    "click su nodo o arco",                 // 23
                    "secondo nodo",                         // 24
                    "node dimensione",                      // 25
                    "nuova dimensione per ",                // 26
                    "nodo immagine",                        // 27
                    "nuova immagine per ",                  // 28
                    "posizione nodo",                       // 29
                    "nodo forma",                           // 30
                    "nuova forma per ",                     // 31
                    "nodo riempimento",                     // 32
                    "nuovo riempimento per ",               // 33
                    "Si",                                   // 34 ok
                    "peso dell'arco:",                      // 35
                    "spessore dell'arco",                   // 36
                    "spessore del nodo",                    // 37
                    "spessore del nodo o arco",             // 38
                    "nuovo spessore per ",                  // 39
                    "visibile",                             // 40
                    "numero della porta",                   // 41
                    "nodo fissaggio",                       // 42
                    "nuovo fissaggio per "                  // 43
            }
	
	};

	/**
	 * Current prompt row, replaced by setLanguage.
	 */
	String prompt[] = promptText[0];

	/**
	 * Indexes into the current words row; entry 0 is an empty placeholder. Shape codes 0, 1 and 2
	 * are shown with the words at SCIRCLE, SSQUARE and SCROSS.
	 */
	final int SCIRCLE = 1, SSQUARE = 2, SCROSS = 3, PSHAPE=4, PFILL=5, STRUE = 6, SFALSE = 7, SYES = 8, SNO = 9, SVERSION = 10, SNAME = 11, 
			SWEIGHT = 12, SSIZE = 13, SFILL = 14, SSHAPE = 15, STHICK = 16, SVISIB = 17, SFIX = 18, PFIX = 19;
	
	/**
	 * Localized words for shapes, booleans and status captions. Typed answers are compared against
	 * the current row ignoring case, so with the Italian row "vero" and "si" mean true.
	 */
	String [][] strings = {
			{ "", "circle", "square", "cross", "shape:", "fill:", "true", "false", "yes", "no", "version","name", "weight", "size", "fill", "shape", "thickness", "visibility", "fixing", "fixing:" },
			{ "", "cerchio", "quadrato", "croce", "forma:", "riempimento:", "vero", "falso", "si", "no", "versione", "nome", "peso", "dim", "riempi", "forma", "spessore", "visibilita'", "fissaggio:", "fissato" }
	};
	
	String [] words = strings[0];
	
	/**
	 * Text and cancel-button label of the lose-changes question asked by canChange.
	 */
	String [][] warnMessageText = {
			{ "lose changes", "cancel", },
			{ "perdi modifiche", "annulla",}
	};
	
	String [] warnMessage = warnMessageText[0];
		
	// menu const
	final int  MNFILE=0, MNNEW=1, MNOPEN=2, MNMERGE=3, MNSAVE=4, MNSAVEAS=5, MNMAT=6, MNMATAS=7, MNSAVEIMG=8, MNCHANGEBG=9, MNCLEARBG=10,
			MNPRINT=11, MNEXIT=12, MNEDIT=13, MNADDNODE=14, MNRENNODE=15, MNLINK=16, MNDELNODE=17, MNRESIZE=18, MNRESHAPE=19, MNFILL=20,
			MNNEWIMG=21, MNUNLINK=22, MNSETDEF = 23, MNDEFNAME=24, MNDEFWEI=25, MNDEFCOL=26, MNBLACK=27, MNRED=28, MNGREEN=29, MNBLUE=30,
			MNSPEC=31, MNPICK=32, MNPATH=33, MNVIEW=34, MNZOOM=35, MNZOOMIN=36, MNZOOMOUT=37, MNZOOMSET=38, MNHIDEWEI=39, MNHIDELABS=40,
			MNRESET=41, MNSEARCH=42, MNMINP=43, MNMINL=44, MNPOINT=45, MNPADD=46, MNPREN=47, MNPCOL=48, MNPWEI=49, MNPLINK=50, MNPDEL=51,
			MNPRESIZE=52, MNPRESHAPE=53, MNPFILL=54, MNPIMG=55, MNPUNLINK=56, MNPMINP=57, MNPMINL=58, MNQM=59, MNABOUT=60, MNSHOWWEI=61,
			MNSHOWLABS=62, MNDEFSHAPE=63, MNDEFFILL=64, MNDEFLANG=65, MNCHANGE=66, MNSIZE=67, MNMATRIX = 68, MNDEFTHICK = 69, MNTHICK = 70,
			MNVIS = 71, MNGUIDE = 72, MNLINEAR = 73, MNSERVE = 74, MNSTART = 75, MNSTOP = 76, MNADAPT = 77, MNFREEZE = 78, MNDEFFIX = 79,
			MNPFIX = 80, MNFIX = 81, MNSEL = 82, MNSELALL = 83, MNDESELALL = 84, MNSELNODE = 85;				
	
	/**
	 * Menu labels per language, indexed by the MN constants; each row must reach index 85
	 * (MNSELNODE). MNSHOWWEI, MNSHOWLABS and MNFREEZE are alternate captions that the toggle
	 * actions swap in.
	 */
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
					"Search",
					"Min price",
					"Min length",
					"Pointing",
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
					"About",
					"Show weights",
					"Show labels",
					"Shape",
					"Filling",
					"Language",
					"Change",
					"Size",
					"Matrix",
					"Thickness",
					"Node/arc thickness",
					"Node/arc view",
					"Guide",
					"Linearise",
					"Serve",
					"Start",
					"Stop",
					"Adapt",
					"Freeze",
					"Fixing",
					"Node fixing",
					"Fix node",
					"Select",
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
				"Percorso",
				"Vista",
				"Zoom",
				"Piu' grande",
				"Piu' piccolo",
				"Valore",
				"Nascondi pesi",
				"Nascondi etichette",
				"Ripristina",
				"Cerca",
				"Min prezzo",
				"Min lunghezza",
				"Puntamento",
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
				"Informazioni",
				"Mostra pesi",
				"Mostra etichette",
				"Forma",
				"Riempimento",
				"Lingua",
				"Cambia",
				"Dimensione",
				"Matrice",
				"Spessore",
				"Spessore nodo/arco",
				"Vista nodo/arco",
				"Guida",
				"Linearizza",
				"Servi",
				"Inizia",
				"Ferma",
				"Adatta",
				"Frizza",
				"Fissaggio",
				"Fissaggio nodo",
				"Fissa nodo",
				"Selezione",
				"Seleziona tutti",
				"Deseleziona tutti",
				"Deseleziona/Seleziona nodo"
		}
	};

	/**
	 * Current label row, replaced by setLanguage.
	 */
	String [] label = labels[0];
		
	/**
	 * Passed with the matching promptPU row to gp.setLanguage; entry 0 is the language name.
	 */
	String voices[][] = { 
		    { "English",
		            "Delete node",
		            "Delete arc",
		            "Min price -> other node",
		            "Min length -> other node",
		            "Change name",
		            "Change color",
		            "Change weight",
		            "Change zoom",
		            "Change size",
		            "Change image",
		            "Change shape",
		            "Change filling",
		            "Change thickness",
		            "Change fixing",
		            "Get info",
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
	            "Informazioni",
	        }
	    };
	
	String promptPU[][] = { 
	        { "English",
                "weight of arcs:",
                "new name",
                "node name:",
                "zoom (-2..7):",
                "choose a color",
                "new size",
                "new image",
                "new shape",
                "set filling",
                "new thickness",
                "new thickness of the arc:",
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
            },
        };
	
	// guides
	String[] guides = {
			"You can creata a node with a click.\nYou can have a popup menu pressing the right button.\nYou can drag single nodes or you can slide the graph with the left button.\nYou can create connections or zoom the graph dragging with the right button.\nYou can select multiple nodes pressing or dragging with the shift key hold\nIt's possible to connect to the application like a server (default port 7823)\nto obtain some information about the graph",
			"Puoi creare un nodo con un click.\nPuoi far apparire un menu contestuale premendo il bottone destro\nPuoi trascinare un singolo nodo o far scivolare il grafo con il bottone sinistro\nPuoi creare delle connessioni o zoommare il grafo trascinando il bottone destro\nPuoi selezionare piu' nodi schiacciando o trascinando col tasto MAIUSCOLO premuto\nE' possibile connettersi all'applicazione come server (porta di default 7823)\nper ottenere alcune informazioni sul grafo"
			};
	
	/**
	 * Current help text shown by showGuide.
	 */
	String guide = guides[0];
	
	/**
	 * Body of the About dialog; showInfo appends the localized word for version and the version
	 * number.
	 */
	String appInfo = "GraphEditor\nAlex Sample\nalex.sample@mail.example";

	/**
	 * Registers this frame as the item's listener, so every menu action arrives in
	 * actionPerformed.
	 */
	private MenuItem newMenuItem(String name, Menu menu) {
		MenuItem menuItem = new MenuItem(name);
		menuItem.addActionListener(this);
		menu.add(menuItem);
		return menuItem;
	}
	
	/**
	 * Looks up the caption in the current label row by MN constant; setLanguage later relabels
	 * items by the same constants.
	 */
	private MenuItem newMenuItem(int item, Menu menu) {
		return newMenuItem(label[item], menu);
	}
	
	private Menu newMenu(int item) {
		return new Menu(label[item]);
	}
	
	/**
	 * Builds the window in a fixed order: panel and listeners, status row, menus, setLanguage(0),
	 * panel defaults, status text, then placement. setLanguage relabels every menu item, so it can
	 * only run once all of them exist.
	 */
	public GraphEditor() {
		super("Graph Editor");
		// Closing goes through canChange as Exit does. When confirmed, it also shuts down a
		// running server the same way stopServe does, but then only disposes the window instead of
		// calling System.exit.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (canChange()) {
					gp.close();
					if (ss != null && server != null) {
						try {
							server.interrupt();
							server = null;
							ss.close();
							ss = null;
							for (ClientManager cmi : cv)
								cmi.ins.close();
							cv = null;
						} catch (IOException ieex) {
						}
					}
					setVisible(false);
					dispose();
				}
			}
		});

		// main layout
		this.setLayout(new BorderLayout());
		
		// graph panel
		gp = new GraphPanel();
		this.add(gp, "Center");
		// Removing the panel's own listeners and adding them back puts this editor ahead of the
		// panel in the listener chain. The editor's handlers then see each press, click, drag and
		// move first and can consume the event.
		gp.removeMouseListener(gp);
		gp.addMouseListener(this);
		gp.addMouseListener(gp);
		gp.removeMouseMotionListener(gp);
		gp.addMouseMotionListener(this);
		gp.addMouseMotionListener(gp);
		// The panel loads its images through getImage below.
		gp.setImageReader(this);
		
		// input panel
		inputZone = new Panel(new GridLayout(1, 2));

		// Left half of the bottom row: the current defaults, on a background of the active color.
		status = new Label("         ", Label.LEFT);
		inputZone.add(status);
		
		// Right half: the instruction for a pending pointing operation, or "--".
		prompts = new Label("         ", Label.LEFT);
		inputZone.add(prompts);
		
		this.add(inputZone, BorderLayout.SOUTH);
		// menubar
		MenuBar mb = new MenuBar();
		this.setMenuBar(mb);
		
		// file
		mnFile = newMenu(MNFILE);
		mb.add(mnFile);
		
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

		// edit
		mnEdit = newMenu(MNEDIT);
		mb.add(mnEdit);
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

		// view
		mnView = newMenu(MNVIEW); 
		mb.add(mnView);
		mnZoom = newMenu(MNZOOM); 
		mnView.add(mnZoom);
		mnZoomIn = newMenuItem(MNZOOMIN, mnZoom);
		mnZoomOut = newMenuItem(MNZOOMOUT, mnZoom);
		mnZoomSet= newMenuItem(MNZOOMSET, mnZoom);
		mnShowWeight = newMenuItem(MNHIDEWEI, mnView);
		mnShowLabel = newMenuItem(MNHIDELABS, mnView);
		mnReset = newMenuItem(MNRESET, mnView); 
		mnAdapt = newMenuItem(MNADAPT, mnView);
		// search
		mnSearch = newMenu(MNSEARCH); 
		mb.add(mnSearch);
		
		mnSelect = newMenu(MNSEL); 
		mnSearch.add(mnSelect);
		mnSelAll = newMenuItem(MNSELALL, mnSelect);
		mnDeselAll = newMenuItem(MNDESELALL, mnSelect);
		mnSelNode = newMenuItem(MNSELNODE, mnSelect);
		
		mnMinP = newMenuItem(MNMINP, mnSearch);
		mnMinL = newMenuItem(MNMINL, mnSearch);
		// pointing
		mnPoint = newMenu(MNPOINT);
		mb.add(mnPoint);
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

		// server
		mnServe = newMenu(MNSERVE);
		mb.add(mnServe);
		mnStart = newMenuItem(MNSTART, mnServe);
		mnStop = newMenuItem(MNSTOP, mnServe);
		mnStop.setEnabled(false);

		// help
		mnHelp = newMenu(MNQM);
		mb.add(mnHelp);
		mnInfo = newMenuItem(MNABOUT, mnHelp);
		mnGuide = newMenuItem(MNGUIDE, mnHelp);
		// languages
		mnLang = newMenu(MNDEFLANG);
		mnHelp.add(mnLang);
		
		// One item per promptText row. A new language also needs a row in guides, labels,
		// warnMessageText, strings, voices and promptPU, since setLanguage indexes all of them.
		mnLangs = new MenuItem[promptText.length];
		
		for (int i = 0; i < mnLangs.length; i++) {
			mnLangs[i] = newMenuItem(promptText[i][0], mnLang);
		}
		
		// Runs after every menu item exists, because it relabels all of them and sends the popup
		// texts to the panel.
		setLanguage(0);
		
		// gp
		gp.setName(defaultName);
		gp.setWeight(defaultWeight);
		gp.setNodeSize(defaultSize);
		gp.setNodeShape(defaultShape);
		gp.setNodeFill(defaultFill);
		gp.setNodeFixing(defaultFixing);
		gp.addGraphListener(this);
		
		// status
		String shape[] = { "O", "[]", "+" };
		status.setForeground(Color.white);
		status.setBackground(activeColor);
		// Shape codes 0–2 show as O, [] and +, and any other code shows as its number. Fill shows
		// @ when on and O when off. The port is added only while a server thread exists, so it
		// never appears at construction.
		status.setText(words[SNAME] + ":" + defaultName + " " + words[SWEIGHT] + ":"
				+ defaultWeight + " " + words[SSIZE] + ":" + defaultSize + " "
				+ words[SFILL] + ":" + ((defaultFill) ? "@" : "O") + " " 
				+ words[SSHAPE] + ":" + ((defaultShape < 3) ? shape[defaultShape] : defaultShape) + " "
				+ words[STHICK] + ":" + defaultThickness + ((server != null) ? (" (" + port + ")") : ""));
		
		// display
		setMenu(false);
		// Centers the panel's preferred size on the screen, 50 pixels above the middle and clamped
		// at 0. An 800×600 panel on a 1920×1080 screen gives x=560 and y=540−300−50=190.
		int w = gp.getPreferredSize().width;
		int h = gp.getPreferredSize().height;
		int x = (Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (w / 2);
		int y = (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (h / 2) - 50;
		if (x < 0)
			x = 0;
		if (y < 0)
			y = 0;
		setLocation(x, y);
		this.pack();
		this.setVisible(true);
	}

	/**
	 * Save, Save matrix and Merge stay disabled until a file name is known, because plain save
	 * writes to dirname+filename without asking. Save as and Open enable them.
	 */
	void setMenu(boolean a) {
		mnSave.setEnabled(a);
		mnMat.setEnabled(a);
		mnMerge.setEnabled(a);
	}
	
	/**
	 * Dispatches on the identity of the source item, and any source not matched is taken to be a
	 * language item. Every branch ends in refreshValues, including cancelled dialogs.
	 * refreshValues pulls the panel's defaults back and clears the prompt line unless a pointing
	 * operation is pending.
	 */
	public void actionPerformed(ActionEvent ak) {
		if (ak.getSource() == mnNew) {
			if (canChange()) {
				gp.clear();
				setMenu(false);
				modified = false;
			}
		} else if (ak.getSource() == mnSave || ak.getSource() == mnSaveAs
				|| ak.getSource() == mnMat || ak.getSource() == mnMatAs) {
			// The first flag picks the graph format (.gph) over the matrix format (.maa); the
			// second says whether to ask for a file name.
			this.saveGraph(ak.getSource() == mnSave || ak.getSource() == mnSaveAs,
					ak.getSource() == mnSaveAs || ak.getSource() == mnMatAs);
		} else if (ak.getSource() == mnSaveImage) {
			this.saveImage();
		} else if (ak.getSource() == mnOpen) {
			this.loadGraph(false);
		} else if (ak.getSource() == mnMerge) {
			this.loadGraph(true);
		} else if (ak.getSource() == mnBackground) {
			this.loadBackground();
		} else if (ak.getSource() == mnClearBackground) {
			this.clearBackground();
		} else if (ak.getSource() == mnPrint) {
			this.printGraph();
		} else if (ak.getSource() == mnExit) {
			// Exit is confirmed through canChange; System.exit then ends the whole process, server
			// threads included.
			if (canChange()) {
				setVisible(false);
				System.exit(0);
			}
		} else if (ak.getSource() == mnAdd) {
			this.addNodeN();
		} else if (ak.getSource() == mnAdd1) {
			this.addNodeP();
		} else if (ak.getSource() == mnRen) {
			this.renNodeN();
		} else if (ak.getSource() == mnRen1) {
			this.renNodeP();
		} else if (ak.getSource() == mnLink) {
			this.link();
		} else if (ak.getSource() == mnLink1) {
			this.linkP();
		} else if (ak.getSource() == mnRem) {
			this.remNode();
		} else if (ak.getSource() == mnRem1) {
			this.remNodeP();
		} else if (ak.getSource() == mnColSet1) {
			this.setNodeArcColor();
		} else if (ak.getSource() == mnColSet2) {
			this.setNodeArcColorC();
		} else if (ak.getSource() == mnSize) {
			this.setNodeSize();
		} else if (ak.getSource() == mnResize) {
			this.resizeNodeN();
		} else if (ak.getSource() == mnResize1) {
			this.resizeNodeP();
		} else if (ak.getSource() == mnResize2) {
			this.resizeNodeC();
		} else if (ak.getSource() == mnWeight) {
			this.setWeightN();
		} else if (ak.getSource() == mnWeight1) {
			this.setWeightP();
		} else if (ak.getSource() == mnWeight2) {
			this.setWeightC();
		} else if (ak.getSource() == mnShape) {
			this.setNodeShape();
		} else if (ak.getSource() == mnReshape) {
			this.reshapeNodeN();
		} else if (ak.getSource() == mnReshape1) {
			this.reshapeNodeP();
		} else if (ak.getSource() == mnReshape2) {
			this.reshapeNodeC();
		} else if (ak.getSource() == mnFill) {
			this.setNodeFill();
		} else if (ak.getSource() == mnSetFill) {
			this.changeFillNodeN();
		} else if (ak.getSource() == mnSetFill1) {
			this.changeFillNodeP();
		} else if (ak.getSource() == mnSetFill2) {
			this.changeFillNodeC();
		} else if (ak.getSource() == mnImage) {
			this.changeImageN();
		} else if (ak.getSource() == mnImage1) {
			this.changeImageP();
		} else if (ak.getSource() == mnImage2) {
			this.changeImageC();
		} else if (ak.getSource() == mnThick) {
			this.setNodeArcThick();
 		} else if (ak.getSource() == mnThick1) {
			this.setNodeArcThickP();
 		} else if (ak.getSource() == mnThick2) {
			this.setNodeArcThickC();
 		} else if (ak.getSource() == mnVis1) {
			this.setNodeArcVis();
 		} else if (ak.getSource() == mnVis2) {
			this.setNodeArcVisC();
 		} else if (ak.getSource() == mnFix) {
			this.setNodeFixing();
		} else if (ak.getSource() == mnSetFix) {
			this.changeFixingNodeN();
		} else if (ak.getSource() == mnSetFix1) {
			this.changeFixingNodeP();
 		} else if (ak.getSource() == mnSetFix2) {
			this.changeFixingNodeC();
		} else if (ak.getSource() == mnUnlink) {
			this.unlink();
		} else if (ak.getSource() == mnUnlink1) {
			this.unlinkP();
		} else if (ak.getSource() == mnMinL1 || ak.getSource() == mnMinP1) {
			// The flag selects a minimum-length search over a minimum-price one.
			this.searchP(ak.getSource() == mnMinL1);
		} else if (ak.getSource() == mnMinL || ak.getSource() == mnMinP
				|| ak.getSource() == mnPath) {
			// The path item draws the typed node list as given; the other two items search for a
			// route.
			this.searchN(ak.getSource() == mnMinL, ak.getSource() == mnPath);
		} else if(ak.getSource() == mnLinear) {
			gp.linearise();
		} else if(ak.getSource() == mnSelAll) {
			gp.selectAll(true);
		} else if(ak.getSource() == mnDeselAll) {
			gp.selectAll(false);
		} else if (ak.getSource() == mnSelNode) {
			this.selNodeN();
		} else if (ak.getSource() == mnZoomIn) {
			gp.inZoom();
		} else if (ak.getSource() == mnZoomOut) {
			gp.outZoom();
		} else if (ak.getSource() == mnZoomSet) {
			this.setZoom();
		} else if (ak.getSource() == mnShowWeight) {
			this.changeShowWeights();
		} else if (ak.getSource() == mnShowLabel) {
			this.changeShowLabels();
		} else if (ak.getSource() == mnReset) {
			gp.reset();
		} else if (ak.getSource() == mnAdapt) {
			this.changeAdaption();
		} else if (ak.getSource() == mnColRed) {
			this.setSignColor(Color.red);
		} else if (ak.getSource() == mnColBlack) {
			this.setSignColor(Color.black);
		} else if (ak.getSource() == mnColGreen) {
			this.setSignColor(Color.green);
		} else if (ak.getSource() == mnColBlue) {
			this.setSignColor(Color.blue);
		} else if (ak.getSource() == mnColSpec) {
			this.setSignColor(null);
		} else if (ak.getSource() == mnColPick) {
			this.setSignColor(inputColor());
		} else if (ak.getSource() == mnName) {
			this.setNodeName();
		} else if (ak.getSource() == mnInfo) {
			this.showInfo();
		} else if (ak.getSource() == mnGuide) {
			this.showGuide();
		} else if (ak.getSource() == mnStart) {
			this.startServe();
		} else if (ak.getSource() == mnStop) {
			this.stopServe();
		} else {
			// The loop bound is labels.length, which matches mnLangs.length only while every
			// language has a row in both tables.
			for (int i = 0; i < labels.length; i++) {
				if (ak.getSource() == mnLangs[i])
					setLanguage(i);
			}
		}
		refreshValues();
	}

	/**
	 * Copies the panel's color, weight, name, size, shape, fill and fixing into the fields, then
	 * rewrites the status bar. defaultThickness is not read back here, only in set.
	 */
	public void refreshValues() {
		activeColor = gp.getColor();
		defaultWeight = gp.getWeight();
		defaultName = gp.getName();
		defaultSize = gp.getNodeSize();
		defaultShape = gp.getNodeShape();
		defaultFill = gp.getNodeFill();
		defaultFixing = gp.getNodeFixing();
		lastEvent = null;
		status.setBackground(activeColor);
		// Chooses the status text color from the bitwise OR of the three color bytes: below 0xC0
		// gives white text, otherwise black. Black (0) and dark gray 0x404040 (OR 0x40) get white
		// text; pure red, green or blue (OR 0xFF) gets black.
		int rgb=activeColor.getRGB();
		if ((((rgb&0x00FF0000) >> 16) | ((rgb&0x0000FF00) >> 8) | (rgb&0x000000FF)) < 0xC0)
			status.setForeground(Color.white);
		else
			status.setForeground(Color.black);
		
		String shape[] = { "O", "[]", "+" };
		status.setText(words[SNAME] + ":" + defaultName + " " + words[SWEIGHT] + ":"
				+ defaultWeight + " " + words[SSIZE] + ":" + defaultSize + " "
				+ words[SFILL] + ":" + ((defaultFill) ? "@" : "O") + " " 
				+ words[SSHAPE] + ":" + ((defaultShape < 3) ? shape[defaultShape] : defaultShape) + " "
				+ words[STHICK] + ":" + defaultThickness + ((server != null) ? (" (" + port + ")") : ""));
		
		// The prompt line is cleared to "--" unless the pending code is one of those listed, which
		// keeps an armed action's instruction visible. doOperation resets the code after its
		// click, so the next refresh clears the line.
		if (operation != GraphEditor.MINL
				&& operation != GraphEditor.MINP
				&& operation != GraphEditor.MINL1
				&& operation != GraphEditor.MINP1
				&& operation != GraphEditor.ADD
				&& operation != GraphEditor.REM
				&& operation != GraphEditor.LINK
				&& operation != GraphEditor.LINK1
				&& operation != GraphEditor.UNL
				&& operation != GraphEditor.COLOR
				&& operation != GraphEditor.WEIGHT
				&& operation != GraphEditor.WEIGHT1
				&& operation != GraphEditor.SIZE
				&& operation != GraphEditor.SIZE1
				&& operation != GraphEditor.IMAGE
				&& operation != GraphEditor.SHAPE
				&& operation != GraphEditor.SHAPE1
				&& operation != GraphEditor.FILL
				&& operation != GraphEditor.FILL1
				&& operation != GraphEditor.REN
				&& operation != GraphEditor.THICKA
				&& operation != GraphEditor.THICKN
				&& operation != GraphEditor.THICK
				&& operation != GraphEditor.THICK1
				&& operation != GraphEditor.VISIB
				&& operation != GraphEditor.FIX
				&& operation != GraphEditor.FIX1)
			prompts.setText("--");
		// Lays out the bottom row again after the label texts changed length.
		inputZone.validate();
	}

	/**
	 * Filter handed to every file dialog this class opens; it answers false for any name.
	 */
	public boolean accept(File f, String s){
		return false;
	}

	/**
	 * A name that exists as a file is read from disk; otherwise it is looked up as a class-path
	 * resource relative to this class. null is returned when neither is found.
	 */
	public Image getImage(String source){
		Image i = null; 
		if (new File(source).exists()) {
			i = Toolkit.getDefaultToolkit().getImage(source);
		} else {
			URL src=this.getClass().getResource(source);
			if (src != null)
				i = Toolkit.getDefaultToolkit().getImage(src);
		}
		if (i != null) {
			// Blocks until the image is fully loaded, so its width and height are known on return.
			// An interrupt ends the wait early, and the image is returned as it is.
			MediaTracker mt = new MediaTracker(gp);
			mt.addImage(i, 0);
			try {
				mt.waitForAll();
			} catch (InterruptedException einter) {}
		}
		return i;
	}

	/**
	 * Set before each file dialog is shown. The next press, release, drag or move on the panel is
	 * consumed and clears the flag; a click clears it without consuming.
	 */
	boolean openDialog=false;
	
	/**
	 * Writes to dirname+filename plus ".gph" (panel save) or ".maa" (matrix from gp.g). With
	 * saveAs, the chosen name is stored without its last extension: picking "net.v1.gph" stores
	 * "net.v1", so a later matrix save writes "net.v1.maa". Cancelling returns before anything is
	 * written, and a write failure is reported in an OK dialog.
	 */
	void saveGraph(boolean g, boolean saveAs) {
		String mtyp=(g)?".gph":".maa";
		if(saveAs) {
			FileDialog fd = new FileDialog(this);
			fd.setMode(FileDialog.SAVE);
			fd.setFile(filename+mtyp);
			fd.setFilenameFilter(this);
			fd.setDirectory(dirname);
			openDialog=true;
			fd.setVisible(true);
			if (fd.getFile() != null) {
				filename=fd.getFile();
				int pos = filename.lastIndexOf('.');
				if(pos>=0) filename = filename.substring(0, filename.lastIndexOf('.'));
				dirname=fd.getDirectory();
				setTitle("Graph Editor - "+filename);
			} else return;
			// Plain Save and Save matrix are enabled only once a name has been chosen.
			setMenu(true);
		}
		try (FileWriter fw = new FileWriter(dirname+filename+mtyp)) {
			if(g) gp.save(fw);
			else gp.g.saveMatrix(fw);
		} catch (IOException eioout) {
			warn("Error writing "+dirname+filename+mtyp);
		}
	}
	
	/**
	 * Reads a .gph or .arcs file into the panel. Any other chosen extension is replaced by .gph,
	 * so picking "g.txt" reads "g.gph", and a name without a dot also reads name.gph. After an
	 * open the panel is marked unmodified.
	 */
	void loadGraph(boolean m) {
		// Merging adds to the current graph, so unsaved changes are not questioned. Open must
		// first pass canChange. A merge keeps the current file name and leaves the graph modified.
		if (m || canChange()) {
			FileDialog fd = new FileDialog(this);
			fd.setFile("*.gph");
			fd.setFilenameFilter(this);
			fd.setMode(FileDialog.LOAD);
			openDialog=true;
			fd.setVisible(true);
			// Kept so that a merge can restore the current file name and title afterwards.
			String oldname=filename, olddir=dirname;
			if (fd.getFile() != null) {
				try {
					String ext=".gph";
					filename=fd.getFile();
					int pos = filename.lastIndexOf('.');
					if(pos>=0) {
						ext=filename.substring(filename.lastIndexOf('.'));
						filename = filename.substring(0, filename.lastIndexOf('.'));
					}
					dirname=fd.getDirectory();
					setTitle("Graph Editor - "+filename);
					FileReader fr;
					if(ext.equals(".arcs") || ext.equals(".gph"))
						fr = new FileReader(dirname+filename+ext);
					else
						fr = new FileReader(dirname+filename+".gph");
					// The reader is closed even if parsing throws. A read error is only printed to
					// standard error.
					try { gp.load(fr, m); } finally { fr.close(); }
					gp.setModified(m);
					setMenu(true);
				} catch (IOException eiofr) {
					System.err.println("Error reading "+dirname+filename+".gph");
				}
				if (m) {
					filename=oldname;
					dirname=olddir;
					setTitle("Graph Editor - "+filename);
				}
			}
		}
		// The window is packed again in every case, including a cancelled dialog.
		this.pack();
	}
	
	void clearBackground() {
		gp.setBackImage((String) null);
	}
	
	/**
	 * The user can pick any file, and its path goes to the panel as the background image. An
	 * IOException while resolving canonical paths leaves the background unchanged.
	 */
	void loadBackground() {
		FileDialog fd = new FileDialog(this);
		fd.setFile("*.*");
		fd.setFilenameFilter(this);
		fd.setMode(FileDialog.LOAD);
		openDialog=true;
		fd.setVisible(true);
		if (fd.getFile() != null) {
			try {
				File i = new File(fd.getDirectory(), fd.getFile());
				File wd = new File(".");
				String l;
				// A file inside the working directory is stored by its path relative to that
				// directory: W/img/bg.png becomes img/bg.png.
				// Other files keep their full canonical path.
				if (i.getCanonicalPath().startsWith(wd.getCanonicalPath() + File.separator))
					l = i.getCanonicalPath().substring(wd.getCanonicalPath()
							.length() + 1);
				else
					l = i.getCanonicalPath();
				gp.setBackImage(l);
			} catch (IOException ie) {
			}
		}
	}
	
	/**
	 * Paints the panel into an ARGB image of its current size before the dialog is shown. The
	 * image is then written as PNG to the first chosen file, under the name exactly as typed.
	 */
	private void saveImage() {
		BufferedImage i = new BufferedImage(gp.getWidth(), gp.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D ig = i.createGraphics();
		gp.print(ig);
		
		FileDialog fd = new FileDialog(this);
		fd.setFile("*.png");
		fd.setFilenameFilter(this);
		fd.setMode(FileDialog.SAVE);
		openDialog=true;
		fd.setVisible(true);
		if (fd.getFile() != null) {
			File[] f = fd.getFiles();
			if(f.length > 0) {
				try {
					ImageIO.write(i, "png", f[0]);
				} catch (IOException eio) {
					warn("Error writing "+f[0]);
				}
			}
		}
	}
	
	/**
	 * getPrintJob returns null when the print dialog is cancelled, and that case is only logged.
	 * The page graphics is disposed before the job is ended.
	 */
	private void printGraph() {
		Properties p = new Properties();
		PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(this,
				"Graph " + filename, p);
		if(pj != null) {
			Graphics pdg = pj.getGraphics();
			gp.print(pdg);
			pdg.dispose();
			pj.end();
		} else
			System.err.println("Error printing: no print job");
	}
	
	/**
	 * The next click creates a node at that spot and asks for its name, with the default name
	 * prefilled.
	 */
	private void addNodeP() {
		operation = ADD;
		prompts.setText(prompt[ADD1]);
	}
	
	/**
	 * The whole trimmed line, spaces included, becomes the node name, drawn in the active color;
	 * no position is passed.
	 */
	private void addNodeN() {
		String s = inputText(prompt[ADD]);
		if (s != null) {
			gp.addNode(s, activeColor);
		}
	}

	private void renNodeP() {
		operation = REN;
		prompts.setText(prompt[CLICKONNODE]);
	}
	/**
	 * Expects "old new". Fewer than two tokens do nothing, and extra tokens are ignored.
	 */
	void renNodeN() {
		String s = inputText(prompt[REN]);
		StringTokenizer st;
		if (s != null) {
			st = new StringTokenizer(s);
			if (st.countTokens() > 1) {
				gp.renameNode(st.nextToken(), st.nextToken());
			}
		}
	}
	
	/**
	 * Flips the selection flag directly on the NodeSign named by the first token.
	 */
	void selNodeN() {
		String s = inputText(prompt[NAME]);
		StringTokenizer st;
		if (s != null) {
			st = new StringTokenizer(s);
			if (st.countTokens() > 0) {
				NodeSign n=gp.getNode(st.nextToken());
				n.selected=!n.selected;
			}
		}
		// Repaints even when the dialog was cancelled.
		this.repaint();
	}
	
	/**
	 * A given color is used as is. With null, the user is asked for a number, which is read by
	 * parseInt, so hex needs a 0x prefix: "0xFF0000" gives red, "255" gives blue and unreadable
	 * text gives black. An empty answer keeps the old color, and the status bar and panel are
	 * updated either way.
	 */
	void setSignColor(Color c) {
		if (c == null) {
			try {
				String s = inputText(prompt[COLOR]);
				if (s != null) {
					activeColor = new Color(parseInt(s.trim()));
				}
			} catch (NumberFormatException nfex) {
			}
		} else
			activeColor = c;
		status.setBackground(activeColor);
		gp.setColor(activeColor);
	}
	
	/**
	 * An empty answer keeps the previous default name; a typed name is trimmed but may contain
	 * spaces.
	 */
	void setNodeName() {
		String s = inputText(prompt[NAME]);
		if (s != null)
			defaultName = s.trim();
		gp.setName(defaultName);
	}
	
	/**
	 * The next click on an arc asks for its weight.
	 */
	void setWeightP() {
		operation = WEIGHT;
		prompts.setText(prompt[CLICKONARC]);
	}
	
	/**
	 * The next click on an arc applies the default weight without asking.
	 */
	void setWeightC() {
		operation = WEIGHT1;
		prompts.setText(prompt[CLICKONARC]);
	}
	
	/**
	 * Prefills the current weight. Non-numeric input is ignored, and the old value is sent to the
	 * panel again.
	 */
	void setWeightN() {
		try {
			String s = inputText(prompt[WEIGHT], "" + defaultWeight);
			if (s != null) {
				defaultWeight = Double.parseDouble(s.trim());
			}
		} catch (NumberFormatException nfex) {
		}
		gp.setWeight(defaultWeight);
	}
	
	/**
	 * The next click colors the node and the arc under it, whichever are present, with the active
	 * color.
	 */
	void setNodeArcColor() {
		operation = COLOR;
		prompts.setText(prompt[CLICKONSOME]);
	}
	
	void setNodeArcColorC() {
		operation = COLOR;
		prompts.setText(prompt[CLICKONSOME]);
	}
	
	/**
	 * Takes the first token through parseInt, so bad text becomes a default size of 0. An empty
	 * answer changes nothing.
	 */
	private void setNodeSize() {
		String s = inputText(prompt[SIZE], "" + defaultSize);
		StringTokenizer st;
		if (s != null) {
			st = new StringTokenizer(s);
			if (st.countTokens() > 0) {
				defaultSize = parseInt(st.nextToken());
			}
			gp.setNodeSize(defaultSize);
		}
	}
	
	private void resizeNodeP() {
		operation = SIZE;
		prompts.setText(prompt[CLICKONNODE]);
	}
	
	private void resizeNodeC() {
		operation = SIZE1;
		prompts.setText(prompt[CLICKONNODE]);
	}
	
	/**
	 * Expects "name size", with the size read by parseInt: "n1 0x10" gives 16 and "n1 big" gives
	 * 0.
	 */
	private void resizeNodeN() {
		String s = inputText(prompt[SIZE]);
		StringTokenizer st;
		if (s != null) {
			st = new StringTokenizer(s);
			if (st.countTokens() > 1) {
				gp.resizeNode(st.nextToken(), parseInt(st.nextToken()));
			}
		}
	}
	
	/**
	 * Offers the current shape as a localized word, or any other code as a number. Accepts a word
	 * in any case or a number: "Square" gives 1, "5" gives 5, and an unknown word gives 0 through
	 * parseInt.
	 */
	void setNodeShape() {
		String ats;
		if (defaultShape == 0)
			ats = words[SCIRCLE];
		else if (defaultShape == 1)
			ats = words[SSQUARE];
		else if (defaultShape == 2)
			ats = words[SCROSS];
		else
			ats = "" + defaultShape;
		String s = inputText(words[PSHAPE], ats, true);
		if (s != null) {
			if(s.equalsIgnoreCase(words[SCIRCLE])) defaultShape = 0;
			else if(s.equalsIgnoreCase(words[SSQUARE])) defaultShape = 1;
			else if(s.equalsIgnoreCase(words[SCROSS])) defaultShape = 2;
			else defaultShape = parseInt(s);
		}
		gp.setNodeShape(defaultShape);
	}
	
	/**
	 * The next click asks for the clicked node's shape.
	 */
	private void reshapeNodeP() {
		operation = SHAPE;
		prompts.setText(prompt[CLICKONNODE]);
	}
	
	/**
	 * The next click applies the default shape without asking.
	 */
	private void reshapeNodeC() {
		operation = SHAPE1;
		prompts.setText(prompt[CLICKONNODE]);
	}
	
	/**
	 * Expects "name shape", with the shape given as a word or a number. The parsed value also
	 * becomes the new default shape.
	 */
	void reshapeNodeN() {
		String s = inputText(prompt[SHAPE]);
		StringTokenizer st;
		if (s != null) {
			st = new StringTokenizer(s);
			if (st.countTokens() > 1) {
				String n = st.nextToken();
				String sh;
				if (defaultShape == 0)
					sh = words[SCIRCLE];
				else if (defaultShape == 1)
					sh = words[SSQUARE];
				else if (defaultShape == 2)
					sh = words[SCROSS];
				else
					sh = "" + defaultShape;
				sh = st.nextToken();
				if (sh != null) {
					if(sh.equalsIgnoreCase(words[SCIRCLE])) defaultShape = 0;
					else if(sh.equalsIgnoreCase(words[SSQUARE])) defaultShape = 1;
					else if(sh.equalsIgnoreCase(words[SCROSS])) defaultShape = 2;
					else defaultShape = parseInt(sh);
				}
				gp.reshapeNode(n, defaultShape);
			}
		}
	}
	
	/**
	 * "false" or "no" clears the fill and "true" or "yes" sets it. Anything else is read as a
	 * number and any non-zero value means filled: "2" gives true, while "maybe" becomes 0 and
	 * gives false.
	 */
	void setNodeFill() {
		String s = inputText(words[PFILL], (defaultFill) ? words[STRUE] : words[SFALSE], true);
		if (s != null) {
			if (s.equalsIgnoreCase(words[SFALSE]) || s.equalsIgnoreCase(words[SNO]))
				defaultFill = false;
			else if (s.equalsIgnoreCase(words[STRUE]) || s.equalsIgnoreCase(words[SYES]))
				defaultFill = true;
			else
				defaultFill = parseInt(s) != 0;
		}
		gp.setNodeFill(defaultFill);
	}
	
	private void changeFillNodeP() {
		operation = FILL;
		prompts.setText(prompt[CLICKONNODE]);
	}
	
	private void changeFillNodeC() {
		operation = FILL1;
		prompts.setText(prompt[CLICKONNODE]);
	}
	
	/**
	 * Expects "name value", read the same way as in setNodeFill; the value also becomes the
	 * default fill.
	 */
	void changeFillNodeN() {
		String s = inputText(prompt[FILL]);
		StringTokenizer st;
		if (s != null) {
			st = new StringTokenizer(s);
			if (st.countTokens() > 1) {
				String n = st.nextToken();
				s = st.nextToken();
				if (s.equalsIgnoreCase(words[SFALSE]) || s.equalsIgnoreCase(words[SNO]))
					defaultFill = false;
				else if (s.equalsIgnoreCase(words[STRUE]) || s.equalsIgnoreCase(words[SYES]))
					defaultFill = true;
				else
					defaultFill = parseInt(s) != 0;
				gp.changeNodeFill(n, defaultFill);
			}
		}
	}
	
	/**
	 * The next click asks for an image name for the clicked node, prefilled with its current one.
	 */
	private void changeImageP() {
		operation = IMAGE;
		prompts.setText(prompt[CLICKONNODE]);
	}
	
	private void changeImageC() {
		operation = IMAGE;
		prompts.setText(prompt[CLICKONNODE]);
	}
	
	/**
	 * Expects "name image" as two tokens, so an image path that contains spaces cannot be typed
	 * here.
	 */
	void changeImageN() {
		String s = inputText(prompt[IMAGE]);
		StringTokenizer st;
		if (s != null) {
			st = new StringTokenizer(s);
			if (st.countTokens() > 1) {
				gp.changeNodeImage(st.nextToken(), st.nextToken());
			}
		}
	}
	
	/**
	 * Takes the first token through parseInt. A cancelled dialog still sends the unchanged
	 * thickness to the panel.
	 */
	private void setNodeArcThick() {
		String s = inputText(prompt[THICK], "" + defaultThickness);
		StringTokenizer st;
		if (s != null) {
			st = new StringTokenizer(s);
			if (st.countTokens() > 0) {
				defaultThickness = parseInt(st.nextToken());
			}
		}
		gp.setThickness(defaultThickness);
	}
	
	/**
	 * With THICK the next click asks separately about the node and the arc under it; THICK1
	 * applies the default thickness instead.
	 */
	void setNodeArcThickP() {
		operation = THICK;
		prompts.setText(prompt[CLICKONSOME]);
	}
	
	void setNodeArcThickC() {
		operation = THICK1;
		prompts.setText(prompt[CLICKONSOME]);
	}

	/**
	 * The next click toggles the visibility of the node and the arc under it.
	 */
	void setNodeArcVis() {
		operation = VISIB;
		prompts.setText(prompt[CLICKONSOME]);
	}
	
	void setNodeArcVisC() {
		operation = VISIB;
		prompts.setText(prompt[CLICKONSOME]);
	}
	
	/**
	 * Read the same way as the fill answer: words for true and false, otherwise any non-zero
	 * number means fixed.
	 */
	private void setNodeFixing() {
		String s = inputText(words[PFIX], (defaultFixing) ? words[STRUE] : words[SFALSE], true);
		if (s != null) {
			if (s.equalsIgnoreCase(words[SFALSE]) || s.equalsIgnoreCase(words[SNO]))
				defaultFixing = false;
			else if (s.equalsIgnoreCase(words[STRUE]) || s.equalsIgnoreCase(words[SYES]))
				defaultFixing = true;
			else
				defaultFixing = parseInt(s) != 0;
		}
		gp.setNodeFixing(defaultFixing);
	}
	
	void changeFixingNodeP() {
		operation = FIX;
		prompts.setText(prompt[CLICKONNODE]);
	}
	
	void changeFixingNodeC() {
		operation = FIX1;
		prompts.setText(prompt[CLICKONNODE]);
	}
	
	/**
	 * Expects "name value"; the value also becomes the default fixing.
	 */
	void changeFixingNodeN() {
		String s = inputText(prompt[FIX]);
		StringTokenizer st;
		if (s != null) {
			st = new StringTokenizer(s);
			if (st.countTokens() > 1) {
				String n = st.nextToken();
				s = st.nextToken();
				if (s.equalsIgnoreCase(words[SFALSE]) || s.equalsIgnoreCase(words[SNO]))
					defaultFixing = false;
				else if (s.equalsIgnoreCase(words[STRUE]) || s.equalsIgnoreCase(words[SYES]))
					defaultFixing = true;
				else
					defaultFixing = parseInt(s) != 0;
				gp.changeNodeFixing(n, defaultFixing);
			}
		}
	}
	
	/**
	 * The next click deletes the node under the pointer.
	 */
	private void remNodeP() {
		operation = REM;
		prompts.setText(prompt[CLICKONNODE]);
	}
	
	/**
	 * The whole line is taken as the node name.
	 */
	void remNode() {
		String s = inputText(prompt[REM]);
		if (s != null) {
			gp.removeNode(s);
		}
	}
	
	/**
	 * Two clicks are needed: the first picks the source node (LINK), the second the target
	 * (LINK1).
	 */
	private void linkP() {
		operation = LINK;
		prompts.setText(prompt[CLICKONNODE]);
	}
	
	/**
	 * Two tokens link the nodes with the default weight, and three take the third token as the
	 * weight. Any other count, or a weight that is not a decimal number, adds nothing. The arc
	 * gets the active color.
	 */
	void link() {
		String s = inputText(prompt[LINK]);
		StringTokenizer st;
		if (s != null) {
			st = new StringTokenizer(s);
			switch (st.countTokens()) {
			case 2:
				gp.addArc(st.nextToken(), st.nextToken(), activeColor,
						defaultWeight);
				break;
			case 3:
				try {
					gp.addArc(st.nextToken(), st.nextToken(), activeColor,
							Double.parseDouble(st.nextToken()));
				} catch (NumberFormatException nfex) {
				}
				break;
			}
		}
	}
	
	/**
	 * The next click removes the arc under the pointer.
	 */
	private void unlinkP() {
		operation = UNL;
		prompts.setText(prompt[CLICKONARC]);
	}
	
	/**
	 * Uses the first two tokens as the two ends of the arc.
	 */
	void unlink() {
		String s = inputText(prompt[UNL]);
		StringTokenizer st;
		if (s != null) {
			st = new StringTokenizer(s);
			if (st.countTokens() > 1) {
				gp.removeArc(st.nextToken(), st.nextToken());
			}
		}
	}
	
	/**
	 * The menu item then names the opposite action: "Hide weights" while weights are shown, "Show
	 * weights" while they are hidden.
	 */
	void changeShowWeights() {
		gp.setShowWeights(!gp.getShowWeights());
		if(gp.getShowWeights()) setMenuText(mnShowWeight, label[MNHIDEWEI]);
		else setMenuText(mnShowWeight, label[MNSHOWWEI]);
	}
	
	/**
	 * Same toggle for node labels, with Hide and Show captions.
	 */
	void changeShowLabels() {
		gp.setShowNames(!gp.getShowNames());
		if(gp.getShowNames()) setMenuText(mnShowLabel, label[MNHIDELABS]);
		else setMenuText(mnShowLabel, label[MNSHOWLABS]);
	}

	/**
	 * Adapt and Freeze swap in the same way; Freeze is shown while the panel is adaptive.
	 */
	void changeAdaption() {
		gp.setAdaptive(!gp.isAdaptive());
		if(gp.isAdaptive()) setMenuText(mnAdapt, label[MNFREEZE]);
		else setMenuText(mnAdapt, label[MNADAPT]);
	}
	
	/**
	 * Arms a two-click search, which the second click finishes in doOperation.
	 */
	void searchP(boolean minLength) {
		if (minLength)
			operation = MINL;
		else
			operation = MINP;
		prompts.setText(prompt[CLICKONNODE]);
	}
	
	/**
	 * Min length and min price take the first two tokens as endpoints and ask gp.g for the route.
	 * Path takes every token as a node, in the given order. Only a non-null route is drawn, in the
	 * active color.
	 */
	void searchN(boolean minLength, boolean path) {
		String[] curve=null;
		String s;
		StringTokenizer st;
		if (minLength) {
			s = inputText(prompt[MINL]);
			if (s != null) {
				st = new StringTokenizer(s);
				if (st.countTokens() > 1)
					curve=gp.g.minLengthPath(st.nextToken(), st.nextToken());
			}
		} else if (path) {
			s = inputText(prompt[PATH]);
			if (s != null) {
				st = new StringTokenizer(s);
				// The array is sized from the token count before any token is read, so each slot
				// gets filled.
				curve=new String[st.countTokens()];
				for(int i=0; st.hasMoreTokens(); i++) {
					curve[i]=st.nextToken();
				}
			}
		} else {
			s = inputText(prompt[MINP]);
			if (s != null) {
				st = new StringTokenizer(s);
				if (st.countTokens() > 1)
					curve=gp.g.minPricePath(st.nextToken(), st.nextToken());
			}
		}
		if (curve != null) {
			gp.drawPath(activeColor, curve);
		}
	}
	
	/**
	 * Prefills the current zoom. The answer is read by parseInt, so bad text sets zoom 0.
	 */
	void setZoom() {
		String s = inputText(prompt[ZOOM], "" + gp.getZoom());
		if (s != null) {
			int z = parseInt(s.trim());
			gp.setZoom(z);
		}
	}
	
	void showInfo() {
		warn(appInfo+"\n "+words[SVERSION]+" "+version);
	}
	
	void showGuide() {
		alert(label[MNGUIDE], guide);
	}
	
	/**
	 * Menu extends MenuItem, so menus are relabelled through the same call.
	 */
	public void setMenuText(MenuItem m, String s) {
		m.setLabel(s);
	}
	
	/**
	 * Switches every text table to row nl and sends the popup texts to the panel. Then relabels
	 * each menu and item, including the language items. The three toggle items get their Hide and
	 * Adapt captions.
	 */
	void setLanguage(int nl) {
		guide = guides[nl];
		prompt = promptText[nl];
		label = labels[nl];
		warnMessage = warnMessageText[nl];
		words = strings[nl];
		gp.setLanguage(voices[nl], promptPU[nl]);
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
		for(int i=0; i<promptText.length; i++) setMenuText(mnLangs[i], promptText[i][0]);
		setMenuText(mnPath, label[MNPATH]);
		setMenuText(mnLinear, label[MNLINEAR]);
		setMenuText(mnView, label[MNVIEW]);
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
	 * Returns true at once when neither this editor nor the panel is marked modified. Otherwise
	 * shows the lose-changes question and returns true only if its Ok button was pressed; cancel
	 * or closing the dialog gives false.
	 */
	private boolean canChange() {
		return !modified && !gp.isModified() || warn(warnMessage[0], warnMessage[1]);
	}
	
	/**
	 * The modal dialog holds a ColorPickPanel that starts from the panel's color. setVisible
	 * blocks until the dialog closes, and the picker's color is then returned.
	 */
	private Color inputColor() {
		Dialog d = new Dialog(this, "Choose a color", true);
		d.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				d.setVisible(false);
				d.dispose();
			}
		});
		ColorPickPanel cpp=new ColorPickPanel(gp.getColor());
		d.add(cpp);
		d.setBounds(getBounds().x + getWidth() / 2 - 100, getBounds().y
				+ getHeight() / 2, 100, 30);
		d.pack();
		d.setVisible(true);
		return cpp.getColor();
	}

	/**
	 * Graph events other than changed are ignored here.
	 */
	public void arcAdded(GraphEvent argeve) {}

	public void arcRemoved(GraphEvent argeve) {}

	public void arcSelected(GraphEvent argeve) {}

	/**
	 * Each change event from the panel goes through set.
	 */
	public void changed(GraphEvent argeve) {
		this.set(argeve);
	}

	public void moved(GraphEvent me) {}

	public void nodeAdded(GraphEvent nae) {}

	public void nodeRemoved(GraphEvent nrae) {}

	public void nodeSelected(GraphEvent argeve) {
	}

	/**
	 * Reads the defaults from the panel that sent the event, including thickness, which
	 * refreshValues does not read. The local gp hides the field but holds the event source.
	 */
	public void set(GraphEvent argeve) {
		GraphPanel gp=(GraphPanel) argeve.getSource();
		defaultName=gp.getName();
		defaultSize=gp.getNodeSize();
		defaultWeight=gp.getWeight();
		defaultShape=gp.getNodeShape();
		defaultThickness=gp.getThickness();
		activeColor=gp.getColor();
		this.refreshValues();
		this.repaint();
	}
	
	public void zoomed(GraphEvent ze) {}
	
	/**
	 * Serves one client connection on its own thread, started by the constructor. Requests are
	 * whitespace-separated tokens. A command ending in "_" is answered in binary through dos, and
	 * the others in text lines through out. Both writers wrap the same socket output stream, and
	 * out flushes on println.
	 */
	class ClientManager extends Thread {
		Socket  ins;
		Scanner in;
		PrintWriter out;
		DataOutputStream dos;
		
		public ClientManager(Socket s) {
			ins = s;
			// If the input stream cannot be opened, in stays null, so run skips the loop and only
			// closes the socket.
			try {
				in = new Scanner(ins.getInputStream());
				out = new PrintWriter(ins.getOutputStream(), true);
				dos = new DataOutputStream(ins.getOutputStream());
			} catch (IOException ie) {
			}
			this.start();
		}
	
		/**
		 * Reads commands until the client closes its side. An unknown token is skipped on its own,
		 * so any arguments that follow it are then read as commands. The finally block closes the
		 * socket however the loop ends, including after a runtime exception from a malformed
		 * request such as a non-integer NAME argument.
		 */
		public void run() {
			try {
				while (in != null && in.hasNext()) {
					String cmd;
					cmd=in.next();
					if (cmd != null) {
						// Takes the rest of the line as the node name, so names may contain
						// spaces, and replies with findNode's index as text.
						if (cmd.equals("INDEX")) {
							int ndx=gp.findNode(in.nextLine().trim());
							out.println(""+ndx);
						}
						if (cmd.equals("INDEX_")) {
							int ndx=gp.findNode(in.nextLine().trim());
							// The byte cast keeps only the low 8 bits, so index 200 reads back as
							// -56 on a signed reader, and values above 255 wrap around.
							dos.writeByte((byte) ndx);
						}
						else if (cmd.equals("DEGREE")) {
							// The reply is degree() of the panel's graph, as text.
							int deg=gp.getGraph().degree();
							out.println(""+deg);
						}
						else if (cmd.equals("DEGREE_")) {
							int deg=gp.getGraph().degree();
							// Sent as a two-byte big-endian short.
							dos.writeShort((short) deg);
						}
						else if (cmd.equals("ARCS")||cmd.equals("ARCS_")) {
							// Counts the arcs chained from getArc(from, to) through next; the
							// count is 0 when getArc returns null. ARCS_ sends the count as one
							// byte.
							int c=0;
							ArcSign a=gp.getArc(in.next().trim(), in.next().trim());
							while (a!=null) {
								a=a.next;
								c++;
							}
							if (cmd.equals("ARCS_")) {
								dos.writeByte((byte) c);
							}
							else {
								out.println(""+c);
							}
						}
						else if (cmd.equals("WEIGHTS")||cmd.equals("WEIGHTS_")) {
							// Same count, followed by each chained arc's a.a.p. In text this is
							// one line, such as "2 1.0 3.5"; in binary it is a count byte, then
							// one 8-byte double per arc.
							int c=0;
							ArcSign a=gp.getArc(in.next().trim(), in.next().trim());
							ArcSign h=a;
							while (a!=null) {
								a=a.next;
								c++;
							}
							if (cmd.equals("WEIGHTS_")) {
								dos.writeByte((byte) c);
								a=h;
								while (a!=null) {
									dos.writeDouble(a.a.p);
									a=a.next;
									c++;
								}
							}
							else {
								out.print(""+c);
								a=h;
								while (a!=null) {
									out.print(" "+a.a.p);
									a=a.next;
									c++;
								}
								out.println();
							}
						}
						else if (cmd.equals("NAME")) {
							// Looks up the node by index and sends its name as a text line.
							String nam=gp.getGraph().getNode(in.nextInt()).name;
							out.println(""+nam);
						}
						else if (cmd.equals("NAME_")) {
							String nam=gp.getGraph().getNode(in.nextInt()).name;
							// writeBytes sends only the low byte of each char. writeChar(1) then
							// adds two bytes, 0 and 1, that end the name.
							dos.writeBytes(nam);
							dos.writeChar(1);
						}
					}
				}
			} catch (IOException ieio) {
			} finally {
				try {
					ins.close();
				} catch (IOException ieio) {
				}
			}
		}
	}

	/**
	 * Listening socket while serving, null otherwise.
	 */
	ServerSocket ss;
	/**
	 * Port used by the last start; -1 means none has been chosen yet.
	 */
	int port=-1;
	/**
	 * Accept-loop thread; run keeps looping only while this field still refers to the running
	 * thread.
	 */
	Thread server;
	/**
	 * Connected clients, kept so that stopping can close their sockets.
	 */
	Vector<ClientManager> cv;
	
	public void startServe() {
		// The port prompt offers 7823 the first time and the previous port after that. An empty or
		// non-numeric answer starts nothing.
		String p=inputText(prompt[PORT], (port<0)?"7823":(""+port));
		if (p==null || !new Scanner(p).hasNextInt()) return;
		port=new Scanner(p).nextInt();
		try {
			// An IOException while binding leaves ss null and the menu items unchanged, though
			// port already holds the new value.
			ss=new ServerSocket(port);
			cv=new Vector<ClientManager>();
			// The frame is itself the Runnable, so run below becomes the accept loop.
			server=new Thread(this);
			server.start();
			mnStart.setEnabled(false);
			mnStop.setEnabled(true);
		} catch (IOException e) {
			ss=null;
		}
	}
	
	/**
	 * Accept loop for the server thread, on the socket it was started with. The loop ends once
	 * stopServe has cleared server, or started another; closing the server socket makes accept
	 * throw, and the loop then checks server again.
	 */
	public void run() {
		// Kept in a local, so stopServe setting ss to null does not affect this loop.
		ServerSocket s=ss;
		while(server==Thread.currentThread()) {
			try {
				Socket so = s.accept();
				ClientManager cmi=new ClientManager(so);
				// The client thread is already running when it is added to the list.
				cv.add(cmi);
			} catch (IOException ie) {
			}
		}
	}
	
	/**
	 * Closes sockets only when serving. Start is re-enabled and Stop disabled in every case.
	 */
	public void stopServe() {
		if (ss!=null&&cv!=null) {
			try {
				// server is set to null before the socket is closed, so a thread blocked in accept
				// wakes up and finds the loop condition false. Each client's socket is closed after
				// that, which ends its thread.
				server.interrupt();
				server=null;	
				ss.close();
				ss=null;
				for (ClientManager cmi: cv) {
					cmi.ins.close();
				}
				cv=null;
			} catch (IOException e) {
				ss=null;
			}
		}
		mnStart.setEnabled(true);
		mnStop.setEnabled(false);
	}
	
	/**
	 * One-button dialog showing m; returns true only if its button was pressed.
	 */
	private boolean alert(String t, String m) {
		return warn(t, m, prompt[OK], null, false);
	}
	
	/**
	 * One OK button; returns whether it was pressed rather than the window closed.
	 */
	private boolean warn(String m) { 
		return warn(m, prompt[OK], null, false);
	}
	
	/**
	 * Two buttons: the localized Ok, and okb used as the cancel button's label. canChange passes
	 * "lose changes" as the text and "cancel" as that label.
	 */
	private boolean warn(String m, String okb) {
		return warn(m,prompt[OK],okb, true);
	}
	
	private boolean warn(String m, String okb, String clb, final boolean m2) { 
		return warn(m,m,okb,clb, m2);
	}

	/**
	 * Shows a modal dialog with one centered label per line of m and returns isOk. The buttons set
	 * isOk before hiding the dialog: the first button gives true, and cancel or closing the window
	 * gives false. The cancel button is added only when m2 is true, and setVisible blocks until a
	 * handler hides the dialog.
	 */
	private boolean warn(String t, String m, String okb, final String clb, final boolean m2) { 
		final Dialog d = new Dialog(this, m, true);
		Panel p = new Panel();
		d.setLayout(new BorderLayout());
		Panel q = new Panel();
		int c=0;
		Scanner sc=new Scanner(m);
		while(sc.hasNextLine()) {
			q.add(new Label(sc.nextLine(), Label.CENTER));
			c++;
		}
		// One grid row per line of text, so the seven-line guide gives seven rows.
		q.setLayout(new GridLayout(c, 1));
		Button about = new Button(okb);
		Button cancel= new Button(clb);

		about.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setOk(true);
				d.setVisible(false);
				d.dispose();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setOk(false);
				d.setVisible(false);
				d.dispose();
			}
		});
		d.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setOk(false);
				d.setVisible(false);
				d.dispose();
			}
		});
		d.add(q, BorderLayout.CENTER);
		p.add(about);
		if(m2) p.add(cancel);
		d.add(p, BorderLayout.SOUTH);
		// Places a small box near the window's center; pack then resizes it to its content, so
		// only the position is kept.
		d.setBounds(getBounds().x + getWidth() / 2 - 100, getBounds().y
				+ getHeight() / 2, 100, 30);
		d.pack();
		d.setVisible(true);
		return isOk;
	}
	
	private void setOk(boolean isOk) {
		this.isOk = isOk;
	}
	
	/**
	 * Result written by warn's button and window handlers; it is only meaningful right after warn
	 * returns.
	 */
	boolean isOk = false;

	/**
	 * Empty prefill.
	 */
	private String inputText(String t) {
		return inputText(t, "");
	}
	
	/**
	 * Prefilled text starts fully selected.
	 */
	private String inputText(String t, String def) {
		return inputText(t, def, true);
	}
	
	/**
	 * Shows a modal one-line field titled t and prefilled with def, fully selected when all is
	 * true. Pressing Enter and closing the window both hide it, and the trimmed text is returned
	 * either way, so closing keeps a prefilled default. An empty field gives null, which every
	 * caller treats as a cancel.
	 */
	private String inputText(String t, String def, boolean all) {
		Component da;
		// Walks up to the enclosing Frame to own the dialog; since this class is itself a Frame,
		// the loop stops at once.
		for(da=this; !(da instanceof Frame); da=da.getParent());
		final Dialog d = new Dialog((Frame)da, t, true);
		// The field is the prompt's length plus 5 columns wide.
		TextField o = new TextField(t.length() + 5);
		o.setText(def);
		if (all) {
			o.setSelectionStart(0);
			o.setSelectionEnd(o.getText().length());
		}
		o.addActionListener(new ActionListener() {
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
		d.add(o);
		d.setBounds(getBounds().x + getWidth() / 2 - 100, getBounds().y
				+ getHeight() / 2, 100, 30);
		d.pack();
		d.setVisible(true);
		String result = o.getText().trim();
		if ("".equals(result))
			return null;
		return result;
	}

	MouseEvent lastEvent;
	/**
	 * Name of the node picked by the first click of a link or search, used by the second click.
	 */
	String first="";

	/**
	 * Finishes a pending pointing operation first. Then, on every click, pulls the panel's name,
	 * weight and color into the fields and refreshes the status bar.
	 */
	public void mouseClicked(MouseEvent me) {
		openDialog=false;
		if (operation != 0) {
			doOperation(me);
		}
		defaultName = gp.getName();
		defaultWeight = gp.getWeight();
		activeColor = gp.getColor();
		refreshValues();
		this.repaint();
	}

	/**
	 * Carries out the armed operation for one click and consumes the event. One-click operations
	 * are disarmed afterwards. LINK, MINL and MINP move on to their second-click codes only when
	 * the first click hits a node; on a miss, the check after the switch resets operation to 0,
	 * which cancels them.
	 */
	void doOperation(MouseEvent me) {
		NodeSign n = null;
		ArcSign a = null;
		String nam = null;
		String s = null;
		switch (operation) {
		case ADD:
			s = inputText(prompt[ADD], defaultName);
			if (s != null) {
				// Only ADD converts the click with absoluteX/absoluteY; the lookups below pass the
				// raw event coordinates.
				gp.addNode(s, gp.absoluteX(me.getX()), gp.absoluteY(me.getY()));
			}
			me.consume();
			break;
		case REN:
			n = gp.getNode(me.getX(), me.getY());
			if (n != null) {
				nam = n.getName();
				// Asks "new name for <name>", prefilled with the old name.
				s = inputText(prompt[REN1] + nam, n.getName());
				if (s != null) {
					gp.renameNode(nam, s);
				}
			}
			me.consume();
			break;
		case SIZE:
		case SIZE1:
			n = gp.getNode(me.getX(), me.getY());
			if (n != null) {
				nam = n.getName();
				s = null;
				// only the plain resize asks for a value, the other reuses the default
				if (operation == SIZE) {
					s = inputText(prompt[SIZE] + " " + nam, ""
							+ n.getSize());
					if (s != null) {
						// Read by parseInt, so bad text gives size 0. An empty answer keeps the
						// previous default, which is then applied.
						defaultSize = parseInt(s);
					}
				}
				gp.resizeNode(nam, defaultSize);
			}
			me.consume();
			break;
		case SHAPE:
		case SHAPE1:
			n = gp.getNode(me.getX(), me.getY());
			if (n != null) {
				nam = n.getName();
				String ats=null;
				// For SHAPE the answer is read as in setNodeShape and becomes the default; SHAPE1
				// applies the default unchanged.
				if (operation == SHAPE) {
					if (defaultShape == 0)
						ats = words[SCIRCLE];
					else if (defaultShape == 1)
						ats = words[SSQUARE];
					else if (defaultShape == 2)
						ats = words[SCROSS];
					else
						ats = "" + defaultShape;
					s = inputText(prompt[SHAPE1] + nam, ats);
					if (s != null) {
						if(s.equalsIgnoreCase(words[SCIRCLE])) defaultShape = 0;
						else if(s.equalsIgnoreCase(words[SSQUARE])) defaultShape = 1;
						else if(s.equalsIgnoreCase(words[SCROSS])) defaultShape = 2;
						else defaultShape = parseInt(s);
					}
				}
				gp.reshapeNode(nam, defaultShape);
			}
			me.consume();
			break;
		case FILL:
		case FILL1:
			n = gp.getNode(me.getX(), me.getY());
			if (n != null) {
				nam = n.getName();
				// FILL asks with the node's current fill prefilled; FILL1 applies the default
				// fill.
				if (operation == FILL) {
					s = inputText(prompt[FILL1] + nam,
							(n.isFilled()) ? words[STRUE]
									: words[SFALSE]);
					if (s != null) {
						if (s.equalsIgnoreCase(words[SFALSE]) || s.equalsIgnoreCase(words[SNO]))
							defaultFill = false;
						else if (s.equalsIgnoreCase(words[STRUE]) || s.equalsIgnoreCase(words[SYES]))
							defaultFill = true;
						else
							defaultFill = parseInt(s) != 0;
					}
				}
				gp.changeNodeFill(nam, defaultFill);
			}
			me.consume();
			break;
		case THICK:
		case THICK1:
			// A click that hits both a node and an arc changes both, and THICK then asks twice.
			// Each answer becomes the default thickness.
			n = gp.getNode(me.getX(), me.getY());
			if (n != null) {
				nam = n.getName();
				n.getThickness();
				if (operation == THICK) {
					s = inputText(prompt[THICKN] + " " + nam, ""
							+ n.getThickness());
					if (s != null) {
						defaultThickness = parseInt(s);
					}
				}
				gp.changeNodeThickness(nam, defaultThickness);		
			}
			a = gp.getArc(me.getX(), me.getY());
			if (a != null) {
				if (operation == THICK) {
					s = inputText(prompt[THICKA], ""
							+ a.getThickness());
					if (s != null) {
						defaultThickness = parseInt(s);
					}
				}
				// The arc is changed only when its thickness differs, but the graph is marked
				// modified either way.
				if (a.th != defaultThickness) {
					gp.changeArcThickness(a.from.getName(),a.to.getName(),defaultThickness);
				}
				gp.setModified(true);
			}
			me.consume();
			break;
		case VISIB:
			// The node and the arc are toggled independently of each other.
			n = gp.getNode(me.getX(), me.getY());
			if (n != null) {
				n.setVisible(!n.isVisible());
				gp.setModified(true);
			}
			a = gp.getArc(me.getX(), me.getY());
			if (a != null) {
				a.setVisible(!a.isVisible());
				gp.setModified(true);
			}
			me.consume();
			break;
		case FIX:
		case FIX1:
			n = gp.getNode(me.getX(), me.getY());
			if (n != null) {
				nam = n.getName();
				// FIX asks with the node's current fixing prefilled; FIX1 applies the default
				// fixing.
				if (operation == FIX) {
					s = inputText(prompt[FIX1] + nam,
							(n.isFixed()) ? words[STRUE]
									: words[SFALSE]);
					if (s != null) {
						if (s.equalsIgnoreCase(words[SFALSE]) || s.equalsIgnoreCase(words[SNO]))
							defaultFixing = false;
						else if (s.equalsIgnoreCase(words[STRUE]) || s.equalsIgnoreCase(words[SYES]))
							defaultFixing = true;
						else
							defaultFixing = parseInt(s) != 0;
					}
				}
				gp.changeNodeFixing(nam, defaultFixing);
			}
			me.consume();
			break;
		case WEIGHT:
		case WEIGHT1:
			a = gp.getArc(me.getX(), me.getY());
			if (a != null) {
				try {
					// WEIGHT asks for the weight, which also becomes the default for new arcs.
					// WEIGHT1 applies the current default weight without asking.
					if (operation == WEIGHT) {
						s = inputText(prompt[WEIGHT], "" + a.a.p);
						if (s != null) {
							defaultWeight = Double.parseDouble(s.trim());
						}
					}
					// The arc is only changed when its weight differs from the default.
					if (a.a.p != defaultWeight) {
						gp.changeArcWeight(a.from.getName(), a.to.getName(),
								defaultWeight);
					}
				} catch (NumberFormatException nfex) {
				}
			}
			me.consume();
			break;
		case REM:
			nam = null;
			// Removes the node under the pointer by its name.
			nam = gp.getNodeName(me.getX(), me.getY());
			if (nam != null) {
				gp.removeNode(nam);
			}
			me.consume();
			break;
		case UNL:
			// The panel picks the arc to remove from the raw position.
			gp.removeArc(me.getX(), me.getY());
			me.consume();
			break;
		case MINL1:
		case MINP1:
			nam = null;
			// Second click of a search: the route runs from first to the clicked node.
			nam = gp.getNodeName(me.getX(), me.getY());
			String[] c=null;
			if (nam != null) {
				switch (operation) {
				case MINL1:
					c=gp.g.minLengthPath(first, nam);
					break;
				case MINP1:
					c=gp.g.minPricePath(first, nam);
					break;
				}
			}
			if (c != null) {
				gp.drawPath(activeColor, c);
			}

			// Disarmed here because MINL1 and MINP1 survive the check after the switch, even when
			// the click missed.
			operation = 0;
			me.consume();
			break;
		case COLOR:
			// The active color goes to whichever of node and arc are under the click.
			n = gp.getNode(me.getX(), me.getY());
			if (n != null) {
				n.setColor(activeColor);
				gp.setModified(true);
			}
			a = gp.getArc(me.getX(), me.getY());
			if (a != null) {
				a.setColor(activeColor);
				gp.setModified(true);
			}
			me.consume();
			break;
		case IMAGE:
			n = gp.getNode(me.getX(), me.getY());
			if (n != null) {
				nam = n.getName();
				// Prefilled with the node's current image name.
				s = inputText(prompt[IMAGE1] + nam, n.getImageName());
				if (s != null) {
					gp.changeNodeImage(nam, s);
				}
			}
			me.consume();
			break;
		case LINK1:
			nam = null;
			nam = gp.getNodeName(me.getX(), me.getY());
			if (nam != null) {
				// Second click of a link: only the two names are passed, with no color or weight.
				gp.addArc(first, nam);
			}
			operation = 0;
			me.consume();
			break;
		case LINK:
			first = null;
			// First click of a link: stores the node name and shows "node from <name>".
			first = gp.getNodeName(me.getX(), me.getY());
			if (first != null) {
				prompts.setText(prompt[SEC] + first);
				operation = LINK1;
			}
			me.consume();
			break;
		case MINL:
		case MINP:
			nam = null;
			first = null;
			// First click of a search, handled like the first click of a link.
			first = gp.getNodeName(me.getX(), me.getY());
			if (first != null) {
				prompts.setText(prompt[SEC] + first);
				switch (operation) {
				case MINL:
					operation = MINL1;
					break;
				case MINP:
					operation = MINP1;
					break;
				}
			}
			me.consume();
			break;
		}
		// two-click operations keep their state until the second click
		if (operation != MINL1 && operation != MINP1 && operation != LINK1)
			operation = 0;
		inputZone.validate();
	}
	
	/**
	 * Reads C-style prefixes. "0x1F" gives 31 and "0b101" gives 5. A leading 0 means octal, so
	 * "017" gives 15 and "09" gives 0. Anything else is decimal. Any parse error gives 0 instead
	 * of an exception.
	 */
	private int parseInt(String s) {
		int r;
		try {
			if(s.startsWith("0x")) r=Integer.parseInt(s.substring(2), 16);
			else if(s.startsWith("0b")) r=Integer.parseInt(s.substring(2), 2);
			else if(s.startsWith("0")) r=Integer.parseInt(s, 8);
			else r=Integer.parseInt(s);
		} catch(NumberFormatException eof) {
			r=0;
		}
		return r;
	}

	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
	}

	/**
	 * The press that follows a file dialog is consumed.
	 */
	public void mousePressed(MouseEvent me) {
		if(openDialog) me.consume();
		openDialog=false;
	}

	public void mouseReleased(MouseEvent me) {
		if(openDialog) me.consume();
		openDialog=false;
	}

	public void mouseDragged(MouseEvent me) {
		// Moving and dragging also refresh the status bar.
		refreshValues();
		if(openDialog) me.consume();
		openDialog=false;
	}

	/**
	 * Pending pointing operation code, 0 when none. Set by the menu actions and cleared by
	 * doOperation.
	 */
	int operation;

	public void mouseMoved(MouseEvent me) {
		refreshValues();
		if(openDialog) me.consume();
		openDialog=false;
	}

	/**
	 * The constructor builds and shows the window; the program then runs on the AWT event thread.
	 */
	public static void main(String a[]) {
		new GraphEditor();
	}
	
}
