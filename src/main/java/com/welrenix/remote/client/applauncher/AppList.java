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
	 * photoIndex is zero-based. Field 1 is the label, 2 the package name, and any other number
	 * returns "".
	 */
	public String getField(int photoIndex, int index)
	{
		String retval = null;
		
		if (photoIndex < apps.size())
		{
			AppInfo currentPhoto = (AppInfo)apps.get(photoIndex);
 
			if (index == 1)
				retval = currentPhoto.label;
			else if (index == 2)
				retval = currentPhoto.packageName;
			else
				retval = "";
		}
		
		return retval;
	}
	
	/**
	 * Sorts in place, which changes the position-to-app mapping used by the grid and clicks.
	 * onQueryResult sorts before building the adapter.
	 */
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
