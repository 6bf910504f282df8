/*
 * Runs a request off the main thread and reports back on it. onPreExecute forwards to the
 * callback. doInBackground calls request(), keeping any exception in mException and returning
 * null. onPostExecute then hands the callback either that exception or the result. Subclasses
 * replace request() with their own HTTP call; cancelling ends in onCancle(null) instead.
 */
package com.zalrezo.pay.base;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.util.Utils;

/**
 * 异步执行网络请求的任务：在子线程中执行TaskCallback.doInBackground，
 * 在主线程中把结果交给onSuccess，把异常交给onfailure，取消时回调onCancle。
 */
public class ApkInfoDownloadTask extends AsyncTask<Void, Void, Object> {

	/**
	 * May be null. Every hook checks for that except the default request(), whose failure is
	 * caught and then dropped because onPostExecute returns early.
	 */
	protected TaskCallback mCallback;

	protected Context mContext;

	/**
	 * 子线程中出现的异常，在主线程中交给onfailure
	 */
	private BaseException mException;

	public ApkInfoDownloadTask(TaskCallback callback, Context context) {
		this.mCallback = callback;
		this.mContext = context;
	}

	@Override
	protected void onPreExecute() {
		if (mCallback != null) {
			mCallback.onPreExecute();
		}
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			return request();
		} catch (BaseException e) {
			// A BaseException is kept as it is; any other exception is wrapped, so onfailure
			// always gets a BaseException.
			mException = e;
		} catch (Exception e) {
			mException = new BaseException(e);
		}
		return null;
	}

	/**
	 * 在子线程中执行的请求
	 */
	protected Object request() throws BaseException {
		return mCallback.doInBackground();
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mCallback == null) {
			return;
		}
		// An exception wins over the result. A null result with no exception still goes to
		// onSuccess.
		if (mException != null) {
			mCallback.onfailure(mException);
		} else {
			mCallback.onSuccess(result);
		}
	}

	@Override
	protected void onCancelled() {
		if (mCallback != null) {
			// AsyncTask calls this instead of onPostExecute once the task has been cancelled, so a
			// cancelled task gets neither success nor failure.
			mCallback.onCancle(null);
		}
	}

	/**
	 * 取消任务，回调onCancle
	 */
	public void onCancel() {
		// Always interrupts a request that is running.
		cancel(true);
	}

	public void cancelTask(boolean mayInterruptIfRunning) {
		cancel(mayInterruptIfRunning);
	}

	/**
	 * 在线程池中执行，不排在其他任务之后
	 */
	public void startTask() {
		// executeOnExecutor exists only from Honeycomb on; older systems use plain execute().
		if (Utils.hasHoneycomb()) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			execute();
		}
	}
}
