package com.welrenix.remote.client.applauncher;

import java.util.Comparator;

class AppLabelComparator implements Comparator
{
	final AppList owner;
	
	AppLabelComparator(AppList app)
	{
		owner = app;
	}

    @Override
    public int compare(Object obj1, Object obj2) {
        
        // Cast the objects and store them in
        // variables of AppInfo class
    	AppInfo s1 = (AppInfo)obj1;
    	AppInfo s2 = (AppInfo)obj2;
 
        // Case-insensitive, so "camera" sorts before "Clock".
        return s1.label.compareToIgnoreCase(s2.label);
    }
}
