package Util;

import Application.CL_Application;

import java.io.File;

public class CL_Path {
	/**
	* <b>getDefault</b> the install folder given on the command line
	*
	* @return the install folder, ending in a separator
	*/
	public static String getDefault() {
		String path = CL_Application.DEFAULT_JAR;
		// Example: /opt/dm becomes /opt/dm/; a path already ending in the separator is kept.
		return path.endsWith(File.separator) ? path : path + File.separator;
	}
}
