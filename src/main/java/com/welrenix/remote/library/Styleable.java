/*
 * Empty holder class for styleable attribute resource IDs; it declares no members.
 */
package com.welrenix.remote.library;

@SuppressWarnings("ALL")
public final class Styleable {
}
