import java.awt.Image;

/**
 * Implementando questo metodo possiamo rielaborare gli indirizzi (siti)
 * virtuali che identificano le risorse esterne.
 * 
 * In particolare con le URL dinamiche potrebbero comparire caratteri non
 * consentiti e quindi bisognerebbe (ri)trasformare opportunamente la stringa
 * originaria (con quei caratteri al posto dei segni percentuali)
 * 
 */
public interface ImageReader {
  /**
   * Returns the image for the given resource name; GraphPanelApplet returns null when the resource
   * cannot be opened.
   */
  public Image getImage(String name);
}
