/*
 * Shows a splash image fetched from the server, then after four seconds opens the login screen or
 * the main screen depending on whether an access token is stored. The image address comes from the
 * fjurl intent extra and is loaded by Universal Image Loader. The loader is configured here with a
 * disk cache in a launcherImg folder on external storage when it is mounted, and otherwise in the
 * app cache directory. Routing takes two steps: checkHasLogin posts one of two Runnables on the
 * shared handler with the delay, and each Runnable sends a message that handleMessage turns into
 * the activity switch. onDestroy clears the handler.
 */
package com.jalrobex.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalrobex.MainActivity;
import com.jalrobex.R;
import com.jalrobex.util.AnimTools;
import com.jalrobex.util.SharedPreferencesUtils;
import com.jalrobex.util.token.TokenUtils;
import com.jalrobex.view.common.LoginActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * <p/>
 * Description:  启动页视图控制器
 */
public class LaunchActivity extends Activity {

    /*
    * 登录界面调转Handle
    * */
    private final int LOGIN_ACTIVITY = 0x0001;

    /*
    * 主界面调转Handle
    * */
    private final int MAIN_ACTIVITY = 0x0002;

    /**
     * Delay before routing away from the splash: 4000 ms, four seconds, counted from onCreate and
     * not from when the image finishes loading.
     */
    private final long WELCOME_WAIT_TIME = 4000;

    private final int SET_IMAGE = 0x0003;

    /**
     * Created in onCreate before checkHasLogin posts one of them on the handler.
     */
    private LoginActivityHandle loginActivityHandle;
    private MainActivityHandle mainActivityHandle;
    private ImageView iv_welcome;
    private File dirFile;

    private Bitmap bitmap;
    private TokenUtils tokenUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        loginActivityHandle = new LoginActivityHandle();
        mainActivityHandle = new MainActivityHandle();
        // The extra is appended encoded; when it is absent, Uri.encode gives null and the text
        // "null" is appended.
        String fjurl = "https://apps.example/comrestapp/imageservlet?fjlj="+Uri.encode(getIntent().getStringExtra("fjurl"));
        Log.i("base64",fjurl+"");
        iv_welcome = (ImageView) findViewById(R.id.welcome_ivLogo);


        // Per-display options: the image is cached in memory and on disk, its EXIF orientation is
        // respected, and its corners are rounded with radius 20.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 启用内存缓存
                .cacheInMemory(true)
                // 启用外部存储缓存
                .cacheOnDisk(true)
                // 考虑图片的EXIF参数
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
                .build();
        // The app cache directory is the fallback; it is replaced by the launcherImg folder when
        // external storage is mounted.
        dirFile = StorageUtils.getCacheDirectory(getApplicationContext());
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            dirFile = new File(getSDPath() + "/launcherImg/");
            if(!dirFile.exists()){
                // mkdir creates only the last path segment, which is enough because the external
                // storage root already exists; its result is not checked.
                dirFile.mkdir();
            }
        }
        // In memory, decoded images are capped at 480x800, only one size per image is kept, and
        // the LRU cache holds 2 MB.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800) // max width, max height
                .threadPoolSize(3)// 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiscCache(dirFile)) // 自定义缓存路径
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
                .diskCacheFileCount(100) // 可以缓存的文件数量
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())// 自定义命名规则
                .imageDownloader(new BaseImageDownloader(getApplicationContext()))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // 默认显示图片的配置
                .writeDebugLogs() // Remove for release app
                .build();// 开始构建
        // Universal Image Loader applies a configuration only on the first init; if the loader was
        // set up earlier in the process, this config is skipped with a warning.
        ImageLoader.getInstance().init(config);
        // The image loads asynchronously and apart from routing, so the screen may leave before it
        // arrives.
        ImageLoader.getInstance().displayImage(fjurl , iv_welcome, options);

        // Routing is scheduled at once, so the four-second timer runs alongside the image load.
        checkHasLogin();
    }
    @Override
    protected void onDestroy() {
        // Passing null removes both pending Runnables and any queued routing message, so leaving
        // the splash early starts no other screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * The caller must first check that external storage is mounted, as onCreate does; otherwise
     * sdDir stays null and toString throws.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir.toString();
    }
    /**
     * <p>
     *     验证当前客户端用户是否已经登录，
     *     如果已登录，则调取主界面，
     *     否则调取登录界面
     * </p>
     */
    private void checkHasLogin() {
        // Only whether the stored token is empty decides the route; its validity is not checked
        // here.
        String tokan=SharedPreferencesUtils.getInstances(getApplicationContext()).getString("access_token");
        if(TextUtils.isEmpty(tokan)){
            handler.postDelayed(loginActivityHandle, WELCOME_WAIT_TIME);
        }else{
            handler.postDelayed(mainActivityHandle, WELCOME_WAIT_TIME);
        }
    }

    /**
     * <p>
     *    调取登录界面Handle
     * </p>
     */
    private class LoginActivityHandle implements Runnable{
        @Override
        public void run() {
            // Runs on the handler's thread after the delay and leaves the actual switch to
            // handleMessage.
            handler.sendEmptyMessage(LOGIN_ACTIVITY);
        }
    }



    /**
     * <p>
     *    调取主界面Handle
     * </p>
     */
    private class MainActivityHandle implements Runnable{
        @Override
        public void run() {
            // Same two-step path as the login route, ending in the MAIN_ACTIVITY case.
            handler.sendEmptyMessage(MAIN_ACTIVITY);
        }
    }


    /**
     * Field initializers run before onCreate, so the handler already exists when checkHasLogin
     * posts to it even though it is declared last; it is bound to the main thread's looper, where
     * the activity is constructed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Intent intent = new Intent();
            switch (msg.what) {
                case LOGIN_ACTIVITY:
                    // Each route starts its target, finishes the splash so back does not return to
                    // it, and plays the right-to-left transition.
                    intent.setClass(LaunchActivity.this, LoginActivity.class);
                    LaunchActivity.this.startActivity(intent);
                    finish();
                    AnimTools.rightToLeft(LaunchActivity.this);
                    break;
                case MAIN_ACTIVITY:
                    intent.setClass(LaunchActivity.this, MainActivity.class);
                    LaunchActivity.this.startActivity(intent);
                    finish();
                    AnimTools.rightToLeft(LaunchActivity.this);
                    break;
                case SET_IMAGE:
                    iv_welcome.setImageBitmap(bitmap);
                    checkHasLogin();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
