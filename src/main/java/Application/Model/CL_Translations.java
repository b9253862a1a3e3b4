package Application.Model;

import Util.CL_Path;

/**
* Contains the texts of the interface, a record by id with an element by language code
*/
public class CL_Translations {
  private static String XMLFILE = CL_Path.getDefault() + "XML/TRANSLATIONS.XML";

  /**
   * The language code is the name of the value element; null when the id or the language is
   * missing.
   */
  public static String translateByID(int _iID, String _sLang) { return CL_Parameters.select(XMLFILE, "TRANSLATIONID", String.valueOf(_iID), _sLang); }
}
