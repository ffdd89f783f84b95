/*
 * Turns SlidingListFragment.recentItems into list rows. The adapter keeps no items of its own: the
 * count and each row are read from the fragment's current list on every call. Each row fetches its
 * icon over HTTP through one ImageCache shared by all rows, using the device address in the
 * fragment's appSettings.
 */
package com.welrenix.remote.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.remote.client.applauncher.ImageCache;
import com.welrenix.remote.library.AppRecord;

/**
 * Lists the fragment's recentItems, which must be AppRecord objects. Each row shows the app's name
 * and its icon, which is loaded from the device.
 */
public class AppListAdapter extends ArrayAdapter {
    public ImageCache imageLoader;
    final SlidingListFragment fragment;

    public AppListAdapter(SlidingListFragment slidingListFragment, Context aContext) {
        // Resource id 0 and no backing list, so ArrayAdapter's own item storage stays empty and
        // both overrides below read fragment.recentItems instead.
        super(aContext, 0);
        this.fragment = slidingListFragment;
        // Built once per adapter with the application context, and reused by every row.
        imageLoader = new ImageCache(aContext.getApplicationContext(), R.drawable.custom_button);
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, so the list shows nothing until the fragment fills
        // recentItems.
        return fragment.recentItems != null ? fragment.recentItems.size() : 0;
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup parent) {
        // A recycled row skips inflation; its icon, title and tag are all overwritten below.
        if (aConvertView == null) {
            aConvertView = LayoutInflater.from(getContext()).inflate(R.layout.sliderow, null);
        }
        AppRecord item = (AppRecord) fragment.recentItems.get(aPosition);
        String appName = item.appName;
        // Concatenation never yields null: a null device address puts the text "null" in the host
        // part.
        String iconImageUrl = "http://" + fragment.appSettings.getDeviceAddress()
                + ":8081/query/icon/" + item.appPackage;
        ImageView iconView = (ImageView) aConvertView.findViewById(R.id.row_icon);
        iconView.setImageResource(android.R.drawable.ic_menu_search); // while image loads
        TextView textview = (TextView) aConvertView.findViewById(R.id.row_title);
        textview.setText(appName);
        // The tag is set before loadImage, so a recycled view carries the URL of the item it shows
        // now.
        iconView.setTag(iconImageUrl);
        if ((iconImageUrl != null) && (iconImageUrl.length() > 0)) {
            imageLoader.loadImage(iconImageUrl, fragment.getActivity(), iconView);
        }
        return aConvertView;
    }
}
