// Stand-in for the vendor IM kit (not available here): file name helpers of the kit.
package com.yuntongxun.kitsdk.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class DemoUtils {
    /** "a/b/c.txt" gives "txt"; "" when there is no dot. */
    public static String getExtensionName(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }

    /** Last path segment. */
    public static String getFilename(String path) {
        if (path == null) {
            return null;
        }
        return new File(path).getName();
    }

    /** The value after "fileName=" in the message user data (written by the app's ChatUtils). */
    public static String getFileNameFormUserdata(String userData) {
        if (userData == null) {
            return "";
        }
        int i = userData.indexOf("fileName=");
        if (i < 0) {
            return "";
        }
        String name = userData.substring(i + "fileName=".length());
        int end = name.indexOf(',');
        return end >= 0 ? name.substring(0, end) : name;
    }

    /** Writes bitmap to FileAccessor.getImagePath()/id.png. */
    public static boolean saveImage(int id, Bitmap bitmap) {
        File file = new File(FileAccessor.getImagePath(), id + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
