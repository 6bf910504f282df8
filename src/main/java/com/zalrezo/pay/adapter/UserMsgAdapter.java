/*
 * Lists official messages, each row showing its title, time and an icon that depends on whether it
 * has been read. Clicking a row asks PayManager to mark an unread message as read, passing the
 * adapter and the row index. If the message has a link, the click also opens that link in a web
 * dialog titled with the message title.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.UserMsgResult;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.List;

/**
 * 账号中心的官方消息列表。点开一条未读消息时向服务器标记已读（MessageReadTask 收到成功后改状态）。
 */
public final class UserMsgAdapter extends BaseListAdapter<UserMsgResult> {

	public UserMsgAdapter(Context context, List<UserMsgResult> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameMsgAdapter.GameMsgHolder holder;
		if (convertView == null) {
			// 与游戏消息共用同一列表项布局
			convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_item_news");
			// Reuses GameMsgAdapter's holder because both lists share one row layout. Its index
			// field carries the row position to the click listener.
			holder = new GameMsgAdapter.GameMsgHolder();
			holder.icon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_privilege_img1");
			holder.titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_privilege_h1");
			holder.dateView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_privilege_date");
			convertView.setTag(holder);
		} else {
			holder = (GameMsgAdapter.GameMsgHolder) convertView.getTag();
		}
		UserMsgResult msg = items.get(position);
		holder.titleView.setText(msg.getMtitle());
		holder.dateView.setText(msg.getMtime());
		// Status 1 shows the opened-file drawable; every other status shows the closed one.
		holder.icon.setBackground(ReflectResource.getInstance(mContext)
				.getDrawable(msg.getMstatus() == 1 ? "kp_file_open" : "kp_file_close"));
		// Rewritten on every bind, because a recycled row may now show another position.
		holder.index = position;
		// One listener is shared by every row; it finds its message through the tag's index.
		convertView.setOnClickListener(itemClickListener);
		return convertView;
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = ((GameMsgAdapter.GameMsgHolder) v.getTag()).index;
			UserMsgResult msg = items.get(index);
			// Only messages whose status is not 1 send the request. The click itself leaves the
			// status unchanged, so clicking again before the reply sends another request.
			if (msg.getMstatus() != 1) {
				PayManager.getInstance().markMessageRead(mContext, msg.getMid(), UserMsgAdapter.this, index);
			}
			// Messages without a URL only get marked read.
			if (!TextUtils.isEmpty(msg.getUrl())) {
				DialogManager.getInstance().showAdvertWebDialog(mContext, msg.getUrl(), msg.getMtitle());
			}
		}
	};
}
