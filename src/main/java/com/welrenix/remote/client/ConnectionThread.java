/*
 * Runs connection attempts on a worker thread that is fed one server at a time through a
 * single-slot handoff guarded by two semaphores. Callers push servers with setServer, clearServer
 * or detachServer. The worker reads the slot and frees it, reports CONNECTING and then CONNECTED
 * or DISCONNECTED, and holds that state until the next server arrives, when cleanup runs before
 * the next attempt. Subclasses supply tryConnect and cleanup. Listeners are called on the worker
 * thread, so add them before start().
 */
package com.welrenix.remote.client;

import android.util.Log;

import com.welrenix.remote.library.Server;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

public abstract class ConnectionThread implements Runnable {
	private Server server;
	private Semaphore serverReady;
	private Semaphore slotFree;
	private boolean running;
	private LinkedList listeners;
	private Thread thread;
	
	protected abstract boolean tryConnect(Server server);
	
	//Pushes a server into the connection slot once it is free; returns the previous server.
	private Server swapServer(Server server) {
		Server result = this.server;
		try {
			// Blocks until the worker has taken the previous server, so a new push never
			// overwrites a server that has not been read yet.
			slotFree.acquire();
			this.server = server;
			serverReady.release();
		} catch (InterruptedException e) {
			Log.d("RemoteControlActivity", "Interrupted while waiting for server to be consumed for connection attempt");
			result = null;
		}
		return result;
	}
	private void note(ConnectionState state, Server server) {
		Iterator iter = listeners.iterator();
		while(iter.hasNext()) {
			((ConnectionStateListener)iter.next()).onStateChanged(state, server);
		}
	}
	private void connectLoop() throws InterruptedException {
		ConnectionState state;
		Server server = null;
		while(running) {
			try {
				server = this.server;
				slotFree.release();
				note(ConnectionState.CONNECTING, server);
				// A null server counts as disconnected without calling tryConnect, which is how
				// clearServer ends a connection.
				if(server == null || !tryConnect(server)) {
					state = ConnectionState.DISCONNECTED;
				}else{
					state = ConnectionState.CONNECTED;
				}
				note(state, server);
				// Holds the current state until a new server is pushed or stop() releases the
				// semaphore.
				serverReady.acquire();
			} finally {
				// Runs after every attempt, so each new server starts from a cleaned-up
				// connection.
				cleanup();
				note(ConnectionState.DISCONNECTED, server);
			}
		}
	}
	public void setServer(Server server) {
		swapServer(server);
	}
	public Server getServer() {
		return server;
	}
	//Pushes an empty slot, then puts the previous server back.
	public void detachServer() {
		swapServer(swapServer(null));
	}
	public void clearServer() {
		swapServer(null);
	}
	protected abstract void cleanup();
	public void start() {
		running = true;
		thread = new Thread(this);
		thread.start();
	}
	public void addListener(ConnectionStateListener listener) {
		listeners.add(listener);
	}
	public void stop() {
		// Clearing running and then releasing serverReady wakes a worker blocked in run or
		// connectLoop, so its loop exits after cleanup and join returns.
		running = false;
		serverReady.release();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Log.e("RemoteControlActivity", "Interrupted while waiting for ConnectionThread to finish");
		}
	}
	@Override
	public void run() {
		try {
			serverReady.acquire();
			connectLoop();
		} catch (InterruptedException e) {
			Log.d("RemoteControlActivity", "Interrupted while waiting for semaphore to signal server availability");
		}	
	}
	{
		// serverReady starts at 0, so the worker waits for a first server; slotFree starts at 1,
		// so the first push does not block.
		serverReady = new Semaphore(0);
		slotFree = new Semaphore(1);
		listeners = new LinkedList();
	}
}
