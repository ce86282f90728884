/*
 * Shows a background image with named points read from a .map text file, from the applet's
 * document base or, when started through main, from a local file. The file's first line is the
 * image path and its second line holds two integers for slide. Each later line gives a name, x, y,
 * a colour and, as the rest of the line, a web address, and each line becomes a HotPoint on the
 * graph panel. Hovering over a point's node shows its name in an undecorated popup just above the
 * cursor, and clicking it opens the address in the desktop browser. For standalone use, initAlone
 * must run before init so init takes the file name from it rather than from applet parameters.
 */
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MapPoints extends JApplet implements MouseListener, MouseMotionListener {
	static final long serialVersionUID = 1L;
	private JPanel p;
	private JLabel l1,l2,l3,l4;
	
	GraphJPanel le;
	JFrame popup;
	Image bg;
	Vector<HotPoint> punti = new Vector<HotPoint>();
	String info;
	boolean standAlone=false;

	/**
	 * Sets the file name and the flag that makes init skip applet parameters and read from the
	 * local file system.
	 */
	public void initAlone(String nomeFileInfo) {
		info=nomeFileInfo;
		standAlone=true;
	}
	public void init() {
		le = new GraphJPanel();
		le.addMouseListener(this);
		le.addMouseMotionListener(this);
		le.setVisible(true);
		le.setNodeSize(5);
		le.setShowNames(false);
		le.setEdit(false);
		if(!standAlone)
			info = getParameter("info");			//nome file *.map
		BufferedReader inputMap=null;
		try {
			InputStream sorgente;
			if(!standAlone)
				sorgente = new URL(getDocumentBase(),info).openStream();
			else
				sorgente = new FileInputStream(info);
			inputMap = new BufferedReader(new InputStreamReader(sorgente));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(inputMap!=null)
			try {
				String image = inputMap.readLine();
				le.setBackImage(image);
				String tok = inputMap.readLine();	Scanner st = new Scanner(tok);
				le.slide(st.nextInt(),st.nextInt());
				tok = inputMap.readLine();  st = new Scanner(tok);
				// Reads one point per line until end of file; the colour is read as a word and the
				// address is everything left on the line.
				while(tok!=null) {
					st = new Scanner(tok);
					punti.add( new HotPoint(le,						// pannello grafo
								st.next(),							// nome
								st.nextInt(),						// x
								st.nextInt(),						// y
								st.next(),							// colore
								st.nextLine()));					// indirizzo
					tok = inputMap.readLine();
				}
				inputMap.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		add(le);
		popup = new JFrame();
		popup.setSize(200,20);
		popup.setUndecorated(true);
		popup.setVisible(false);
	}
	/**
	 * Hides and releases the popup window; main calls this when the frame closes.
	 */
	public void stop() {
		popup.setVisible(false);
		popup.dispose();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		e.consume();
		NodeSign o = le.getNode(e.getX(), e.getY());
		// Clicks that miss every node are ignored; a point's node hides the popup before the
		// browser opens, and any failure is printed.
		for(int i=0;o!=null && i<punti.size();i++)
			if(o.equals(punti.elementAt(i).sign)) {
				try {
					popup.setVisible(false);
					Desktop.getDesktop().browse(new URI(punti.elementAt(i).site));
			      } catch (Exception ex) {
			        ex.printStackTrace();
			     }
			}
	}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mouseDragged(MouseEvent e) {}

	@Override
	public void mouseMoved(MouseEvent e) {
		NodeSign o = le.getNode(e.getX(), e.getY());
		if(o!=null) {
			for(int i=0;i<punti.size();i++)
				if(o.equals(punti.elementAt(i).sign)) {
					popup.getContentPane().removeAll();
					popup.getContentPane().add(new JLabel(punti.elementAt(i).name));
					popup.validate();
					popup.setLocation(e.getXOnScreen(),e.getYOnScreen()-30);
					popup.setVisible(true);
					return;
				}
		} else
			popup.setVisible(false);
	}

	
	public static void main(String args[]) {
		MapPoints ap = new MapPoints();
		JFrame fin = new JFrame("Map points");
		fin.setResizable(true);
		fin.getContentPane();
		fin.setPreferredSize(new Dimension(400, 300));
		fin.pack();
		fin.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		fin.getContentPane().add(ap);
		fin.addWindowListener(
		 	     new WindowAdapter() {
		 	         public void windowClosing(WindowEvent we) {
		 	        	ap.stop();
		 	         }
		 	      }
		 	    );
		// With no argument the built-in map file path is used.
		if(args.length!=0)	ap.initAlone(args[0]);
		else ap.initAlone("mapPoints/Genova.map");
		ap.init();
		ap.start();
		fin.setVisible(true);
	}
}
