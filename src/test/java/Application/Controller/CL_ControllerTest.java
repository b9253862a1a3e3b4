/*
 * Drives the tray controller built by start() on an installed folder: the mouse buttons, capture
 * into slot 1 or 2, restoring and emptying the clipboard, deleting all, options and language
 * stored as parameters, the links, About and Exit.
 */
package Application.Controller;

import static Application.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.CL_Application;
import Application.Model.CL_Dactylo;
import Application.Model.CL_Parameters;

import Help.CL_AboutDialog;

import Input.CL_InputDialog;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The tray icon and its menu, through the controller that start() makes. */
class CL_ControllerTest {
	/**
	 * A short RTF string with a bold word, used as clipboard content and as stored slot text.
	 */
	static final String RTF = "{\\rtf1\\ansi {\\b Hello} world}";
	CL_Controller c;

	@BeforeEach
	void start() throws Exception {
		installed();
		new CL_Application().start();
		// Each test gets the controller of its own start.
		c = CL_Application.m_controller;
	}

	@AfterEach
	void removeIcons() { removeTrayIcons(); }

	/**
	 * Hands the controller an ActionEvent whose source is the item, as choosing that item would.
	 */
	void choose(Object _item) { c.actionPerformed(new ActionEvent(_item, ActionEvent.ACTION_PERFORMED, "")); }

	void plainTextOnTheClipboard() {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("plain text"), null);
	}

	@Test
	void theRightButtonOpensThePopupMenuAndTheLeftOneCaptures() throws Exception {
		MouseListener mouse = c.m_trayIcon.getMouseListeners()[0];
		// A release of button 3 with the popup trigger flag set opens the popup at 100, 100.
		mouse.mouseReleased(new MouseEvent(new JLabel(), MouseEvent.MOUSE_RELEASED, 0, 0, 100, 100, 1, true, MouseEvent.BUTTON3));
		assertTrue(c.m_mnuItemExit.getParent().isVisible());
		c.m_mnuItemExit.getParent().setVisible(false);
		plainTextOnTheClipboard();
		CompletableFuture<String> message = answer(JOptionPane.OK_OPTION);
		// The left click carries no popup trigger and captures; plain text gives no RTF, so a
		// message shows and the input dialog stays hidden.
		mouse.mouseClicked(new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 100, 100, 1, false, MouseEvent.BUTTON1));
		assertEquals("DactyloMagic: No text (RTF) on the clipboard.", message.get(5, TimeUnit.SECONDS));
		assertFalse(c.m_dlgInput.isVisible());
	}

	@Test
	void theCapturedRtfIsStoredUnderItsTitleInTheChosenSlot() {
		putRtf(RTF);
		// The dialog is filled and confirmed as it shows; slot 2 takes the title and text while
		// slot 1 keeps its default title.
		when(CL_InputDialog.class, d -> { d.m_txtTitle.setText("Greeting"); d.m_rdb2.setSelected(true); d.m_btnOK.doClick(); });
		choose(c.m_mnuItemCopy);
		assertEquals("Greeting", c.m_mnuItem2.getText());
		assertEquals("Greeting", CL_Dactylo.selectByName("TITRE2"));
		assertEquals(RTF, CL_Dactylo.selectByName("MENU2"));
		assertEquals("1...", CL_Dactylo.selectByName("TITRE1"));
	}

	@Test
	void eachSlotWritesItsOwnRecordsAndAnEmptyTitleStoresNothing() {
		c.m_sText = "{\\rtf1 one}";
		c.setValuesFromInput(1, "One");
		assertEquals("One", CL_Dactylo.selectByName("TITRE1"));
		assertEquals("{\\rtf1 one}", CL_Dactylo.selectByName("MENU1"));
		assertEquals("", CL_Dactylo.selectByName("MENU2"));
		c.m_sText = "{\\rtf1 two}";
		// An empty title stores nothing and leaves m_sText as it was.
		c.setValuesFromInput(2, "");
		assertEquals("2...", CL_Dactylo.selectByName("TITRE2"));
		assertEquals("", CL_Dactylo.selectByName("MENU2"));
		assertEquals("{\\rtf1 two}", c.m_sText);
	}

	@Test
	void aStoredTextIsPutBackOnTheClipboard() {
		// The text is written straight to the record, so choosing the item must put exactly that
		// RTF on the clipboard.
		CL_Dactylo.updateRecord("MENU1", RTF);
		choose(c.m_mnuItem1);
		assertEquals(RTF, c.getTextFromClipboard());
	}

	@Test
	void deleteAllEmptiesBothSlotsOnlyWhenConfirmed() throws Exception {
		c.m_sText = RTF;
		c.setValuesFromInput(1, "One");
		// NO leaves the slots as they are; YES resets titles to their defaults and texts to empty,
		// in the file and the menu.
		answer(JOptionPane.NO_OPTION);
		choose(c.m_mnuItemDeleteAll);
		assertEquals("One", CL_Dactylo.selectByName("TITRE1"));
		CompletableFuture<String> question = answer(JOptionPane.YES_OPTION);
		choose(c.m_mnuItemDeleteAll);
		assertEquals("DactyloMagic: Delete all stored texts?", question.get(5, TimeUnit.SECONDS));
		assertEquals("1...", CL_Dactylo.selectByName("TITRE1"));
		assertEquals("", CL_Dactylo.selectByName("MENU1"));
		assertEquals("1...", c.m_mnuItem1.getText());
	}

	@Test
	void theClipboardIsEmptied() {
		putRtf(RTF);
		choose(c.m_mnuItemEmpty);
		assertNull(c.getTextFromClipboard());
	}

	@Test
	void optionsAreStoredAndReadAtTheNextStartAndAStartStoresNone() throws Exception {
		// A second start must leave every parameter as it was; toggling the items afterwards
		// stores each change.
		List<String> before = parameters();
		new CL_Application().start();
		assertEquals(before, parameters());
		c.m_mnuItemBeep.setSelected(true);
		c.m_mnuItemCopyAuto.setSelected(true);
		assertEquals("true", CL_Parameters.get("MENUBEEP"));
		new CL_Application().start();
		assertTrue(CL_Application.m_controller.m_mnuItemBeep.getState());
		c.m_mnuItemBeep.setSelected(false);
		c.m_mnuItemCopyAuto.setSelected(false);
		// Set then cleared, so paste-auto stores false through a real change.
		c.m_mnuItemPasteAuto.setSelected(true);
		c.m_mnuItemPasteAuto.setSelected(false);
		assertEquals("false", CL_Parameters.get("MENUBEEP"));
		assertEquals("false", CL_Parameters.get("MENUCOPYAUTO"));
		assertEquals("false", CL_Parameters.get("MENUPASTEAUTO"));
	}

	List<String> parameters() {
		// Each parameter as name=value, in file order, so two snapshots compare as lists.
		return CL_Parameters.selectAll().stream().map(p -> p.getName() + "=" + p.getValue()).collect(java.util.stream.Collectors.toList());
	}

	@Test
	void aLanguageIsStoredWithNotice4AndUsedAtTheNextStart() throws Exception {
		CompletableFuture<String> notice = answer(JOptionPane.OK_OPTION);
		// Notice 4 shows and DEU is stored at once; the menu texts change only at the next start.
		c.m_mnuItemGerman.setSelected(true);
		assertEquals("DactyloMagic: The language changes at the next start.", notice.get(5, TimeUnit.SECONDS));
		assertEquals("DEU", CL_Parameters.get("LANG"));
		new CL_Application().start();
		assertEquals("Beenden", CL_Application.m_controller.m_mnuItemExit.getText());
		assertTrue(CL_Application.m_controller.m_mnuItemGerman.isSelected());
	}

	@Test
	void theLinksOpenInTheBrowser() throws Exception {
		choose(c.m_mnuItemHelp);
		choose(c.m_mnuItemEuropeSoftwares);
		choose(c.m_mnuPro);
		choose(c.m_mnuPlus);
		List<String> pages = browsed(CL_Controller.DEFAULT_PLUS);
		// The help and site links carry the stored code GBR; the two shareware items open their
		// fixed pages.
		assertTrue(pages.containsAll(List.of("https://help.vendor.example/default.aspx?SOFTWARE=DM0&LANGUAGE=GBR",
				"https://www.vendor.example/default.aspx?LANGUAGE=GBR", CL_Controller.DEFAULT_PRO, CL_Controller.DEFAULT_PLUS)), pages.toString());
	}

	@Test
	void aboutShowsTheVersion() throws Exception {
		CompletableFuture<String> text = new CompletableFuture<>();
		// Reads the first label, then presses OK, which only hides the dialog.
		when(CL_AboutDialog.class, d -> { text.complete(find(d.getContentPane(), JLabel.class).get(0).getText()); find(d.getContentPane(), JButton.class).get(0).doClick(); });
		choose(c.m_mnuItemAbout);
		assertEquals("DactyloMagic 2024.0.0", text.get(5, TimeUnit.SECONDS));
		assertFalse(c.m_dlgAbout.isVisible());
	}

	@Test
	void exitEndsTheProgram() {
		// Exit must surface as a SecurityException with status 0.
		assertThrows(SecurityException.class, () -> choose(c.m_mnuItemExit));
		assertEquals(0, exitStatus);
	}
}
