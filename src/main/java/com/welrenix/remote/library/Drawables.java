/*
 * Holds fixed integer resource IDs for drawable images referenced from code.
 */
package com.welrenix.remote.library;

@SuppressWarnings("ALL")
public final class Drawables {

    public static final int hr = 2130837622;

        public static final int ic_launcher = 2130837623;

        public static final int ptv_notification = 2130837674;
}
