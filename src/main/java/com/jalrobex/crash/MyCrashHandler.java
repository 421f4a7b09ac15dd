/*
 * Handles uncaught exceptions once the caller installs it: it records the crash, asks a listener
 * to restart the app, and kills the process. init must run first to store the application context
 * and remember the handler that was the default before; until then, or for a null exception, the
 * call goes to that earlier handler instead. The report holds the time, app version, device model,
 * SDK level, thread name and stack trace, and is written both to the log and to a file in the
 * app's private files folder. The class is a lazily created singleton, so init and
 * setRestartListener affect the one shared instance.
 */
package com.jalrobex.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常处理：记录异常信息到日志和本地文件，通知监听者（重启应用），然后结束进程。
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "MyCrashHandler";
	/** 崩溃日志保存目录（应用私有目录下） */
	private static final String CRASH_DIR = "crash";

	/**
	 * Created on first getInstance call; the method is synchronized so two threads do not create
	 * two instances.
	 */
	private static MyCrashHandler instance;

	private Context mContext;
	/** 安装本处理器之前的默认处理器 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private RestartListener restartListener;

	/**
	 * 崩溃后的回调（应用在这里重新启动自己）
	 */
	public interface RestartListener {
		void restartApp();
	}

	private MyCrashHandler() {
	}

	public static synchronized MyCrashHandler getInstance() {
		if (instance == null) {
			instance = new MyCrashHandler();
		}
		return instance;
	}

	/**
	 * 初始化，记下当前的默认处理器（不会记成自己）
	 */
	public void init(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping itself prevents a second init after installation from making the handler call
		// itself.
		if (current != this) {
			mDefaultHandler = current;
		}
	}

	public void setRestartListener(RestartListener restartListener) {
		this.restartListener = restartListener;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Without a context no report can be built or saved, so control passes on to the earlier
		// handler if there is one.
		if (ex == null || mContext == null) {
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
			return;
		}
		String report = buildReport(thread, ex);
		Log.e(TAG, report);
		saveReport(report);
		if (restartListener != null) {
			// Any failure while restarting is logged and swallowed so the process is still killed
			// below.
			try {
				restartListener.restartApp();
			} catch (Throwable t) {
				Log.e(TAG, "restart failed", t);
			}
		}
		// Ending the process here means the earlier default handler never sees this crash.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private String buildReport(Thread thread, Throwable ex) {
		StringBuilder sb = new StringBuilder();
		sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())).append('\n');
		// Version lines are left out when the package info cannot be read.
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				sb.append("versionName=").append(pi.versionName).append('\n');
				sb.append("versionCode=").append(pi.versionCode).append('\n');
			}
		} catch (Exception e) {
			// 取不到版本信息时不记录
		}
		sb.append("model=").append(Build.MODEL).append('\n');
		sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
		sb.append("thread=").append(thread == null ? "" : thread.getName()).append('\n');
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// The full stack trace, including causes, is printed into the string.
		ex.printStackTrace(printWriter);
		printWriter.close();
		sb.append(writer.toString());
		return sb.toString();
	}

	private void saveReport(String report) {
		FileOutputStream fos = null;
		try {
			// Reports go under the app's private files folder, in the crash subfolder.
			File dir = new File(mContext.getFilesDir(), CRASH_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date())
					+ "-" + System.currentTimeMillis() % 1000 + ".log";
			fos = new FileOutputStream(new File(dir, name));
			// Written as UTF-8 so the report's text reads back the same on any device.
			fos.write(report.getBytes("UTF-8"));
		} catch (Exception e) {
			Log.e(TAG, "save crash report failed", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
