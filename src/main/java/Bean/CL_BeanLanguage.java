package Bean;

/**
* A language: code and name of the language in itself
*/
public class CL_BeanLanguage {
	private String m_sCode;
	private String m_sCountry;

	public CL_BeanLanguage(String _sCode, String _sCountry) {
		m_sCode = _sCode;
		m_sCountry = _sCountry;
	}

	public String getCode() { return m_sCode; }

	public String getCountry() { return m_sCountry; }
}
