/*
 * Builds a three-generation family tree through a chain of input dialogs and draws it in a
 * GraphPanel inside a fixed-size frame. The constructor adds the grandparent couple as the root.
 * nextgen adds their children's couples on the second row and fills gen and dist. nextgenf then
 * adds each couple's own children on the third row, so nextgen must run before nextgenf.
 */
import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AlberoGen extends JFrame {
    GraphPanel albero;
    private JPanel layout;
    public String nonni;
    public String[]gen;
    public int dist;
    public int distfigli;
    public AlberoGen(){
        super ("Albero Genealogico");
        setSize(420,200);
        setVisible(true);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        albero= new GraphPanel<>();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(albero, BorderLayout.CENTER);
        albero.setShowWeights(false);
        nonni = JOptionPane.showInputDialog("Come si chiama tua nonna?", "")+ "_"+JOptionPane.showInputDialog("Come si chiama tuo nonno?", "");
        albero.addNode(nonni, 210, 50);
        nextgen();
        // a is the left edge of couple i's strip, dist*i, and each couple sits at dist*(i+1), one
        // strip width further right.
        int a=0;
        for(int i=0;i<gen.length;i++){
            nextgenf(gen[i],a);
            a=i+1;
            a=dist*a;
        }
        setVisible(true);
        setResizable(false);
    }
    public void nextgen(){
        int w = getSize().width;
        // A cancelled, non-numeric or negative answer counts as no children.
        int n=0;
        try {
            n=Math.max(0, Integer.parseInt(JOptionPane.showInputDialog("Quanti figli hanno avuto?", "")));
        } catch (NumberFormatException nfe) {}

        // n is never negative, so n+1 is at least 1. With the frame's width of 420 and n=2, dist
        // is 140 and the couples go at x=140 and 280.
        dist=w/(n+1);

        gen=new String[n];
        int d= dist;
        String figlio[]=new String[n];
        String conjuge[]=new String[n];

        for(int i=0; i <n ;i++){

            figlio[i]=JOptionPane.showInputDialog("Come si chiamava il figlio n° "+(i+1)+"?", "");
            conjuge[i]=JOptionPane.showInputDialog("Con chi si è sposato/a?", "");
            gen[i]= figlio[i]+"_"+ conjuge[i];
            albero.addNode(gen[i], d, 100);

            albero.addArc(nonni,gen[i]);
            d+=dist;
        }
    }
    public void nextgenf(String n, int s ){
        int il=0;
        try {
            il=Math.max(0, Integer.parseInt(JOptionPane.showInputDialog("Quanti figli ha avuto la coppia "+n+" ?", "")));
        } catch (NumberFormatException nfe) {}
        // The children run from s+3d in steps of 2d, which centres them near s+dist, under their
        // couple. With dist=140 and il=2, d is 35 and the children go at s+105 and s+175.
        int d=dist/(il+2);
        String figlio[]= new String[il];
        int a=d*3;
        for(int i=0; i <il ;i++){

            figlio[i]=JOptionPane.showInputDialog("Come si chiamava il figlio n° "+(i+1)+"?", "");
            albero.addNode(figlio[i], s+a, 150);
            albero.addArc(n, figlio[i]);
            a=a+(d*2);
        }
    }

    public static void main(String[]args) {

        new AlberoGen();

    }
}
