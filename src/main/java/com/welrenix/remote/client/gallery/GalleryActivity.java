/*
 * Shows the device's images as a two-level grid: first one cell per image bucket, then the
 * thumbnails of the chosen bucket. The field currentFolder selects the mode. When it is null, the
 * adapter and click listener read the folders list; otherwise they read mediaItems. loadFolders
 * and loadMedia fill these lists from MediaStore queries, and refreshGrid installs a fresh adapter
 * and listener so the grid re-reads whichever list applies. The back key returns from a bucket to
 * the folder list, and tapping an image sends its path to the app's share screen.
 */
package com.welrenix.remote.client.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.welrenix.remote.client.AppSettings;
import com.welrenix.remote.client.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GalleryActivity extends SherlockActivity {
    /**
     * Points at the most recently created instance, assigned in onCreate.
     */
    public static Context current = null;

	AppSettings appSettings;
    GridView gridView;

	GalleryAdapter adapter = null;

	MediaList mediaItems;
    FolderList folders;

    /**
     * Sizes the items array in refreshGrid; the locals of the same name in the load methods shadow
     * it and leave it at 0.
     */
    int itemCount = 0;
    /**
     * A null value means folder-list mode; otherwise it holds the selected bucket name and
     * switches adapter and listener to media mode.
     */
    String currentFolder = null;
    String[] items;

    String placeholder = "";
    
    String [] recentPaths = new String[20];
    int recentCount = 0;
    String lastFolder = "";
    
    TextView folderNameView;

    /**
     * Hands one image to the app's ShareActivity as an ACTION_SEND intent, carrying the path as
     * text and a file URI as the stream.
     */
    void shareImage(int position, String path)
    {
        try {
            Uri imageUri = Uri.fromFile( new File(path));
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);

            // An explicit class name routes the send to this app's own screen instead of a
            // chooser.
            intent.setClassName("com.welrenix.remote.client", "com.welrenix.remote.client.ShareActivity");
            intent.putExtra(Intent.EXTRA_TEXT, path);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setType("image/*");

            startActivity(intent);
        } catch (Exception ex) {
            // Any failure, such as the activity not being found, is reported as a toast with the
            // exception text instead of ending the activity.
            Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * 
     * Populate the Folders ArrayList for the folder listing
     * 
     */
    private void loadFolders() {
    	// Replaces the previous list, so repeated calls do not accumulate duplicates.
    	folders = new FolderList();

		String previousName = null;
        String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};

        // Ordering by bucket name first makes all rows of one bucket adjacent, which the
        // single-pass de-duplication below relies on.
        final Cursor cursor = getContentResolver().query(
        		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        		projection,
             "", null, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " COLLATE LOCALIZED ASC, " + MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        
        
		int itemCount = 0;
		// A null cursor leaves the count at 0, so the loop is skipped and the list stays empty.
		if (cursor != null) {
			itemCount = cursor.getCount();
			cursor.moveToFirst();
		}

		for (int index = 0; index < itemCount; index++) {
			// Index 1 is BUCKET_DISPLAY_NAME in the projection; a missing name is treated as the
			// empty string.
			String bucketName = cursor.getString(1);
			if (bucketName == null)
				bucketName = "";

 			// A folder is added only when the name changes from the previous row, e.g. rows
 			// Camera, Camera, Screenshots give two folders.
 			if (previousName == null || !previousName.equals(bucketName) ) {
				// Every folder found here is marked 1, so loadMedia later queries the external
				// store for it.
				folders.addFolder(bucketName, 1);
			}

			previousName = bucketName;


			cursor.moveToNext();
		}
        
    	// Close the cursor
		if (cursor != null) {
			cursor.close();
		}
		
    }
    
    /** 
     * 
     * Populate the MediaItems object for the GridView
     * 
     * @param bucketName	Get images for a specific folder
     * @param storage	2 for internal storage, otherwise external storage
     * 
     */
    final void loadMedia(String bucketName, int storage) {
    	// Starts a new list on each call, so the grid shows only the bucket just loaded.
    	mediaItems = new MediaList();
        String[] projection = {MediaStore.Images.ImageColumns._ID, 
           	 MediaStore.Images.ImageColumns.DATE_TAKEN, 
           	 MediaStore.Images.ImageColumns.DATA, 
           	 MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, 
           	 MediaStore.Images.ImageColumns.ORIENTATION,
       	 	 MediaStore.Images.ImageColumns.DISPLAY_NAME,
       	 	 MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
       	 	 MediaStore.Images.ImageColumns.DATA};


		Cursor cursor;

		if ( storage == 2 ) {
            String where = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
            String[] whereArgs = { bucketName };
            // With no bucket name, the filter is dropped and every image in the chosen store is
            // returned.
            if (bucketName == null) {
                where = null;
                whereArgs = null;
            }
			cursor = getContentResolver().query(
					MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection, where, whereArgs,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " COLLATE LOCALIZED ASC, " + MediaStore.Images.Media.DATE_TAKEN + " DESC");
		}
		else {
            String where = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
            String[] whereArgs = { bucketName };
            if (bucketName == null) {
                where = null;
                whereArgs = null;
            }
			cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, whereArgs,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " COLLATE LOCALIZED ASC, " + MediaStore.Images.Media.DATE_TAKEN + " DESC");
		}

		int itemCount = 0;
		if (cursor != null) {
			itemCount = cursor.getCount();
			cursor.moveToFirst();
		}

		for (int index = 0; index < itemCount; index++) {

			// Column indexes follow the projection order: 0 id, 1 date taken, 2 data, 3 bucket, 4
			// orientation, 5 display name, 6 bucket again, 7 data again.
			int id = cursor.getInt(0);
			long dateLong = cursor.getLong(1);
			// DATE_TAKEN is read as milliseconds since the epoch, which is what Date expects.
			Date date = new Date(dateLong);
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy h:mmaa");
			String dateStr = sdf.format(date);
			String data = cursor.getString(2);

			String bucketName2 = cursor.getString(3);
			if (bucketName2 == null)
				bucketName2 = "";

			int orientation = cursor.getInt(4);
			String displayName =  cursor.getString(5);
			String bucketDisplayName =  cursor.getString(6);
			String path = cursor.getString(7);

			Uri uri;

	        // The per-image URI is the store's content URI with the row id appended, e.g. id 42
	        // gives the external URI followed by /42; loadThumbnail later parses that id back out.
	        if ( storage == 2 )
	        {
				uri = Uri.withAppendedPath(MediaStore.Images.Media.INTERNAL_CONTENT_URI, Integer.toString(id));
	        }
			else {
				uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
			}

			// Width and height are not queried, so each item gets 0 for both.
			int width = 0;
			int height = 0;

			// The stored path comes from column 2 (DATA), and the bucket name has null replaced by
			// the empty string.
			mediaItems.addItem(id, date, uri, data, bucketName2, displayName, width, height, orientation, storage);


			cursor.moveToNext();
		}
        
    	// Close the cursor
		if (cursor != null) {
			cursor.close();
		}

		// Reinstalls the adapter so the grid reflects the new list immediately.
		refreshGrid();
		
    }
   
    protected Bitmap loadThumbnail(String uri, int storage) {

        Bitmap bitmap = null;

        // Takes the text after the last slash as the image id, e.g. a URI ending in /42 gives 42;
        // a non-numeric tail throws before the try block.
        int listpos = uri.lastIndexOf("/");
        int imageId = Integer.parseInt(uri.substring(listpos + 1, uri.length()));

		try {

            // Requests the MICRO_KIND thumbnail of that id from the content resolver.
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), imageId, MediaStore.Images.Thumbnails.MICRO_KIND, null);

 	     } catch (Exception ex) {
 	    	 // No thumbnail available; the caller shows a placeholder
 	     }


         return bitmap;
		
    }

    /**
	 * Refresh the grid view
	 */
	public void refreshGrid() {
		// The items array stays empty; the row count comes from GalleryAdapter's getCount, not
		// from this array.
		ArrayList<String> arr = new ArrayList<String>();

		items = new String[itemCount];
		items = arr.toArray(items);

	    // A new adapter and listener on each call make the grid re-query the count and redraw all
	    // cells for the current mode.
	    adapter = new GalleryAdapter(this, this);
	    gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new FolderClickListener(this));
	}

	@Override
    public void onBackPressed() {

		// In media mode, back returns to the folder list, which is kept in memory and not queried
		// again.
		if ( currentFolder != null ) {
	    	folderNameView.setText("Folders");
			currentFolder = null;
			refreshGrid();
		}
		else { 
    		this.finish();
		}		
   }
  
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        current = this;
        appSettings = new AppSettings(this);
        
        // The layout must be set before the views are looked up below.
        setContentView(R.layout.gallerylist);

        folderNameView = (TextView) findViewById(R.id.tvFolderName);

        folderNameView.setText("Folders");

        // Grid view for folders and thumbnails
        gridView = (GridView) findViewById(R.id.gallery);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // gridView must be assigned before this point, because refreshGrid sets the adapter on it.
        loadFolders();
        
        refreshGrid();
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
}
