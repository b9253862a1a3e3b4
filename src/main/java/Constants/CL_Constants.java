package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.SimpleDateFormat;

/**
* Constants shared by the classes of DactyloMagic
*/
public interface CL_Constants {
	/**
	* Format of the dates stored in the parameters (AUTOMATICDOWNLOAD)
	*/
	SimpleDateFormat DATEFORMATyyyyMMdd = new SimpleDateFormat("yyyyMMdd");
	/**
	 * The one font of every label, menu and menu item that CL_AWT creates.
	 */
	Font FONT_ARIAL_PLAIN_13 = new Font("Arial", Font.PLAIN, 13);
	Font FONT_ARIAL_PLAIN_62 = new Font("Arial", Font.PLAIN, 62);
	/**
	* Local copy of the version file of the upgrade server
	*/
	String PATH_UPGRADE = CL_Path.getDefault() + "Upgrade/dactylomagic.txt";
	/**
	* Shareware pages
	*/
	String DEFAULT_PRO = "https://www.vendor.example/shareware-dactylomagicpro/dactylomagicpro.aspx";
	/**
	 * Opened from the menu; the controller test expects this very address.
	 */
	String DEFAULT_PLUS = "https://www.vendor.example/shareware-dactylomagicplus/dactylomagicplus.aspx";
}
