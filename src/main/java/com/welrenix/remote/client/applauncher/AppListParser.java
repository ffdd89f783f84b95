/*
 * Turns the device's app-list XML into AppInfo entries: parse feeds the text to a namespace-aware
 * SAX reader, and its AppXmlHandler appends to appList and increments count. Parse errors are
 * printed rather than thrown, and any entries read before the error stay in the list. parse
 * returns a status string. appList is created once per parser, so repeated calls append to the
 * same list while count restarts at zero.
 */
package com.welrenix.remote.client.applauncher;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

//Parses the app list xml with a SAX parser.
//
public class AppListParser 
{   
    public AppList appList;
    public int count;
	
    public AppListParser()
    {
    	appList = new AppList();
    }
    
    public String parse(String rawXml)
    {
    	String retValue = "Test";
    	
    	count = 0;
    	if (rawXml == null)
    	{
    		retValue = "Null string";
    	}
    	else
    	{
    		try {
    			SAXParserFactory parserFactory  = SAXParserFactory.newInstance();  
    			// The handler matches on localName, which a parser fills in only when namespace aware.
    			parserFactory.setNamespaceAware(true);
    			SAXParser parser = parserFactory.newSAXParser();  
    			XMLReader xmlReader = parser.getXMLReader();  
    			try {
    				// do not resolve external entities
    				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    			} catch (Exception unsupported) {
    			}
    			// getBytes uses the platform default charset to turn the text into bytes for the
    			// reader.
    			byte[] stringBytes = rawXml.getBytes();
    			ByteArrayInputStream xmlStream = new ByteArrayInputStream(stringBytes); 
    			xmlReader.setContentHandler(new AppXmlHandler(this));  
    			InputSource inputs = new InputSource(xmlStream);  
    			xmlReader.parse(inputs);  
    		}  
    		catch (Exception ex) {  
    			System.out.println("XML Pasing Excpetion = " + ex);  
    		}  
        
    		retValue = "Count = " + String.valueOf(count);
    		
    		// With two or more entries, the second one (index 1) is added to the status, e.g.
    		// "Count = 3, value=<label>, id =<package>".
    		if (count >= 2) {
    			String val1 = appList.getField(1, 1);
    			String val2 = appList.getField(1, 2);
  
    			retValue += ", value=" + val1 + ", id =" + val2;
    		}
    	}
    	return retValue;
    }
}
