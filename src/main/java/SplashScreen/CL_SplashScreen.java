/*
 * A non-resizable frame that paints a shared static image with a black caption over it, and
 * repaints whenever it gains or loses focus. Drawing happens only after callers set splashImage
 * and then set imageLoaded to true, and callers size and place the frame through positionAtCenter.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants {

	private static final long	serialVersionUID	= -5734243938589578280L;

	/**
	 * Static, so every instance shares one image; paint reads it only while imageLoaded is true,
	 * so the image must be assigned before the flag is set or getHeight would dereference null.
	 */
	public static Image			splashImage			= null;
	public static boolean		imageLoaded			= false;

	public CL_SplashScreen() {
		// Set JFrame properties
		setTitle("DactyloMagic");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setUndecorated(false);
		setResizable(false);

		addWindowFocusListener(new WindowFocusListener() {
			public void windowGainedFocus(WindowEvent arg0) {
				repaint();
			}

			public void windowLostFocus(WindowEvent arg0) {
				repaint();
			}
		});

	}

	public void positionAtCenter(int width, int height) { // Position at the center of the screen.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The offsets split the free screen space evenly, e.g. a 1920x1080 screen and a 600x400
		// frame give x = 660 and y = 340.
		setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
	}

	/**
	 * Does not call super.paint, so only the image and the caption are drawn.
	 */
	public void paint(Graphics g) // Paint splash screen image.
	{
		if (imageLoaded) {
			g.drawImage(splashImage, 0, 0, null);
			g.setColor(Color.BLACK);
			g.setFont(FONT_ARIAL_PLAIN_62);
			int nImageHeight = splashImage.getHeight(null);
			// The baseline sits 50 pixels below the image's vertical middle at a fixed x of 80,
			// e.g. a 300-pixel-tall image puts it at y = 200.
			g.drawString("2024", 80, (nImageHeight / 2) + 20 + 30);
		}
	}

	public void update(Graphics g) // Call paint method when method update is called.
	{
		paint(g);
	}

}
