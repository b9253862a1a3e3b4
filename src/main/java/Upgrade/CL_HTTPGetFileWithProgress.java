/*
 * Streams a URL into a local file in 1024-byte chunks while a non-modal dialog shows percent
 * progress, and returns true only if no exception occurs. On any failure it returns false and
 * tries to open the downloads page in the default browser. The finally block closes every stream
 * and disposes of the dialog on both paths.
 */
package Upgrade;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

public class CL_HTTPGetFileWithProgress implements CL_Constants {
	public static boolean getFile(String address, String localFileName) {
		boolean bOK = true;
		URLConnection conn = null;
		InputStream in = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;

		JDialog jd = new JDialog();
		jd.setTitle("DactyloMagic");
		JProgressBar pb = new JProgressBar(0, 100);
		pb.setPreferredSize(new Dimension(200, 30));
		jd.add(pb);
		jd.pack();
		jd.setLocationRelativeTo(null);
		jd.setResizable(false);
		jd.setVisible(true);

		try {
			URL url = new URL(address);
			conn = url.openConnection();
			in = conn.getInputStream();
			fos = new FileOutputStream(localFileName);
			bos = new BufferedOutputStream(fos);
			byte[] buffer;

			// Kept as a double so the percentage uses floating-point division; a content length of
			// -1 (unknown) yields negative values, which the progress bar's model clamps to its
			// minimum of 0.
			double dLength = conn.getContentLength();
			double dRead = 0;
			buffer = new byte[1024];
			int numRead;
			pb.setValue(0);
			while ((numRead = in.read(buffer)) != -1) {
				bos.write(buffer, 0, numRead);
				dRead += numRead;
				// For example, after reading 256000 of 512000 bytes, the bar shows 50.
				pb.setValue((int) (dRead / dLength * 100));
			}
		} catch (Exception e) {
			bOK = false;

			// DOWNLOAD ERROR, BROWSE WEB SITE
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				try {
					Desktop.getDesktop().browse(new URI("http://vendor-site.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// ignore
				}
			}
			in = null;
			// The buffered stream is closed before its underlying file stream so that its
			// remaining buffered bytes are flushed into the file first.
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					// ignore
				}
			}
			bos = null;
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					// ignore
				}
			}
			fos = null;
			// In finally, so the dialog disappears whether the download succeeded or failed.
			jd.dispose();
		}
		return bOK;
	}
}
