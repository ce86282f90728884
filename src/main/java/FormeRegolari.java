/*
 * Opens a window with a GraphPanel in the center and a bottom bar holding a label and two buttons.
 * Both buttons share actionPerformed, which tells them apart by event source: Menù creates an Item
 * around the panel on its first press and toggles its visibility after that, while Conta Nodi
 * shows how many nodes the panel's graph holds.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FormeRegolari extends JFrame implements ActionListener {

    //variabili

    private Container c;
    private JPanel p;
    private JLabel label;
    JButton menu, ContaNodi;

    /**
     * Static, so a single panel is shared by every instance of the frame.
     */
    static GraphPanel gr;
    Item m;

    public FormeRegolari() {
        super("Disegno");
        setSize(450, 550);
        setLocation(200, 100);
        setResizable(true);

        //Creazione delle componenti grafiche:
        gr = new GraphPanel();
        gr.setBackground(Color.blue);
        gr.setShowWeights(false);
        gr.setSize(900, 700);

        //creo un container e vi aggiungo i grafi
        c = getContentPane();
        c.setLayout(new BorderLayout());

        p = new JPanel();
        p.setBackground(Color.red);


        p.add(gr, BorderLayout.CENTER);

        label = new JLabel("Carica dal menù adiacente i disegni grafici");
        label.setOpaque(true);


        menu = new JButton("Menù");
        menu.setFont(new Font("Andalus", Font.BOLD | Font.ITALIC, 25));
        menu.addActionListener(this);

        ContaNodi = new JButton("Conta Nodi");
        ContaNodi.addActionListener(this);

        p.add(label);
        p.add(menu);
        p.add(ContaNodi);

        c.add(p, BorderLayout.SOUTH);
        // A component has one parent, so this add takes gr out of p, where it was put earlier, and
        // it shows only in the center.
        c.add(gr, BorderLayout.CENTER);


        pack();
        setVisible(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    }

    //qui inizia l'organizzazione dell'applicazione.

    public void actionPerformed(ActionEvent e) {
        Object sorgente = e.getSource();

        if (sorgente == menu) {
            // m stays null until the first press, so the Item is built once and then reused.
            if (m == null) m = new Item(gr);
            else {
                if (!m.isVisible()) m.setVisible(true);
                else m.setVisible(false);
            }
        }

        if (sorgente == ContaNodi)
            JOptionPane.showMessageDialog(null, "ci sono " + gr.g.getNodes().length + " nodi");

    }

    public static void main(String args[]) {
        new FormeRegolari();
    }
}
