/*
 * Puts an inflated layout into its own overlay window when constructed and takes it out in
 * destroy; a long click on the panel ends the owning service. Subclasses supply the gravity, which
 * is read before the window is added, and wire their views in initViews, which runs once the view
 * is attached.
 */
package com.welrenix.remote.client.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A view shown over other apps in a window of its own, owned by a service. A long click on it
 * stops the service.
 */
public abstract class OverlayPanel {
    private final ForegroundService owner;
    private final View view;

    public OverlayPanel(ForegroundService service, int layout, int id) {
        owner = service;
        view = LayoutInflater.from(service).inflate(layout, null);
        // Sized to content, and not focusable, so key input stays with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // getGravity and initViews run inside this constructor, before a subclass's own field
        // initializers, so they can't depend on those fields.
        params.gravity = getGravity();
        windowManager().addView(view, params);
        view.setOnLongClickListener(new LongClickListener(this));
        initViews();
    }

    private WindowManager windowManager() {
        return (WindowManager) owner.getSystemService(Context.WINDOW_SERVICE);
    }

    public abstract int getGravity();

    protected abstract void initViews();

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    boolean handleLongClick() {
        owner.stopSelf();
        return true;
    }

    public void destroy() {
        windowManager().removeView(view);
    }
}
