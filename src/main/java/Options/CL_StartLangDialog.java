/*
 * At first start, lists each language of the languages file in a modal dialog; OK stores the
 * chosen code as LANG and FIRSTSTART as false, disposes the dialog and starts the application.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;

/**
* First start: the user picks the language of the interface, then the application starts
*/
public class CL_StartLangDialog extends JDialog {
	private static final long serialVersionUID = 6003372880683185407L;

	public JComboBox<String> m_cmbLang = new JComboBox<String>();
	public JButton m_btnOK = new JButton(CL_Translations.translateByID(7, CL_Application.m_sLang));

	public CL_StartLangDialog(CL_Application _app) {
		super(_app, "DactyloMagic", true);
		// The list is kept so a combo index maps back to its code; both are filled in the same
		// order.
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		for (CL_BeanLanguage lang : al) {
			m_cmbLang.addItem(lang.getCountry());
			// The item just added is the last, so getItemCount() - 1 is its index; with no code
			// matching the current language the combo keeps its first item selected.
			if (lang.getCode().equals(CL_Application.m_sLang)) m_cmbLang.setSelectedIndex(m_cmbLang.getItemCount() - 1);
		}
		add(CL_AWT.createLabel(CL_Translations.translateByID(9, CL_Application.m_sLang)), BorderLayout.NORTH);
		add(m_cmbLang, BorderLayout.CENTER);
		add(m_btnOK, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(m_btnOK);
		m_btnOK.addActionListener(e -> {
			CL_Parameters.set("LANG", al.get(m_cmbLang.getSelectedIndex()).getCode());
			CL_Parameters.set("FIRSTSTART", "false");
			dispose();
			_app.start();
		});
		// Without a language the application is not started.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { System.exit(0); }
		});
		pack();
		setLocationRelativeTo(null);
	}
}
