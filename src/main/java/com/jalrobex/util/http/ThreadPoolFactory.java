/*
 * Lazily creates one shared executor with five worker threads, wrapped in a proxy whose excute
 * method ignores null tasks. The queue is unbounded, so extra tasks wait instead of being
 * rejected. Idle threads, core ones included, exit after three seconds.
 */
package com.jalrobex.util.http;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工厂
 */
public class ThreadPoolFactory {

	private static ThreadPoolProxy commonThreadPool;

	/**
	 * 通用线程池（网络请求等后台任务）
	 */
	public static synchronized ThreadPoolProxy getCommonThreadPool() {
		// The synchronized method ensures concurrent first callers share one pool.
		if (commonThreadPool == null) {
			commonThreadPool = new ThreadPoolProxy(5, 5, 3000);
		}
		return commonThreadPool;
	}

	/**
	 * 线程池代理
	 */
	public static class ThreadPoolProxy {

		private final ThreadPoolExecutor executor;

		ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
			executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
					TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
						private int count = 0;

						@Override
						public synchronized Thread newThread(Runnable r) {
							Thread thread = new Thread(r, "CommonThreadPool-" + (++count));
							// Daemon threads don't keep the process alive, so unfinished tasks are
							// dropped at exit.
							thread.setDaemon(true);
							return thread;
						}
					});
			// Lets even the five core threads time out after 3000 ms idle, so an idle pool holds
			// no threads.
			executor.allowCoreThreadTimeOut(true);
		}

		/**
		 * 执行任务
		 */
		public void excute(Runnable task) {
			if (task != null) {
				executor.execute(task);
			}
		}
	}
}
