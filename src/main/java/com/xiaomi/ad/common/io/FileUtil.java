/*
 * Static helpers that read a whole file into a String, check that a path exists, and write a
 * String or bytes to a file. Failure comes back as null or false instead of an exception. Each
 * opened stream is closed through IoUtil.closeQuietly.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil {
    private static final String TAG = "";

    private FileUtil() {
    }

    public static String readFile(File file) {
        String content = null;
        if (file == null) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The buffer is sized by available() and filled by a single read. The String is
            // decoded with the platform default charset. An IOException is printed and the method
            // returns null.
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            content = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(fileInputStream);
        }
        return content;
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean writeString(String content, File file) {
        if (content == null) {
            return false;
        }
        // Encodes with the platform default charset. Null content returns false without touching
        // the file.
        return writeBytes(content.getBytes(), file);
    }

    public static boolean writeBytes(byte[] bytes, File file) {
        boolean written;
        FileOutputStream fileOutputStream = null;
        if (bytes == null) {
            return false;
        }
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            written = true;
        } catch (Exception e) {
            Logger.error(TAG, "saveBytesToFile exception", e);
            // A failed write deletes the file, so no partly written file is left behind.
            if (file.exists()) {
                file.delete();
            }
            written = false;
        } finally {
            IoUtil.closeQuietly(fileOutputStream);
        }
        return written;
    }
}
