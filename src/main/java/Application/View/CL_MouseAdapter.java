package Application.View;

import Application.Controller.CL_Controller;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
* The mouse on the tray icon: the left button captures the clipboard, the popup trigger
* (the right button) opens the popup menu
*/
public class CL_MouseAdapter extends MouseAdapter {
	private CL_Controller m_controller;
	private JPopupMenu m_popup;
	/**
	* A tray icon is no component: the popup menu opens on this 1x1 window, so that a click
	* elsewhere closes it
	*/
	private JWindow m_invoker = new JWindow();

	public CL_MouseAdapter(CL_Controller _controller, JPopupMenu _popup) {
		m_controller = _controller;
		m_popup = _popup;
		// One pixel, so the window under the popup shows nothing.
		m_invoker.setSize(1, 1);
		m_popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) { }

			// Hidden on a choice and on a cancel alike, so no window is left behind.
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { m_invoker.setVisible(false); }

			public void popupMenuCanceled(PopupMenuEvent e) { m_invoker.setVisible(false); }
		});
	}

	public void mouseClicked(MouseEvent e) {
		// Right clicks reach here too and are ignored; only the left button captures.
		if (e.getButton() == MouseEvent.BUTTON1) m_controller.iconClick();
	}

	/**
	 * Checked on both press and release, since the popup trigger comes on press on some platforms
	 * and on release on others.
	 */
	public void mousePressed(MouseEvent e) { showPopup(e); }

	public void mouseReleased(MouseEvent e) { showPopup(e); }

	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			// The coordinates of a tray icon event are those of the screen.
			m_invoker.setLocation(e.getX(), e.getY());
			m_invoker.setVisible(true);
			// The invoker is made visible first because show needs an invoker that is showing.
			m_popup.show(m_invoker, 0, 0);
		}
	}
}
