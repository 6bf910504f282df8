/*
 * Binds a list of game messages to rows inflated by resource name, showing each message's title,
 * formatted time and a read or unread icon. getView reuses rows through a holder stored as the
 * view tag and records the row position in it, so the two shared listeners can find their item. A
 * click marks the message read in storage, broadcasts a count change only if it was unread,
 * refreshes the list and opens the message URL in a web dialog. A long click asks for confirmation
 * before deleting the message from storage and from the list. Both listeners do nothing when there
 * is no login result.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.dialog2.FlbDownloadDialog.DownloadListener2;
import com.zalrezo.pay.dialog2.NewsFloatDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.message.GameMsgDao;
import com.zalrezo.pay.model.kpresponse.GameMsgInfo;
import com.zalrezo.pay.service.PushMsgService;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public final class GameMsgAdapter extends BaseListAdapter<GameMsgInfo> {
	
	/**
	 * Parses the compact stored time string; outputFormat then renders it to minute precision.
	 */
	private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public GameMsgAdapter(Context context, List<GameMsgInfo> list) {
		super(context);
		// The caller's list is kept by reference, so deletions below also remove entries from it.
		items = list;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameMsgHolder holder = null;
		// No recyclable row, so inflate one and cache its widget lookups once in a new holder.
		if (convertView == null) {
			
			convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_item_news");
			holder = new GameMsgHolder();
			holder.icon = (ImageView)ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_privilege_img1");
			holder.titleView = (TextView)ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_privilege_h1");
			holder.dateView = (TextView)ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_privilege_date");
			
		    
		    convertView.setTag(holder);
		} else {
			holder = (GameMsgHolder)convertView.getTag();
		}
		
		GameMsgInfo info = items.get(position);
		holder.titleView.setText(info.getGameMsg().getMtitle());
		
		try {
			holder.dateView.setText(outputFormat.format(inputFormat.parse(info.getGameMsg().getMtime())));
		} catch (ParseException e) {
			holder.dateView.setText(info.getGameMsg().getMtime());
		}
		
		// Only a value of 1 counts as read; any other value shows the closed icon.
		if (info.getIsRead() == 1) {
			holder.icon.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_file_open"));
		} else {
			holder.icon.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_file_close"));
		}
		
		// Reset on every bind because a recycled row may now stand for a different position.
		holder.index = position;
		convertView.setOnClickListener(itemClickListener);
		convertView.setOnLongClickListener(itemLongClickListener);
		return convertView;
	}
	
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			GameMsgHolder holder = (GameMsgHolder)v.getTag();
			int index = holder.index;
			
			// The read state is keyed by the user's openid, so without a login the click is
			// ignored.
			if (UserUtil.getLoginResult() == null) {
				return;
			}
			
			GameMsgInfo info = items.get(index);
			GameMsgDao dao = new GameMsgDao(mContext);
			dao.setMessageRead(UserUtil.getLoginResult().getOpenid(), info.getGameMsg().getMid());
			
			// Checked before setIsRead(1) so the count broadcast fires only the first time a
			// message is read.
			if (info.getIsRead() != 1) {
				PushMsgService.sendCountChangeBroadcast(mContext);
			}
			
			info.setIsRead(1);
			notifyDataSetChanged();
			
			DialogManager.getInstance().showAdvertWebDialog(mContext, info.getGameMsg().getUrl(), info.getGameMsg().getMtitle());
		}
	};
	
	/** 长按删除item */
	private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			GameMsgHolder holder = (GameMsgHolder)v.getTag();
			int index = holder.index;
			if (UserUtil.getLoginResult() == null) {
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
			final GameMsgInfo info = items.get(index);
			
			final NewsFloatDialog dialog = new NewsFloatDialog(mContext);
			dialog.setListener(new DownloadListener2() {
				
				@Override
				public void onChoice(boolean confirm) {
					if (confirm) {
						GameMsgDao dao = GameMsgDao.getInstance(mContext);
						dao.deleteMessage(UserUtil.getLoginResult().getOpenid(), info.getGameMsg().getMid());
						// Removes by object rather than by index, since positions may shift before
						// the dialog is confirmed.
						items.remove(info);
						notifyDataSetChanged();
					}
				}
			});
			dialog.customShow();
			return true;
		}
	};
	
	
	public static final class GameMsgHolder {
		ImageView icon;
		TextView titleView;
		TextView dateView;
		int index;
	}

}
