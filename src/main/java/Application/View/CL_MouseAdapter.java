package Application.View;

import Application.Controller.CL_Controller;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
* The mouse on the tray icon: the left button captures the clipboard, the popup trigger
* (the right button) opens the popup menu
*/
public class CL_MouseAdapter extends MouseAdapter {
	private CL_Controller m_controller;
	private JPopupMenu m_popup;

	public CL_MouseAdapter(CL_Controller _controller, JPopupMenu _popup) {
		m_controller = _controller;
		m_popup = _popup;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) m_controller.iconClick();
	}

	public void mousePressed(MouseEvent e) { showPopup(e); }

	public void mouseReleased(MouseEvent e) { showPopup(e); }

	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			// The coordinates of a tray icon event are those of the screen.
			m_popup.setLocation(e.getX(), e.getY());
			m_popup.setInvoker(m_popup);
			m_popup.setVisible(true);
		}
	}
}
