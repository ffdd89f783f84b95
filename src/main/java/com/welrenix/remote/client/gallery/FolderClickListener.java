/*
 * Handles taps on gallery grid cells in both display modes. When no folder is selected, the
 * position indexes the folder list: the chosen bucket becomes the activity's current folder, is
 * shown in the header, and its images are loaded. That switches the adapter and this listener into
 * media mode. In media mode, the position indexes the media list and the tapped image is passed to
 * the share flow.
 */
package com.welrenix.remote.client.gallery;

import android.view.View;
import android.widget.AdapterView;

class FolderClickListener implements AdapterView.OnItemClickListener {
	final GalleryActivity activity;
	
	FolderClickListener(GalleryActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

        if ( activity.currentFolder == null ) {

            // Guards against a stale position after the folder list is replaced; a tap past the
            // end is ignored.
            if ( activity.folders == null || activity.folders.folders.size() <= position ) return;

        	// Get the folder we have selected
        	Folder folder = (Folder)activity.folders.folders.get(position);
	    	if ( folder != null )
	    	{
	    		activity.currentFolder = folder.bucketName;
	    		activity.folderNameView.setText(folder.bucketName);
	    		
	    		// The folder's storage code picks the internal or external image store for the
	    		// query.
	    		activity.loadMedia(activity.currentFolder, folder.storage);
	    		
				// Rebuilding the adapter makes the grid call getCount again, which now counts
				// media items because currentFolder is set.
				activity.refreshGrid();
	    	}
		}
        else {

        	// Assumes the same position order as the media list the adapter draws from.
        	MediaItem mediaItem = (MediaItem)activity.mediaItems.items.get(position);

            ViewHolder holder = (ViewHolder) v.getTag();
            // Shares only when the tapped view carries a holder with an icon, as rows built by
            // GalleryAdapter do.
            if ( holder != null && holder.icon != null )
            {
                activity.shareImage( position, mediaItem.path );
            }
        }
	}
}
