/*
 * STAND-IN: a plain replacement for the web browser that used to host the project's applets
 * (GraphEditorApplet, GraphPanelApplet, GraphPanelAppletx, MapPoints). It is not a browser: it
 * only gives the applet its parameters, code and document base (the working directory), images
 * through the Toolkit, and prints the pages it is asked to show.
 *
 * Use: java -cp target/classes AppletHost AppletClass name=value ...
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
    final Map<String, String> params = new HashMap<String, String>();
    final URL base;
    final Applet applet;

    AppletHost(Applet applet, String[] nameValues) throws MalformedURLException {
        this.applet = applet;
        base = new File(".").getAbsoluteFile().toURI().toURL();
        for (String s : nameValues) {
            int eq = s.indexOf('=');
            if (eq > 0) params.put(s.substring(0, eq), s.substring(eq + 1));
        }
    }

    public static void main(String[] args) throws Exception {
        Applet ap = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        String[] rest = new String[args.length - 1];
        System.arraycopy(args, 1, rest, 0, rest.length);
        ap.setStub(new AppletHost(ap, rest));
        Frame fr = new Frame(args[0]);
        fr.add(ap);
        fr.setSize(600, 500);
        fr.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                ap.stop();
                ap.destroy();
                fr.dispose();
            }
        });
        ap.init();
        ap.start();
        fr.setVisible(true);
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.setSize(width, height); }

    // AppletContext
    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    /**
     * No applet is ever found by name here, unlike a browser's context, which returns the named
     * applet on the page.
     */
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
    /**
     * The page is printed to standard output, not opened.
     */
    public void showDocument(URL url) { System.out.println("showDocument " + url); }
    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
    public void showStatus(String status) { System.out.println(status); }
    /**
     * Streams are dropped, so getStream always gives null and there are no keys; a browser keeps
     * them by key.
     */
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
