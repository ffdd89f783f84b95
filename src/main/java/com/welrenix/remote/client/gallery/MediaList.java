/*
 * Keeps the MediaItem entries in cursor order, so a grid position indexes straight into the list.
 */
package com.welrenix.remote.client.gallery;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;

public class MediaList {
	public ArrayList items;

	public MediaList() {
		items = new ArrayList();
	}

	public void addItem(int id, Date date, Uri uri, String path, String bucketName, String displayName, int width, int height, int orientation, int storage) {
		MediaItem item = new MediaItem(id, date, uri, path, bucketName, displayName, width, height, orientation, storage);
		
		items.add(item);
	}

}
