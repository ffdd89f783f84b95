/*
 * Starts serving as soon as it is constructed. It binds the socket to the given port and address
 * with a backlog of 50, runs ConnectionAcceptor on a daemon thread and registers a PowerReceiver
 * for power and battery broadcasts. stop undoes both: it closes the socket first so the accept
 * thread can finish before it is joined.
 */
package com.welrenix.remote.library;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * The phone's web server: each accepted connection is served by a ClientConnection, which hands
 * out only the files in the WhiteList table.
 */
public class PtvHttpServer {
    final ServerSocket serverSocket;
    /**
     * Read by ClientConnection to resolve relative request paths.
     */
    final File rootDirectory;
    final Context context;
    private final Thread acceptThread;
    private final PowerReceiver powerReceiver;

    public PtvHttpServer(int port, File rootDirectory, InetAddress address, Context context) throws IOException {
        this.rootDirectory = rootDirectory;
        this.context = context;
        serverSocket = new ServerSocket(port, 50, address);
        acceptThread = new Thread(new ConnectionAcceptor(this));
        acceptThread.setDaemon(true);
        acceptThread.start();

        powerReceiver = new PowerReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver can get the current
        // battery state right after registering.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(powerReceiver, filter);
    }

    public void logMessage(String msg) {
        Log.d("PTV (PtvHttpServer)", msg);
    }

    void onPowerConnected() {
        logMessage("Power connected");
    }

    /**
     * Closing the socket ends the accept loop.
     */
    public void stop() {
        try {
            serverSocket.close();
            acceptThread.join();
        } catch (IOException e) {
            logMessage("Failed to close server socket: " + e);
        } catch (InterruptedException e) {
            logMessage("Interrupted while stopping");
        }
        // Runs after both catches, so the receiver is released even when closing or joining fails.
        context.unregisterReceiver(powerReceiver);
    }
}
