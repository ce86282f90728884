/*
 * Declares a window type that adds nothing of its own to JFrame.
 */
import javax.swing.JFrame;

public class Lista extends JFrame{
}
