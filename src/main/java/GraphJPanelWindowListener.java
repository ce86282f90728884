import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GraphJPanelWindowListener extends WindowAdapter {
	public void windowClosing(WindowEvent we) {
		// GraphJPanel.f is reached through the class, so closing hides and disposes the one frame
		// shared by every user.
		GraphJPanel.f.setVisible(false);//nasconde la finestra
		GraphJPanel.f.dispose(); // libera le risorse native
	}
}
