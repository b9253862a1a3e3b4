/*
 * Runs a background check for a newer release. It downloads a version file, compares it with a
 * built-in version string and, if the file's version is newer, asks the user to confirm. It then
 * downloads an installer with a progress dialog: an .exe when the OS name contains "win" and a
 * .jar otherwise. It opens the installer and exits the JVM. When the installer cannot be opened, a
 * dialog shows where it was saved. The isAutomatic flag only suppresses the "no newer version"
 * message.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants {
	/**
	 * Set by the constructor before start(), so run always sees the caller's value.
	 */
	boolean	isAutomatic				= false;

	/**
	 * Field initializers run before the constructor body, so each instance picks a server and
	 * builds both URL/path pairs before the thread starts, even though run uses only one pair.
	 */
	String	URL_AUTO_UPGRADE_WIN	= "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/dactylomagic_win32_setup.exe";
	String	PATH_AUTO_UPGRADE_WIN	= CL_Path.getDefault() + "Upgrade/dactylomagic_win32_setup.exe";
	String	URL_AUTO_UPGRADE_OTHER	= "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/java_dactylomagic_install.jar";
	String	PATH_AUTO_UPGRADE_OTHER	= CL_Path.getDefault() + "Upgrade/java_dactylomagic_install.jar";

	public CL_AutomaticUpgradeThread(boolean _isAutomatic) {
		isAutomatic = _isAutomatic;
		// The thread starts as soon as it is constructed, so callers never call start themselves.
		start();
	}

	public void run() {
		// GET NEW VERSION
		if (CL_HTTPGetFile.getFile("https://www.vendor-site.example/UPGRADE/dactylomagic.txt", CL_Constants.PATH_UPGRADE)) {
			// CHECK IF VERSION IS HIGHER
			if (CL_UpgradeSoftwares.versionIsHigher(CL_Constants.PATH_UPGRADE, "2024.0.0")) {
				// Blocks this worker thread until the user answers, and any answer other than Yes
				// ends run silently.
				int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_Translations.translateByID(23, CL_Application.m_sLang), "DactyloMagic " + CL_UpgradeSoftwares.VERSIONUPGRADE, JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION) {
					// A case-insensitive substring test, so any os.name such as "Windows 10"
					// selects the .exe installer.
					if (System.getProperty("os.name").toLowerCase().contains("win")) {
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN)) {
							// LAUNCH NEW INSTALL AND QUIT, OR SHOW WHERE IT IS WHEN IT CANNOT BE LAUNCHED
							try {
								if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
									try {
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
										// The version is saved before System.exit, because nothing
										// after exit runs; if open throws, the IOException is
										// printed and control falls through to the path dialog.
										CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
										System.exit(0);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
								// Reached only when OPEN is unsupported or open failed, because a
								// successful open exits the JVM.
								CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(PATH_AUTO_UPGRADE_WIN), "DactyloMagic " + CL_UpgradeSoftwares.VERSIONUPGRADE, JOptionPane.ERROR_MESSAGE);
							} catch (Exception e) {
								// ignore
							}
						}
					} else {
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER)) {
							// LAUNCH NEW INSTALL AND QUIT, OR SHOW WHERE IT IS WHEN IT CANNOT BE LAUNCHED
							try {
								if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
									try {
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
										CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
										System.exit(0);
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
								CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(PATH_AUTO_UPGRADE_OTHER), "DactyloMagic " + CL_UpgradeSoftwares.VERSIONUPGRADE, JOptionPane.ERROR_MESSAGE);
							} catch (Exception e) {
								// ignore
							}
						}
					}

				}
			} else // NO HIGHER VERSION AVAILABLE
			{
				// When the version file itself cannot be fetched, the outer if has no else, so no
				// message is shown in either mode.
				if (!isAutomatic) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(25, CL_Application.m_sLang)), "DactyloMagic", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

}
