/*
 * Rebuilds Server objects from a Parcel for Android's Parcelable mechanism. readServer reads the
 * fields in a fixed order: host name, raw address bytes, port, device ID, name, display name. That
 * order must match the order in which Server writes them.
 */
package com.welrenix.remote.library;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class ServerCreator implements Parcelable.Creator<Server> {
    @Override
    public Server createFromParcel(Parcel parcel) {
        return this.readServer(parcel);
    }

    @Override
    public Server[] newArray(int size) {
            return this.newServerArray(size);
        }

        public Server readServer(Parcel parcel) {
            String hostName = parcel.readString();
            byte[] rawAddress = parcel.createByteArray();
            int port = parcel.readInt();
            String deviceId = parcel.readString();
            String name = parcel.readString();
            String displayName = parcel.readString();

            // If getByAddress rejects the bytes, for example because they have a wrong length,
            // address stays null and the Server is built without one.
            InetAddress address = null;

            try {
                // A null or empty host name produces an address that carries no stored host name.
                if (hostName == null || hostName.equals(""))
                    address = InetAddress.getByAddress(rawAddress);
                else
                    address = InetAddress.getByAddress(hostName, rawAddress);
            } catch (UnknownHostException e) {

            }

            return new Server(address, port, deviceId, name, displayName);
        }

        public Server[] newServerArray(int size) {
            return new Server[size];
        }
}
