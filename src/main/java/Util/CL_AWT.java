/*
 * Builds labels, menus and menu items in the shared 13-point plain Arial font, joining the given
 * listener to each item.
 */
package Util;

import Constants.CL_Constants;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
* Creates the components of DactyloMagic; the initial state of an item is set before its
* listener is joined, so it fires nothing.
*/
public class CL_AWT implements CL_Constants {
	public static JLabel createLabel(String _text) {
		JLabel label = new JLabel(_text);
		label.setFont(FONT_ARIAL_PLAIN_13);
		return label;
	}

	public static JMenu createMenu(String _text) {
		JMenu menu = new JMenu(_text);
		menu.setFont(FONT_ARIAL_PLAIN_13);
		return menu;
	}

	public static JMenuItem createMenuItem(ActionListener _listener, String _text) {
		JMenuItem item = new JMenuItem(_text);
		item.setFont(FONT_ARIAL_PLAIN_13);
		item.addActionListener(_listener);
		return item;
	}

	public static JCheckBoxMenuItem createCheckBoxMenuItem(ItemListener _listener, String _text, boolean _selected) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(_text, _selected);
		item.setFont(FONT_ARIAL_PLAIN_13);
		// A later setSelected that changes the state does fire the listener; the controller tests
		// drive the options that way.
		item.addItemListener(_listener);
		return item;
	}

	/**
	 * The radio item is not put in any ButtonGroup here; exclusivity is up to the caller.
	 */
	public static JRadioButtonMenuItem createRadioButtonMenuItem(ItemListener _listener, String _text, boolean _selected) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(_text, _selected);
		item.setFont(FONT_ARIAL_PLAIN_13);
		item.addItemListener(_listener);
		return item;
	}
}
