/*
 * Writes text to temp files and opens a daily log file in append mode, both under a PTV folder on
 * external storage, and sends diagnostics to logcat. Opening a log for a new day first deletes the
 * older .hublog files, so only the current day's log is kept.
 */
package com.welrenix.remote.library;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.xmlpull.v1.XmlSerializer;

public class FileUtil {
	final boolean enabled = true;
	File logFile = null;
	FileOutputStream logStream = null;
	XmlSerializer serializer = null;
	
	public void logMessage(String msg)	{
		Log.d("PTV (FileUtil)", msg);
	}
	
	public String writeTempFile(String tmpfile, String data) {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PTV/";

        String pathname = dir.trim() + tmpfile.trim();
       	logMessage("Temp out path: " + pathname);
       	
       	// The PTV folder is not created here; if it is missing, createNewFile throws, and the
       	// method logs the problem and returns null.
       	File tmp = new File(dir, tmpfile);
        
        try
        {
        	if (tmp != null) {
        		tmp.createNewFile();
	        	// The stream is closed even when a write fails.
	        	try (FileOutputStream out = new FileOutputStream(tmp)) {
	        		// getBytes encodes with the platform default charset.
	        		out.write(data.getBytes());
	        		out.flush();
	        	}
	        	return pathname;
	        }
        }
        catch (Exception e)
        {
        	   logMessage("Problem writing to temp file: " + e.toString());
        	   return null;
        }
        return null;
	}
	
	public boolean openLogFile() {
		File sdCard = Environment.getExternalStorageDirectory();
		File logDir = new File(sdCard.getAbsolutePath() + "/PTV/Log");
        logDir.mkdirs();
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The yyyy-MM-dd pattern gives one name per calendar day, so a second call on the same day
		// finds the existing file and skips the cleanup.
		String filename = simpleDateFormat.format(calendar.getTime()) + ".hublog";
		
		try {
			logFile = new File(logDir, filename);
			if (!logFile.exists()) {
				// a new day's log replaces all older logs
				File[] files = logDir.listFiles();
				if (files != null)
				{
					for (File entry : files)
					{
						// The match is on the whole path text, so any file whose path contains
						// .hublog is removed; today's file cannot be among them, because this
						// branch runs only when it is absent.
						if (entry.toString().contains(".hublog")) {
							if (!entry.delete()) {
								logMessage("Failed to delete " + entry);
							}
						}
					}
				}
				logFile.createNewFile();
			}
			// Opened to append, so reopening on the same day keeps that day's log.
			logStream = new FileOutputStream(logFile, true);
			return true;
		} catch (IOException e) {
			// On failure logStream stays unset, but logFile may already point at the new path.
			e.printStackTrace();
			return false;
		}
	}
}
