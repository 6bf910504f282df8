/*
 * Asks whether to download an app described by an APKResultInfo, shows its title, name, icon and a
 * bulleted list of description lines, and reports a yes to a DownloadListener2. Instances are made
 * only through show3, which can also skip the dialog and answer yes straight away. Creating the
 * view and pressing OK each record a user action through UserStatsParams. Cancel, the back key and
 * OK all dismiss the dialog, but only OK calls the listener, and always with true.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.model.response.APKResultInfo;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.UserStatsParams;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * <BR>
 * [flb下载弹窗]
 */
@SuppressLint("ValidFragment")
public final class FlbDownloadDialog extends BaseBlurDialog implements
		DialogInterface.OnKeyListener {

	private View contentView;
	/**
	 * Public and may be null; the OK handler checks for null before calling it.
	 */
	public DownloadListener2 listener; // 回调监听器
	private LinearLayout flbContent; // 描述视图
	private ImageView iconView; // 图标
	private TextView nameText; // 名称
	private TextView tvTitle; // 标题

	/**
	 * May be null, in which case the layout is shown with its own default content and no
	 * description rows are added.
	 */
	private APKResultInfo apkInfo;

	@SuppressLint("ValidFragment")
	private FlbDownloadDialog(Context context, APKResultInfo apkInfo,
			DownloadListener2 downloadListener) {
		super(context);
		listener = downloadListener;
		this.apkInfo=apkInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Recorded each time the view is created, before any content is filled in.
		UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.DIALOG_FLB_DOWNLOAD);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"kp_float_down_flb");
		flbContent = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_ll_flb_content");
		tvTitle= (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_tv_flb_title");
		nameText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_tv_flb_name");

		iconView = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_iv_flb_icon");
		if(apkInfo!=null){
			tvTitle.setText(apkInfo.getTilte());
			nameText.setText(apkInfo.getAppname());
			// Appending "" turns a null icon value into the string "null" rather than passing null
			// to ImageLoader.
			ImageLoader.getInstance().displayImage(apkInfo.getAppicon() + "",
					iconView, ImageLoaderOptions.getAccountImageOptions(mContext));
			// 赋值给描述文字
			List<String> url_data = apkInfo.getDesc();
			// With no description entries, this early return keeps whatever children the layout
			// already has in flbContent.
			if (url_data == null || url_data.size() == 0) {
				return contentView;
			}
			// Existing children are cleared first, so each description appears once, one TextView
			// per entry.
			flbContent.removeAllViews();
			for (String desc : url_data) {
				TextView mTextView = new TextView(mContext);
				// 创建可以显示在TextView上的图片
				Drawable leftimg = ReflectResource.getInstance(mContext)
						.getDrawable("kp_icon_dot");
				// 设置图片大小是个长度必须得设置
				leftimg.setBounds(0, 0, leftimg.getMinimumWidth(),
						leftimg.getMinimumHeight());
				// setCompoundDrawables draws with the bounds already on the drawable rather than
				// its intrinsic size; a fresh drawable is fetched for each row.
				mTextView.setCompoundDrawables(leftimg, null, null, null);
				// The padding is in pixels, so the gap between the dot and the text does not scale
				// with screen density.
				mTextView.setCompoundDrawablePadding(10);
				mTextView.setTextColor(Color.BLACK);
				mTextView.setText(desc + "");
				flbContent.addView(mTextView);
			}
		}
		return contentView;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void initListener() {
		super.initListener();
		this.getDialog().setOnKeyListener(this);
		// Cancel only dismisses; the listener hears nothing, so a declined download shows up only
		// as a missing callback.
		View.OnClickListener UnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlbDownloadDialog.this.dismiss();
			}
		};
		// 取消按钮
		ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_btn_download_cancel")
				.setOnClickListener(UnClick);
		// 确定按钮
		ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_btn_download_ok")
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FlbDownloadDialog.this.dismiss();
						// 记录用户下载行为
						UserStatsParams.getUserStatsParams(mContext).saveUserAct(UserStatsParams.UserAct.DOWNLOAD_FLB);
						if (null != listener) {
							listener.onChoice(true);
						}
					}
				});
	}

	@Override
	public void removeListener() {
		super.removeListener();
	}

	/**
	 * 
	 * <BR>
	 * showDialog为false时不显示弹窗,直接回调选择下载
	 * 
	 * @param context
	 * @param apkInfo
	 * @param showDialog
	 * @param downloadListener
	 */
	public static void show3(Context context, APKResultInfo apkInfo,
			boolean showDialog, DownloadListener2 downloadListener) {
		// With showDialog false, no UI is built and downloadListener is called at once with true,
		// so it must be non-null on that path.
		if (showDialog) {
			FlbDownloadDialog flbDownDialog = new FlbDownloadDialog(context, apkInfo,
					downloadListener);
			flbDownDialog.customShow();
		} else {
			downloadListener.onChoice(true);
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the key code is checked, not the action, so both the down and the up event of a
		// back press call dismiss; returning false leaves the event unconsumed.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK: {
			FlbDownloadDialog.this.dismiss();
			break;
		}
		}
		return false;
	}

	/**
	 * Every path in this class calls onChoice with true.
	 */
	public interface DownloadListener2 {

		/**
		 * 
		 * 选择下载的结果回调
		 */
		public void onChoice(boolean choice);
	}
}
