// Stand-in for the vendor IM kit (not available here): the kit's image and file directories (created on demand).
package com.yuntongxun.kitsdk.utils;

import android.content.Context;

import com.yuntongxun.kitsdk.core.CCPAppManager;

import java.io.File;

public class FileAccessor {
    private static String dir(String name) {
        Context c = CCPAppManager.getContext();
        File base = c != null ? new File(c.getFilesDir(), "ECKit") : new File(System.getProperty("java.io.tmpdir"), "ECKit");
        File d = new File(base, name);
        if (!d.exists()) {
            d.mkdirs();
        }
        return d.getAbsolutePath();
    }

    /** Directory of chat images (no trailing "/"). */
    public static String getImagePath() {
        return dir("image");
    }

    /** Same directory as getImagePath(). */
    public static String getImagePathName() {
        return dir("image");
    }

    /** Directory of sent and received files. */
    public static String getFilePathName() {
        return dir("file");
    }
}
