/*
 * Holds fixed integer view resource IDs that code passes to lookups such as findViewById.
 */
package com.welrenix.remote.library;

@SuppressWarnings("ALL")
public final class Ids {

    public static final int llNotification = 0x7f08003c;

        public static final int btExit = 0x7f080040;

        public static final int tvFrom = 0x7f08003e;

        public static final int tvMessage = 0x7f08003f;

        public static final int tvType = 0x7f08003d;
}
