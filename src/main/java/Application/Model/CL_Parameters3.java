package Application.Model;

import Util.CL_Path;

/**
* The new parameters staged for the merge into PARAMETERS.XML
*/
public class CL_Parameters3 {
  private static String XMLFILE = CL_Path.getDefault() + "XML/PARAMETERS3.XML";

  /**
   * PARAMETERS3.XML must use the PARAMETERNAME and PARAMETERVALUE record shape that updateRecord
   * looks for.
   */
  public static void updateRecord(String _sName, String _sValue) { CL_Parameters.updateRecord(XMLFILE, _sName, _sValue); }
}
