/*
 * Forwards long clicks to the panel, returning its result as the consumed flag.
 */
package com.welrenix.remote.client.overlay;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
    final OverlayPanel panel;
    
    LongClickListener(OverlayPanel panel) {
       this.panel = panel;
    }

    @Override
    public boolean onLongClick(View v) {
    	return panel.handleLongClick();
    }
}
