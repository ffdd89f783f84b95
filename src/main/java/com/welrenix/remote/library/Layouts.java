/*
 * Holds the fixed integer resource ID of one layout.
 */
package com.welrenix.remote.library;

@SuppressWarnings("ALL")
public final class Layouts {

    public static final int activity_notification = 2130903064;
}
