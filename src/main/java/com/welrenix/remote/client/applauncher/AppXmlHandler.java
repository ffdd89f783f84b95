/*
 * Collects each app element's text as its label and its id attribute as its package name, and adds
 * them to the parser's list when the element closes. Every start tag clears the pending text and
 * id, and every end tag stops collecting, so only the text before the next closing tag is kept.
 */
package com.welrenix.remote.client.applauncher;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class AppXmlHandler extends DefaultHandler  
{
	final AppListParser parser;
	
	Boolean textPending = false;
	String text = null; //label
	
	String appId = null; //package id
	
	public AppXmlHandler(AppListParser parser)
	{
		super();

		this.parser = parser;
	}
    
    @Override  
    public void characters(char[] ch, int start, int length) {  
    	// SAX may deliver text in several pieces, as around an entity; they are joined until the
    	// next tag.
    	if (textPending == true)
    	{
    		text = (text == null ? "" : text) + new String(ch, start, length);  
    	}
    }  
  
    @Override  
    public void endElement(String uri, String localName, String qName) {  
    	textPending = false;
    	if (localName.equalsIgnoreCase("app")) {
    		parser.count++;
    		parser.appList.addApp(text, appId);
    	}
    }  
    
    @Override  
    public void startElement(String uri, String localName, String qName, Attributes attributes) {  
    	textPending = true;
    	appId = null;
    	text = null;
    	if (localName.equals("app"))
    		appId = attributes.getValue("id");
    }
 }
