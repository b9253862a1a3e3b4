/*
 * Reads the interface languages from the languages XML file through the record code of
 * CL_Parameters, pairing each LANGUAGECODE with its LANGUAGENAME in a language bean.
 */
package Application.Model;

import Bean.CL_BeanLanguage;
import Bean.CL_BeanParameter;

import Util.CL_Path;

import java.util.ArrayList;

/**
* Contains the languages of the interface: code and name of the language in itself
*/
public class CL_Languages {
  private static String XMLFILE = CL_Path.getDefault() + "XML/LANGUAGES.XML";

  /**
   * An unknown code still yields a bean, its name then null.
   */
  public static CL_BeanLanguage selectByCode(String _sCode) { return new CL_BeanLanguage(_sCode, CL_Parameters.select(XMLFILE, "LANGUAGECODE", _sCode, "LANGUAGENAME")); }

  public static ArrayList<CL_BeanLanguage> selectAll() {
	ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
	for (CL_BeanParameter p : CL_Parameters.selectAll(XMLFILE, "LANGUAGECODE", "LANGUAGENAME")) al.add(new CL_BeanLanguage(p.getName(), p.getValue()));
	return al;
  }
}
