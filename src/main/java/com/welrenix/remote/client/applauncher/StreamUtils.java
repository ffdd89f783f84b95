/*
 * Copies a stream in chunks of 1024 bytes until read returns -1. Any exception ends the copy
 * silently, and neither stream is closed here.
 */
package com.welrenix.remote.client.applauncher;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils{

    public static void copyStream(InputStream is, OutputStream os)
    {
        try
        {
        	  final int buffer_size = 1024;
              byte[] bytes=new byte[buffer_size];
              while(true)
              {
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
                os.write(bytes, 0, count);
              }
        }
        catch(Exception ex){}
    }
}
