/*
 * Shows a list of help entries fetched through PayManager, wrapped in the loading, failed and
 * content states of its base layout. The constructor inflates the layout, builds the callback and
 * starts a request. On a result the callback fills or refreshes the adapter and shows content; on
 * failure it shows the failed state.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalrezo.pay.adapter.HelpAdapter;
import com.zalrezo.pay.dialog.AccountCenterView.HelpCallback;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.UserHelpResult;
import com.zalrezo.pay.util.LogUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.Arrays;
import java.util.List;

public class HelpCenterView extends LoadstateRelativeLayout {

	Context mContext;

	private HelpAdapter mUserHelpAdapter;
	private ListView help_lv;
	private HelpCallback mGetHelpCallBack;

	public HelpCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Order matters: initHttpParams must run before loadData, or the request would be handed a
		// null callback.
		iniView();
		initHttpParams();
		loadData();
	}

	private void iniView() {

		View mContentView =ReflectResource.getInstance(mContext).getLayoutView("pay_help_content_layout");

		LayoutParams mContentLParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mContentLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(mContentView, mContentLParams);

		help_lv=(ListView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "kaopu_user_help_lv");
	}

	private void loadData() {
		onLoadStart();
		PayManager.getInstance().requestHelp(mContext, mGetHelpCallBack);
	}

	public void refershView() {
		loadData();
	}

	private void initHttpParams() {
		mGetHelpCallBack = new HelpCallback() {

			@Override
			public void onGetSuccess(UserHelpResult[] info) {
               // Arrays.asList wraps the array as a list; an empty array still ends in the content
               // state rather than the empty one.
               List<UserHelpResult> mList= Arrays.asList(info);
				try {
					// The adapter is created on the first result only; later refreshes reuse it
					// through setItems.
					if (null == mUserHelpAdapter) {
						mUserHelpAdapter = new HelpAdapter(mContext, mList);
						help_lv.setAdapter(mUserHelpAdapter);
					} else {
						mUserHelpAdapter.setItems(mList);
					}
				} catch (Exception e) {
					LogUtil.e("err:" + e.getLocalizedMessage());
				}
				// Reached even if building the adapter threw, since that exception is only logged.
				onLoadSuccess();

			}

			@Override
			public void onGetFailed() {
               onLoadFailed();
			}
		};
	}

	@Override
	public View getContentView() {
		// The list itself, not the whole inflated layout, is what the base class hides and shows.
		return help_lv;
	}
}
