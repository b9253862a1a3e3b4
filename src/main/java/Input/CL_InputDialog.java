/*
 * Modal dialog, owned by the controller, that asks a title for a captured text and the slot, 1 or
 * 2, where it goes; OK passes both to the controller's setValuesFromInput.
 */
package Input;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Util.CL_AWT;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
* Asks the title of the captured text and the menu (1 or 2) it goes to
*/
public class CL_InputDialog extends JDialog {
	private static final long serialVersionUID = 2402186457210346351L;

	public JTextField m_txtTitle = new JTextField(20);
	public JRadioButton m_rdb1 = new JRadioButton("1", true);
	public JRadioButton m_rdb2 = new JRadioButton("2");
	public JButton m_btnOK = new JButton(CL_Translations.translateByID(7, CL_Application.m_sLang));
	/**
	 * Captions are translations 7 and 8, read once at construction.
	 */
	public JButton m_btnCancel = new JButton(CL_Translations.translateByID(8, CL_Application.m_sLang));

	public CL_InputDialog(CL_Controller _controller) {
		super(_controller, "DactyloMagic", true);
		// Grouped, the two radio buttons exclude each other, so the slot passed on is 1 or 2.
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_rdb1);
		bg.add(m_rdb2);
		JPanel title = new JPanel(new FlowLayout(FlowLayout.LEFT));
		title.add(CL_AWT.createLabel(CL_Translations.translateByID(6, CL_Application.m_sLang)));
		title.add(m_txtTitle);
		title.add(m_rdb1);
		title.add(m_rdb2);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnOK);
		buttons.add(m_btnCancel);
		setLayout(new GridLayout(2, 1));
		add(title);
		add(buttons);
		getRootPane().setDefaultButton(m_btnOK);
		m_btnOK.addActionListener(e -> {
			// Hidden before the controller call; the title is cleared afterwards so the next
			// capture starts empty, while Cancel keeps any typed text.
			setVisible(false);
			_controller.setValuesFromInput(m_rdb1.isSelected() ? 1 : 2, m_txtTitle.getText());
			m_txtTitle.setText("");
		});
		m_btnCancel.addActionListener(e -> setVisible(false));
		pack();
		setResizable(false);
	}
}
