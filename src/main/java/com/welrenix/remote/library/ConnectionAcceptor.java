/*
 * Accepts connections on the service's server socket in an endless loop, handing each accepted
 * socket to a new ClientConnection; the loop ends only when accept throws.
 */
package com.welrenix.remote.library;

import java.io.IOException;

class ConnectionAcceptor implements Runnable {
    final PtvHttpServer service;
    
    ConnectionAcceptor(PtvHttpServer service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        try
        {
            while (true) {
            	new ClientConnection(this.service, this.service.serverSocket.accept());
            }
        }
        catch (IOException ex) {
            // the server socket failed or was closed; stop accepting
        }
    }
}
