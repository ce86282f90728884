/*
 * Shows a small menu window with one button per preset drawing and feeds the chosen preset's text
 * to the GraphPanel given to the constructor. The table msg pairs a button label with its text.
 * The constructor builds one button per row in the same order, so b[i] always belongs to msg[i]. A
 * click goes to actionPerformed, which finds the row by label, then to carica, which wraps the
 * text in a StringReader and hands it to gr.load.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StringReader;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Registers itself as the listener of every button it creates, so all clicks from the menu arrive
 * at actionPerformed.
 */
class Item extends JFrame implements ActionListener{
    /**
     * Receives every load; it is set once in the constructor and never replaced.
     */
    GraphPanel gr;
    Container c;
    JPanel p;
    /**
     * One button per msg row, at the same index, so adding a row to msg adds a button with no
     * other change.
     */
    private JButton b[];
    /**
     * Each row is {button label, preset text}. Every preset text starts with a count n, then a
     * line of n names, then n rows of n integers, then n rows of n decimals, and ends with one
     * line of space-separated, comma-joined entries, one per name. For example, the first row has
     * n = 3, names A B C, rows such as 0 1 0 and 0 1.0 0, and three entries. The last row has n =
     * 0, no names and an empty final line. Two rows with the same label would both be loaded on
     * one click.
     */
    String msg[][]={
        {"Triangolo",
	     "3\n" +
	     "A B C\n" +
	     "0 1 0\n" +
	     "0 0 1\n" +
	     "1 0 0\n" +
	     "0 1.0 0\n" +
	     "0 0 1.0\n" +
             "1.0 0 0\n" +
	     "-16777216,250,50 -16777216,50,450 -16777216,450,450"},            

        {"Quadrato",
	     "4\n" +
             "A B C D\n" +
             "0 1 0 0\n" +
             "0 0 1 0\n" +
             "0 0 0 1\n" +
             "1 0 0 0\n" +
             "0 1.0 0 0\n" +
             "0 0 1.0 0\n" +
             "0 0 0 1.0\n" +
             "1.0 0 0 0\n" +
	     "-16777216,50,50 -16777216,50,450 -16777216,450,450 -16777216,450,50"},            

        {"Pentagono",
	     "5\n" +
             "A B C D E\n" +
             "0 1 0 0 0\n" +
             "0 0 1 0 0\n" +
             "0 0 0 1 0\n" +
             "0 0 0 0 1\n" +
             "1 0 0 0 0\n" +
             "0 1.0 0 0 0\n" +
             "0 0 1.0 0 0\n" +
             "0 0 0 1.0 0\n" +
             "0 0 0 0 1.0\n" +
             "1.0 0 0 0 0\n" +
	     "0x0,250,490,10,0,0 0x0,478,324,10,0,0 0x0,391,55,10,0,0 0x0,108,55,10,0,0 0x0,21,324,10,0,0"},            

        {"Esagono",
	     "6\n" +
             "A B C D E F\n" +
             "0 1 0 0 0 0\n" +
             "0 0 1 0 0 0\n" +
             "0 0 0 1 0 0\n" +
             "0 0 0 0 1 0\n" +
             "0 0 0 0 0 1\n" +
             "1 0 0 0 0 0\n" +
             "0 1.0 0 0 0 0\n" +
             "0 0 1.0 0 0 0\n" +
             "0 0 0 1.0 0 0\n" +
             "0 0 0 0 1.0 0\n" +
             "0 0 0 0 0 1.0\n" +
             "1.0 0 0 0 0 0\n" +
	     "0x0,490,250,10,0,0 0x0,370,457,10,0,0 0x0,130,457,10,0,0 0x0,10,250,10,0,0 0x0,129,42,10,0,0 0x0,369,42,10,0,0"},            

        {"Ottagono",
	     "8\n" +
             "A B C D E F G H\n" +
             "0 1 0 0 0 0 0 0 \n" +
             "0 0 1 0 0 0 0 0 \n" +
             "0 0 0 1 0 0 0 0 \n" +
             "0 0 0 0 1 0 0 0 \n" +
             "0 0 0 0 0 1 0 0 \n" +
             "0 0 0 0 0 0 1 0 \n" +
             "0 0 0 0 0 0 0 1 \n" +
             "1 0 0 0 0 0 0 0 \n" +
             "0 1.0 0 0 0 0 0 0 \n" +
             "0 0 1.0 0 0 0 0 0 \n" +
             "0 0 0 1.0 0 0 0 0 \n" +
             "0 0 0 0 1.0 0 0 0 \n" +
             "0 0 0 0 0 1.0 0 0 \n" +
             "0 0 0 0 0 0 1.0 0 \n" +
             "0 0 0 0 0 0 0 1.0 \n" +
             "1.0 0 0 0 0 0 0 0 \n" +
	     "0x0,490,250,10,0,0 0x0,419,419,10,0,0 0x0,250,490,10,0,0 0x0,80,419,10,0,0 0x0,10,250,10,0,0 0x0,80,80,10,0,0 0x0,249,10,10,0,0 0x0,419,80,10,0,0"},            

        {"Decagono",
	     "10\n" +
             "A B C D E F G H I J\n" +
             "0 1 0 0 0 0 0 0 0 0 \n" +
             "1 0 1 0 0 0 0 0 0 0 \n" +
             "0 1 0 1 0 0 0 0 0 0 \n" +
             "0 0 1 0 1 0 0 0 0 0 \n" +
             "0 0 0 1 0 1 0 0 0 0 \n" +
             "0 0 0 0 1 0 1 0 0 0 \n" +
             "0 0 0 0 0 1 0 1 0 0 \n" +
             "0 0 0 0 0 0 1 0 1 0 \n" +
             "0 0 0 0 0 0 0 1 0 1 \n" +
             "1 0 0 0 0 0 0 0 1 0 \n" +
             "0 1.0 0 0 0 0 0 0 0 0 \n" +
             "1.0 0 1.0 0 0 0 0 0 0 0 \n" +
             "0 1.0 0 1.0 0 0 0 0 0 0 \n" +
             "0 0 1.0 0 1.0 0 0 0 0 0 \n" +
             "0 0 0 1.0 0 1.0 0 0 0 0 \n" +
             "0 0 0 0 1.0 0 1.0 0 0 0 \n" +
             "0 0 0 0 0 1.0 0 1.0 0 0 \n" +
             "0 0 0 0 0 0 1.0 0 1.0 0 \n" +
             "0 0 0 0 0 0 0 1.0 0 1.0 \n" +
             "1.0 0 0 0 0 0 0 0 1.0 0 \n" +
	     "0x0,490,250,10,0,0 0x0,444,391,10,0,0 0x0,324,478,10,0,0 0x0,175,478,10,0,0 0x0,55,391,10,0,0 0x0,10,250,10,0,0 0x0,55,108,10,0,0 0x0,175,21,10,0,0 0x0,324,21,10,0,0 0x0,444,108,10,0,0"},            

        {"Rombo",
	     "4\n" +
             "A B C D\n" +
             "0 1 0 0\n" +
             "0 0 1 0\n" +
             "0 0 0 1\n" +
             "1 0 0 0\n" +
             "0 1.0 0 0\n" +
             "0 0 1.0 0\n" +
             "0 0 0 1.0\n" +
             "1.0 0 0 0\n" +
	     "0x0,490,250,10,0,0 0x0,250,450,10,0,0 0x0,10,250,10,0,0 0x0,250,50,10,0,0"},            

        {"Trapezio",
	     "4\n" +
             "A B C D\n" +
             "0 1 0 0\n" +
             "0 0 1 0\n" +
             "0 0 0 1\n" +
             "1 0 0 0\n" +
             "0 1.0 0 0\n" +
             "0 0 1.0 0\n" +
             "0 0 0 1.0\n" +
             "1.0 0 0 0\n" +
	     "0x0,450,450,10,0,0 0x0,350,50,10,0,0 0x0,150,50,10,0,0 0x0,50,450,10,0,0"},            

        {"Stella",
	     "5\n" +
             "A B C D E\n" +
             "0 0 1 0 0\n" +
             "0 0 0 1 0\n" +
             "0 0 0 0 1\n" +
             "1 0 0 0 0\n" +
             "0 1 0 0 0\n" +
             "0 0 1.0 0 0\n" +
             "0 0 0 1.0 0\n" +
             "0 0 0 0 1.0\n" +
             "1.0 0 0 0 0\n" +
             "0 1.0 0 0 0\n" +
	     "0x0,250,490,10,0,0 0x0,478,324,10,0,0 0x0,391,55,10,0,0 0x0,108,55,10,0,0 0x0,21,324,10,0,0"},            

        {"Stella di Davide",
	     "6\n" +
             "A B C D E F\n" +
             "0 0 1 0 0 0\n" +
             "0 0 0 1 0 0\n" +
             "0 0 0 0 1 0\n" +
             "0 0 0 0 0 1\n" +
             "1 0 0 0 0 0\n" +
             "0 1 0 0 0 0\n" +
             "0 0 1.0 0 0 0\n" +
             "0 0 0 1.0 0 0\n" +
             "0 0 0 0 1.0 0\n" +
             "0 0 0 0 0 1.0\n" +
             "1.0 0 0 0 0 0\n" +
             "0 1.0 0 0 0 0\n" +
	     "0x0,490,250,10,0,0 0x0,370,457,10,0,0 0x0,130,457,10,0,0 0x0,10,250,10,0,0 0x0,129,42,10,0,0 0x0,369,42,10,0,0"},            

        {"Ovale",
	     "12\n" +
             "A B C D E F G H I J K M\n" +
             "0 1 0 0 0 0 0 0 0 0 0 0 \n" +
             "1 0 1 0 0 0 0 0 0 0 0 0 \n" +
             "0 1 0 1 0 0 0 0 0 0 0 0 \n" +
             "0 0 1 0 1 0 0 0 0 0 0 0 \n" +
             "0 0 0 1 0 1 0 0 0 0 0 0 \n" +
             "0 0 0 0 1 0 1 0 0 0 0 0 \n" +
             "0 0 0 0 0 1 0 1 0 0 0 0 \n" +
             "0 0 0 0 0 0 1 0 1 0 0 0 \n" +
             "0 0 0 0 0 0 0 1 0 1 0 0 \n" +
             "0 0 0 0 0 0 0 0 1 0 1 0 \n" +
             "0 0 0 0 0 0 0 0 0 1 0 1 \n" +
             "1 0 0 0 0 0 0 0 0 0 1 0 \n" +
             "0 1.0 0 0 0 0 0 0 0 0 0 0 \n" +
             "1.0 0 1.0 0 0 0 0 0 0 0 0 0 \n" +
             "0 1.0 0 1.0 0 0 0 0 0 0 0 0 \n" +
             "0 0 1.0 0 1.0 0 0 0 0 0 0 0 \n" +
             "0 0 0 1.0 0 1.0 0 0 0 0 0 0 \n" +
             "0 0 0 0 1.0 0 1.0 0 0 0 0 0 \n" +
             "0 0 0 0 0 1.0 0 1.0 0 0 0 0 \n" +
             "0 0 0 0 0 0 1.0 0 1.0 0 0 0 \n" +
             "0 0 0 0 0 0 0 1.0 0 1.0 0 0 \n" +
             "0 0 0 0 0 0 0 0 1.0 0 1.0 0 \n" +
             "0 0 0 0 0 0 0 0 0 1.0 0 1.0 \n" +
             "1.0 0 0 0 0 0 0 0 0 0 1.0 0 \n" +
	     "0x0,490,250,10,0,0 0x0,457,350,10,0,0 0x0,370,417,10,0,0 0x0,250,430,10,0,0 0x0,130,417,10,0,0 0x0,42,350,10,0,0 0x0,10,250,10,0,0 0x0,42,150,10,0,0 0x0,129,82,10,0,0 0x0,249,70,10,0,0 0x0,369,82,10,0,0 0x0,457,149,10,0,0"},            

	{"CANCELLA DISEGNO",
	     "0\n" +
	     "\n"}            
    	};

	/**
	 * Builds the frame before showing it. The red panel fills the content pane and takes the
	 * buttons in msg order, and JPanel's default flow layout places them left to right, wrapping
	 * within the 250-pixel width.
	 */
	public Item(GraphPanel gr) {
		super("Menù");
		this.gr=gr;
		setSize(250,350);
		setLocation(100,200);

		c=getContentPane();
		p=new JPanel();
		p.setBackground(Color.red);
		c.add(p);

		// Sizing b from msg keeps the two arrays index-aligned, which actionPerformed relies on
		// when it reads b[i] and msg[i] together.
		b=new JButton[msg.length];
		for (int i=0; i<b.length; i++) {
			b[i]=new JButton(msg[i][0]);
			b[i].addActionListener(this);
			b[i].setBackground(Color.white);
			p.add(b[i]);
		}
		setVisible(true);
		// Closing hides the menu instead of disposing it or ending the program.
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/**
	 * Parses one preset text through gr.load. Any exception from the load is printed and
	 * swallowed, so a bad preset leaves the menu open and the click returns normally.
	 */
	public void carica (String s) {
		try {
			StringReader st=new StringReader(s);
			gr.load(st);
		}
		catch(Exception e){e.printStackTrace();}
	}

   	/**
   	 * Matches by label rather than by button reference. The clicked button's text is compared with
   	 * each b[i] text, and every equal row loads msg[i][1]. With distinct labels exactly one preset
   	 * loads per click; the loop does not stop at the first match.
   	 */
   	public void actionPerformed(ActionEvent e) {
		// The cast holds for clicks from the menu, because this class adds itself as a listener
		// only to the buttons in b.
		String s = ((JButton)e.getSource()).getText();
		for(int i = 0 ; i <msg.length ; i++) {
			if( b[i].getText().equals(s) ) carica (msg[i][1]);
		}
        }
}
