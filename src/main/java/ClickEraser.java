/*
 * Shows a five-node graph in which clicking a node or arc marks it and removes it two seconds
 * later. The listener consumes each selection event and colors the item red, then starts a
 * separate thread that fills the node or thickens the arc by 10, sleeps 2000 ms, turns it blue and
 * removes it from gp by name.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

public class ClickEraser extends JFrame
{
    GraphJPanel gp;
    public ClickEraser()
    {
        super("ClickEraser");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        String n[]={"A", "B", "C", "D", "E"};
        int w[][] = {{0, 1, 0, 0, 1},
                     {1, 0, 0, 0, 0},
                     {0, 0, 0, 1, 1},
                     {1, 0, 0, 0, 0},
                     {0, 1, 0, 0, 0}};
        gp=new GraphJPanel();
        gp.setPreferredSize(new Dimension(300,300));
        gp.setGraph(n, w);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(gp, BorderLayout.CENTER);

        gp.setPopUp(false);
        gp.addGraphListener(new GraphAdapter()
        {
            public void nodeSelected(GraphEvent ge)
            {
                // Consuming the event makes isConsumed return true for it afterwards.
                ge.consume();
                final NodeSign ns = ge.getNode();
                ns.setColor(Color.red);
                // The sleep runs on its own thread, so the two-second pause does not hold up the
                // thread that delivered the click.
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        ns.setFilled(true);
                        try
                        {Thread.sleep(2000);}
                        catch (InterruptedException ie) {}
                        ns.setColor(Color.blue);
                        // The node is found again by name; an interrupted sleep only shortens the
                        // pause before removal.
                        gp.removeNode(ge.getNode().getName());
                    }
                }
                          ).start();
            }
            public void arcSelected(GraphEvent ge)
            {
                ge.consume();
                final ArcSign as = ge.getArc();
                as.setColor(Color.red);
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        as.setThickness(as.getThickness()+10);
                        try
                        {Thread.sleep(2000);}
                        catch (InterruptedException ie) {}
                        as.setColor(Color.blue);
                        // The arc is removed by the names of its two end nodes.
                        gp.removeArc(ge.getArc().from.getName(), ge.getArc().to.getName());
                    }
                }
                          ).start();
            }
        }
                        );
        pack();
        setVisible(true);
    }
    public static void main(String [] args)
    {
        new ClickEraser();
    }
}
