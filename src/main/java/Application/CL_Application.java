/*
 * Starts the application. main runs initialize only when swt.jar is present and otherwise shows
 * the SWT dialog. initialize checks for a marker file, backs up the XML data, installs files from
 * an XMLNEW folder, shows a splash screen and may launch an automatic upgrade. It then either
 * shows the first-start language dialog or calls start. start rereads LANG, exits without system
 * tray support and stores a new CL_Controller in the static m_controller that getController
 * returns.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Dactylo;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;
import Application.Model.CL_Translations;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Options.CL_StartLangDialog;

import SWT.CL_SWTDialog;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.SystemTray;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

/**
* create the application
* change the running thread
* call the last panel
* control of language
*
*/
public class CL_Application extends Frame implements CL_Constants
{
	private static final long serialVersionUID = -5487677374798276760L;
	/**
	 * Initial language code, replaced by the LANG parameter in initialize and again in start.
	 */
	public static String m_sLang = "FRA";
	/**
	* Is the Controller of the application
	*/
	public static CL_Controller m_controller = null;
	/**
	* Set path for Executable Jar
	*/
	public static String DEFAULT_JAR = System.getProperty("user.dir"); 
	/**
	* Set path for Executable Jar to Java system
	*/
	public static String SWT_JAR = null;
	
	/**
	*<b>initialize</b> initializes DactyloMagic     
	*/
	public void initialize()
	{
		try
		{  //Test Dactylomagic shell command line execution
			// A missing marker file ends the program after showing the command line that launches
			// the jar with its install folder as the argument.
			if(new File(CL_Path.getDefault()+"XML/DACTYLOMAGIC.HERE").exists()==false)
			{
				JOptionPane.showMessageDialog(null,"java -jar '$INSTALL_PATH"+File.separator+"src"+File.separator+"dactylomagic.jar' '$INSTALL_PATH"+File.separator+"src"+File.separator+"'","DactyloMagic",JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
		}
		catch(Exception e)
		{  
			// Any failure while checking for the marker is handled like a missing marker.
			JOptionPane.showMessageDialog(null,"java -jar '$INSTALL_PATH"+File.separator+"src"+File.separator+"dactylomagic.jar' '$INSTALL_PATH"+File.separator+"src"+File.separator+"'","DactyloMagic",JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		
		//Make dactylo.xml.bak
		CL_Dactylo.makeBak();
		//Make parameter.xml.bak
		CL_Parameters.makeBak();
		//Install the new xml files from XMLNEW
		if(new File(CL_Path.getDefault()+"XMLNEW/DACTYLO.XML").exists()){
			// A new DACTYLO.XML is installed only when none exists, so existing text is kept; the
			// XMLNEW copy is removed later either way.
			if(!new File(CL_Path.getDefault()+"XML/DACTYLO.XML").exists()){
				CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/DACTYLO.XML"), new File(CL_Path.getDefault()+"XML/DACTYLO.XML"));
				new File(CL_Path.getDefault()+"XMLNEW/DACTYLO.XML").delete();
			}
		}
		// PARAMETERS3.XML is only a working copy for the merge below, so any leftover from an
		// earlier run is removed first.
		if(new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML").exists()){
			new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML").delete();
		}
		if(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").exists()){
			if(new File(CL_Path.getDefault()+"XML/PARAMETERS.XML").exists()){
				// The new parameters file becomes the working copy. Every current name and value
				// is then passed to CL_Parameters3.updateRecord, and the result replaces
				// PARAMETERS.XML, so the new file's layout is used without dropping existing
				// settings.
				CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML"));
				new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
				ArrayList<CL_BeanParameter> al=CL_Parameters.selectAll();
				for(int i=0;i<al.size();i++)CL_Parameters3.updateRecord(al.get(i).getName(),al.get(i).getValue());
				CL_File.copy(new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML"), new File(CL_Path.getDefault()+"XML/PARAMETERS.XML"));
			}else{
				// With no existing parameters, the new file is installed as is.
				CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault()+"XML/PARAMETERS.XML"));
				new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
			}
		}
		if(!new File(CL_Path.getDefault()+"XML/LANGUAGES.XML").exists()){
			if(new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML").exists()){
				CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML"), new File(CL_Path.getDefault()+"XML/LANGUAGES.XML"));
			}
		}
		// The three files are deleted before the folder because File.delete removes only an empty
		// directory. The web pages are opened only on this path.
		if(new File(CL_Path.getDefault()+"XMLNEW").exists()){
			new File(CL_Path.getDefault()+"XMLNEW/DACTYLO.XML").delete();
			new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML").delete();
			new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
			new File(CL_Path.getDefault()+"XMLNEW").delete();
			if(new File(CL_Path.getDefault()+"advertising.jar").exists())new File(CL_Path.getDefault()+"advertising.jar").delete();
			// Browsing runs only where the desktop supports it, and failures are ignored. The
			// pages carry m_sLang as it stands before LANG is read below.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			try {
				Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE="+m_sLang));
				Desktop.getDesktop().browse(new URI("https://www.vendor.example/free-software-windows-macintosh-linux-solaris-dactylomagic/dactylomagic.aspx?LANGUAGE="+m_sLang));
				Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE="+m_sLang));
				Desktop.getDesktop().browse(new URI("https://support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE="+m_sLang));
				Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=DM0&LANGUAGE="+m_sLang));
				} catch (IOException | URISyntaxException e1) {
				}
			}
		}
		m_sLang = CL_Parameters.get("LANG");
		//Set and Start SplashScreen
		CL_SplashScreen splash = new CL_SplashScreen();
		splash.setUndecorated(true);
		splash.positionAtCenter(1,1);
		splash.setVisible(true);
		// The image loads on its own thread while this thread sleeps for 3000 ms and then hides
		// the splash.
		CL_AsyncImageLoader loader = new CL_AsyncImageLoader(splash,CL_Path.getDefault()+"Images/splashimage.gif");
		loader.start();
		//Sleep during 3 seconds
		try{Thread.sleep(3000);}catch(InterruptedException e){e.printStackTrace();}
		//End SplashScreen
		splash.setVisible(false);
		//Automatic Upgrade (30 days)
		try{
			Calendar cal = Calendar.getInstance();
			// If the stored day D is parsed as midnight, adding 30 gives midnight of D+30, so any
			// moment from day D+30 on starts the upgrade and stores today. A missing or unparsable
			// value only stores today, which postpones the next check by 30 days.
			cal.setTime(DATEFORMATyyyyMMdd.parse(CL_Parameters.get("AUTOMATICDOWNLOAD")));
			cal.add(Calendar.DAY_OF_YEAR,+30);
			if(cal.getTime().before(new Date())){new CL_AutomaticUpgradeThread(true);CL_Parameters.set("AUTOMATICDOWNLOAD",DATEFORMATyyyyMMdd.format(new Date()));}
		}
		catch(Exception e){CL_Parameters.set("AUTOMATICDOWNLOAD",DATEFORMATyyyyMMdd.format(new Date()));}
		//FirstStart
		if(Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART")))
		{
			// On first start, start is not called from here.
			CL_StartLangDialog startDlg=new CL_StartLangDialog(this);
			startDlg.setVisible(true);
		}
		//NotFirstStart
		else start();
	}
	
	/**
	*<b>start</b> control of language and the running thread     
	*/
	public void start()
	{
		// Rereading LANG picks up a language chosen since initialize read it.
		m_sLang = CL_Parameters.get("LANG");
	 	//Control of system tray support
		if(!SystemTray.isSupported()){
			// The translated text is followed by the running Java version in parentheses.
			JOptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(21,m_sLang)+" ("+System.getProperty("java.version")+")"),"DactyloMagic",JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}
		//Loads Controller
		m_controller = new CL_Controller();
	}
	
	/**
	*<b>getController</b> get the Controller of the application     
	*
	* @return the Controller of the application
	*/
	public CL_Controller getController(){return m_controller;}
	
	/**            
	*main
	*/
	public static void main(String[] args)
	{
		//Set path for Executable Jar
		if (args.length == 1){DEFAULT_JAR=args[0];}
		//Control if swt.jar exists
		if(new File(CL_Path.getDefault()+"swt.jar").exists())
		{
			try	
			{
				// Any exception from construction or initialize is shown as a message, and the
				// program exits.
				CL_Application theApp = new CL_Application();
				theApp.initialize();
			}
			catch(Exception e)
			{	
				CL_OptionPane.showMessageDialog(null,e.getMessage(),"DactyloMagic",JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
		}
		else
		{
			// Without swt.jar under the default path, only the SWT dialog is shown.
			CL_SWTDialog swt = new CL_SWTDialog();
			swt.setVisible(true);
		}
	}
}
