/*
 * Describes a discovered remote server by address, port, device id, name and optional alias. It
 * can be written to a Parcel to pass it between Android components, and it exposes CREATOR for
 * reading it back.
 */
package com.welrenix.remote.library;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.InetAddress;

public class Server implements Parcelable
{
	private InetAddress address;
	private int port;
	private String deviceId;
	private String name;
	private String alias;
	
	public Server(InetAddress address, int port, String deviceId, String name, String alias)
	{
		this.address = address;
		this.port = port;
		this.deviceId = deviceId;
		this.name = name;
		this.alias = alias;
	}
	
	public InetAddress getAddress()
	{
		return address;
	}
	
	public void setAlias(String alias)
	{
		this.alias = alias;
	}
	
	public int getPort()
	{
		return port;
	}
	
	public String getDeviceId()
	{
		return deviceId;
	}
	
	public String getName()
	{
		return name;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
	
	static public final Parcelable.Creator CREATOR = new ServerCreator();
	
	public String getDisplayName()
	{
		// A null or empty alias falls back to the numeric address text, such as 192.168.1.20.
		if (alias != null && !"".equals(alias))
			return alias;
		else
			return address.getHostAddress();
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof Server)
		{
			Server other = (Server)o;
			// Two servers that both have device ids match on id alone, even at different
			// addresses; if either id is null, they match only when port and address are equal.
			if (other.deviceId != null && this.deviceId != null)
				return deviceId.equals(other.deviceId);
			else
				return port == other.port && (address == null? other.address == null : address.equals(other.address));
		}
		return false;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		String addr = address.toString();
		// InetAddress.toString has the form host/literal, so this keeps the host part, which is
		// empty when no name is known; the raw address bytes written next let a reader rebuild the
		// address.
		String hostname = addr.substring(0, addr.indexOf('/'));
		byte[] bytes = address.getAddress();
		dest.writeString(hostname);
		dest.writeByteArray(bytes);
		// A reader must consume the fields in exactly this order.
		dest.writeInt(port);
		dest.writeString(deviceId);
		dest.writeString(name);
		dest.writeString(alias);
	}
}
