/*
 * Sets up process-wide services at startup and keeps one global instance reachable through
 * getInstance. onCreate runs these steps in order. It stores the instance and hands the
 * application context to the database manager and several helpers. It installs the crash handler
 * with this object as restart listener and configures the image loader. It starts the messaging
 * kit only if an access token is saved, then registers a custom push notification layout and turns
 * on analytics. Finally it picks an image cache folder and fires an asynchronous request whose
 * PoorLevelBean list getPoorData serves. restartApp relaunches the entry activity for the crash
 * handler.
 */
package com.jalrobex.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.jalrobex.R;
import com.jalrobex.crash.MyCrashHandler;
import com.jalrobex.ecc.helper.CustomGroupApplyHelper;
import com.jalrobex.ecc.helper.CustomGroupNoticeMsgHelper;
import com.jalrobex.ecc.helper.CustomGroupNoticeMsgReceiverHelper;
import com.jalrobex.entity.kns.PoorLevelBean;
import com.jalrobex.util.ECAuthenUtils;
import com.jalrobex.util.ECustomHelperUtils;
import com.jalrobex.util.LogUtil;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.file.FilesUtils;
import com.jalrobex.util.http.AsyncHttp;
import com.jalrobex.util.http.HttpRequestCallBack;
import com.jalrobex.util.http.NetForJsonDataCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.jalrobex.util.http.ServerUrl;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tendcloud.tenddata.TCAgent;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.db.AbstractSQLManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得应用程序实例和全局上下文环境变量
 *
 */
public class MyApplication extends Application implements MyCrashHandler.RestartListener {
    public static MyApplication instance;
    private File dirFile;//sd卡中文件夹名称
	private List<PoorLevelBean> list;//贫困等级
	/**
	 * Logs a warning rather than failing when the field is still null, such as before onCreate,
	 * and then returns null.
	 */
	public static MyApplication getInstance() {
        if(instance == null) {
            LogUtil.w("[ECApplication] instance is null.");
        }
        return instance;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        if(instance == null) {
            instance = this ;
        }
        /** 初始化数据 **/
        AbstractSQLManager.setContext(getApplicationContext());
        // 初始化全局捕获异常
        MyCrashHandler handler = MyCrashHandler.getInstance();
        handler.init(getApplicationContext());
        handler.setRestartListener(this);
        // Installed before the rest of the setup so that uncaught exceptions thrown afterwards on
        // any thread reach the crash handler, with this object registered as its RestartListener.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        
        // These helpers read a static context field, so each gets the application context, which
        // lasts as long as the process rather than any one activity.
        CustomGroupApplyHelper.mContext = getApplicationContext();
        CustomGroupNoticeMsgHelper.mContext = getApplicationContext();
        CustomGroupNoticeMsgReceiverHelper.mContext = getApplicationContext();
        FilesUtils.mContext = getApplicationContext();
        String appName = FilesUtils.getApplicationName(getApplicationContext());//这里也可以直接写上你自己的项目名
        ECDeviceKit.setAppName(appName);
        ECDeviceKit.setmContext(getApplicationContext());
        //设置UIL初始化信息
        if (!ImageLoader.getInstance().isInited()) {
            // 缓存文件夹路径
            File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "/files/cache");

            // 初始化配置文件
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(1)
                    // 设置线程的优先级
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    // 设置缓存的内存的大小
                    .memoryCache(new WeakMemoryCache())
                    .diskCacheFileNameGenerator(CCPAppManager.md5FileNameGenerator)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)// 设置图片下载和显示的工作队列排序
                    // 磁盘缓存
                    .diskCache(new UnlimitedDiscCache(cacheDir, null, CCPAppManager.md5FileNameGenerator))
                    .imageDownloader(new ServerUrl.ImageDownloader(getApplicationContext()))
                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                    .build();
            // 初始化ImageLoader
            ImageLoader.getInstance().init(config);
        }
        
        ECustomHelperUtils.setEcustomHelper(getApplicationContext());
        // The messaging SDK is set up here only when shared preferences already hold a non-empty
        // access_token.
        String access_token_save = SharedPreferencesUtils.getInstances(getApplicationContext()).getString("access_token");
		if(!TextUtils.isEmpty(access_token_save)){
			ECAuthenUtils.getInstances().initEc(getApplicationContext());
		}
        
        JPushInterface.init(this);
        // The builder fills the icon, title and text views of the custom layout by these ids, and
        // the launcher icon is used both in the status bar and inside the layout.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(getApplicationContext()
        		, R.layout.customer_notitfication_layout
        		, R.id.icon
        		, R.id.title
        		, R.id.text);
        builder.statusBarDrawable = R.drawable.ic_launcher;
        builder.layoutIconDrawable = R.drawable.ic_launcher;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
        //开启日志
        TCAgent.LOG_ON = true;
        // 初始化TDAgent
        TCAgent.init(this);
        // 设置自动错误检测
        TCAgent.setReportUncaughtExceptions(true);
        // Starts from the app's cache directory and switches to launcherImg under the external
        // storage root when that storage is mounted. mkdir creates only the last segment, which is
        // enough because the parent is the storage root.
        dirFile = StorageUtils.getCacheDirectory(getApplicationContext());
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // 设置存放图片的目录-----------路径可自己定义
            dirFile = new File(getSDPath() + "/" + "launcherImg" + "/");
            if (!dirFile.exists()) {
                dirFile.mkdir();// 创建目录
            }
        }
       
        // This configuration keeps decoded images up to 480x800 in a 2 MB LRU memory cache. Its
        // disk cache is capped at 50 MB or 100 files, with files named by the hash of the image
        // URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)// 设置线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))// 加内存缓存
                .memoryCacheSize(2 * 1024 * 1024)// 缓存的内存大小2MB
                .memoryCacheSizePercentage(13)// 缓存占可用内存的13%
                .diskCache(new UnlimitedDiscCache(dirFile))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)// 缓存的文件数量
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())// 用URI的哈希值作为保存的文件名
                .imageDownloader(new ServerUrl.ImageDownloader(getApplicationContext()))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())// 设置显示的模式
                .writeDebugLogs() // Remove for releaseapp
                .build();
        // 全局初始化此配置
        ImageLoader.getInstance().init(config);
        // 贫困等级（困难生申请时选择）
        loadPoorData();
    }
    /**
     * 获取SD卡根目录
     * @return
     */
    public  String getSDPath() {
        // Called in this class only after the same mounted-storage check has passed.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        return sdDir.toString();
    }
	@SuppressLint("DefaultLocale")
	private void loadPoorData(){
    	// Reset before the request, so getPoorData returns an empty list, not null, while the
    	// request is pending or after it fails.
    	list = new ArrayList<PoorLevelBean>();
    	String url = "https://203.0.113.10:7001/xgxtrest/resources/kns/knslx";//接口地址   
        // Only the JSONObject form of the response is handled; the JSONArray callback does
        // nothing.
        AsyncHttp.ClientGet(url, new NetForJsonDataCallBack("getpoorlevel", new HttpRequestCallBack() {
			@Override
			public void onHttpSuccess(String tag, JSONArray jsonArray) {
			}
			@Override
			public void onHttpSuccess(String tag, JSONObject jsonObject) {
				try {
					String status = jsonObject.getString("status");
					if (!TextUtils.isEmpty(status)){
						// Status is compared after upper-casing, so ok and Ok also pass. Any other
						// status, or a missing key that throws JSONException, leaves the list
						// empty.
						if(status.toUpperCase().equals("OK")){
							String result = jsonObject.getString("result");
				        	// The TypeToken keeps the element type, so Gson builds a
				        	// List<PoorLevelBean> from the result array, and that list replaces
				        	// the field.
				        	TypeToken<List<PoorLevelBean>> tt=new TypeToken<List<PoorLevelBean>>(){};
				        	Gson gson =new Gson();
				        	list = gson.fromJson(result, tt.getType());
				        	
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onHttpFailure(String tag, Throwable error) {
				Log.e("TAG", "获取贫困等级失败！", error);
			}
		}));
	}
	/**
	 * 获取所有贫困数据
	 * */
    public List<PoorLevelBean> getPoorData(){
    	// Returns the current list: empty until a successful response replaces it with the parsed
    	// entries.
    	if(list!=null){
    		return list;
    	}else{
    		return null;
    	}
    }
	@Override
	public void restartApp() {
		// Looks up this package's launch activity through the package manager and starts it with
		// FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing instance of it in its
		// task.
		Intent intent = this.getBaseContext()
                .getPackageManager()
                .getLaunchIntentForPackage(this.getBaseContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
