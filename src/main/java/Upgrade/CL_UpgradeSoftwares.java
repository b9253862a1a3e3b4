package Upgrade;

import java.nio.file.Files;
import java.nio.file.Paths;

public class CL_UpgradeSoftwares {
	/**
	* The version read in the last version file
	*/
	public static String VERSIONUPGRADE = null;

	/**
	* <b>versionIsHigher</b> compare the version of a version file with the current one,
	* number by number; a missing number counts as 0
	*
	* @return true when the version of the file is higher; false when it is not or the file cannot be read
	*/
	public static boolean versionIsHigher(String _sFile, String _sCurrent) {
		try {
			// Only the first line counts. VERSIONUPGRADE is set before parsing, so it keeps even a
			// version that fails to parse.
			VERSIONUPGRADE = Files.readAllLines(Paths.get(_sFile)).get(0).trim();
			String[] upgrade = VERSIONUPGRADE.split("\\.");
			String[] current = _sCurrent.split("\\.");
			for (int i = 0; i < Math.max(upgrade.length, current.length); i++) {
				long u = i < upgrade.length ? Long.parseLong(upgrade[i]) : 0;
				long c = i < current.length ? Long.parseLong(current[i]) : 0;
				// Example: 2024.1 against 2024.0.0 gives 1 > 0 at the second number, so higher;
				// 2024.0 against 2024.0.0 is equal, so false.
				if (u != c) return u > c;
			}
		} catch (Exception e) {
			// unreadable: not higher
		}
		return false;
	}
}
