package Application.Model;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
* Contains the database of the parameters; its record code also serves the other xml files
* of the same shape (RECORD elements, id element first).
*/
public class CL_Parameters implements CL_Constants {
  /**
  *   Name of parameters xml file
  */
  private static String XMLFILE = CL_Path.getDefault() + "XML/PARAMETERS.XML";

  /**
   * The check and the copy concern PARAMETERS.XML only; the other xml files need the two-argument
   * makeBak.
   */
  public static void makeBak() { makeBak(XMLFILE); }

  public static ArrayList<CL_BeanParameter> selectAll() { return selectAll(XMLFILE, "PARAMETERNAME", "PARAMETERVALUE"); }

  /**
   * Null both when no record has the name and when the file cannot be read; the second case also
   * shows an error dialog.
   */
  public static String get(String _sName) { return select(XMLFILE, "PARAMETERNAME", _sName, "PARAMETERVALUE"); }

  /**
   * Rewrites the whole file even when no record has the name; no backup is taken here.
   */
  public static void set(String _sName, String _sValue) { updateRecord(XMLFILE, _sName, _sValue); }

  /**
  * <b>makeBak</b> make a back up of an xml database; a file that does not parse is not
  * copied over the good backup, the user may restore it from the backup instead
  */
  static void makeBak(String _sFile)
  { if(!new File(_sFile).exists()){return;}
	try
	{ parse(_sFile);
		// Replaces the previous .bak each time; a failed copy is not reported here, CL_File only
		// prints the stack trace.
		CL_File.copy(new File(_sFile),new File(_sFile+".bak"));
	}
	catch (Exception e)
	{ CL_OptionPane.showMessageDialog(null,"["+new File(_sFile).getPath()+"]"+"[.bak]","DactyloMagic",JOptionPane.ERROR_MESSAGE);
		// No exits; any other answer restores the file from the .bak file.
		int answer=CL_OptionPane.showConfirmDialog(null,"["+new File(_sFile).getName()+".bak]"+">>>"+"["+new File(_sFile).getName()+"] ?","DactyloMagic",JOptionPane.YES_NO_OPTION);
		if(JOptionPane.NO_OPTION==answer){System.exit(0);}else{CL_File.copy(new File(_sFile+".bak"),new File(_sFile));}
	}
  }

  /**
  * <b>parse</b> read an xml database
  */
  static Document parse(String _sFile) throws Exception
  { try (FileInputStream fis=new FileInputStream(new File(_sFile)))
	{ DOMParser prsr = new DOMParser();
		// A class inside the JDK; it loads only if java.xml exports
		// com.sun.org.apache.xerces.internal.parsers to the unnamed module, as the no-tray test
		// passes.
		prsr.parse(new InputSource(fis));
		return prsr.getDocument();
	}
  }

  /**
  * <b>records</b> the children of each RECORD of an xml database, in document order
  */
  static ArrayList<NodeList> records(Document _doc)
  { ArrayList<NodeList> al = new ArrayList<NodeList>();
	// Only direct children of the root named RECORD count; whitespace text and other elements are
	// skipped.
	NodeList children = _doc.getDocumentElement().getChildNodes();
	for (int k = 0; k < children.getLength(); k++)
	{ if (children.item(k).getNodeName().equals("RECORD")) al.add(children.item(k).getChildNodes()); }
	return al;
  }

  /**
  * <b>select</b> the value of the first record whose id element holds _sId
  *
  * @return The value if found; null if nothing is found or the file cannot be read
  */
  static String select(String _sFile, String _sIdTag, String _sId, String _sValueTag)
  { try
	{ for (NodeList record : records(parse(_sFile)))
		{ Node value = find(record, _sIdTag, _sId, _sValueTag);
			// The first match in document order wins, so later records with the same id are never
			// read. An empty value element gives "".
			if (value != null) return value.getTextContent();
		}
	}
	catch(Exception e)
	{ showError(e, _sFile); }
	// Reached both when nothing matches and after an error dialog, so a caller cannot tell the two
	// apart.
	return null;
  }

  /**
  * <b>selectAll</b> the id and value of every record
  */
  static ArrayList<CL_BeanParameter> selectAll(String _sFile, String _sIdTag, String _sValueTag)
  { ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
	try
	{ for (NodeList record : records(parse(_sFile)))
		{ String id = null;
			// A value element placed before the id element of its record is skipped; each value
			// element after the id adds its own bean.
			for (int l = 0; l < record.getLength(); l++)
			{ if (record.item(l).getNodeName().equals(_sIdTag)) id = record.item(l).getTextContent();
				else if (id != null && record.item(l).getNodeName().equals(_sValueTag)) al.add(new CL_BeanParameter(id, record.item(l).getTextContent()));
			}
		}
	}
	catch(Exception e)
	{ showError(e, _sFile); }
	// After a read error the dialog has been shown and the list holds what was gathered, none if
	// parsing failed.
	return al;
  }

  /**
  * <b>updateRecord</b> set the value of every record whose name is _sName and write the file
  */
  static void updateRecord(String _sFile, String _sName, String _sValue)
  { try
	{ Document doc = parse(_sFile);
		for (NodeList record : records(doc))
		{ Node value = find(record, "PARAMETERNAME", _sName, "PARAMETERVALUE");
			// Unlike select, every matching record is changed, not only the first. The tags are
			// fixed, so only files of PARAMETERNAME and PARAMETERVALUE records can be updated.
			if (value != null) value.setTextContent(_sValue);
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.transform(new DOMSource(doc), new StreamResult(new File(_sFile)));
	}
	catch(Exception e)
	{ showError(e, _sFile); }
  }

  private static void showError(Exception _e, String _sFile)
  { CL_OptionPane.showMessageDialog(null,_e.getMessage()+" ["+new File(_sFile).getName()+"]","DactyloMagic",JOptionPane.ERROR_MESSAGE); }

  /**
  * <b>find</b> the value element of a record, found after its id element holding _sId
  */
  private static Node find(NodeList _record, String _sIdTag, String _sId, String _sValueTag)
  { boolean idFound = false;
	for (int l = 0; l < _record.getLength(); l++)
	{ if (_record.item(l).getNodeName().equals(_sIdTag) && _record.item(l).getTextContent().equals(_sId)) idFound = true;
		if (idFound && _record.item(l).getNodeName().equals(_sValueTag)) return _record.item(l);
	}
	return null;
  }
}
