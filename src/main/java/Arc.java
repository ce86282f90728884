/**
 * Classe rappresentativa di un arco: non ha di per sé significato grafico, ma a livello logico e strutturale esprime la relazione tra due nodi.
 * La probabilità (che spesso non viene utilizzata) di default è <B>1</B>.
 * È possibile aggiungere (utilizzando il metodo d'utilità setInfo (TA)) ogni tipo di informazione (label) agli archi.
 * @see Node
* */
public class Arc<TN,TA> {
    /**
     * f is the source and t the destination. next chains parallel arcs into a singly linked list,
     * and p is 1 in every constructor that does not take it.
     */
    Node<TN> f,t;
    /**
     * info is free-form and is printed through its own toString.
     */
    TA info; double p;
    Arc<TN,TA> next;

    /**
     * Costruttore di un arco, identificato da nodi di origine <B><I>f</I></B> e destinazione <B><I>t</I></B>, probabilità finita <B>1</B> (
     * (vedi {@link #Arc(Node, Node, double, Arc) Arc(Node&lt;TN&gt;, Node&lt;TN&gt;, double, Arc&lt;TN&gt;)}) e
     * associazion di informazioni aggiuntive <B>nulla</B> (vedi {@link #Arc(Node, Node, double, Object, Arc) Arc(Node&lt;TN&gt;, Node&lt;TN&gt;, double, TA, Arc&lt;TN&gt;)}).
     * <B>NOTA</B>: L'arco <B>NON</B> viene automaticamente collocato nella lista archi del nodo sorgente.
     * @param f nodo sorgente.
     * @param t nodo destinazione.
     * */
    public Arc(Node<TN> f, Node<TN> t) {
        // The arc starts as a chain of one, because next is null.
        this(f,t,1,null,null);
    }
    /**
     * Costruttore di un arco, identificato da nodi di origine <B><I>f</I></B> e destinazione <B><I>t</I></B>, probabilità finita <B><I>p</I></B> e
     * associazion di informazioni aggiuntive <B>nulla</B> (vedi {@link #Arc(Node, Node, double, Object, Arc) Arc(Node&lt;TN&gt;, Node&lt;TN&gt;, double, TA, Arc&lt;TN&gt;)}).
     * <B>NOTA</B>: L'arco <B>NON</B> viene automaticamente collocato nella lista archi del nodo sorgente.
     * @param f nodo sorgente.
     * @param t nodo destinazione.
     * @param p probabilità associata allo spostamento lungo l'arco dal nodo sorgente al nodo destinazione.
     * */
    public Arc(Node<TN> f, Node<TN> t, double p) {
        this(f,t,p,null,null);
    }
    /**
     * Costruttore di un arco, identificato da nodi di origine <B><I>f</I></B> e destinazione <B><I>t</I></B>, probabilità finita <B>1</B> e
     * associazion di informazioni aggiuntive <B><I>info</I></B> (vedi {@link #Arc(Node, Node, double, Object, Arc) Arc(Node&lt;TN&gt;, Node&lt;TN&gt;, double, TA, Arc&lt;TN&gt;)}).
     * <B>NOTA</B>: L'arco <B>NON</B> viene automaticamente collocato nella lista archi del nodo sorgente.
     * @param f nodo sorgente.
     * @param t nodo destinazione.
     * @param info informazioni aggiuntive associabili all'arco.
     * */
    public Arc(Node<TN> f, Node<TN> t, TA info) {
        this(f,t,1,info,null);
    }
    /**
     * Costruttore di un arco, identificato da nodi di origine <B><I>f</I></B> e destinazione <B><I>t</I></B>, probabilità finita <B><I>p</I></B> e
     * associazion di informazioni aggiuntive <B>nulla</B> (vedi {@link #Arc(Node, Node, double, Object, Arc) Arc(Node&lt;TN&gt;, Node&lt;TN&gt;, double, TA, Arc&lt;TN&gt;)}).
     * @param f nodo sorgente.
     * @param t nodo destinazione.
     * @param p probabilità associata allo spostamento lungo l'arco dal nodo sorgente al nodo destinazione.
     * @param next il successivo arco parallelo.
     * */
    public Arc(Node<TN> f,Node<TN> t, double p,Arc<TN,TA> next) {
        // Passing the current head of a chain as next puts this arc in front of it.
        this(f,t,p,null,next);
    }
    /**
     * Costruttore di un arco, identificato da nodi di origine <B><I>f</I></B> e destinazione <B><I>t</I></B>, probabilità finita <B><I>p</I></B> e
     * associazion di informazioni aggiuntive <B><I>info</I></B>.
     * @param f nodo sorgente.
     * @param t nodo destinazione.
     * @param p probabilità associata allo spostamento lungo l'arco dal nodo sorgente al nodo destinazione.
     * @param info informazioni aggiuntive associabili all'arco.
     * @param next il successivo arco parallelo.
     * */
    public Arc(Node<TN> f, Node<TN> t, double p, TA info,Arc<TN,TA> next) {
        // Every other constructor ends here, passing null for whatever it omits.
        this.f=f;
        this.t=t;
        this.p=p;
        this.info=info;
        this.next=next;
    }

    /* Insediamento del metodo toString(): sfruttando i metodi toString dei nodi correlati, si realizza una stringa che riporta in notazione infissa il percorso,
       inserendo eventuali riferimenti alle informazioni di cui sarebbe dotato l'arco.
     */
    public String toString() {
        // An info that is this arc itself is printed as if absent, since printing it would call
        // this toString again without end. The output is [from(p)to] or [from(p[info])to].
        return (info==null || info==this)?("["+f+"("+p+")"+t+"]"):("["+f+"("+p+"["+info+"])"+t+"]");
    }

    /**
     * Metodo per la restituzione del nodo sorgente di un arco.
     * @return nodo sorgente dell'arco.
     * */
    public Node<TN> getFrom() {
        return f;
    }
    /**
     * Metodo per la restituzione del nodo destinazione di un arco.
     * @return nodo destinazione dell'arco.
     * */
    public Node<TN> getTo() {
        return t;
    }
    /**
     * Restituzione delle informazioni aggiuntive associate all'arco.
     * @return le informazioni aggiuntive associate a questo arco.
     * */
    public TA getInfo() {
        return info;
    }
    /**
     * Impostazione delle informazioni aggiuntive associate all'arco, il cui contenuto è libero.
     * @param info nuove informazioni aggiuntive da associare a questo Arc.
     * */
    public void setInfo(TA info) {
        // Any object may be stored here, including null, and no one is notified.
        this.info=info;
    }
}
