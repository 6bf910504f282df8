/*
 * Validates a new email address, posts it on a background task, and on a signed reply with code 1
 * stores it in the cached login result and closes the binding dialog. bindEmail keeps the address
 * in newemail and starts an ApkInfoDownloadTask with this object as its callback. doInBackground
 * sends that field, onPreExecute shows a progress dialog, and onSuccess or onfailure report the
 * outcome and close the progress dialog. Only one request is kept at a time: an unfinished earlier
 * task is cancelled before a new one starts.
 */
package com.zalrezo.pay.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.PostRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.RegexUtil;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 绑定邮箱
 * 
 */
@SuppressWarnings("unchecked")
public final class EmailBindPresenter extends BaseTask implements TaskCallback {

    private AlertDialog progressDialog = null;
	private ApkInfoDownloadTask emailTask;

	private String newemail;
	public EmailBindPresenter(Context context) {
		super(context);
	}
	public void bindEmail(String newEmail){
		/*验证email*/
		if (newEmail.equals("")) {
			ToastUtil.showToast(ReflectResource.getInstance(this.mContext).getString("kaopu_msg_email_is_empty"),
					mContext);
			return;
		}
		if (!RegexUtil.matchesEmail(newEmail)) {
			ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_msg_check_err"), mContext);
			return;
		}
		this.newemail=newEmail;
		
		// A second call while a request is still pending or running cancels that request, so only
		// the newest address is sent.
		if(emailTask!=null&&emailTask.getStatus()!=AsyncTask.Status.FINISHED){
			emailTask.cancel(true); 
			emailTask=null;
		}
		emailTask = new ApkInfoDownloadTask(this, mContext);
		
		emailTask.execute();
	}
	@Override
	public void onPreExecute() {
		progressDialog = DialogManager.getInstance().showProgressDialog(ReflectResource.getInstance(this.mContext).getString("kaopu_msg_onoperate_email"),
				mContext);
		// Any dismissal of this dialog cancels the task held in emailTask at that moment,
		// including a dismissal after a reply has arrived.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				emailTask.cancelTask(true);
			}
		});
	}

	@Override
	public void onSuccess(Object obj) {
		/*code为1表示操作成功*/
		try {
			String content = (String) obj;
			ResultWrapper<String> resultWrap = HttpToolkit
					.dataSwitch(content, null);
			// When CheckUtil rejects the reply code, only the progress dialog is closed, and the
			// method returns before the sign check.
			if(!CheckUtil.checkCode(resultWrap, mContext)){
				DialogManager.getInstance().closeProgressDialog();
				return;	
			}
			boolean ischecked = HttpToolkit.checkSign(resultWrap, mContext);
			// A failed signature check shows nothing here, and control falls through to closing
			// the progress dialog.
			if(ischecked){
				if (resultWrap.getCode()==1) {
					
					// Updates the cached login result with the address saved by bindEmail rather
					// than anything taken from the reply.
					UserUtil.getLoginResult().setEmail(newemail);
					ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_msg_email_operate_success"), mContext);
					DialogManager.getInstance().closeEmailBindingDialog();
				}else{
					ToastUtil.showToast(resultWrap.getMsg(), mContext);
				}
			}
		} catch (Exception e) {
			// A non-String result or a parse failure ends here, and the progress dialog is still
			// closed below.
			ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_email_modify_failed"), mContext);
		}
		DialogManager.getInstance().closeProgressDialog();
	}

	@Override
	public void onfailure(Object obj) {
		ToastUtil.showToast(ReflectResource.getInstance(mContext).getString("kaopu_email_modify_failed"), mContext);
		DialogManager.getInstance().closeProgressDialog();
	}

	@Override
	public void onCancle(Object obj) {
	}

	@Override
	public Object doInBackground() throws BaseException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("newemail", newemail));
		PostRequest binding = new PostRequest(mContext);
		return binding.fetch(params);
	}
}
