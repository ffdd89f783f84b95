package com.welrenix.remote.client;

/**
 * Has no members and cannot be subclassed.
 */
public final class EmptyHolder {
}
