package SWT;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
* Shown alone when swt.jar is missing: SWT for the user's system must be put in the install folder
*/
public class CL_SWTDialog extends JFrame {
	private static final long serialVersionUID = -1207826377652398937L;

	public CL_SWTDialog() {
		super("DactyloMagic");
		// Closing the window ends the program as OK does; nothing else runs.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setLayout(new GridLayout(3, 1));
		add(CL_AWT.createLabel(CL_Translations.translateByID(10, CL_Application.m_sLang)));
		// The full path tells where swt.jar is expected; the test reads this second label.
		add(CL_AWT.createLabel(CL_Path.getDefault() + "swt.jar"));
		JButton ok = new JButton(CL_Translations.translateByID(7, CL_Application.m_sLang));
		ok.addActionListener(e -> System.exit(0));
		add(ok);
		pack();
		setLocationRelativeTo(null);
	}
}
