/*
 * Tests the upgrade check, downloads and the program's own upgrade flow against a local HTTPS
 * server. The server is built once for all tests from a freshly generated self-signed key and
 * answers the version file with the static version field. Each test prepares an install folder
 * through TestSupport, arms a dialog answer before acting, then checks the text of the dialog, the
 * recorded exit status, the downloaded file, the stored parameters and the browser log.
 */
package Upgrade;

import static Application.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.CL_Application;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The upgrade: the version file and the installer are served on this machine under the vendor's host
 * names (src/test/resources/hosts, given to the JVM as jdk.net.hosts.file).
 */
class CL_UpgradeTest {
	/**
	 * Read by the server thread on each request for the version file, hence volatile; being
	 * static, a value set by one test stays until another test sets it.
	 */
	static volatile String version = "2024.0.0";
	static HttpsServer https;
	@TempDir Path dir;

	/**
	 * The declared length is the character count, which matches the bytes written for the ASCII
	 * bodies served here.
	 */
	static void reply(HttpExchange _exchange, String _body) throws IOException {
		_exchange.sendResponseHeaders(200, _body.length());
		_exchange.getResponseBody().write(_body.getBytes());
		_exchange.close();
	}

	@BeforeAll
	static void serve() throws Exception {
		File keystore = new File("target/test-keystore.p12");
		// Removed first because keytool refuses to generate a pair under an alias that already
		// exists in the key store.
		keystore.delete();
		// The SAN entries list every host name the tests reach, so hostname verification passes
		// for each of them.
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-alias", "update",
				"-keyalg", "RSA", "-dname", "CN=www.vendor-site.example", "-ext", "SAN=dns:www.vendor-site.example,dns:download1.vendor.example,dns:download2.vendor.example", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", "changeit").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(keystore), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, "changeit".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
		// The key store also serves as the trust store, so the client trusts the self-signed
		// certificate of its own server.
		tmf.init(ks);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// This default applies to every HttpsURLConnection in this JVM, including the connections
		// the program opens itself.
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		https = HttpsServer.create(new InetSocketAddress(443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/UPGRADE/dactylomagic.txt", e -> reply(e, version + "\n"));
		// the installers too are served on https only: a download over plain http would fail
		https.createContext("/DOWNLOADS/", e -> reply(e, "installer of " + e.getRequestURI().getPath()));
		https.start();
	}

	@AfterAll
	static void stop() {
		https.stop(0);
	}

	@AfterEach
	void removeIcons() { removeTrayIcons(); }

	boolean higher(String _file, String _current) throws IOException {
		Path file = dir.resolve("version.txt");
		Files.writeString(file, _file);
		// The version to compare is read from the file at this path; the next assertion shows the
		// version read is also kept in VERSIONUPGRADE.
		return CL_UpgradeSoftwares.versionIsHigher(file.toString(), _current);
	}

	@Test
	void versionsAreComparedNumberByNumber() throws Exception {
		assertTrue(higher("2025.0.0\n", "2024.0.0"));
		assertEquals("2025.0.0", CL_UpgradeSoftwares.VERSIONUPGRADE);
		assertTrue(higher("2024.0.10", "2024.0.9"));
		assertFalse(higher("2024.0.0", "2024.0.0"));
		assertFalse(higher("2023.9.9", "2024.0.0"));
		// Numbers are compared by position: "2024.0.0.1" is higher because of its extra number,
		// "2024.1" is higher because 1 > 0 in second place, and "2024" is not higher than
		// "2024.0.0".
		assertTrue(higher("2024.0.0.1", "2024.0.0"));
		assertFalse(higher("2024", "2024.0.0"));
		assertTrue(higher("2024.1", "2024.0.0"));
		// Content that is not a version, or a missing file, gives false instead of an exception.
		assertFalse(higher("<html>not found</html>", "2024.0.0"));
		assertFalse(CL_UpgradeSoftwares.versionIsHigher(dir.resolve("missing.txt").toString(), "2024.0.0"));
	}

	@Test
	void aFileIsDownloadedAndAFailedDownloadOpensTheDownloadPage() throws Exception {
		installed();
		Path file = dir.resolve("installer.jar");
		assertTrue(CL_HTTPGetFile.getFile("https://download1.vendor.example/DOWNLOADS/x.jar", file.toString()));
		assertEquals("installer of /DOWNLOADS/x.jar", Files.readString(file));
		// Nothing is expected to listen on loopback port 9, so this download fails.
		assertFalse(CL_HTTPGetFile.getFile("http://127.0.0.1:9/DOWNLOADS/x.jar", dir.resolve("none").toString()));
		CL_Application.m_sLang = "GBR";
		// The language is set because the download page opened after a failure carries it as the
		// LANGUAGE parameter.
		assertFalse(CL_HTTPGetFileWithProgress.getFile("http://127.0.0.1:9/DOWNLOADS/x.jar", dir.resolve("none").toString()));
		assertTrue(browsed("http://vendor-site.example/downloads.aspx?LANGUAGE=GBR").contains("http://vendor-site.example/downloads.aspx?LANGUAGE=GBR"));
	}

	/** Last version, chosen in the menu of a started program, with _version on the server; _answer answers its dialog. */
	String lastVersion(String _version, int _answer) throws Exception {
		installed();
		version = _version;
		new CL_Application().start();
		// Armed before the menu action, so its polling thread is already watching when the dialog
		// appears.
		CompletableFuture<String> dialog = answer(_answer);
		// Acts as a click on the last-version menu item, sent straight to the controller.
		CL_Application.m_controller.actionPerformed(new ActionEvent(CL_Application.m_controller.m_mnuItemLastVersion, ActionEvent.ACTION_PERFORMED, ""));
		return dialog.get(20, TimeUnit.SECONDS);
	}

	@Test
	void lastVersionFromTheMenuSaysWhenThereIsNoNewerOne() throws Exception {
		assertEquals("DactyloMagic: You have the latest version.", lastVersion("2024.0.0", JOptionPane.OK_OPTION));
	}

	@Test
	void aNewerVersionIsDownloadedStoredOpenedAndTheProgramExits() throws Exception {
		assertEquals("DactyloMagic 2025.1.0: A new version is available: download and install it?", lastVersion("2025.1.0", JOptionPane.YES_OPTION));
		// The exit follows the answer on another thread, so the test polls for up to 10 seconds
		// (200 × 50 ms) until the security manager records status 0.
		for (int i = 0; i < 200 && exitStatus != 0; i++) Thread.sleep(50);
		assertEquals(0, exitStatus);
		Path installer = INSTALL.toPath().resolve("Upgrade/java_dactylomagic_install.jar");
		assertEquals("installer of /DOWNLOADS/java_dactylomagic_install.jar", Files.readString(installer));
		assertEquals("2025.1.0", CL_Parameters.get("AUTOMATICVERSION"));
		assertTrue(browsed(installer.toString()).contains(installer.toString()));
	}

	@Test
	void theStartChecksAgainAfter30Days() throws Exception {
		installed();
		version = "2025.1.0";
		// This date lies more than 30 days before today, so initialize checks the server again;
		// after asking, it stores today's date as yyyyMMdd.
		CL_Parameters.set("AUTOMATICDOWNLOAD", "20240101");
		CompletableFuture<String> question = answer(JOptionPane.NO_OPTION);
		new CL_Application().initialize();
		assertTrue(question.get(20, TimeUnit.SECONDS).startsWith("DactyloMagic 2025.1.0"));
		assertEquals(CL_Constants.DATEFORMATyyyyMMdd.format(new Date()), CL_Parameters.get("AUTOMATICDOWNLOAD"));
	}
}
