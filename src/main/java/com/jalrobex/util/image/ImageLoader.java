/*
 * loadImage serves a cached bitmap at once. On a miss, it records the view's wanted path in
 * mViewPaths and marks the path in mLoadingPaths, so parallel requests for one file share one
 * decode. It then queues the decode on a three-thread pool. The worker caches the result and posts
 * onLoaded to the main thread, which clears the mark and sets the bitmap on every view whose
 * latest request is still that path. Each collection is locked on itself because workers and the
 * main thread both use them.
 */
package com.jalrobex.util.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地图片加载器：在后台线程按控件大小采样解码本地图片文件，放入内存缓存（LruCache，以文件路径为键），
 * 再在主线程设置到 ImageView 上。后请求的先解码，列表快速滑动时先显示当前可见的图片。
 */
public class ImageLoader {

	/**
	 * Fixed number of decode threads; the pool neither grows beyond it nor shrinks.
	 */
	private static final int THREAD_COUNT = 3;

	/**
	 * Read and written only under the class monitor, through synchronized getInstance and release.
	 */
	private static ImageLoader instance;

	/** 图片缓存，占可用内存的 1/8 */
	private final LruCache<String, Bitmap> mLruCache;
	/**
	 * Backed by LifoBlockingDeque, so of the waiting decodes the newest runs first.
	 */
	private final ExecutorService mThreadPool;
	/** 每个 ImageView 最后一次请求的路径，控件复用时只显示最后一次请求的图片 */
	private final Map<ImageView, String> mViewPaths = new WeakHashMap<ImageView, String>();
	/** 正在解码的路径 */
	private final Set<String> mLoadingPaths = new HashSet<String>();

	private ImageLoader() {
		long maxMemory = Runtime.getRuntime().maxMemory();
		// One eighth of the heap limit, in bytes; a 256 MB heap gives a 32 MB cache. The min only
		// matters for heaps above 16 GB.
		int cacheSize = (int) Math.min(Integer.MAX_VALUE, maxMemory / 8);
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counted in bytes to match the byte budget; a 480×800 ARGB_8888 bitmap counts
				// 1920 × 800 = 1,536,000.
				return value.getRowBytes() * value.getHeight();
			}
		};
		mThreadPool = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, 0L,
				TimeUnit.MILLISECONDS, new LifoBlockingDeque(), new ThreadFactory() {
					private int count = 0;

					@Override
					public synchronized Thread newThread(Runnable r) {
						Thread thread = new Thread(r, "ImageLoader-" + (++count));
						thread.setDaemon(true);
						// Priority just below normal, so decoding gets less CPU time than
						// normal-priority threads such as the UI thread.
						thread.setPriority(Thread.NORM_PRIORITY - 1);
						return thread;
					}
				});
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * 加载本地图片文件到 ImageView。imageView 为 null 时只加载到缓存（预加载）。
	 */
	public void loadImage(final String path, final ImageView imageView) {
		if (path == null || path.length() == 0) {
			return;
		}
		Bitmap bitmap = getBitmapFromLruCache(path);
		if (bitmap != null) {
			if (imageView != null) {
				synchronized (mViewPaths) {
					// On a cache hit the view's pending entry is dropped, so a decode still
					// running for an older path won't later overwrite this image in onLoaded.
					mViewPaths.remove(imageView);
				}
				setBitmap(imageView, path, bitmap);
			}
			return;
		}
		final int width;
		final int height;
		if (imageView != null) {
			synchronized (mViewPaths) {
				// Recorded before the loading check, so a view asking for a path already being
				// decoded still receives it in onLoaded.
				mViewPaths.put(imageView, path);
			}
			int[] size = getImageViewSize(imageView);
			width = size[0];
			height = size[1];
		} else {
			// A preload with no view decodes against the full screen size.
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
		}
		// For a preload with no view, a duplicate request is simply dropped here.
		synchronized (mLoadingPaths) {
			if (!mLoadingPaths.add(path)) {
				// 已在解码，完成后一并显示
				return;
			}
		}
		try {
			mThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bm = null;
					try {
						// Catching Throwable also covers OutOfMemoryError on large images; the
						// failure then reaches onLoaded as null.
						bm = decodeSampledBitmapFromResource(path, width, height);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					if (bm != null) {
						// Cached before posting, so a loadImage call arriving meanwhile gets a
						// cache hit instead of starting a second decode.
						mLruCache.put(path, bm);
					}
					final Bitmap result = bm;
					// Posted even for a null result, because onLoaded must still clear the loading
					// mark and the waiting views' entries.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							onLoaded(path, result);
						}
					});
				}
			});
		} catch (Exception e) {
			// 线程池已关闭
			synchronized (mLoadingPaths) {
				// Removing the mark lets a later request for this path try again.
				mLoadingPaths.remove(path);
			}
		}
	}

	/** 解码完成（主线程）：设置到仍在等这张图片的控件上 */
	private void onLoaded(String path, Bitmap bitmap) {
		synchronized (mLoadingPaths) {
			// Cleared first, so a request for this path after a failed decode starts a new one.
			mLoadingPaths.remove(path);
		}
		List<ImageView> views = new ArrayList<ImageView>();
		synchronized (mViewPaths) {
			// Every view waiting on this path is collected and its entry removed. Views since
			// pointed at another path keep their entries.
			Iterator<Map.Entry<ImageView, String>> it = mViewPaths.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<ImageView, String> entry = it.next();
				if (path.equals(entry.getValue())) {
					if (entry.getKey() != null) {
						views.add(entry.getKey());
					}
					it.remove();
				}
			}
		}
		if (bitmap == null) {
			return;
		}
		// Views are updated outside the lock; this runs on the main thread, where setImageBitmap
		// must be called.
		for (ImageView view : views) {
			view.setImageBitmap(bitmap);
		}
	}

	private void setBitmap(final ImageView imageView, final String path, final Bitmap bitmap) {
		// Sets the bitmap directly when already on the main thread. Otherwise it posts the call,
		// and the posted task re-checks the view's latest request.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			imageView.setImageBitmap(bitmap);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					String pending;
					synchronized (mViewPaths) {
						pending = mViewPaths.get(imageView);
					}
					// 期间又请求了别的图片时不覆盖
					if (pending == null || pending.equals(path)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	/**
	 * 从缓存中取图片，没有时返回 null
	 */
	public Bitmap getBitmapFromLruCache(String path) {
		if (path == null) {
			return null;
		}
		return mLruCache.get(path);
	}

	/**
	 * 从缓存中移除图片（文件内容变了之后调用）
	 */
	public void removeImage(String path) {
		if (path != null) {
			mLruCache.remove(path);
		}
	}

	/**
	 * 释放：清空缓存，停止未完成的加载；之后再调用 getInstance 会重新创建
	 */
	public void release() {
		synchronized (ImageLoader.class) {
			// The reference is cleared only if it is still this object, so releasing an older
			// loader doesn't drop a newer one.
			if (instance == this) {
				instance = null;
			}
		}
		// shutdownNow discards queued decodes and interrupts running threads. Discarded tasks
		// never reach onLoaded, so both tracking collections are cleared here.
		mThreadPool.shutdownNow();
		mLruCache.evictAll();
		synchronized (mViewPaths) {
			mViewPaths.clear();
		}
		synchronized (mLoadingPaths) {
			mLoadingPaths.clear();
		}
	}

	/**
	 * 按要求的宽高采样解码本地图片文件，解码失败返回 null
	 */
	public Bitmap decodeSampledBitmapFromResource(String pathName, int reqWidth, int reqHeight) {
		if (pathName == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the image dimensions.
		BitmapFactory.decodeFile(pathName, options);
		// For an unreadable file the bounds are -1, so the sample size is 1 and the second decode
		// returns null.
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	/** 采样率：取 2 的幂，解码后的宽高都不小于要求的宽高 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		// Non-positive request or image sizes, such as the -1 bounds of an undecodable file, mean
		// no downsampling.
		if (reqWidth <= 0 || reqHeight <= 0 || width <= 0 || height <= 0) {
			return inSampleSize;
		}
		// The size doubles while the next halving still leaves both sides at least the requested
		// size. For 4000×3000 and a request of 1000×700: 2 gives 2000×1500 and 4 gives 1000×750,
		// but 8 would give 500 wide, so the result is 4.
		while ((width / (inSampleSize * 2)) >= reqWidth
				&& (height / (inSampleSize * 2)) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** 控件的显示大小：已测量的大小、布局参数、最大宽高，都没有时用屏幕大小 */
	private static int[] getImageViewSize(ImageView imageView) {
		DisplayMetrics dm = imageView.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		int width = imageView.getWidth();
		// Before layout getWidth is 0, so a fixed layout_width from the params is used.
		// MATCH_PARENT and WRAP_CONTENT are negative and fall through.
		if (width <= 0 && lp != null) {
			width = lp.width;
		}
		if (width <= 0) {
			width = imageView.getMaxWidth();
		}
		// getMaxWidth is Integer.MAX_VALUE when no maximum is set, so that value also falls back
		// to the screen width.
		if (width <= 0 || width == Integer.MAX_VALUE) {
			width = dm.widthPixels;
		}
		int height = imageView.getHeight();
		if (height <= 0 && lp != null) {
			height = lp.height;
		}
		if (height <= 0) {
			height = imageView.getMaxHeight();
		}
		// Same chain for the height: measured height, then layout height, then max height, then
		// screen height.
		if (height <= 0 || height == Integer.MAX_VALUE) {
			height = dm.heightPixels;
		}
		return new int[] { width, height };
	}

	/** 后进先出的任务队列 */
	private static class LifoBlockingDeque extends LinkedBlockingDeque<Runnable> {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean offer(Runnable r) {
			// ThreadPoolExecutor queues tasks through offer, so inserting at the head makes
			// workers take the newest first. Tasks A, B and C queued while all threads are busy
			// run as C, B, A.
			return super.offerFirst(r);
		}

		@Override
		public boolean add(Runnable r) {
			// add goes to the head as well, so both ways of queueing keep the same order.
			return super.offerFirst(r);
		}
	}
}
