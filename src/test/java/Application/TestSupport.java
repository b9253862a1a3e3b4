package Application;

import Application.Model.CL_Parameters;

import java.awt.Component;
import java.awt.Container;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.eclipse.swt.dnd.RTFTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * The install folder, the dialogs, the exits, the clipboard and the stand-in browser of the tests,
 * run in the stand-in desktop (stubs/desktop/run).
 */
public class TestSupport {
	/**
	 * Resolved against the working directory once, at class load, so later directory changes do
	 * not move it.
	 */
	public static final File INSTALL = new File("target/test-install").getAbsoluteFile();
	/** The status of the last exit the program asked for; the exit itself throws a SecurityException. */
	public static volatile int exitStatus = -1;
	/**
	 * Panes already answered stay showing until closed and are skipped. Weak keys let closed panes
	 * be collected.
	 */
	private static final Set<JOptionPane> answered = Collections.newSetFromMap(new WeakHashMap<>());

	static {
		// Set on first use of this class, so the program is pointed at the test install before any
		// start.
		CL_Application.DEFAULT_JAR = INSTALL.getPath();
		// Every other permission is granted, so only exits are intercepted.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) { }

			// Frames of java.lang and of TestSupport's own classes, this manager included, are
			// skipped, so the first frame left is the caller of exit. Exits from other packages,
			// or with no such frame, go through.
			public void checkExit(int status) {
				// only the program's own calls of System.exit
				if (StackWalker.getInstance().walk(s -> s.map(f -> f.getClassName()).filter(n -> !n.startsWith("java.lang.") && !n.startsWith(TestSupport.class.getName()))
						.findFirst().orElse("").matches("(Application|Options|SWT|Upgrade)\\..*"))) {
					// Recorded before throwing, so a test sees the status even if the program
					// catches the exception.
					exitStatus = status;
					throw new SecurityException("exit " + status);
				}
			}
		});
	}

	/** A new install folder as `mvn package` lays it out, swt.jar included, before any start. */
	public static void fresh() throws IOException {
		// Reversed order puts children before their parents, so each directory is empty when
		// deleted.
		if (INSTALL.exists()) try (Stream<Path> s = Files.walk(INSTALL.toPath())) { s.sorted(Collections.reverseOrder()).forEach(p -> p.toFile().delete()); }
		Path from = Paths.get("src/main/install");
		try (Stream<Path> s = Files.walk(from)) {
			// The walk yields a directory before its contents. The first path, the source root,
			// relativizes to empty and so creates INSTALL itself.
			for (Path p : (Iterable<Path>) s::iterator) Files.copy(p, INSTALL.toPath().resolve(from.relativize(p).toString()));
		}
		// An empty file: only its presence is set up.
		Files.createFile(INSTALL.toPath().resolve("swt.jar"));
		// Tests change these, so each fresh install resets them.
		CL_Application.DEFAULT_JAR = INSTALL.getPath();
		CL_Application.m_sLang = "FRA";
		// -1 means no exit has been asked for yet.
		exitStatus = -1;
	}

	/** An install folder after the first start: data installed, English chosen. */
	public static void installed() throws IOException {
		fresh();
		for (String name : new String[] { "DACTYLO.XML", "PARAMETERS.XML", "LANGUAGES.XML" }) Files.move(INSTALL.toPath().resolve("XMLNEW/" + name), INSTALL.toPath().resolve("XML/" + name));
		// Fails if XMLNEW still holds files after the three moves.
		Files.delete(INSTALL.toPath().resolve("XMLNEW"));
		CL_Parameters.set("FIRSTSTART", "false");
		CL_Parameters.set("LANG", "GBR");
	}

	public static void removeTrayIcons() {
		for (TrayIcon icon : SystemTray.getSystemTray().getTrayIcons()) SystemTray.getSystemTray().remove(icon);
	}

	/** Answers the next message or confirm dialog with _value; completes with its title and message. */
	public static CompletableFuture<String> answer(Object _value) {
		CompletableFuture<String> result = new CompletableFuture<>();
		// Returns at once; the future completes only if a dialog turns up within the polling
		// window. Callers bound their wait with get.
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing()) continue;
				for (JOptionPane pane : find((JDialog) w, JOptionPane.class)) {
					// Several watchers may poll at once, so the check and add are one step.
					synchronized (answered) { if (!answered.add(pane)) continue; }
					Object m = pane.getMessage();
					// The message may be a JLabel or any other object, which is shown as is.
					result.complete(((JDialog) w).getTitle() + ": " + (m instanceof JLabel ? ((JLabel) m).getText() : m));
					// The value is set on the event thread, which closes the dialog.
					SwingUtilities.invokeLater(() -> pane.setValue(_value));
					return true;
				}
			}
			return false;
		});
		return result;
	}

	/** Runs _action on the event thread once a window of _type is showing. */
	public static <T extends Window> void when(Class<T> _type, Consumer<T> _action) {
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (_type.isInstance(w) && w.isShowing()) { SwingUtilities.invokeLater(() -> _action.accept(_type.cast(w))); return true; }
			}
			return false;
		});
	}

	private static void waitFor(java.util.function.BooleanSupplier _found) {
		Thread t = new Thread(() -> {
			// 400 polls × 50 ms is about 20 s, after which it gives up silently.
			for (int i = 0; i < 400 && !_found.getAsBoolean(); i++) {
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		// A watcher that finds nothing does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Depth first through nested containers; _c itself is not tested.
	 */
	public static <T> List<T> find(Container _c, Class<T> _type) {
		List<T> found = new ArrayList<>();
		for (Component child : _c.getComponents()) {
			if (_type.isInstance(child)) found.add(_type.cast(child));
			if (child instanceof Container) found.addAll(find((Container) child, _type));
		}
		return found;
	}

	/** The addresses the stand-in browser was asked to open, once _expected is among them. */
	public static List<String> browsed(String _expected) throws Exception {
		Path log = Paths.get(System.getenv("STANDIN_BROWSER_LOG"));
		// Up to 100 × 50 ms = 5 s. The log is returned either way, so the caller's assertion
		// decides.
		for (int i = 0; i < 100 && !Files.readAllLines(log).contains(_expected); i++) Thread.sleep(50);
		return Files.readAllLines(log);
	}

	/** Puts RTF on the clipboard, as an editor does. */
	public static void putRtf(String _rtf) {
		Display display = new Display();
		org.eclipse.swt.dnd.Clipboard clipboard = new org.eclipse.swt.dnd.Clipboard(display);
		clipboard.setContents(new Object[] { _rtf }, new Transfer[] { RTFTransfer.getInstance() });
		// The clipboard was made on this display, so it is disposed first.
		clipboard.dispose();
		display.dispose();
	}
}
