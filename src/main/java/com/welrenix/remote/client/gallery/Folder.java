/*
 * Holds one gallery folder: its bucket name and storage code.
 */
package com.welrenix.remote.client.gallery;

public class Folder {
    public String bucketName;
    public int storage;

	Folder(String bucketName, int storage) {
		this.bucketName = bucketName;
		this.storage = storage;
	}

}
