package Application.Model;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
* Contains the database of the dactylographie text (read into an assistant 
* reader) 
*/
public class CL_Dactylo implements CL_Constants {
  /**
  *   Name of dactylo xml file
  */
  private static String XMLFILE = CL_Path.getDefault() + "XML/DACTYLO.XML";

  /**
  * <b>makeBak</b> make a back up of the xml database     
  */
  public static void makeBak() 
  { if(!new File(XMLFILE).exists()){return;}
	FileInputStream fis = null;
	try 
	{ fis=new FileInputStream(new File(XMLFILE));
		InputSource src = new InputSource(fis);
		DOMParser prsr = new DOMParser();
		// The parse serves only as a validity check: a file that fails to parse is not copied over
		// the good backup.
		prsr.parse(src);
		// The stream is closed before copying so the file is not held open during the copy.
		if(fis!=null){try{fis.close();}catch(Exception e1){} fis=null;}
		CL_File.copy(new File(XMLFILE),new File(XMLFILE+".bak"));
	} 
	catch (Exception e) 
	{ if(fis!=null){try{fis.close();}catch(Exception e1){} fis=null;}
		CL_OptionPane.showMessageDialog(null,"["+new File(XMLFILE).getPath()+"]"+"[.bak]","DactyloMagic",JOptionPane.ERROR_MESSAGE);
		// No exits; any other answer restores DACTYLO.XML from the .bak file.
		int answer=CL_OptionPane.showConfirmDialog(null,"["+new File(XMLFILE).getName()+".bak]"+">>>"+"["+new File(XMLFILE).getName()+"] ?","DactyloMagic",JOptionPane.YES_NO_OPTION);
		if(JOptionPane.NO_OPTION==answer){System.exit(0);}else{CL_File.copy(new File(XMLFILE+".bak"),new File(XMLFILE));}
	} 
	finally 
	{ if(fis!=null){try{fis.close();}catch(Exception e){} fis=null;} }
  }
	

  /**
  * <b>selectByName</b> select by name in the database and return the result      
  *
  * @param _sName: Name of the record in the database
  * @return The result if found; null if nothing is found
  */
  public static String selectByName(String _sName) 
  { // Local Variables
	Document doc = null;
	NodeList dactyloChildren = null;
	Node recordNode = null;
	NodeList recordChildren = null;
	boolean idFound = false;
	FileInputStream fis=null;
	try 
	{ fis=new FileInputStream(new File(XMLFILE));
		InputSource src = new InputSource(fis);
		DOMParser prsr = new DOMParser();
		prsr.parse(src);
		doc = prsr.getDocument();
		dactyloChildren = doc.getDocumentElement().getChildNodes();
		// Children are scanned in document order, so DACTYLOID must come before DACTYLOTEXT in a
		// RECORD to match.
		for (int k = 0; k < dactyloChildren.getLength(); k++) 
		{ if (dactyloChildren.item(k).getNodeName().equals("RECORD")) 
			{ recordNode = dactyloChildren.item(k);
				recordChildren = recordNode.getChildNodes();
				// The match flag is reset for every RECORD so a text is only taken from the record
				// whose id matched.
				idFound = false;
				for (int l = 0; l < recordChildren.getLength(); l++) 
				{ if (recordChildren.item(l).getNodeName().equals("DACTYLOID")&& recordChildren.item(l).getTextContent().equals(_sName)) 
					{idFound = true;}
					if (idFound&& recordChildren.item(l).getNodeName().equals("DACTYLOTEXT")) 
					{ if(fis!=null){try{fis.close();}catch(Exception e){} fis=null;}
						// The first matching record wins; later records with the same id are
						// ignored.
						return recordChildren.item(l).getTextContent();
					}
				}
			}
		}
	} 
	catch(Exception e) 
	{ CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","DactyloMagic",JOptionPane.ERROR_MESSAGE);	}
	if(fis!=null){try{fis.close();}catch(Exception e){} fis=null;}
	// Null is returned both when nothing matches and after a read error has been shown.
	return null;
  }

  /**
  * <b>updateRecord</b> update a record in the database     
  *
  * @param _sName: Name of the record in the database
  * @param _sValue: Value of the record in the database
  */
  public static void updateRecord(String _sName, String _sValue) 
  { Document doc = null;
	NodeList dactyloChildren = null;
	Node recordNode = null;
	NodeList recordChildren = null;
	boolean idFound = false;
	FileInputStream fis=null;
	try 
	{ fis=new FileInputStream(new File(XMLFILE));
		InputSource src = new InputSource(fis);
		DOMParser prsr = new DOMParser();
		prsr.parse(src);
		doc = prsr.getDocument();
		dactyloChildren = doc.getDocumentElement().getChildNodes();
		for (int k = 0; k < dactyloChildren.getLength(); k++) 
		{ if (dactyloChildren.item(k).getNodeName().equals("RECORD")) 
			{ recordNode = dactyloChildren.item(k);
				recordChildren = recordNode.getChildNodes();
				idFound = false;
				for (int l = 0; l < recordChildren.getLength(); l++) 
				{ if(recordChildren.item(l).getNodeName().equals("DACTYLOID")&&recordChildren.item(l).getTextContent().equals(_sName)) 
					{idFound = true;}
					// Unlike selectByName, every record with a matching id is updated, not just
					// the first.
					if (idFound&&recordChildren.item(l).getNodeName().equals("DACTYLOTEXT")) 
					{recordChildren.item(l).setTextContent(_sValue);}
				}
			}
		}
		// The whole document is written back even when no record matched, so a missing id changes
		// no text but still rewrites the file.
		transformXml(doc);
	} 
	catch(Exception e) 
	{ CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","DactyloMagic",JOptionPane.ERROR_MESSAGE);	}
	finally 
	{ if(fis!=null){try{fis.close();}catch(Exception e){} fis=null;} }
  }

  /**
  * <b>transformXml</b> transform xml document     
  *
  * @param _document: the document written to the xml file
  */
  public static void transformXml(Document _document) 
  { // Local Variables
    Source source = null;
    Result resultat = null;
    File file = null;
    TransformerFactory fabrique = null;
    Transformer transformer = null;
    
    try 
    { // Source
      source = new DOMSource(_document);
      // Result
      file = new File(XMLFILE);
      // Writes straight over DACTYLO.XML; a failure mid-write is only reported, with makeBak's
      // .bak copy as the fallback.
      resultat = new StreamResult(file);
      fabrique = TransformerFactory.newInstance();
      // Output
      transformer = fabrique.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      // Transform
      transformer.transform(source, resultat);
    } 
    catch(Exception e) 
    { CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","DactyloMagic",JOptionPane.ERROR_MESSAGE);
    }
  }

 
}
