/*
 * Builds the modal About box: a padded label with the program name and version above an OK button
 * captioned with translation 7 in the current language.
 */
package Help;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
* The About box: name and version of DactyloMagic
*/
public class CL_AboutDialog extends JDialog implements CL_Constants {
	private static final long serialVersionUID = -3340745123958172254L;

	public CL_AboutDialog() {
		setTitle("DactyloMagic");
		setModal(true);
		JLabel label = CL_AWT.createLabel("DactyloMagic 2024.0.0");
		label.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
		add(label, BorderLayout.CENTER);
		JButton ok = new JButton(CL_Translations.translateByID(7, CL_Application.m_sLang));
		// OK only hides the dialog, so the same instance can be shown again.
		ok.addActionListener(e -> setVisible(false));
		add(ok, BorderLayout.SOUTH);
		pack();
		setResizable(false);
	}
}
