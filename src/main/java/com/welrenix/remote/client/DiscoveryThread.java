/*
 * Finds remote servers on the local network over UDP. It sends one fixed request to port 4500,
 * either at the limited broadcast address or at the host named by a system property, and reads
 * replies on the same socket. run executes on the thread that start creates. Each round opens a
 * socket, sends once, and passes every reply whose first line is a known type to the listener as a
 * Server, until onServerFound returns false. A two-second receive timeout or any other failure
 * ends the round and closes the socket; the listener and the running flag then decide whether
 * another round starts.
 */
package com.welrenix.remote.client;

import android.util.Log;

import com.welrenix.remote.library.Server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class DiscoveryThread implements Runnable {
	private DiscoveryListener listener;

	private Thread thread;
	private boolean running;

	private DatagramSocket socket;

	private byte[] requestBytes;
	private DatagramPacket requestPacket;

	private static final byte[] BROADCAST_ADDRESS =
		{ (byte) 255, (byte) 255, (byte) 255, (byte) 255 };

	private byte[] receiveBuffer;
	private DatagramPacket receivePacket;

	private String responseType, responseDeviceId, responseModel;
	private int packetLength;

	public DiscoveryThread(DiscoveryListener listener) {
		try {
			requestBytes = "where2".getBytes("UTF-8");
			// The system property remote.discovery.address sends the request elsewhere.
			String target = System.getProperty("remote.discovery.address");
			// A set property is resolved with InetAddress.getByName here in the constructor, which
			// can involve a name lookup.
			InetAddress broadcastAddress = target != null ? InetAddress.getByName(target)
				: InetAddress.getByAddress(BROADCAST_ADDRESS);
			requestPacket = new DatagramPacket(
				requestBytes, requestBytes.length, broadcastAddress, 4500);

			// A datagram longer than 255 bytes is cut to the buffer size on receive, so only its
			// first 255 bytes are parsed.
			receiveBuffer = new byte[255];
			receivePacket = new DatagramPacket(receiveBuffer,
				receiveBuffer.length);
			this.listener = listener;
		} catch (final UnsupportedEncodingException e) {
			requestBytes = null;
			Log.e("RemoteAndroidClient", "UTF-8 not supported");
		} catch (final UnknownHostException e) {
			requestPacket = null;
			Log.e("RemoteAndroidClient", "Failed to get broadcast address");
		}
	}

	/**
	 * Any other first line is ignored, including the null left by a reply that failed to decode.
	 */
	private boolean isKnownResponse(String responseType) {
		return "here".equals(responseType) || "PTV2".equals(responseType);
	}

	private void openSocket() throws Exception {
		try {
			socket = new DatagramSocket();
			// When the timeout expires, receive throws SocketTimeoutException, which leaves
			// listenForResponses and reaches the timeout branch in run.
			socket.setSoTimeout(2000);
		} catch (final SocketException e) {
			throw new Exception("Failed to create datagram socket", e);
		}
	}

	private void closeSocket() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	private void sendRequest() throws Exception {
		try {
			socket.send(requestPacket);
		} catch (final IOException e) {
			throw new Exception("Failed to send packet", e);
		}
	}

	// Keeps receiving until the listener asks to stop or the socket times out
	private void listenForResponses() throws Exception {
		boolean listening = true;

		while (listening) {
			receiveResponse();
			parseResponse();

			if (isKnownResponse(responseType)) {
				// The server's address and port come from the packet source. The device id and model
				// come from the reply's second and third lines.
				listening = listener.onServerFound(new Server(
					receivePacket.getAddress(), receivePacket.getPort(),
					responseDeviceId, responseModel, null));
			}
		}
	}

	private void receiveResponse() throws Exception {
		try {
			socket.receive(receivePacket);
			packetLength = receivePacket.getLength();
		} catch (final SocketTimeoutException e) {
			// Timeouts are rethrown unchanged so that run can tell them apart from real errors;
			// other IO failures are wrapped.
			throw e;
		} catch (final UnsupportedEncodingException e) {
			throw new Exception("UTF-8 not supported");
		} catch (final IOException e) {
			throw new Exception("Failed to listen on UDP port 4500", e);
		}
	}

	private void parseResponse() {
		String[] splitStrings;
		String response = null;
		// Reset on every parse, so a reply that fails to decode never matches a known type, and a
		// short reply never keeps an earlier reply's device id or model.
		responseType = responseDeviceId = responseModel = null;

		try {
			response = new String(receiveBuffer, 0, packetLength, "UTF-8");

			// Fields are split on newline only, so "here\nABC\nM1" gives type "here", id "ABC" and
			// model "M1", and a carriage return stays part of its field.
			splitStrings = response.split("\n");
			if (splitStrings.length > 0) {
				responseType = splitStrings[0];
			}
			if (splitStrings.length > 1) {
				responseDeviceId = splitStrings[1];
			}
			if (splitStrings.length > 2) {
				responseModel = splitStrings[2];
			}
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * running must be set before the thread starts, because run checks it after every failed
	 * round.
	 */
	public void start() {
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * The join waits for the current round to end by timeout, error or the listener; with running
	 * false, no further round starts.
	 */
	public void stop() {
		running = false;
		thread.interrupt();
		try {
			thread.join();
		} catch (final InterruptedException e) {
			Log.d("RemoteAndroidClient",
				"Interrupted while waiting for DiscoveryThread to finish");
		}
	}

	@Override
	public void run() {
		// A round that ends because onServerFound returned false sets retry to false and ends the
		// thread, whatever the value of running.
		boolean retry = true;

		while (retry) {
			try {
				openSocket();
				sendRequest();
				listenForResponses();
				retry = false;
			} catch (final SocketTimeoutException e) {
				if (AppSettings.debugLogging) {
					Log.d("RemoteAndroidClient", "Discovery timeout");
				}
				if (!listener.shouldContinueAfterTimeout() || !running) {
					retry = false;
				}
			} catch (final Exception e) {
				Log.e("RemoteAndroidClient", "Discovery failed", e);
				if (!listener.shouldContinueAfterError() || !running) {
					retry = false;
				}
			} finally {
				// Closing in finally gives every round a fresh socket and releases the local port
				// before a retry.
				closeSocket();
			}
		}
	}
}
