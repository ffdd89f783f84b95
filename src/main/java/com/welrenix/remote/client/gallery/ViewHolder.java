/*
 * Caches a grid row's icon and label views for reuse.
 */
package com.welrenix.remote.client.gallery;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    public ImageView icon;
    public TextView label;
}
