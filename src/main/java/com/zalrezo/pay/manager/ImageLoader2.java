/*
 * Loads images by URL on one background thread and shows them in ImageViews, keeping decoded
 * bitmaps in a soft-reference cache. display and displayCircle either set a cached bitmap at once,
 * or queue a LoadTask and show a default drawable. The loader thread takes queued tasks oldest
 * first, fetches and caches each bitmap, and posts the task to a Handler. The Handler's callback
 * sets the bitmap only if the view's tag still names that URL. A request for a URL that is already
 * queued is merged into the queued task.
 */
package com.zalrezo.pay.manager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.PicUtil;
import com.zalrezo.pay.widget.CircleImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ImageLoader2 {
	/**
	 * Keyed by URL and locked on itself; soft references let bitmaps be reclaimed, after which an
	 * entry counts as a miss.
	 */
	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Locked on the loaderThread Runnable, which is the same object that run synchronizes on as
	 * this, so loadBitmap and the loader share one monitor.
	 */
	private List<LoadTask> pendingQueue = new ArrayList<LoadTask>();
	private boolean running = false;

	public ImageLoader2() {
		running = true;
		// Each instance starts its own loader thread in the constructor.
		new Thread(loaderThread).start();
	}

	/**
	 * Unlike display, this has no null check and no animation branch; a miss always shows the
	 * default as a plain bitmap.
	 */
	public void displayCircle(CircleImageView img,String url, Drawable defaultBitmap, boolean isAnim) {
		img.setTag(url);
		Bitmap bitmap = loadBitmap(url, createCallback(img, defaultBitmap));
		if (bitmap == null) {
			img.setImageBitmap(null);
			// Casts the default to BitmapDrawable, so any other Drawable type throws
			// ClassCastException here.
			img.setImageBitmap(((BitmapDrawable)defaultBitmap).getBitmap());
		} else {
			img.setImageBitmap(bitmap);
		}
	}

	public void display(ImageView img, String url, Drawable defaultBitmap,
			boolean isAnim) {

		if(null == img || null == url){
			LogUtil.e("图片加载传入参数不能为空");
			return;
		}
		
		img.setTag(url);
		Bitmap bitmap = loadBitmap(url, createCallback(img, defaultBitmap));
		if (bitmap == null) {
			img.setImageBitmap(null);
			if (isAnim) {
				img.setImageDrawable(defaultBitmap);
				AnimationDrawable ad = (AnimationDrawable) img
						.getDrawable();
				ad.start();
			} else {
				img.setBackgroundDrawable(defaultBitmap);
			}
		} else {
			//对图片进行尺寸调整
			Bitmap temp = PicUtil.zoomBitmap(bitmap, 480, 720);
			img.setImageBitmap(temp);
		}
	}

	/**
	 * Returns the cached bitmap on a hit; on a miss it queues or merges a task and returns null,
	 * and the result arrives later through the callback.
	 */
	private Bitmap loadBitmap(String imageUrl, BitmapCallback callback) {
		synchronized (cache) {
			if (cache.containsKey(imageUrl)) {
				SoftReference<Bitmap> reference = cache.get(imageUrl);
				Bitmap bitmap = reference.get();

				if (bitmap != null) {
					return bitmap;
				} else {
					// A cleared entry is dropped and the URL is queued again below.
					cache.remove(imageUrl);
				}
			}
		}

		LoadTask task = new LoadTask();
		task.path = imageUrl;
		task.callback = callback;

		// LoadTask equality uses path only, so a second request for a pending URL joins the
		// queued task's callback.
		synchronized (loaderThread) {
			int index = pendingQueue.indexOf(task);
			if (index < 0) {
				pendingQueue.add(task);

				loaderThread.notify();
			} else {
				LoadTask queued = pendingQueue.get(index);
				queued.callback = joinCallbacks(queued.callback, callback);
			}
		}

		return null;
	}

	private BitmapCallback createCallback(final ImageView view,
			final Drawable defaultDrawable) {
		return new BitmapCallback() {
			@Override
			public void onBitmapLoaded(String path, Bitmap bitmap) {
				// display sets the tag before loading. A view since reused for another URL gets
				// the default drawable instead, unless that URL is already cached.
				if (path.equals(view.getTag().toString())) {
					view.setImageBitmap(bitmap);
				} else if (defaultDrawable != null && !isCached(view.getTag().toString())) {
					view.setImageDrawable(defaultDrawable);
					if (view.getDrawable() instanceof AnimationDrawable) {
						AnimationDrawable ad = (AnimationDrawable) view
								.getDrawable();
						ad.start();
					}
				}
			}
		};
	}

	private BitmapCallback joinCallbacks(final BitmapCallback first, final BitmapCallback second) {
		return new BitmapCallback() {
			@Override
			public void onBitmapLoaded(String path, Bitmap bitmap) {
				first.onBitmapLoaded(path, bitmap);
				second.onBitmapLoaded(path, bitmap);
			}
		};
	}

	private boolean isCached(String url) {
		synchronized (cache) {
			SoftReference<Bitmap> reference = cache.get(url);
			return reference != null && reference.get() != null;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the loader, so
	 * callbacks run on that thread; the thread must have a Looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadTask task = (LoadTask) msg.obj;
			task.callback.onBitmapLoaded(task.path, task.bitmap);
		}
	};

	private Runnable loaderThread = new Runnable() {
		public void run() {
			while (running) {
				while (true) {
					LoadTask task;
					synchronized (this) {
						if (pendingQueue.size() == 0) {
							break;
						}
						task = pendingQueue.remove(0);
					}
					
					// Fetched outside both locks. A null result is still cached, and since its
					// reference yields null, the next loadBitmap treats the URL as a miss and
					// queues it again.
					task.bitmap = PicUtil.getbitmap(task.path);

					synchronized (cache) {
						cache.put(task.path, new SoftReference<Bitmap>(task.bitmap));
					}

					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.obj = task;
						handler.sendMessage(msg);
					}

				}

				synchronized (this) {
					try {
						// Checked again under the lock because loadBitmap adds a task and notifies
						// under the same lock, so a task added after the drain ends prevents the
						// wait.
						if (pendingQueue.size() == 0) {
							wait();
						}
					} catch (InterruptedException e) {

					}
				}
			}
		}
	};


	public interface BitmapCallback {

		void onBitmapLoaded(String path, Bitmap bitmap);
	}
	
	
	final class LoadTask {
		String path;
		Bitmap bitmap;
		BitmapCallback callback;

		@Override
		public boolean equals(Object o) {
			// Compares only the path, which lets indexOf find an earlier task for the same URL
			// whatever its callback.
			LoadTask task = (LoadTask) o;
			return task.path.equals(path);
		}
	}
}
