/*
 * Gives a plain file API over one folder in the app's external files directory. init must run
 * first to set the folder, and after that each file is opened, read or written in whole buffers,
 * then closed. The open stream of each kind sits in a static field, so only one read and one write
 * can be under way at a time. Opening reports failure by returning false, while read, write and
 * the closes print the stack trace and carry on.
 */
package com.game.JewelsStar3.levels;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The second copy of the save files, kept in a folder of the app's external files. GameProgress
 * reads it only when SaveFile's copy can't be read, and writes both.
 */
public class StorageHelper {
    private static File folder;
    private static FileInputStream in;
    private static FileOutputStream out;

    public static void init(Context context, String path) {
        folder = new File(context.getExternalFilesDir(null), path);
        // mkdirs creates any missing parent folders as well, and an existing folder is left as it
        // is.
        folder.mkdirs();
    }

    public static boolean openRead(String name) {
        // A file that does not exist gives false, because FileNotFoundException is an IOException.
        try {
            in = new FileInputStream(new File(folder, name));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads as much of the buffer as the file holds; the rest keeps what it had. */
    public static void read(byte[] buffer) {
        try {
            // readNBytes blocks until the buffer is full or the file ends.
            in.readNBytes(buffer, 0, buffer.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeRead() {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean openWrite(String name) {
        try {
            // Creates the file or truncates an existing one, so each save replaces the whole file.
            out = new FileOutputStream(new File(folder, name));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void write(byte[] buffer) {
        try {
            out.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeWrite() {
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
