/*
 * Pressing Enter in the text field reads a level count n, clears the panel and rebuilds a complete
 * binary tree of 2^n-1 nodes named nodo0, nodo1 and so on, which is then saved to binario.gph. A
 * positive n places each node from the panel's current size and adds the arcs one by one. A
 * negative n fills an adjacency matrix and hands it to setGraph.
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

/**
* Questa classe realizza l'interfaccia grafica utente per la costruzione di un albero binario:
* si solleva una finestra in cui indicare il livello dell'albero, che viene poi disegnato
* e salvato su file.
* */
public class BinaryTreeMaker extends Frame implements ActionListener {

    TextField liv=new TextField("indicare il livello dell'albero binario (positivo albero a fronde, negativo albero circolare)");
    GraphPanel gp;

    public BinaryTreeMaker() {
        super("Binary Tree");

        liv.selectAll();
        gp=new GraphPanel();
        gp.setShowText(false);
        liv.addActionListener(this);
        setLayout(new BorderLayout());
        add(gp,BorderLayout.CENTER);
        add(liv,BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                dispose();
            }});

        pack();
        setVisible(true);
    }
    public static void main(String[] args) {
        new BinaryTreeMaker();
    }

    public void actionPerformed(ActionEvent e) {
        int n=0;
        // Text that is not a number leaves n at 0, so the panel is only cleared.
        try { String s=liv.getText(); liv.selectAll(); n=Integer.parseInt(s); } catch (NumberFormatException nfe) {}
        gp.clear();
        if(n>0){ // albero a fronde
            if(n>9) { n=9; liv.setText(""+n); liv.selectAll(); }
            // For n=3 there are 7 nodes. Row i holds 2^i of them, each centred in a slot of
            // width/2^i.
            int li=(int)Math.pow(2,n)-1;
            // A single row needs no vertical step, and this also avoids dividing by zero.
            int hinc=n>1 ? (gp.getHeight()-20)/(n-1) : 1; // in caso di unico nodo, altezza neanche considerata...
            int h=10;
            int r=0;
            for(int i=0;i<n && r<li;i++) {
                int nn=(int)Math.pow(2,i);
                int winc=gp.getWidth()/nn;
                int w=winc/2;
                for(int j=0;j<nn;j++) {
                    gp.addNode("nodo"+(r++),w,h);
                    w+=winc;
                }
                h+=hinc;
            }
            int x=1;
            // Node i links to 2i+1 and 2i+2 until the right child would fall outside the tree. For
            // 7 nodes the last parent is nodo2.
            for(int i=0;x+i*2+1<li;i++) {
                gp.addArc("nodo"+i,"nodo"+(x+i*2));
                gp.addArc("nodo"+i,"nodo"+(x+i*2+1));
            }
            try (FileWriter fw = new FileWriter("binario.gph")) {
                gp.save(fw);
            } catch (IOException ioe) { ioe.printStackTrace(); }
        } else if(n<0){ // albero circolare
            if(n<-9) { n=-9; liv.setText(""+n); liv.selectAll(); }
            int p=(int)Math.pow(2,-n);
            int li=p-1;
            String[] node=new String[li];
            // arc[i][j]=1 marks an arc from node i to node j, using the same child indices as the
            // positive case.
            int[][] arc=new int[li][li];
            int r=1;
            for(int i=0;i<li;i++) {
                node[i]="nodo"+i;
                for(int j=0;j< li;j++) arc[i][j]=0;
                if(r+i*2+1<li) {
                    arc[i][r+i*2]=1;
                    arc[i][r+i*2+1]=1;
                }
            }
            gp.setGraph(node,arc);
            try (FileWriter fw = new FileWriter("binario.gph")) {
                gp.save(fw);
            } catch (IOException ioe) { ioe.printStackTrace(); }
        }
    }
}
