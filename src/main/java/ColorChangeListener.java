/**
 * Callback for colour changes. The new colour is read with ge.getColor().
 */
public interface ColorChangeListener
{
    /**
       Metoto chiamato quando viene cambiato il colore.
       @param ge l'evento.
    */
    public void colorChanged(GraphEvent ge);
}
