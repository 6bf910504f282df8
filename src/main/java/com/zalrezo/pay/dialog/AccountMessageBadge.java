/*
 * Keeps the two message tab buttons of a message panel in step with their unread state. init finds
 * the buttons and their selection underlines in the given root view, attaches a red badge to each
 * button and sets both badges from the current counts. Later calls to the refresh methods re-read
 * the counts and show or hide each badge, while selectGameTab and selectServerTab move the
 * highlight between the tabs. init must run before any other method, because every view field is
 * null until then.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.zalrezo.pay.message.GameMsgDao;
import com.zalrezo.pay.util.UserUtil;
import com.kaopu.supersdk.utils.ScreenUtils;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.readystatesoftware.viewbadger.BadgeView;

/**
 * 消息条数气泡控制类
 */
public final class AccountMessageBadge {

	private Context mContext;

	private View rootView;

	private Button gameMsgButton;
	
	private View gameSelectView;

	private Button serverMsgButton;
	
	private View serverSelectView;

	private BadgeView gameBadge;

	private BadgeView serverBadge;

	public AccountMessageBadge() {

	}

	public void init(Context context, View rootView) {
		this.rootView = rootView;
		this.mContext = context;
		gameMsgButton = (Button) ReflectResource.getInstance(mContext)
				.getWidgetView(rootView, "kp_btn_msg_game");
		serverMsgButton = (Button) ReflectResource.getInstance(mContext)
				.getWidgetView(rootView, "kp_btn_msg_server");
		gameSelectView = ReflectResource.getInstance(mContext)
				.getWidgetView(rootView, "kp_v_select_msg_game");
		serverSelectView = ReflectResource.getInstance(mContext)
				.getWidgetView(rootView, "kp_v_select_msg_server");
		// Each badge is a 10dp square with text size 1, so it appears as a plain red dot rather
		// than a readable number; both badges get the same size, position and margin.
		gameBadge = new BadgeView(mContext, gameMsgButton);
		gameBadge.setBadgeBackgroundColor(Color.RED);
		gameBadge.setWidth(ScreenUtils.dip2px(mContext, 10));
		gameBadge.setHeight(ScreenUtils.dip2px(mContext, 10));
		gameBadge.setTextSize(1);
		gameBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		gameBadge.setBadgeMargin(0, ScreenUtils.dip2px(mContext, 10));
		serverBadge = new BadgeView(mContext, serverMsgButton);
		serverBadge.setBadgeBackgroundColor(Color.RED);
		serverBadge.setWidth(ScreenUtils.dip2px(mContext, 10));
		serverBadge.setHeight(ScreenUtils.dip2px(mContext, 10));
		serverBadge.setTextSize(1);
		serverBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		serverBadge.setBadgeMargin(0, ScreenUtils.dip2px(mContext, 10));

		refreshGameBadge();
		refreshServerBadge();
	}

	/**
	 * 刷新游戏消息条数气泡
	 */
	public int refreshGameBadge() {
		// The game count comes from the local message store and is returned to the caller, e.g. 3
		// unread shows the dot and returns 3, while 0 hides it and returns 0.
		int nums = GameMsgDao.getInstance(mContext).getUnreadCount();
		if (nums > 0) {
			gameBadge.show();
		} else {
			gameBadge.hide();
		}
		return nums;
	}

	/**
	 * 刷新官方消息条数气泡
	 */
	public void refreshServerBadge() {
		// The official count is read from the cached login result rather than from the message
		// store.
		int nums = UserUtil.getLoginResult().getMsgCount();
		if (nums > 0) {
			serverBadge.show();
		} else {
			serverBadge.hide();
		}
	}

	public void show() {
		// Any exception, such as rootView still being null because init has not run, is swallowed,
		// so the call then has no effect.
		try {
			rootView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	public void hide() {
		try {
			rootView.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	public void setGameListener(View.OnClickListener listener) {
		gameMsgButton.setOnClickListener(listener);
	}

	public void setServerListener(View.OnClickListener listener) {
		serverMsgButton.setOnClickListener(listener);
	}
	
	/**
	 * 当前面板选择游戏消息栏目
	 */
	public void selectGameTab(){
		serverMsgButton.setTextColor(Color.BLACK);
		// INVISIBLE rather than GONE keeps the other tab's underline taking up space, so the tab
		// row does not shift when the selection changes.
		serverSelectView.setVisibility(View.INVISIBLE);
		
		gameMsgButton.setTextColor(0xfffe9b00);
		gameSelectView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 当前面板选择官方消息栏目
	 */
	public void selectServerTab(){
		gameMsgButton.setTextColor(Color.BLACK);
		gameSelectView.setVisibility(View.INVISIBLE);
		
		serverMsgButton.setTextColor(0xfffe9b00);
		serverSelectView.setVisibility(View.VISIBLE);
	}

}
