/* Node: permette di scrivere un oggetto di un tipo
 * associato ad un nome.
 */

public class Node<T> {
	//puntatore a testo
	String name;
	//puntatore ove può andare oggetto di alcun tipo
	T val;
	
	public Node(String n){
		//affidiamo il lavoro al costruttore che  segue...
		this(n,null);
	}
	public Node(String n,T v){
		
		name=n;
		val=v;
			
	}
	public String getName(){return name;}
	public T getValue(){return val;}
	public void setValue(T v){val=v;}
	public String toString(){//forniamo un _toString_ di tipo particolareggiato
		//eliminando casi che rendino eccessivamente ridondante la scrittura
		if(val!=null&&val!=this)return name+"("+val+")";
		return name;
	}
	public boolean equals(Object o){
		//parto dal caso del confronto con una stringa uguale al nome
		if(o instanceof String&&name.equals(o))return true;
		//se poi si confronta due nodi (No distinzioni nei nodi in base alla foglia)
		if(o instanceof Node&&(val==null||((Node)o).val==null)&&name.equals(((Node)o).name))return true;
		//se semplicemente si confonta il risultato dell'oggetto del nodo
		if(o instanceof Node&&val!=null&&((Node)o).val!=null&&val.equals(((Node)o).val))return true;
		//infine su un semplicie confronto discorde su valeri
		if(val!=null&&o!=null&&val.equals(o))return true;
		return false;
	}
}
