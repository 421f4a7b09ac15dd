package com.jalrobex.util.http;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Points the app's requests at the server named by the system property campus.server
 * (for example http://127.0.0.1:8089): scheme, host and port are replaced, path and query kept.
 * Unset, every URL stands as the code gives it.
 */
public class ServerUrl {

	public static String of(String url) {
		String server = System.getProperty("campus.server");
		if (server == null || server.isEmpty() || url == null) {
			return url;
		}
		URI uri = URI.create(url.trim().replace(" ", "%20"));
		String rest = uri.getRawPath().replaceFirst("^/{2,}", "/") + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
		return server.replaceAll("/+$", "") + rest;
	}

	/** Universal Image Loader's downloader, fetching through the same setting. */
	public static class ImageDownloader extends BaseImageDownloader {

		public ImageDownloader(Context context) {
			super(context);
		}

		@Override
		protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
			return super.getStreamFromNetwork(of(imageUri), extra);
		}
	}
}
