/*
 * On its own thread, waits for the splash image to load; on success it stores the image in the
 * splash screen's static fields, recenters the splash to the image size and repaints it.
 */
package SplashScreen;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

/**
* Loads the splash image, then sizes the splash screen to it and shows it
*/
public class CL_AsyncImageLoader extends Thread {
	private CL_SplashScreen m_splash;
	private String m_sPath;

	public CL_AsyncImageLoader(CL_SplashScreen _splash, String _sPath) {
		m_splash = _splash;
		m_sPath = _sPath;
	}

	public void run() {
		Image image = Toolkit.getDefaultToolkit().getImage(m_sPath);
		MediaTracker tracker = new MediaTracker(m_splash);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			// An interrupt or a load error leaves the splash fields untouched.
			return;
		}
		if (tracker.isErrorID(0)) return;
		CL_SplashScreen.splashImage = image;
		CL_SplashScreen.imageLoaded = true;
		m_splash.positionAtCenter(image.getWidth(null), image.getHeight(null));
		m_splash.repaint();
	}
}
