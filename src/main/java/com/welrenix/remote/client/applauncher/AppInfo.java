/*
 * Holds one app's display label and package name; comparing two entries orders them by label,
 * case-sensitively, with String.compareTo.
 */
package com.welrenix.remote.client.applauncher;

import java.util.Comparator;

public class AppInfo implements Comparator 
{
	final AppList owner;
	
    public String label;   
    public String packageName;
    
    public AppInfo(AppList app)
    {
    	owner = app;
    	
    	// Both fields start as empty strings rather than null, until AppList.addApp overwrites
    	// them.
    	label = new String();
    	packageName = new String();
    }
    
    public int compareByLabel(AppInfo a, AppInfo b)
    {
        return a.label.compareTo(b.label);
    }
    
    @Override
    public int compare(Object a, Object b) 
    {
    	return compareByLabel((AppInfo)a, (AppInfo)b);
    }
}
