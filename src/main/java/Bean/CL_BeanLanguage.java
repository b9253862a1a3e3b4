package Bean;

/**
* A language: its code (the name) and its name in itself (the value)
*/
public class CL_BeanLanguage extends CL_BeanParameter {
	/**
	 * _sCountry is the name of the language in itself, as LANGUAGENAME gives it.
	 */
	public CL_BeanLanguage(String _sCode, String _sCountry) { super(_sCode, _sCountry); }

	public String getCode() { return getName(); }

	public String getCountry() { return getValue(); }
}
