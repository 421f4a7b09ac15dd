/*
 * Builds the app's storage paths and reads and writes files for pictures, photos, user icons, chat
 * backgrounds, downloads and a cache. getSDPath picks the base directory using the static
 * mContext, which must be set first. Each path helper joins that base, the fixed name from
 * getApplicationName and a subfolder, and creates the directory when missing. Chat-background
 * paths also nest under the logged-in account read from shared preferences and the session id. The
 * remaining helpers save bitmaps or bytes, copy files, capture the screen, download a file while
 * driving a progress dialog, and split file names.
 */
package com.jalrobex.util.file;

import com.jalrobex.util.http.ServerUrl;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.jalrobex.util.SharedPreferencesUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FilesUtils {

	/** 用户头像存放目录 **/
	private static final String	USER_ICON_PATH				= "icon/";
	/** 图片文件存放目录 **/
	private static final String	PICTURE_X_DIRECT		    = "picture/x/";
	/** 照片文件存放目录 **/
	private static final String	PHOTO_X_DIRECT		    	= "photo/x/";
	/** 二维码文件存放目录 **/
	private static final String	QR_CODE_DIRECT				= "qrCode/";
	/** 会话背景图存放目录 **/
	private static final String CHAT_BG_PATH                = "background/chat/";
	/** apk目录 **/
	private static final String	APK_PATH					= "apk/";

	private static final String LOG_TAG = FilesUtils.class.getName();
	
	/**
	 * Supplies the package name and the internal files directory to getSDPath; if it is still null
	 * there, the exception is caught and an empty path is returned.
	 */
	public static Context mContext;
	/** 缓存文件目录 **/
	public static final String FILES_CACHE_DIRECT = "/files/cache";

	public static String getApplicationName(Context context) {
		try {
			PackageManager packageManager = null;
			ApplicationInfo applicationInfo = null;
			packageManager = context.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
			String name = (String) packageManager
					.getApplicationLabel(applicationInfo);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The name is fixed whatever the label lookup above yields, so every folder built below
		// sits under the base path plus "/gaca/".
		return "gaca";
	}

	public static String getQrCodeDirect(Context context) throws Exception {
		String sdPath = getSDPath();
		if (sdPath == null) {
			throw new Exception("SDK path can't get");
		}
		String direct = sdPath + "/" + getApplicationName(context) + "/"
				+ QR_CODE_DIRECT;

		File file = new File(direct);
		if (!file.exists()) {
			file.mkdirs();
		}
		return direct;
	}

	/**
	 * When storage is mounted, the base is the app's external files directory, created if needed.
	 * Below API 19 that is used at once. Otherwise a "tmp" subfolder is created and deleted as a
	 * write test, and the internal files directory is used when that creation fails or storage is
	 * not mounted. Any exception yields "".
	 */
	public static String getSDPath() {
		String sdPath ;
		try {
			boolean sdCardExist = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
			if (sdCardExist) {

				String packageName = mContext.getPackageName();
				File sdDir = new File(Environment.getExternalStorageDirectory()
						+ "/Android/data/" + packageName + "/files");
				if (!sdDir.exists()) {
					sdDir.mkdirs();
				}
				if (Build.VERSION.SDK_INT < 19)
				{
					 return sdDir.getAbsolutePath();
				}
				File file = new File(sdDir.getAbsolutePath() + "/tmp");
				if (file.mkdirs()){
					file.delete(); 
					return sdDir.getAbsolutePath();
				}else{
					return mContext.getFilesDir().getAbsolutePath();
				}
			} else {
				return mContext.getFilesDir().getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
			sdPath = "";
		}
		return sdPath;
	}

	/**
	 * 保存文件
	 * 
	 * @param filePathAndName
	 *            要保存的文件路径与文件名
	 * @param bitmap
	 *            要保存的文件位图对象
	 */
	public static boolean saveFile(String filePathAndName, Bitmap bitmap) {
		boolean isSaved = false;
		try {
			File file = new File(filePathAndName);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so compress ignores the quality value 90 here.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
			// Reached only after the stream is written and closed; any exception along the way is
			// logged and false is returned.
			isSaved = true;
		} catch (Exception e) {
			Log.e(LOG_TAG, "save file " + filePathAndName + " error.", e);
		}
		return isSaved;
	}

	/**
	 * 获取当前屏幕截图
	 * 
	 * @param activity
	 * @param otherView 如果存在其他view，背景图截图的时候需要，在此参数传入
	 * @return
	 */
	public static Bitmap interceptScreen(Activity activity, View otherView) {
		// The crop starts below the status bar, which is the top of the visible frame, and also
		// below otherView when that view has a positive height. It spans the display's full width
		// and its remaining height. Example: a 1920 px high display with a 60 px status bar and a
		// 120 px otherView gives a bitmap starting at y=180 that is 1740 px high.
		View view = activity.getWindow().getDecorView();
		view.buildDrawingCache();
		Rect rect = new Rect();
		view.getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		Display display = activity.getWindowManager().getDefaultDisplay();
		int widths = display.getWidth();
		int heights = display.getHeight();
		view.setDrawingCacheEnabled(true);

		if (null != otherView) {
			if (otherView.getHeight() > 0) {
				statusBarHeight += otherView.getHeight();
			}
		}

		Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,
				statusBarHeight, widths, heights - statusBarHeight);
		view.destroyDrawingCache();
		return bmp;
	}

	/**
	 * 获取图片文件存放的目录
	 * 
	 * @param context
	 * @return
	 */
	public static String getPictureXDirect(Context context) {
		String sdPath = getSDPath();
		String direct = sdPath + "/" + getApplicationName(context) + "/"
				+ PICTURE_X_DIRECT;
		File file = new File(direct);
		if (!file.exists()) {
			file.mkdirs();
		}
		return direct;
	}
	
	/**
	 * 获取照片文件存放的目录
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhotoXDirect(Context context) {
		String sdPath = getSDPath();
		String direct = sdPath + "/" + getApplicationName(context) + "/"
				+ PHOTO_X_DIRECT;
		File file = new File(direct);
		if (!file.exists()) {
			file.mkdirs();
		}
		return direct;
	}
	
	/**
	 * 获取用户头像存放的目录
	 * 
	 * @param userId
	 * @param context
	 * @return
	 */
	public static String getUserIconPath(String userId, Context context) {
		String sdPath = getSDPath();
		// Example: user 42 gives base/gaca/users/42/icon/.
		String direct = sdPath + "/"+ getApplicationName(context) + "/users/" 
		        + userId + "/" + USER_ICON_PATH;
		File file = new File(direct);
		if (!file.exists()) {
			file.mkdirs();
		}
		return direct;
	}

	/**
	 * 获取用户头像存放的目录以及文件名称
	 * 
	 * @param userId
	 * @param context
	 * @return
	 */
	public static String getUserIconPngPath(String userId, Context context) {
		String iconPath = getUserIconPath(userId, context);
		// Example: user 42 gives base/gaca/users/42/icon/42.png.
		return iconPath + userId + ".png";
	}
	
	 /** 
     * 复制文件 
     *  
     * @param src 源文件 
     * @param desc 复制到的位置 
     */
    public static void copyFile(File src, File desc){  
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
                in = new FileInputStream(src);
                out = new FileOutputStream(desc);
                // Copies in 1 KB chunks; IO errors are printed rather than thrown, and both
                // streams are closed in finally.
                byte[] buffer = new byte[1024];
                int len;
                while((len = in.read(buffer)) > 0){
                        out.write(buffer, 0, len);
                }
        } catch (IOException e) {
                e.printStackTrace();
        }finally{
                try {
                        if (in != null) {
                                in.close();
                        }
                        if (out != null) {
                                out.close();
                        }
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }
}
    
    /**
     * 保存字节数据到文件
     *
     * @param path
     * @param datas
     */
   public static boolean saveFile(String path,byte[] datas) {
   	try {
   		File saveFile = new File(path);
           if (saveFile.exists()) {
               saveFile.delete();
           }
   		FileOutputStream out = new FileOutputStream(saveFile); 
   		try {
   			out.write(datas);
   			// The finally block still closes the stream before this return completes; if close
   			// throws, the catch below turns the result into false.
   			return true;
   		} finally {
   			out.close();
   		}
   	}catch (Exception e) {
   		e.printStackTrace();
   	}
   	return false;
   }

	/**
	 * 获取聊天会话背景图片存放路径
	 * 
	 * @param sessionId
	 * @param context
	 * @return
	 */
	public static String getBackgroundPath(String sessionId, Context context) {
		String sdPath = getSDPath();
		String loginUserId = SharedPreferencesUtils.getInstances(context)
				.getString("account");
		// CHAT_BG_PATH already ends in a slash, so for account u1 and session s1 the result is
		// base/gaca/users/u1/background/chat//s1/.
		String direct = sdPath + "/" + getApplicationName(context) + "/users/"
				+ loginUserId + "/" + CHAT_BG_PATH + "/" + sessionId + "/";
		File file = new File(direct);
		if (!file.exists()) {
			file.mkdirs();
		}
		return direct;
	}

	/**
	 * 保存聊天会话背景图
	 * 
	 * @param sessionId
	 * @param tmpBgFilePath
	 * @param context
	 * @return
	 */
	public static boolean saveChatBackground(String sessionId,
			String tmpBgFilePath, Context context) {
		File tmpFile = null;
		try {
			tmpFile = new File(tmpBgFilePath);
			if (tmpFile.exists()) {
				String bgFilePath = getBackgroundPath(sessionId, context)
						+ sessionId + ".png";
				File file = new File(bgFilePath);
				if (file.exists()) {
					file.delete();
				}

				FileInputStream inputStream = new FileInputStream(tmpFile);
				FileOutputStream outputStream = new FileOutputStream(file);
				// The whole temp file is read into one array sized by its length and written to
				// <session>.png in the session folder. Any earlier file there is deleted first.
				byte[] b = new byte[(int) tmpFile.length()];
				try {
					inputStream.read(b);
					outputStream.write(b);
					// Only the camera's temporary file goes; a picture picked from the album stays.
					if (tmpFile.equals(new File(getChatBackgroundTmpPath(sessionId, context)))) {
						tmpFile.delete();
					}
					// True only after the copy succeeds; an exception during the copy is printed,
					// the streams are closed, and false is returned.
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (null != outputStream) {
						outputStream.close();
					}
					if (null != inputStream) {
						inputStream.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取会话背景图片路径
	 * 
	 * @param sessionId
	 * @param context
	 * @return
	 */
	public static String getChatBackgroundPath(String sessionId, Context context) {
		String bgFilePath = getBackgroundPath(sessionId, context) + sessionId
				+ ".png";
		return bgFilePath;
	}

	/**
	 * 获取会话背景图片临时路径
	 * 
	 * @param sessionId
	 * @param context
	 * @return
	 */
	public static String getChatBackgroundTmpPath(String sessionId,
			Context context) {
		// Only the "tmp" folder is created here. The returned file inside it, tmp/<session>.png,
		// is the one saveChatBackground deletes after copying.
		String bgFilePath = getBackgroundPath(sessionId, context) + "tmp";
		File file = new File(bgFilePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return bgFilePath + "/" + sessionId + ".png";
	}

	/**
	 * 获取apk文件存放目录
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static String getApkPath(Context context) throws Exception {
		String sdPath = getSDPath();
		if (sdPath == null) {
			throw new Exception("SDK path can't get");
		}
		String direct = sdPath + "/" + getApplicationName(context) + "/"
				+ APK_PATH;

		File file = new File(direct);
		if (!file.exists()) {
			file.mkdirs();
		}
		return direct;
	}
	
	/**
	 * 检查是否存在缓存文件目录
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static String getCachePath(Context context) throws Exception {
		String sdPath = getSDPath();
		if (sdPath == null) {
			throw new Exception("SDK path can't get");
		}
		String direct = sdPath + "/" + getApplicationName(context) + "/cache";

		File file = new File(direct);
		if (!file.exists()) {
			file.mkdirs();
		}
		return direct;
	}
	
	/**
     * 获取升级文件
     *
     * @param path
     * @param pd
     * @return
     * @throws Exception
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
    	//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            URL url = new URL(ServerUrl.of(path));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase has a 5000 ms limit; reads have no timeout set here.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = null;
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            try {
            is = conn.getInputStream();
            // Always written to gaca.apk in the root of external storage, replacing any earlier
            // download.
            File file = new File(Environment.getExternalStorageDirectory(), "gaca.apk");
            fos = new FileOutputStream(file);
            bis = new BufferedInputStream(is);
            
            // test fileLength
            int fileLength = conn.getContentLength();
            Log.i("fileLength", fileLength+"");
            // Max is reset to 100 because progress is reported as a percentage, replacing the byte
            // count set before.
            pd.setMax(100);
            
            
            byte[] buffer = new byte[1024];
            int len ;
            int total=0;
            while((len =bis.read(buffer))!=-1){
                fos.write(buffer, 0, len);
                total+= len;
                Log.i("index", total+"");
                Log.i("index", fileLength+"");
                //获取当前下载量
                int cash_bar = (int) (total * 100L / fileLength);
                Log.i("progress", cash_bar+"");
                if(cash_bar > 0) {
                	pd.setProgress(cash_bar);
                }
            }
            fos.close();
            bis.close();
            is.close();
            return file;
            } finally {
                // Runs on both the success and the exception path, closing whatever was opened and
                // disconnecting the connection.
                closeQuietly(bis);
                closeQuietly(fos);
                closeQuietly(is);
                conn.disconnect();
            }
        }
        // Reached when external storage is not mounted; nothing is downloaded.
        return null;
    }

    /**
     * Closes a stream that may be null, printing instead of throwing any close error, so the
     * cleanup in finally cannot hide the original exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the text after the last dot, for example "a/b.tar.gz" gives "gz". With no dot the
     * result is "", and a dot in a folder name also counts, so "a.d/file" gives "d/file". A null
     * path is caught and yields "".
     */
    public static String getFileExtension(String filePath) {
    	String extension = "";
    	try {
    		int laseIndex = filePath.lastIndexOf(".");
    		if (laseIndex >= 0) {
    			extension = filePath.substring(laseIndex + 1);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return extension;
    }
    
    /**
     * Returns the last path segment, for example "/x/y/pic.png" gives "pic.png"; a null path
     * throws inside the try and yields "".
     */
    public static String getFileName(String filePath) {
    	String fileName = "";
    	try {
    		File file = new File(filePath);
    		fileName = file.getName();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return fileName;
    }
}
