/*
 * Builds a home dialog for the logged-in user. It picks a landscape or portrait layout and binds
 * its widgets by resource name, then hooks every clickable view to one dispatching listener. It
 * then starts separate asynchronous loads for the user's growth value, gifts, activities,
 * recommended games, vouchers and an advert carousel; each load's callback either fills its
 * section or hides it. The cached gift list and activity list are shared between these callbacks.
 * Whether the carousel is visible also changes how many activities are laid out in landscape.
 * onCreate must run the steps in order: set the content view, look up the widgets, attach
 * listeners, then load data, because each step uses fields the previous one assigned.
 */
package com.zalrezo.pay.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.adapter.ActivityAdapter;
import com.zalrezo.pay.adapter.GiftCenterLandAdapter;
import com.zalrezo.pay.adapter.NewGameAdapter;
import com.zalrezo.pay.adapter.VoucherAdapter2;
import com.zalrezo.pay.task.ExitAdvertTask;
import com.zalrezo.pay.task.GiftListTask;
import com.zalrezo.pay.task.RecommendGameTask;
import com.zalrezo.pay.task.ActivityPageTask;
import com.zalrezo.pay.task.VoucherPageTask;
import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.KPGetActivityDataCallBack;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.callback.UCGetUserInfoCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.manager.JumpManager;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.message.GameMsgDao;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.kpresponse.ActivityInfo;
import com.zalrezo.pay.model.kpresponse.ActivityPageInfo;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.kpresponse.VoucherPage;
import com.zalrezo.pay.model.response.NewGameInfo;
import com.zalrezo.pay.model.response.UCUserInfoResult;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.KPSDKParams;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.UserStatsParams;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CircleImageView;
import com.zalrezo.pay.widget.DialogChangeHelper;
import com.zalrezo.pay.widget.carousel.CarouselView;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeDialog extends LoadStateDialog {
   
	 /**
	  * Set once in onCreate, from the live configuration or from the global screen type, and used
	  * only to choose the layout resource.
	  */
	 boolean screenLand=false;
	 private View contentView = null;
	/*头部*/
	private View btnBack;//返回按钮
	private View btnMsg;//消息
	/**
	 * Red badge on the message button showing the unread message count; hidden when the count is
	 * zero.
	 */
	private BadgeView bvMsg;
	private CarouselView cvList;//轮播
	private CircleImageView ivUserIcon;//用户图像
	private TextView tvUserName;//用户名
	private TextView tvVipLevel;//VIP等级
	private TextView tvActive;//成长值
	private TextView btnSign;//签到按钮
	
	/*礼包*/
	private View lyGift;
	private View btnGiftMore;
	private LinearLayout lyGifts;
	//礼包列表Adapter
	private GiftCenterLandAdapter  giftsAdapter;

	/*代金券*/
	private View lyVouchers;
	private View btnVoucherMore;
	private VoucherAdapter2 voucherAdapter;
	private LinearLayout llVoucherContainer;//代金券列表布局
	
	
	/*游戏*/
	private View lyGame;
	private View btnGameMore;
	private ViewGroup llGameContainer;
	// 游戏列表Adapter
	private NewGameAdapter gameListAdapter;
	
	/*活动*/
	private View lyAct;
	private View btnActMore;
	private LinearLayout lyActs;
	
	/**
	 * Two fixed activity slots (container, icon, title, time text) looked up by name in initView;
	 * the activity rows actually shown are built in setActData.
	 */
	private View []  lvActItem =new View[2];
	private ImageView []  imgActIcon = new ImageView[2];
	private TextView []  tvActTitle =new TextView[2] ;
	private TextView []  tvActContent = new TextView[2];
	
	public HomeDialog(Context context) {
		super(context);
	}

	/**
	 * Read in onCreate from the stored boolean key "flb_jump_app", false when absent. It decides
	 * whether vouchers are loaded and where the gift "more" button leads.
	 */
	boolean needFLB=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The floating window is cleared while this dialog is open and restored by showIfNeeded in
		// onDetachedFromWindow.
		FloatWindowManager.getInstance().clear();
		needFLB = KPSDKParams.getInstance(mContext).loadBooleanKey("flb_jump_app", false);
		// In auto mode the orientation is read from the current configuration and written back to
		// the global CURRENT_SCREEN_TYPE. Every later check (request counts, column limits,
		// weighted layout params) reads that global, so it must agree with the layout chosen here.
		if( PayConstants.KP_TT_SCREEN_AUTO ){
			Configuration mConfiguration = mContext.getResources().getConfiguration(); // 获取设置的配置信息
			int ori = mConfiguration.orientation; // 获取屏幕方向
			screenLand = ori == Configuration.ORIENTATION_LANDSCAPE;
			PayConstants.CURRENT_SCREEN_TYPE = screenLand?ScreenType.SCREEN_LAND:ScreenType.SCREEN_PORT;
		}else {
			screenLand = PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND;
		}
		
		if(screenLand ){
			contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_new_index_land");
		}else {
			contentView =  ReflectResource.getInstance(mContext).getLayoutView("kp_new_index");
		}
		// The content view must be set before initView, since every widget lookup searches
		// contentView.
		setContentView(contentView);
		initView();
		initListener();
		initData();
		test();
		if( PayConstants.KP_TT_SCREEN_AUTO ){
			// The screen-change listener only logs; the layout chosen above is not rebuilt on
			// rotation.
			DialogChangeHelper.getDefault(mContext, contentView, new DialogChangeHelper.OnScreenChangeListener() {
				@Override
				public void onScreenChange(boolean isLandscape) {
					CLog.d("homepage_screen", "捕获到屏幕转换:"+isLandscape);
				}
			});
		}
	}
	/**
	 * Each widget is found by its resource name through ReflectResource and cast to its expected
	 * type. Every lookup must succeed, because initListener and initData dereference these fields
	 * without null checks.
	 */
	private void initView() {

		
		btnBack = ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_btn_back");
		btnMsg = ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_btn_msg");
	
		bvMsg = new BadgeView(mContext, btnMsg);
		bvMsg.setBadgeBackgroundColor(Color.RED);
		bvMsg.setTextSize(10);
		bvMsg.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		bvMsg.setBadgeMargin(0, 0);
		
		cvList =   (CarouselView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_cv_list");
		ivUserIcon = (CircleImageView)ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_iv_user_icon");
		tvUserName = (TextView) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_iv_user_name");
		tvVipLevel = (TextView) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_tv_vip_level");
		tvActive = (TextView) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_tv_up");
		btnSign = (TextView) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_btn_sign");
		lyGifts = (LinearLayout) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_lv_gifts");
		lyGift = ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_layout_gifts");
		btnGiftMore = ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_btn_gifts_more");
		lyVouchers = ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_layout_vouchers");
		llVoucherContainer= (LinearLayout) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kp_home_ll_vouchers");
		btnVoucherMore= ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_btn_vouchers_more");
		lyGame = ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_layout_newgame");
		btnGameMore = ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_btn_newgame_more");
		llGameContainer =  (ViewGroup) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_layout_ll_newgamelist");
		lyAct = ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_layout_activties");
		lyActs = (LinearLayout) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_lv_acts");
		btnActMore = ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_newgame_btn_more");
		lvActItem[0] = ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_layout_activties1");
		imgActIcon[0] = (ImageView) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_activties_iv_icon1");
		tvActTitle[0] = (TextView) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_activties_tv_title1");
		tvActContent[0]= (TextView) ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_activties_tv_time1");
		lvActItem[1] =  ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_layout_activties2");
		imgActIcon[1] = (ImageView)  ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_activties_iv_icon2");
		tvActTitle[1] =(TextView)   ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_activties_tv_title2");
		tvActContent[1] =(TextView)  ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "kaopu_activties_tv_time2");
	}

	/**
	 * Most buttons share viewJumpListener, which tells them apart by identity. The VIP and growth
	 * areas each get their own listener that opens the VIP center.
	 */
	private void initListener() {

		ivUserIcon.setOnClickListener(viewJumpListener);
		btnGameMore.setOnClickListener(viewJumpListener);
		btnGiftMore.setOnClickListener(viewJumpListener);
		btnActMore.setOnClickListener(viewJumpListener);
		btnBack.setOnClickListener(viewJumpListener);
		btnMsg.setOnClickListener(viewJumpListener);
		btnSign.setOnClickListener(viewJumpListener);
		tvUserName.setOnClickListener(viewJumpListener);
		tvUserName.setOnClickListener(viewJumpListener);
		btnVoucherMore.setOnClickListener(viewJumpListener);
		lyVouchers.setOnClickListener(viewJumpListener);
		
		ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "index_vip").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogManager.getInstance().showVipCenterDialog(mContext, false);
					}
				});
		ReflectResource.getInstance(mContext).
				getWidgetView(contentView, "index_growup").setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogManager.getInstance().showVipCenterDialog(mContext, false);
					}
				});
	}

	private void initData() {
		// Without a login result the dialog dismisses itself and stops, because every later step
		// reads getLoginResult().
		if (UserUtil.getLoginResult() == null) {
			LogUtil.e("还未登录");
			dismiss();
			return;
		}

		// Today formatted as yyyy-MM-dd is compared with the stored sign date. Equal strings mean
		// the user signed in today, so the button shows the "already signed" text; otherwise it
		// shows the sign prompt.
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		if (formatter.format(curDate).equals(
				KPSDKParams.getInstance(mContext).getSignDate())) {
			btnSign.setText(""
					+ ReflectResource.getInstance(mContext).getString("kaopu_user_sign_yet"));
		} else {
			btnSign.setText(""
					+ ReflectResource.getInstance(mContext).getString("text_sign"));
		}

		
		ivUserIcon.setBorderWidth(2);
		ivUserIcon.setBorderColor(ReflectResource.getInstance(mContext).getColor("imgeframecolor") );
		ImageLoader.getInstance().displayImage(UserUtil.getLoginResult().getImg(), ivUserIcon,
				ImageLoaderOptions.getAccountImageOptions(mContext));
		// A login-type flag of "1" shows the phone number; any other value, including null, shows
		// the account user name.
		if ("1".equals(UserUtil.getLoginResult().getIsTelLogin())) {
			tvUserName.setText(UserUtil.getLoginResult().getTele());
		} else {
			tvUserName.setText(UserUtil.getLoginResult().getUcusername());
		}
		tvVipLevel.setText("" + UserUtil.getLoginResult().getVipinfo().getVIP());
		// The growth value stays invisible until the user-info callback delivers VIP info. If the
		// response has no VIP info, the field simply stays hidden.
		tvActive.setVisibility(View.INVISIBLE);
		// The callback is stored in the shared registry before startDataSync runs, so it is in
		// place when the sync begins. Exceptions while applying the result are logged rather than
		// thrown.
		CallBackRegistry.getInstance().setUCGetUserInfoCallBack(
				new UCGetUserInfoCallBack() {

					@Override
					public void onRequestSuccess(UCUserInfoResult result) {
						try {
							UserUtil.setUcUserInfoResult(result);
							if (result.getVipInfo() != null) {
								tvActive.setText(""
										+ result.getVipInfo().getGrowthValue());
								tvActive.setVisibility(View.VISIBLE);
							}

						} catch (Exception e) {
							LogUtil.e("" + e.getMessage());
						}

					}

					@Override
					public void onRequestFailure() {
						ToastUtil.showToast("数据加载失败！", mContext);
						
					}
				});
		PayManager.getInstance().startDataSync(mContext);
		
		
		CLog.d("homepage", "kpzsid:"+UserUtil.getLoginResult().getKpzsgameid());
		// The cache is reset before the game-specific gift request because the gift callbacks fill
		// and top up this list.
		giftInfosCache = new ArrayList<GiftInfo>();
		new GiftListTask(mContext).requestGifts("-2", "0", "AppVerID="+ UserUtil.getLoginResult()
				.getKpzsgameid(), "20", "0", 0, gameGiftCallBack);
		
		/*活动*/
		ActivityPageTask actuTask = new ActivityPageTask(mContext);
		actuTask.loadActivityPage(0, 2, "-2", actCallback);
		
		
		/*游戏*/
		new RecommendGameTask(mContext).requestRecommendGames(PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND?3:2, getGameListener);
		
		/*代金券*/
		lyVouchers.setVisibility(View.GONE);
		if( needFLB ){
			VoucherPageTask task = new VoucherPageTask(mContext);
			// Requests 4 vouchers in landscape and 3 in portrait, matching the column limit in
			// setVoucherData.
			task.loadVouchers(
					PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND ? "4" : "3", "1",
							getVoucherCallBack);
		}else {
			btnGameMore.setVisibility(View.GONE);
		}
		ExitAdvertTask t = new ExitAdvertTask(mContext);
		t.setListener(new ExitAdvertTask.ExitAdvertCallback() {
			@Override
			public void onResult(final List<String> items,final List<String> webs) {
				CLog.d("homepage_advert", items+";"+webs);
				// A null or empty advert list hides the carousel. Otherwise a tapped item opens
				// the entry at the same index in webs, so items and webs are expected to line up
				// index by index.
				if( items==null || items.size()==0 ){
					cvList.setVisibility(View.GONE);
				}else {
					cvList.setVisibility(View.VISIBLE);
					cvList.setData(items);
					cvList.setOnItemClickListener(new CarouselView.OnItemClickListener() {
						@Override
						public void onItemClick(int position) {
							DialogManager.getInstance().
									showAdvertWebDialog(mContext, webs.get(position), "");
						}
					});
					
					
					// Activities are laid out again now that the carousel is visible, because in
					// landscape setActData shows one activity instead of two while the carousel
					// shows. If the activity response has not arrived yet, kpActs is null and the
					// section is hidden until actCallback fills it.
					setActData(kpActs);
				}
			}
		});
		t.setAdsTypeAndLoad("9");
		
		
		// The badge shows the count only when it is positive; zero hides it.
		int unReadLength = GameMsgDao.getInstance(mContext).getUnreadCount();
		if (unReadLength > 0) {
			bvMsg.setText("" + unReadLength);
			bvMsg.show();
		} else {
			bvMsg.hide();
		}
	}
	private void test(){
	}
	@Override
	public View getContentView() {
		return mContentView;
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		FloatWindowManager.getInstance().showIfNeeded(mContext);
	}
	
	
	/**
	 * Shared by the account center, message and sign-in dialogs. When any of them closes, the
	 * sign-in dialog is closed and the sign button label is refreshed with the same date
	 * comparison as initData. Exceptions are swallowed so that closing those dialogs never throws
	 * here.
	 */
	DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			try {
				DialogManager.getInstance().closeAccountSignInDialog();
				// 用户签到
				Date curDate = new Date(System.currentTimeMillis());
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				if (formatter.format(curDate).equals(
						KPSDKParams.getInstance(mContext).getSignDate())) {
					btnSign.setText(""
							+ ReflectResource.getInstance(mContext).getString("kaopu_user_sign_yet"));
				} else {
					btnSign.setText(""
							+ ReflectResource.getInstance(mContext).getString("text_sign"));
				}
			}catch( Exception e ){
				
			}
			
		}
	};
	/*监听*/

	private View.OnClickListener viewJumpListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Avatar and user name both open the account center with argument 1, but only the
			// avatar and the message button attach onDismissListener. Tapping the user name
			// therefore does not refresh the sign label when that dialog closes.
			if (v.equals(ivUserIcon)) {
				DialogManager.getInstance()
						.showAccountCenterDialog(mContext,
								1)
						.setOnDismissListener(onDismissListener);
			} else if (v.equals(btnGameMore)) {
				UserStatsParams.getUserStatsParams(mContext)
				.saveUserAct(UserStatsParams.UserAct.HOME_GAME_MORE);
				JumpManager.getInstance().jump(mContext, true, 0, "");
			} else if (v.equals(btnGiftMore)) {
				
				// With needFLB set, the gift "more" click is recorded as a user action and jumps
				// out with code 1; otherwise the in-SDK gift package center dialog opens.
				if( needFLB ){
					UserStatsParams.getUserStatsParams(mContext)
					.saveUserAct(UserStatsParams.UserAct.HOME_GIFT_MORE);
					JumpManager.getInstance().jump(mContext, true, 1, "");
				}else {
					DialogManager.getInstance().showmGiftPackageCenterDialog(mContext, false);
				}
			} else if (v.equals(btnActMore)) {
				DialogManager.getInstance().showVIPActivityCenterDialog(mContext,
						false);
			} else if (v.equals(btnBack)) {
				dismiss();
			} else if (v.equals(tvUserName)) {
				DialogManager.getInstance()
				.showAccountCenterDialog(mContext,
						1);
			} else if (v.equals(btnMsg)) {
				DialogManager.getInstance()
						.showAccountCenterDialog(mContext,
								3)
						.setOnDismissListener(onDismissListener);
			} else if (v.equals(btnSign)) {
				DialogManager.getInstance().showAccountSignInDialog(mContext,
						onDismissListener);
			} else if( v.equals(btnVoucherMore) ){
				UserStatsParams.getUserStatsParams(mContext)
				.saveUserAct(UserStatsParams.UserAct.HOME_VOUCHER_MORE);
				JumpManager.getInstance().jump(mContext, true,
						4, "");
			}
		}
	};
	
	
	
	/* 礼包 */

	private ArrayList<GiftInfo> giftInfosCache;
	// 获取游戏对应礼包回调
	KPGetGiftsListCallBack gameGiftCallBack = new KPGetGiftsListCallBack() {

		@Override
		public void onRequestSuccess(ArrayList<GiftInfo> gitfInfos) {
			// A list with fewer than two game-specific gifts triggers a second request without the
			// AppVerID filter, whose results top this list up to two.
			giftInfosCache = gitfInfos;
			CLog.d("homepage", "获取游戏对应礼包:"+gitfInfos.size());
			if( gitfInfos==null || gitfInfos.size()<2 ){
				lyGifts.setVisibility(View.GONE);
				// 直接查询所有游戏礼包
				new GiftListTask(mContext).requestGifts("-2", "0",
						"", "20", "0", 0, getAllGiftCallback);
				
			}else {
				setGiftData(giftInfosCache);
			}
		}

		@Override
		public void onRequestFailure() {
			lyGifts.setVisibility(View.GONE);
		}
	};

	// 获取全部游戏礼包回调，补足到2条
	KPGetGiftsListCallBack getAllGiftCallback = new KPGetGiftsListCallBack() {

		@Override
		public void onRequestSuccess(ArrayList<GiftInfo> gitfInfos) {
			// Appends all-game gifts until the cache holds two, then stops. For example, one
			// cached game gift plus a five-item response adds only the first item, giving two. If
			// the response is too short to reach two, the section stays hidden.
			if( giftInfosCache != null ){
				for (GiftInfo info : gitfInfos) {
					if( giftInfosCache.size() < 2 ){
						giftInfosCache.add(info);
					}else {
						break;
					}
				}
			}else {
				giftInfosCache = new ArrayList<GiftInfo>();
			}
			CLog.d("homepage", "获取全部游戏礼包后:"+giftInfosCache.size());
			if( giftInfosCache != null && giftInfosCache.size() >= 2 ){
				setGiftData(giftInfosCache);
			}else {
				lyGifts.setVisibility(View.GONE);
			}
		}

		@Override
		public void onRequestFailure() {
			lyGifts.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Renders at most two gifts from the list. An empty list hides the whole gift block; otherwise
	 * the block and its row are shown and rebuilt from scratch.
	 */
	private void setGiftData( ArrayList<GiftInfo> gInfos ){
		CLog.d("homepage_gift", "设置礼包信息:"+gInfos);
		if (gInfos.size() > 0) {
			lyGift.setVisibility(View.VISIBLE);
			lyGifts.setVisibility(View.VISIBLE);
			giftsAdapter = new GiftCenterLandAdapter(gInfos, mContext);
			// When a gift dialog opened from the adapter closes, the cache is cleared and the
			// game-specific gift request runs again. The row stays hidden until the callbacks
			// rebuild it, so claimed gifts can be refreshed.
			giftsAdapter.setDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					giftInfosCache = new ArrayList<GiftInfo>();
					new GiftListTask(mContext).requestGifts("-2", "0",
							"AppVerID="+ UserUtil.getLoginResult()
							.getKpzsgameid(), "20", "0", 0, gameGiftCallBack);
					lyGifts.setVisibility(View.GONE);
				}
			});
			lyGifts.removeAllViews();
			
			// In landscape each view gets width 0 and weight 1, so the two gifts share the row
			// equally; in portrait they are added with default params.
			for (int i = 0; i < 2&&i < gInfos.size(); i++) {
				if( PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND ){
					lyGifts.addView(giftsAdapter.getView(i, null, null),new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.WRAP_CONTENT,1));
				}else {
					lyGifts.addView(giftsAdapter.getView(i, null, null));
				}
				CLog.d("homepage_gift", "添加礼包布局:"+i);
			}
		}else {
			lyGift.setVisibility(View.GONE);
		}
	}

	/* 游戏 */
	private List<NewGameInfo> kpGameList = null;
	
	/**
	 * A failed request hides the game section; success hands the list to setGameData, which also
	 * hides it when the list is null or empty.
	 */
	RecommendGameTask.RecommendGameCallback getGameListener =  new RecommendGameTask.RecommendGameCallback() {
		@Override
		public void onGetSuccess( List<NewGameInfo> kpgames ) {
			setGameData(kpgames); 
		}
		
		@Override
		public void onGetFail() {
			lyGame.setVisibility(View.GONE);
		}
	};
	/**
	 * Shows up to 4 vouchers in landscape or 3 in portrait, the same counts requested in initData.
	 * A missing or empty list hides the section. The container is cleared first, so repeated calls
	 * do not stack views.
	 */
	private void setVoucherData(VoucherPage page){
		CLog.d("homepage", "收到代金券列表:"+page+"; size:"+(page.getGameList() == null ? null : page.getGameList().size()));
		if ( page.getGameList() != null && page.getGameList().size() > 0 ) {
			lyVouchers.setVisibility(View.VISIBLE);
			voucherAdapter = new VoucherAdapter2(page.getGameList(),
					mContext);
			llVoucherContainer.removeAllViews();
			for (int i = 0; i < voucherAdapter.getCount()
					&&i < (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND?4:3); i++) {
				CLog.d("homepage", "添加游戏布局:"+i);
				View view = voucherAdapter.getView(i, null, null);
				if( PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND ){
					llVoucherContainer.addView(view,new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.WRAP_CONTENT,1));
				}else {
					llVoucherContainer.addView(view,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		}else {	// 未获取到数据，隐藏
			lyVouchers.setVisibility(View.GONE);
		}
	}
	/**
	 * The list is kept in kpGameList and at most 3 (landscape) or 2 (portrait) views are added.
	 * Unlike gifts and vouchers, each game view always gets weight 1 with width 0, whatever the
	 * orientation.
	 */
	private void setGameData(List<NewGameInfo> kpgames){
		if( kpgames != null && kpgames.size() != 0 ){
			lyGame.setVisibility(View.VISIBLE);
			kpGameList = kpgames;
			CLog.d("homepage", "获取到的游戏列表:"+kpgames);
			gameListAdapter = new NewGameAdapter(kpgames,
					mContext);
			llGameContainer.removeAllViews();
			for (int i = 0; i < kpgames.size()
					&&i < (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND?3:2); i++) {
				CLog.d("homepage", "添加游戏布局:"+i);
				View view = gameListAdapter.getView(i, null, null);
				 
					llGameContainer.addView(view,new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.WRAP_CONTENT,1));
				 
			}
		}else {	// 未获取到数据，隐藏
			lyGame.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A failed voucher request leaves the section in the hidden state set by initData.
	 */
	VoucherPageTask.VoucherPageCallback getVoucherCallBack = new VoucherPageTask.VoucherPageCallback() {
		
		@Override
		public void onRequestSuccess(VoucherPage pageInfo) {
			setVoucherData(pageInfo);
		}
		
		@Override
		public void onRequestFailure() {
		}
	}; 
	
	/* 活动 */
	private ArrayList<ActivityInfo> kpActs =null;
	KPGetActivityDataCallBack actCallback = new KPGetActivityDataCallBack() {

		@Override
		public void onRequestSuccess(ActivityPageInfo info) {
			// A null response, null rows or empty rows hide the activity section.
			if( info == null || info.getRows() == null || info.getRows().size() == 0 ){
				lyAct.setVisibility(View.GONE);
			}else {
				 setActData(info.getRows());
			}
		}

		@Override
		public void onRequestFailure() {
			lyAct.setVisibility(View.GONE);
		}
	};

	ActivityAdapter actAllListAdapter;
	/**
	 * Stores the list in kpActs so the advert callback can lay it out again. Shows 1 activity when
	 * in landscape with the carousel visible, otherwise 2, and never more than the list holds. For
	 * example, in portrait a three-item list shows two rows. Each row opens its own URL in a web
	 * dialog and records a click action.
	 */
	private void setActData(ArrayList<ActivityInfo> infos){
		kpActs = infos;
		if( infos != null && infos.size() >0 ){
			lyAct.setVisibility(View.VISIBLE);
			actAllListAdapter = new ActivityAdapter(infos, mContext);
			lyActs.removeAllViews();
			// The limit is recomputed on each call because the carousel's visibility can change
			// after the first layout.
			for (int i = 0; i < (PayConstants.CURRENT_SCREEN_TYPE==ScreenType.SCREEN_LAND&&cvList.getVisibility()==View.VISIBLE?1:2)&& i < infos.size(); i++) {
				final ActivityInfo info = infos.get(i);
				View view = actAllListAdapter.getView(i, null, null);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UserStatsParams.getUserStatsParams(mContext)
						.saveUserAct(UserStatsParams.UserAct.HOME_ACTIVITY_CLICK);
						DialogManager.getInstance().showAdvertWebDialog(mContext, info.getUrl(), "活动推荐");
					}
				});
				if( PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND ){
					lyActs.addView(view,new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.WRAP_CONTENT,1));
				}else {
					lyActs.addView(view);
				}
			}
		}else {	// 未获取到数据，隐藏
			lyAct.setVisibility(View.GONE);
		}
	}
}
