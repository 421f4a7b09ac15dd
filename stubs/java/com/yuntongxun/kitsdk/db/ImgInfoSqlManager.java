// Stand-in for the vendor IM kit (not available here): chat images (table imginfo; copies in FileAccessor's image dir).
package com.yuntongxun.kitsdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yuntongxun.kitsdk.ui.chatting.model.ImgInfo;
import com.yuntongxun.kitsdk.utils.DemoUtils;
import com.yuntongxun.kitsdk.utils.FileAccessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImgInfoSqlManager extends AbstractSQLManager {
    private static final ImgInfoSqlManager INSTANCE = new ImgInfoSqlManager();

    public static ImgInfoSqlManager getInstance() {
        return INSTANCE;
    }

    /** Copies srcPath into the image directory, makes a thumbnail and stores both; null when the copy fails. */
    public ImgInfo createImgInfo(String srcPath) {
        try {
            File src = new File(srcPath);
            String ext = DemoUtils.getExtensionName(src.getName());
            String name = System.currentTimeMillis() + (ext.length() > 0 ? "." + ext : ".jpg");
            File big = new File(FileAccessor.getImagePathName(), name);
            copy(src, big);
            File thumb = new File(FileAccessor.getImagePathName(), "th_" + name);
            if (!writeThumbnail(big, thumb)) {
                copy(big, thumb);
            }
            ContentValues v = new ContentValues();
            v.put("bigImgPath", name);
            v.put("thumbImgPath", thumb.getAbsolutePath());
            ImgInfo info = new ImgInfo();
            info.setId(sqliteDB().insert("imginfo", null, v));
            info.setBigImgPath(name);
            info.setThumbImgPath(thumb.getAbsolutePath());
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private static void copy(File from, File to) throws Exception {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static boolean writeThumbnail(File big, File thumb) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(big.getAbsolutePath(), o);
            int sample = 1;
            while (o.outWidth / sample > 200 || o.outHeight / sample > 200) {
                sample *= 2;
            }
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            Bitmap bmp = BitmapFactory.decodeFile(big.getAbsolutePath(), o);
            if (bmp == null) {
                return false;
            }
            OutputStream out = new FileOutputStream(thumb);
            try {
                return bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** Records a received image (file name and local path of the picture). */
    public long addImgInfo(String msgId, String bigImgPath, String thumbImgPath) {
        ContentValues v = new ContentValues();
        v.put("msgid", msgId);
        v.put("bigImgPath", bigImgPath);
        v.put("thumbImgPath", thumbImgPath);
        return sqliteDB().insert("imginfo", null, v);
    }

    /** Links the image to the message that carries it. */
    public void setMsgId(long imgId, String msgId) {
        ContentValues v = new ContentValues();
        v.put("msgid", msgId);
        sqliteDB().update("imginfo", v, "ID = ?", new String[]{String.valueOf(imgId)});
    }

    public ImgInfo getImgInfo(String msgId) {
        Cursor c = sqliteDB().query("imginfo", null, "msgid = ?", new String[]{msgId}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ImgInfo info = new ImgInfo();
            info.setId(c.getLong(c.getColumnIndexOrThrow("ID")));
            info.setMsgId(msgId);
            info.setBigImgPath(c.getString(c.getColumnIndexOrThrow("bigImgPath")));
            info.setThumbImgPath(c.getString(c.getColumnIndexOrThrow("thumbImgPath")));
            return info;
        } finally {
            c.close();
        }
    }

    public long delImgInfo(String msgId) {
        return sqliteDB().delete("imginfo", "msgid = ?", new String[]{msgId});
    }
}
