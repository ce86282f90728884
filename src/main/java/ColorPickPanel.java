/*
 * Shows three horizontal scrollbars for the red, green and blue channels beside a square sample of
 * the colour they form. The constructor sets the bars and the sample from the given colour. Moving
 * any bar repaints the sample with the colour that getColor rebuilds from all three bars.
 */
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Scrollbar;

/**
 * Pannello AWT per scegliere un colore: tre barre (rosso, verde, blu) e un campione del risultato.
 */
public class ColorPickPanel extends Panel {
    static final long serialVersionUID = 1L;
    Scrollbar[] rgb = new Scrollbar[3];
    Canvas sample = new Canvas();

    public ColorPickPanel(Color c) {
        setLayout(new BorderLayout());
        Panel bars = new Panel(new GridLayout(3, 1));
        int[] v = {c.getRed(), c.getGreen(), c.getBlue()};
        for (int i = 0; i < 3; i++) {
            // With a visible amount of 1 and a maximum of 256, the reachable values are 0 to 255,
            // which is exactly the range the Color constructor accepts.
            rgb[i] = new Scrollbar(Scrollbar.HORIZONTAL, v[i], 1, 0, 256);
            rgb[i].setPreferredSize(new Dimension(256, 20));
            rgb[i].addAdjustmentListener(e -> sample.setBackground(getColor()));
            bars.add(rgb[i]);
        }
        sample.setPreferredSize(new Dimension(60, 60));
        sample.setBackground(c);
        add(bars, BorderLayout.CENTER);
        add(sample, BorderLayout.EAST);
    }

    public Color getColor() {
        return new Color(rgb[0].getValue(), rgb[1].getValue(), rgb[2].getValue());
    }
}
