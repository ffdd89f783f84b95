/*
 * Holds one image row from MediaStore: its id, date taken, content URI, file path, bucket name,
 * display name, orientation and storage code. Width and height are stored as given.
 */
package com.welrenix.remote.client.gallery;

import android.net.Uri;

import java.util.Date;

public class MediaItem {
    public int id;
    public Date date;
    public String path;
    public String bucketName;
    public Uri uri;
    public String displayName;
    public int width;
    public int height;
    public int orientation;
    public int storage;

	MediaItem(int id, Date date, Uri uri, String path, String bucketName, String displayName, int width, int height, int orientation, int storage) {
		this.id = id;
		this.date = date;
		this.path = path;
		this.bucketName = bucketName;
		this.uri = uri;
		this.displayName = displayName;
		this.width = width;
		this.height = height;
		this.orientation = orientation;
		this.storage = storage;
	}

}
