/*
 * Supplies the gallery grid's cells from the owning activity's state rather than from the array
 * passed to the superclass. getCount and getView check the owner's currentFolder. When it is null,
 * they draw bucket names with a folder icon; otherwise they draw thumbnails of the loaded images
 * with labels hidden. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.welrenix.remote.client.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.remote.client.R;
import com.welrenix.remote.client.applauncher.ImageCache;

class GalleryAdapter extends ArrayAdapter {
	Activity activity;
	final GalleryActivity owner;

    public ImageCache iconLoader;

	GalleryAdapter(GalleryActivity owner, Activity activity) {
		// The owner's items array only satisfies the ArrayAdapter constructor; the count is
		// overridden below.
		super(activity, R.layout.gallerylistitem, owner.items);
		this.owner = owner;
	    this.activity = activity;
	    this.iconLoader = new ImageCache(activity.getApplicationContext(), R.drawable.folder);
	}

    @Override
    public int getCount() {
        // Returns 0 when the relevant list is null or empty, so the grid shows nothing rather than
        // failing.
        int count = 0;
        if ( owner.currentFolder == null ) {
        	if ( owner.folders != null && owner.folders.folders.size() != 0 ) {
	            count = owner.folders.folders.size();
        	}
        }
        else {
			if ( owner.mediaItems != null && owner.mediaItems.items.size() != 0 ) {
        		count = owner.mediaItems.items.size();
			}
        }

        return count;
    }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = activity.getLayoutInflater();
        // Defaults shown when the position is past the end of the current list.
        String label = "...";
        int storage = 1;

        if ( owner.currentFolder == null ) {

        	if ( owner.folders.folders.size() > position )
        	{
	        	// Get the folder we have selected
		    	Folder folder = (Folder)owner.folders.folders.get(position);
		    	if ( folder != null )
		    	{
		    		label = folder.bucketName;
		    		storage = folder.storage; 
		    	}
        	}
		}
		else
		{
        	if ( owner.mediaItems.items.size() > position ) {
	        	MediaItem mediaItem = (MediaItem)owner.mediaItems.items.get(position);
	        	if ( mediaItem != null ) {
		    		label = mediaItem.bucketName;
			   		storage = mediaItem.storage; 
	        	}
        	}
		}
	    	    
	    View rowView = convertView;

	    ViewHolder holder;
	    // A new row is inflated only when there is no view to recycle; its subviews are stored in
	    // a holder tag so reuse skips the lookups.
	    if ( convertView == null ) 
	    {
	        rowView = inflater.inflate(R.layout.gallerylistitem, null);

	        TextView textView = (TextView) rowView.findViewById(R.id.label);
	        
	        ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);

	        holder = new ViewHolder();
	        holder.label = textView;
	        holder.icon = imageView;
	        
		    rowView.setTag(holder);  
	    }
	    else
	    {
	        holder = (ViewHolder) rowView.getTag();
	    }

	    holder.label.setText(label);

	    // Recycled rows may come from either mode, so visibility and image are set on every call.
	    if ( owner.currentFolder == null ) {

	    	holder.label.setVisibility(TextView.VISIBLE);
	        holder.icon.setImageResource(R.drawable.folder);
	    }
	    else {
	    	// In media mode, the label is hidden and the cell shows only the image.
	    	holder.label.setVisibility(TextView.GONE);

	    	MediaItem mediaItem = (MediaItem)owner.mediaItems.items.get(position);
            int imageID = -1;
            if ( mediaItem != null )
                imageID = mediaItem.id;

            // The thumbnail is fetched on each call, while the cell is being drawn; a null result
            // falls back to the question-mark drawable.
            Bitmap bitmap = owner.loadThumbnail(mediaItem.uri.toString(), storage);
            if (bitmap == null) {
	            holder.icon.setImageResource(R.drawable.question_mark);
            } else {
                holder.icon.setImageBitmap(bitmap);
            }

            holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

	    }

	    return rowView;
	}



}
