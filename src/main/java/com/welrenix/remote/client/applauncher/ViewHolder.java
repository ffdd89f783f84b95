package com.welrenix.remote.client.applauncher;

import android.widget.ImageView;
import android.widget.TextView;

//view holder is used for faster updates
public class ViewHolder 
{
	//loaded from web
	public ImageView icon;
	
	//from xml
	public TextView label;
}
