/*
 * Wraps one input and one output stream over a file in app-private storage; callers open, then
 * read or write, then close. Read errors reach the caller as IOException, while write errors are
 * printed and dropped, so a failed write cannot be detected.
 */
package com.game.JewelsStar3;

import android.app.Activity;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A save file in the app's private storage: open it, read or write one buffer, close it.
 */
public class SaveFile {
    private FileInputStream in;
    private FileOutputStream out;

    public boolean openRead(Activity activity, String name) throws IOException {
        // Returns false without opening anything when the file is missing, so read and closeRead
        // may only follow a true result.
        if (!activity.getFileStreamPath(name).exists()) {
            return false;
        }
        in = activity.openFileInput(name);
        return true;
    }

    /** Reads as much of the buffer as the file holds; the rest keeps what it had. */
    public void read(byte[] buffer) throws IOException {
        in.readNBytes(buffer, 0, buffer.length);
    }

    public void closeRead() throws IOException {
        in.close();
    }

    public boolean openWrite(Activity activity, String name) {
        try {
            // MODE_PRIVATE replaces whatever the file held before.
            out = activity.openFileOutput(name, Context.MODE_PRIVATE);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void write(byte[] buffer) {
        try {
            out.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void closeWrite() {
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
