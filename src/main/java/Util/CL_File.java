package Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CL_File {
	/**
	* <b>copy</b> copy a file over another one
	*
	* @param _source: the file copied
	* @param _target: the copy
	*/
	public static void copy(File _source, File _target) {
		try {
			// Replaces the target; a failure only prints the trace, so callers never learn of it.
			Files.copy(_source.toPath(), _target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
