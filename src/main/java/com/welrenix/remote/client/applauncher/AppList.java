/*
 * Keeps the parsed apps in the order they were added until sortApps reorders them by label,
 * ignoring case; getField reads one entry's label or package name by index.
 */
package com.welrenix.remote.client.applauncher;

import java.util.ArrayList;
import java.util.Collections;

public class AppList
{
	public ArrayList apps;
	
	public AppList()
	{
		apps = new ArrayList();
	}
	
	/**
	 * appIndex is zero-based. Field 1 is the label, 2 the package name, and any other number
	 * returns "".
	 */
	public String getField(int appIndex, int index)
	{
		String retval = null;
		
		// An index at or past the end of the list returns null rather than a field value.
		if (appIndex < apps.size())
		{
			AppInfo app = (AppInfo)apps.get(appIndex);
 
			if (index == 1)
				retval = app.label;
			else if (index == 2)
				retval = app.packageName;
			else
				retval = "";
		}
		
		return retval;
	}
	
	public void sortApps()
	{
		Collections.sort(apps, new AppLabelComparator(this));
	}
	
	public void addApp(String text, String packageName)
	{
		AppInfo app = new AppInfo(this);
		
		app.label = text;
		app.packageName = packageName;
		apps.add(app);
	}
}
