/*
 * Declares a package-private class that has no fields or methods.
 */
package com.welrenix.remote.client;

class EmptyPlaceholderB {}
