/*
 * Turns a number typed in the bottom field into a graph shown in a GraphPanel and written to
 * cerchio.gph. Each Enter runs actionPerformed, which clears the panel, then either places nodes
 * on a circle joined by arcs in both directions, or builds a ring from an adjacency matrix passed
 * to setGraph.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.IOException;

public class CircleGraphMaker extends Frame implements ActionListener
{
    TextField liv=new TextField("indicare il numero di nodi (positivo per un grafo totalmente connesso, negativo per una lista circolare)");
    GraphPanel gp;
    public CircleGraphMaker()
    {
        super("Circle Graph");
        // Selecting the prompt text lets the first keystroke replace it.
        liv.selectAll();
        gp=new GraphPanel();
        gp.setShowText(false);
        liv.addActionListener(this);
        setLayout(new BorderLayout());
        add(gp, BorderLayout.CENTER);
        add(liv, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent we) { dispose(); }
        }
                         );
        pack();
        setVisible(true);
    }
    public static void main (String [] args)
    {
        new CircleGraphMaker();
    }
    public void actionPerformed(ActionEvent e)
    {
        // Text that is not an integer leaves l at 0, so the panel is only cleared.
        int l=0;
        try
        {
            String s=liv.getText();
            liv.selectAll();
            l=Integer.parseInt(s);
        }
        catch(NumberFormatException nfe) {}
        gp.clear();
        if (l>0)
        {
            double angolo=Math.PI*2/l;
            double agg=0;
            for(int i=0;i<l;i++)
            {
                // The radius is half the shorter panel side and the circle's box starts at 0,0: on
                // a 200 by 300 panel with l=4, node 0 sits at (200,100) and node 1 at (100,200).
                int raggio=(gp.getWidth()<gp.getHeight())?gp.getWidth():gp.getHeight();
                raggio/=2;
                gp.addNode("nodo"+i, (int)(raggio+Math.cos(agg)*raggio), (int)(raggio+Math.sin(agg)*raggio));
                agg+=angolo;
            }
            // Both directions are added for each pair, so l nodes get l*(l-1) arcs, 12 for l=4.
            for(int i=0;i<l;i++)
                for(int j=0;j<l;j++)
                {
                    if(i!=j)
                        gp.addArc("nodo"+i, "nodo"+j);
                }
            try (FileWriter fout=new FileWriter("cerchio.gph"))
            {
                gp.save(fout);
            }
            catch(IOException ioe) { ioe.printStackTrace(); }
        }
        else if (l<0)
        {
            l=-l;
            String n[]=new String[l];
            int w[][] = new int[l][l];
            for(int i=0;i<l;i++)
            {
                n[i]="nodo"+i;
                for(int j=0;j<l;j++)
                    if(j==i+1)
                    {
                        w[i][j]=1;
                        w[j][i]=1;
                    }
            }
            // The loop above never reaches j==l, so this entry closes the ring from the last node
            // back to node 0.
            w[l-1][0]=1;
            gp.setGraph(n, w);
            try (FileWriter fout=new FileWriter("cerchio.gph"))
            {
                gp.save(fout);
            }
            catch(IOException ioe) { ioe.printStackTrace(); }
        }
    }
}
