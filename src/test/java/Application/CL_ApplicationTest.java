/*
 * Tests the start of the application against a scratch install folder: the missing marker, the
 * missing swt.jar, the first start, the merge of an update's XML files, the restore of an
 * unparsable file and a display with no system tray. Dialogs are answered through answer, which
 * yields the message shown, and each exit is expected as a SecurityException with exitStatus
 * holding its code.
 */
package Application;

import static Application.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_Dactylo;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Options.CL_StartLangDialog;

import SWT.CL_SWTDialog;

import SplashScreen.CL_SplashScreen;

import java.awt.SystemTray;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The start, the missing swt.jar, the install and update of the data, the splash, the first start, no tray. */
class CL_ApplicationTest {
	/**
	 * Tray icons left by a start are removed after each test, so later icon checks see only their
	 * own.
	 */
	@AfterEach
	void removeIcons() { removeTrayIcons(); }

	@Test
	void withoutTheMarkerTheCommandLineIsShownAndTheProgramExits() throws Exception {
		fresh();
		new File(INSTALL, "XML/DACTYLOMAGIC.HERE").delete();
		CompletableFuture<String> message = answer(JOptionPane.OK_OPTION);
		// The second dialog comes only after the first, so its answer is queued once the first one
		// is answered.
		message.thenRun(() -> answer(JOptionPane.OK_OPTION));
		assertThrows(SecurityException.class, () -> new CL_Application().initialize());
		assertTrue(message.get(5, TimeUnit.SECONDS).contains("dactylomagic.jar"));
		assertEquals(0, exitStatus);
		// The program must stop before it installs any data.
		assertFalse(new File(INSTALL, "XML/PARAMETERS.XML").exists());
	}

	@Test
	void withoutSwtJarOnlyTheSwtDialogIsShown() throws Exception {
		fresh();
		new File(INSTALL, "swt.jar").delete();
		CompletableFuture<String> path = new CompletableFuture<>();
		// The second label holds the jar's path; the handler disposes the frame instead of
		// pressing OK, which would exit.
		when(CL_SWTDialog.class, d -> { path.complete(find(d.getContentPane(), JLabel.class).get(1).getText()); d.dispose(); });
		CL_Application.main(new String[] { INSTALL.getPath() });
		assertEquals(INSTALL.getPath() + File.separator + "swt.jar", path.get(10, TimeUnit.SECONDS));
		assertFalse(new File(INSTALL, "XML/PARAMETERS.XML").exists());
	}

	@Test
	void firstStartInstallsTheDataOpensThePagesAndAsksTheLanguage() throws Exception {
		fresh();
		// Picks English and presses OK, which stores its code and starts the application.
		when(CL_StartLangDialog.class, d -> { d.m_cmbLang.setSelectedItem("English"); d.m_btnOK.doClick(); });
		new CL_Application().initialize();
		for (String name : new String[] { "DACTYLO.XML", "PARAMETERS.XML", "LANGUAGES.XML" }) assertTrue(new File(INSTALL, "XML/" + name).exists(), name);
		assertFalse(new File(INSTALL, "XMLNEW").exists());
		assertTrue(CL_SplashScreen.imageLoaded);
		assertEquals("GBR", CL_Parameters.get("LANG"));
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));
		assertEquals(CL_Constants.DATEFORMATyyyyMMdd.format(new Date()), CL_Parameters.get("AUTOMATICDOWNLOAD"));
		assertTrue(Arrays.asList(SystemTray.getSystemTray().getTrayIcons()).contains(CL_Application.m_controller.m_trayIcon));
		// The first-start pages carry LANGUAGE=FRA, not the GBR chosen in the dialog.
		List<String> pages = browsed("https://redirections.vendor.example/redirections.aspx?SOFTWARE=DM0&LANGUAGE=FRA");
		assertTrue(pages.containsAll(Arrays.asList("https://www.vendor.example/default.aspx?LANGUAGE=FRA",
				"https://www.vendor.example/downloads.aspx?LANGUAGE=FRA",
				"https://support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=FRA")));
	}

	@Test
	void anUpdateMergesTheSettingsAndKeepsTheTexts() throws Exception {
		// An old parameters file with LANG DEU and a key the update lacks, a user title in
		// DACTYLO.XML, and the update's files in XMLNEW.
		installed();
		CL_Dactylo.updateRecord("TITRE1", "Mine");
		Path parameters = INSTALL.toPath().resolve("XML/PARAMETERS.XML");
		Files.writeString(parameters, "<PARAMETERS><RECORD><PARAMETERNAME>LANG</PARAMETERNAME><PARAMETERVALUE>DEU</PARAMETERVALUE></RECORD>"
				+ "<RECORD><PARAMETERNAME>FIRSTSTART</PARAMETERNAME><PARAMETERVALUE>false</PARAMETERVALUE></RECORD>"
				+ "<RECORD><PARAMETERNAME>OLDKEY</PARAMETERNAME><PARAMETERVALUE>x</PARAMETERVALUE></RECORD></PARAMETERS>");
		// the new version's files, as a rebuild lays them out again
		Files.createDirectory(INSTALL.toPath().resolve("XMLNEW"));
		for (String name : new String[] { "DACTYLO.XML", "PARAMETERS.XML" }) Files.copy(Path.of("src/main/install/XMLNEW", name), INSTALL.toPath().resolve("XMLNEW/" + name));
		new CL_Application().initialize();
		// The merge keeps the user's LANG, takes the version from the new file, drops keys it
		// lacks, keeps user texts, backs both files up and removes XMLNEW.
		assertEquals("DEU", CL_Parameters.get("LANG"));
		assertEquals("2024.0.0", CL_Parameters.get("AUTOMATICVERSION"));
		assertNull(CL_Parameters.get("OLDKEY"));
		assertEquals("Mine", CL_Dactylo.selectByName("TITRE1"));
		assertTrue(new File(INSTALL, "XML/PARAMETERS.XML.bak").exists());
		assertTrue(new File(INSTALL, "XML/DACTYLO.XML.bak").exists());
		assertFalse(new File(INSTALL, "XMLNEW").exists());
		// Beenden shows that the kept DEU language drives the menu texts.
		assertEquals("Beenden", CL_Application.m_controller.m_mnuItemExit.getText());
	}

	@Test
	void aFileThatDoesNotParseIsRestoredFromItsBackupOrTheProgramExits() throws Exception {
		installed();
		CL_Parameters.makeBak();
		Path parameters = INSTALL.toPath().resolve("XML/PARAMETERS.XML");
		Files.writeString(parameters, "not xml");
		// one dialog after the other, each answered in turn
		answer(JOptionPane.OK_OPTION).thenRun(() -> answer(JOptionPane.YES_OPTION));
		// With YES, makeBak copies the .bak over the unparsable file, so LANG reads GBR again; NO
		// below exits with status 0 instead.
		CL_Parameters.makeBak();
		assertEquals("GBR", CL_Parameters.get("LANG"));
		Files.writeString(parameters, "not xml");
		answer(JOptionPane.OK_OPTION).thenRun(() -> answer(JOptionPane.NO_OPTION));
		assertThrows(SecurityException.class, CL_Parameters::makeBak);
		assertEquals(0, exitStatus);
	}

	@Test
	void withoutTheSystemTrayMessage21IsShownAndTheProgramExits() throws Exception {
		installed();
		// a display with no system tray on it
		int n = 300 + (int) (ProcessHandle.current().pid() % 300);
		Process xvfb = new ProcessBuilder("Xvfb", ":" + n, "-nolisten", "tcp").start();
		try {
			// Waits up to 100 times 50 ms, five seconds, for the server's socket to appear.
			for (int i = 0; i < 100 && !new File("/tmp/.X11-unix/X" + n).exists(); i++) Thread.sleep(50);
			// A child JVM on that display; the flags open the internal parser package
			// CL_Parameters uses and allow a security manager.
			ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
					"--add-exports", "java.xml/com.sun.org.apache.xerces.internal.parsers=ALL-UNNAMED", "-Djava.security.manager=allow",
					"-cp", System.getProperty("java.class.path"), NoTray.class.getName());
			pb.environment().put("DISPLAY", ":" + n);
			Process app = pb.redirectErrorStream(true).start();
			String out = new String(app.getInputStream().readAllBytes());
			assertTrue(out.contains("The system tray is not supported by this Java"), out);
			assertTrue(out.contains("exit 0"), out);
		} finally {
			xvfb.destroy();
		}
	}

	/** The start on a display with no system tray, answering its message. */
	public static class NoTray {
		public static void main(String[] args) throws Exception {
			CompletableFuture<String> message = answer(JOptionPane.OK_OPTION);
			try {
				new CL_Application().start();
			} catch (SecurityException e) {
				// Prints the message and exit status for the parent test to read from the output.
				System.out.println(message.get(10, TimeUnit.SECONDS) + "\nexit " + exitStatus);
			}
			// halt ends the JVM at once, whatever threads remain.
			Runtime.getRuntime().halt(0);
		}
	}
}
