/*
 * Drives a step-by-step demonstration of a GraphJPanel from one button. Each click performs one
 * step on the panel, prints what it did to standard output, relabels the button with the step the
 * next click will run, and moves stato to that step's case. Starting from 0, the steps run 0, 22,
 * 21, 20, 19, 18, then 1 up through 17, after which the button is disabled. Each label names the
 * following step, so the label and stato must be changed together when steps are added or
 * reordered.
 */
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class JButtonChanger implements ActionListener{
    GraphJPanel gp;
    /**
     * The button that is relabelled at each step and disabled after the last one.
     */
    JButton f;
    /**
     * Case number the next click runs. The switch has no default, so any value outside 0 to 22
     * makes a click do nothing.
     */
    int stato;

    public JButtonChanger(JButton f,GraphJPanel gp){
        stato = 0;
	this.gp = gp;
	this.f = f;
    }

    void setText(JButton f,String s){
        f.setText(s);
    }
    public void actionPerformed(ActionEvent ae){
        // Menu-label tables handed to setLanguage: s1 in English and s2 in Italian, 15 entries
        // each with an empty first slot. They are matched by index, so an entry added to one must
        // go at the same position in the other.
        String s1[] = {"","Delete node","Delete arc","Min price -> other node","Min length -> other node","Change name","Change color","Change weight","Change zoom","Change size",
                       "Change image","Change shape","Change filling","Change thickness","Change fixing"};
        String s2[] = {"","Cancella nodo","Cancella arco","Min prezzo -> altro nodo","Min lung -> altro nodo","Cambia nome","Cambia colore","Cambia peso","Cambia zoom",
                       "Cambia dimensione","Cambia immagine","Cambia forma","Cambia riempimento","Cambia spessore","Cambia fissaggio"};
        // Prompt tables passed alongside the label tables: s3 in English and s4 in Italian, ten
        // entries each, also matched by index with an empty first slot.
        String s3[] = {"","weight of arcs:","new name for ","node name:","zoom (-2..7):","choose a color","new size for ","new image for ","new shape for ","set filling of "};
        String s4[] = {"","peso dell'arco:","nuovo nome per ","nome nodo:","zoom (-2..7):","scegli colore","nuova dimensione per ","nuova immagine per ","nuova forma per ","scegli riempimento di "};
	Arc a;
	switch(stato){

	    case 0:
	        System.out.println("Adding node F");
	        setText(f,"Adding objects to nodes");
	        gp.addNode("F");
	        System.out.println(gp);
	        System.out.println(gp.g.connections());
	        // Jumps to 22, starting the descending run 22 to 18 that comes before the numbered
	        // steps 1 to 17.
	        stato = 22;
	        break;
	    case 1:
	        System.out.println("Adding arc A-F PU false movable");
	        setText(f,"Drawing path F-C-D");
	        // Pop-ups are switched off only until the next click, which turns them back on after
	        // drawing F-C-D.
	        gp.setMovable(true);
	        gp.setPopUp(false);
	        gp.addArc("A","F");
	        System.out.println(gp);
	        stato++;
	        break;
	    case 2:
	        System.out.println("Drawing path F-C-D");
	        setText(f,"Finding min path A-E");
	        gp.drawPath(Color.red,new String[]{"F","C","D"});
	        gp.setPopUp(true);
	        stato++;
		break;
	    case 3:
	        System.out.println("Finding min path A-E");
	        setText(f,"Finding short path A-E");
	        // A null result is reported as not connected. Otherwise each node name is printed
	        // quoted and followed by a colon, for example "A":"B":, and the path is drawn in blue.
	        String p1[] = gp.g.minPricePath("A","E");
	        System.out.println(gp);
	        if(p1!=null){
	            System.out.print("minPricePath ");
			for(int i = 0;i<p1.length;i++)
			    System.out.print("\""+p1[i]+"\":");
			System.out.println();
	            gp.drawPath(Color.blue,p1);
	        }
	        else
	            System.out.println("minPricePath not connected");
	        stato++;
		break;
	    case 4:
	        System.out.println("Finding short path A-E");
	        setText(f,"Adding arc F-E 61.5");
	        // Same query by length instead of price, drawn in green so it can be compared with the
	        // blue price path from the previous click.
	        String p2[] = gp.g.minLengthPath("A","E");
	        if(p2!=null){
	  		System.out.print("minLengthPath ");
	  		for(int i = 0;i<p2.length;i++)
	   		    System.out.print("\""+p2[i]+"\":");
			System.out.println();
	  		gp.drawPath(Color.green,p2);
	        }
	        else
	            System.out.println("minLengthPath not connected");
	        stato++;
	        break;
	    case 5:
	        System.out.println("Adding arc F-E 61.5");
	        setText(f,"Finding min path A-E");
	        // Adds a weighted arc, and the next click repeats the A-E price query, drawn in pink,
	        // against the changed graph.
	        gp.addArc("F","E",61.5);
	        System.out.println(gp);
	        stato++;
	        break;
	    case 6:
	        System.out.println("Finding min path A-E");
		setText(f,"Finding short path A-E - italiano");
	        String p3[] = gp.g.minPricePath("A","E");
	        if(p3!=null){
		    System.out.print("minPricePath ");
		    for(int i = 0;i<p3.length;i++)
		    System.out.print("\""+p3[i]+"\":");
		    System.out.println();
		    gp.drawPath(Color.pink,p3);
	        }
	        else
	            System.out.println("minPricePath not connected");
	        stato++;
	        break;
	    case 7:
	        System.out.println("Finding short path A-E - italiano");
	        // Switches labels and prompts to the Italian tables before this step's query; case 10
	        // switches back with s1 and s3.
	        gp.setLanguage(s2,s4);
	        setText(f,"Adding arc F E -1.5");
	        String p4[] = gp.g.minLengthPath("A","E");
	        if(p4!=null){
		   System.out.print("minLengthPath ");
		   for(int i = 0;i<p4.length;i++)
		   	System.out.print("\""+p4[i]+"\":");
		   System.out.println();
		   gp.drawPath(Color.cyan,p4);
	        }
	        else
	            System.out.println("minLengthPath not connected");
	        stato++;
	        break;
	    case 8:
	        System.out.println("Adding arc F E -1.5");
	        setText(f,"Finding min path A-E");
	        // Adds an arc with a negative weight of -1.5, and the next click reruns the A-E price
	        // query with it in place.
	        gp.addArc("F","E",-1.5);
	        stato++;
	        break;
	    case 9:
	        System.out.println("Finding min path A-E");
		setText(f,"Remove arc A-B - english");
	        String p5[] = gp.g.minPricePath("A","E");
	        if(p5!=null){
		    System.out.print("minPricePath ");
		    for(int i = 0;i<p5.length;i++)
		    System.out.print("\""+p5[i]+"\":");
		    System.out.println();
		    gp.drawPath(Color.yellow,p5);
	        }
	        else
	            System.out.println("minLengthPath not connected");
	        stato++;
	        break;
	    case 10:
	        System.out.println("Remove arc A-B - english");
	        gp.setLanguage(s1,s3);
	        setText(f,"Removing node C");
	        gp.removeArc("A","B");
	        System.out.println(gp);
	        stato++;
	        break;
	    case 11:
	        System.out.println("Removing node C");
	        setText(f,"Adding node C with image");
	        // Removing C frees the name, so the next click can add a node called C again, this
	        // time with the image file Nodo.GIF.
	        gp.removeNode("C");
	        System.out.println(gp);
	        stato++;
	        break;
	    case 12:
	        System.out.println("Adding node C with image");
	        setText(f,"Adding node M with filled square");
	        gp.addNode("C",120,100,Color.pink,30,"Nodo.GIF");
	        System.out.println(gp);
	        stato++;
	        break;
	    case 13:
	        System.out.println("Adding node M with filled square");
	        setText(f,"Adding node N with filled circle");
	        gp.addNode("M",20,40,new Color(0xFF00FE),30,1,true);
	        System.out.println(gp);
	        stato++;
	        break;
	    case 14:
	        System.out.println("Adding node N with filled circle");
	        setText(f,"Adding path M N A");
	        gp.addNode("N",70,80,new Color(0xFCF0FE),20,0,true);
	        System.out.println(gp);
	        stato++;
	        break;
	    case 15:
	        System.out.println("Adding path M N A");
	        setText(f,"Adding background image");
	        // Draws through M and N, which were added in the two previous clicks, and A. The
	        // colour argument is an RGB value.
	        gp.drawPath(new Color(0x0F000F),new String[]{"M","N","A"});
	        System.out.println(gp);
	        stato++;
	        break;
	    case 16:
	        System.out.println("Adding background image");
	        setText(f,"Linearising graph");
	        gp.setBackImage("italia/Italia.gif");
	        System.out.println(gp);
	        stato++;
	        break;
	    case 17:
	        System.out.println("Linearising");
	        setText(f,"Bye");
	        gp.linearise();
	        System.out.println(gp);
	        System.out.println(gp.g.connections());
	        stato++;
	        // This is the last step: stato is now 18, but the button is disabled, so user clicks
	        // no longer reach the switch.
	        f.setEnabled(false);
	        break;
	    case 18:
	        System.out.println("Setting movable false and editable true");
	        setText(f,"Adding arc A-F PU false movable");
	        gp.setMovable(false);
	        gp.setEdit(true);
	        // Hands over to the numbered sequence; cases 18 to 22 run only once, at the start.
	        stato = 1;
	        break;
	    case 19:
	        System.out.println("Setting adaptive false movable true and editable false");
	        setText(f,"Setting movable false and editable true");
	        gp.setAdaptive(false);
	        gp.setMovable(true);
	        gp.setEdit(false);
	        stato = 18;
	        break;
	    case 20:
	        System.out.println("Drawing vertical arcs between six squares");
	        setText(f,"Setting adaptive false movable false and editable true");
	        // Builds three pairs of nodes joined by red arcs with the same extra arguments. Two
	        // pairs share an x (30 and 120) with y 30 and 100, and the third shares y 30 with x
	        // 180 and 330. The first arc runs lower to upper, the other two in the order their
	        // nodes are listed.
	        gp.addNode("upper",30,30, Color.blue,30,1);
	        gp.addNode("lower",30,100, Color.blue,10,1);
	        gp.addArc("lower","upper", Color.red,5,true,12.0);
	        gp.addNode("upper1",120,30,Color.blue,30,1);
	        gp.addNode("lower1",120,100,Color.blue,10,1);
	        gp.addArc("upper1","lower1", Color.red,5,true,12.0);
	        gp.addNode("left",180,30, Color.blue,30,1);
	        gp.addNode("right",330,30, Color.blue,10,1);
	        gp.addArc("left","right", Color.red,5,true,12.0);
	        System.out.println(gp);
	        stato = 19;
	        break;
	    case 21:
	        System.out.println("Setting adaptive graph");
		setText(f,"Drawing vertical arcs between six squares");
	        gp.setAdaptive(true);
	        stato =20;
	        break;
	    case 22:
	        System.out.println("Adding objects to nodes");
	        setText(f,"Setting adaptive graph");
		// Node names contain a newline, and the lookups below use exactly the same strings, so
		// each node is added before getNode is called for it.
		gp.addNode("Info1\nPunto",40,40);
		// Attaches arbitrary objects as node values: a Point for the first node and the panel's
		// own graph gp.g for the second. The arc between them is then given itself as its info.
		gp.getNode("Info1\nPunto").getNode().setValue(new Point(40,40));
		gp.addNode("Info2\nGrafo",60,140);
		gp.getNode("Info2\nGrafo").getNode().setValue(gp.g);
		gp.addArc("Info1\nPunto","Info2\nGrafo");
	    	a=gp.getArc("Info1\nPunto","Info2\nGrafo").getArc();
	    	a.setInfo(a);
	        stato = 21;
	        break;
	}
    }
}
