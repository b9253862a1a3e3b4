/*
 * Static wrappers over JOptionPane's message and confirm dialogs, so the code routes its dialogs
 * through one place.
 */
package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
* The message and confirm dialogs of DactyloMagic
*/
public class CL_OptionPane {
	public static void showMessageDialog(Component _parent, Object _message, String _title, int _messageType) {
		JOptionPane.showMessageDialog(_parent, _message, _title, _messageType);
	}

	public static int showConfirmDialog(Component _parent, Object _message, String _title, int _optionType) {
		// Returns the option constant chosen, or CLOSED_OPTION if the dialog is closed.
		return JOptionPane.showConfirmDialog(_parent, _message, _title, _optionType);
	}
}
