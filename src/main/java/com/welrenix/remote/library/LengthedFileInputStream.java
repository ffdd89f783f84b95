/*
 * Reads a file while available() reports a length given by the caller instead of the number of
 * bytes left to read.
 */
package com.welrenix.remote.library;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class LengthedFileInputStream extends FileInputStream {
        final PtvHttpServer service;
        final long length;
        
        LengthedFileInputStream(PtvHttpServer service, File file, long length) throws FileNotFoundException
        {
            super(file);
            this.service = service;
            this.length = length;
        }
        
        @Override
        public int available() {
            // A length above Integer.MAX_VALUE wraps in this cast; for example, 2^31 becomes
            // negative.
            return (int)this.length;
        }
    }
