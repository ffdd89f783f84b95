/*
 * Keeps the Folder entries, in add order, that the gallery grid indexes by position.
 */
package com.welrenix.remote.client.gallery;

import java.util.ArrayList;

public class FolderList {
	public ArrayList folders;

	public FolderList() {
		folders = new ArrayList();
	}

	public void addFolder(String bucketName, int storage) {
		Folder folder = new Folder(bucketName, storage);
		
		folders.add(folder);
	}

}
