package Upgrade;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class CL_HTTPGetFile {
	/**
	* <b>getFile</b> download a file, with no dialog
	*
	* @return true when the file was written
	*/
	public static boolean getFile(String address, String localFileName) {
		try (InputStream in = new URL(address).openStream()) {
			// Replaces an existing file; any failure, a bad address included, gives false.
			Files.copy(in, Paths.get(localFileName), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
