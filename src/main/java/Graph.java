import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Grafo logico: i nodi per indice e la matrice <B>a</B> degli archi, dove a[i][j] e' il primo
 * degli archi paralleli da i a j, concatenati tramite Arc.next.
 * @see Node
 * @see Arc
 */
public class Graph<TN,TA> {
    @SuppressWarnings("unchecked")
    Node<TN>[] n = new Node[8];
    @SuppressWarnings("unchecked")
    Arc<TN,TA>[][] a = new Arc[8][8];
    /** Numero dei nodi: le righe e colonne di n e a oltre questo valore sono libere. */
    int size;
    private boolean printing;

    /**
     * Aggiunge un nodo in coda, se il nome non e' gia' presente.
     * @return l'indice del nuovo nodo, oppure -1.
     */
    @SuppressWarnings("unchecked")
    int addNode(String name) {
        if (findNode(name) >= 0) return -1;
        if (size == n.length) {
            // Capacity doubles, so building a large graph stays linear in copies per node.
            n = Arrays.copyOf(n, size * 2);
            a = grow(a, size * 2);
        }
        n[size] = new Node<TN>(name);
        return size++;
    }

    /** Toglie il nodo i, con i suoi archi; i nodi seguenti scalano di un indice. */
    void removeNode(int i) {
        shift(a, n, i, size--);
    }

    /** Svuota il grafo. */
    @SuppressWarnings("unchecked")
    void clear() {
        n = new Node[8];
        a = new Arc[8][8];
        size = 0;
    }

    /** Copia della matrice m con capacita' cap, le celle nuove vuote. */
    static <T> T[][] grow(T[][] m, int cap) {
        T[][] b = Arrays.copyOf(m, cap);
        for (int i = 0; i < cap; i++)
            b[i] = i < m.length ? Arrays.copyOf(m[i], cap) : Arrays.copyOfRange(m[0], m[0].length, m[0].length + cap);
        return b;
    }

    /** Toglie la riga e la colonna i dalla matrice m e l'elemento i da v, su size elementi. */
    static void shift(Object[][] m, Object[] v, int i, int size) {
        for (int r = 0; r < size; r++) {
            System.arraycopy(m[r], i + 1, m[r], i, size - i - 1);
            m[r][size - 1] = null;
        }
        Object[] row = m[i];
        System.arraycopy(m, i + 1, m, i, size - i - 1);
        Arrays.fill(row, null);
        m[size - 1] = row;
        System.arraycopy(v, i + 1, v, i, size - i - 1);
        v[size - 1] = null;
    }

    /** Aggiunge un arco da i a j in fondo alla catena degli archi paralleli. */
    Arc<TN,TA> addArc(int i, int j, double p) {
        Arc<TN,TA> arc = new Arc<TN,TA>(n[i], n[j], p);
        if (a[i][j] == null) a[i][j] = arc;
        else {
            Arc<TN,TA> k = a[i][j];
            while (k.next != null) k = k.next;
            k.next = arc;
        }
        return arc;
    }

    /** Toglie l'arco indicato dalla catena da i a j. */
    void removeArc(int i, int j, Arc<TN,TA> arc) {
        if (a[i][j] == arc) a[i][j] = arc.next;
        else for (Arc<TN,TA> k = a[i][j]; k != null; k = k.next)
            if (k.next == arc) k.next = arc.next;
    }

    /** @return l'indice del nodo di quel nome, oppure -1. */
    public int findNode(String name) {
        for (int i = 0; i < size; i++)
            if (n[i].name.equals(name)) return i;
        return -1;
    }

    public String[] getNodes() {
        String[] s = new String[size];
        for (int i = 0; i < size; i++) s[i] = n[i].name;
        return s;
    }

    public Node<TN> getNode(int i) {
        return coordOk(i, i) ? n[i] : null;
    }

    public int degree() {
        return size;
    }

    public boolean coordOk(int i, int j) {
        return i >= 0 && j >= 0 && i < size && j < size;
    }

    /** Peso minimo tra gli archi paralleli da i a j, infinito se non ce ne sono. */
    double minWeight(int i, int j) {
        double w = Double.POSITIVE_INFINITY;
        for (Arc<TN,TA> k = a[i][j]; k != null; k = k.next) w = Math.min(w, k.p);
        return w;
    }

    /**
     * Cammino di costo minimo (Bellman-Ford, i pesi possono essere negativi).
     * @return i nomi da from a to, oppure null se un nome e' sconosciuto o to non e' raggiungibile.
     */
    public String[] minPricePath(String from, String to) {
        int f = findNode(from), t = findNode(to);
        if (f < 0 || t < 0) return null;
        double[] d = new double[size];
        int[] prev = new int[size];
        Arrays.fill(d, Double.POSITIVE_INFINITY);
        Arrays.fill(prev, -1);
        d[f] = 0;
        for (int round = 1; round < size; round++) {
            boolean changed = false;
            for (int i = 0; i < size; i++)
                if (d[i] < Double.POSITIVE_INFINITY)
                    for (int j = 0; j < size; j++)
                        if (a[i][j] != null && d[i] + minWeight(i, j) < d[j]) {
                            d[j] = d[i] + minWeight(i, j);
                            prev[j] = i;
                            changed = true;
                        }
            if (!changed) break;
        }
        return d[t] < Double.POSITIVE_INFINITY ? path(prev, f, t) : null;
    }

    /** Cammino con il minor numero di archi (visita in ampiezza); null come minPricePath. */
    public String[] minLengthPath(String from, String to) {
        int f = findNode(from), t = findNode(to);
        if (f < 0 || t < 0) return null;
        int[] prev = new int[size];
        Arrays.fill(prev, -1);
        boolean[] seen = new boolean[size];
        ArrayDeque<Integer> q = new ArrayDeque<Integer>();
        q.add(f);
        seen[f] = true;
        while (!q.isEmpty()) {
            int i = q.poll();
            for (int j = 0; j < size; j++)
                if (a[i][j] != null && !seen[j]) {
                    seen[j] = true;
                    prev[j] = i;
                    q.add(j);
                }
        }
        return seen[t] ? path(prev, f, t) : null;
    }

    private String[] path(int[] prev, int f, int t) {
        int len = 1;
        // A negative cycle can leave prev looping without reaching f: such a path is refused.
        for (int k = t; k != f; k = prev[k], len++)
            if (prev[k] < 0 || len > size) return null;
        String[] s = new String[len];
        for (int i = len - 1, k = t; i >= 0; k = prev[k], i--) s[i] = n[k].name;
        return s;
    }

    /** Costo del cammino, con l'arco parallelo piu' economico a ogni passo. */
    public double minPathCost(String[] path) {
        double c = 0;
        for (int i = 0; i + 1 < path.length; i++)
            c += minWeight(findNode(path[i]), findNode(path[i + 1]));
        return c;
    }

    public double costs(String[] path) {
        return minPathCost(path);
    }

    /** Scrive le parti 1-4 del file .gph: numero, nomi, numero di archi e pesi. */
    public void saveMatrix(Writer w) throws IOException {
        PrintWriter out = new PrintWriter(w);
        out.println(size);
        out.println(String.join(" ", getNodes()));
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                int c = 0;
                for (Arc<TN,TA> k = a[i][j]; k != null; k = k.next) c++;
                out.print(c + " ");
            }
            out.println();
        }
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                String s = a[i][j] == null ? "0" : "";
                for (Arc<TN,TA> k = a[i][j]; k != null; k = k.next) s += k.p + (k.next != null ? "|" : "");
                out.print(s + " ");
            }
            out.println();
        }
        out.flush();
    }

    /** Una riga per nodo: il nome e i nomi dei nodi raggiunti dai suoi archi. */
    public String connections() {
        String s = "";
        for (int i = 0; i < size; i++) {
            s += n[i].name + ":";
            for (int j = 0; j < size; j++)
                if (a[i][j] != null) s += " " + n[j].name;
            s += "\n";
        }
        return s;
    }

    public String toString() {
        // A node may hold this graph as its value: the inner listing is cut short.
        if (printing) return "Graph";
        printing = true;
        try {
            String s = "Graph[";
            for (int i = 0; i < size; i++) s += (i > 0 ? " " : "") + n[i];
            s += "]";
            for (int i = 0; i < size; i++)
                for (int j = 0; j < size; j++)
                    for (Arc<TN,TA> k = a[i][j]; k != null; k = k.next) s += k;
            return s;
        } finally {
            printing = false;
        }
    }
}
