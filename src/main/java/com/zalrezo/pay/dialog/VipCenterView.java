/*
 * Builds the VIP center dialog. It inflates the kp_vip layout by resource name, shows the
 * logged-in user's name and avatar, and at the end of onCreate starts requests whose callbacks
 * fill the VIP level and growth progress, a privilege grid, a gift list and an auto-scrolling
 * activity banner. Each callback copies its data into the shared lists giftInfos, vipActs or
 * privilegeTypes, notifies the matching adapter, and switches between the content view and its
 * empty-state layout. Clicks open other dialogs through DialogManager. The SDK float window is
 * closed on construction and cleared on attach; on detach, requests are cancelled, the banner
 * stops, and the float window is reshown only if requested.
 */
package com.zalrezo.pay.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.pay.adapter.GiftCenterAdapter;
import com.zalrezo.pay.adapter.VipBannerAdapter;
import com.zalrezo.pay.adapter.VipTypeGridAdapter;
import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.callback.KPVipActCallBack;
import com.zalrezo.pay.callback.PrivilegeTypeInfoCallBack;
import com.zalrezo.pay.callback.UCGetUserInfoCallBack;
import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.FloatWindowManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.kpresponse.VipActInfo;
import com.zalrezo.pay.model.response.UCUserInfoResult;
import com.zalrezo.pay.model.response.VipPTypeListResult;
import com.zalrezo.pay.model.response.VipPrivilegeTypeResult;
import com.zalrezo.pay.task.GiftListTask;
import com.zalrezo.pay.task.VipActivityPresenter;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.zalrezo.pay.widget.AutoScrollViewPager;
import com.zalrezo.pay.widget.CircleImageView;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public final class VipCenterView extends LoadStateDialog
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  private TextView actionMoreText;
  AutoScrollViewPager adViewPager;
  private View contentView;
  private TextView backButton;
  DisplayMetrics displayMetrics;
  VipTypeGridAdapter privilegeAdapter;
  private TextView userNameText;
  private CircleImageView userAvatar;
  ImageView levelUpIcon;
  private TextView moreGiftText;
  private TextView moreVipText;
  GridView privilegeGrid;
  GiftCenterAdapter giftAdapter;
  private VipActivityPresenter vipActRequest;
  LinearLayout noActivityLayout;
  private TextView vipSetText;
  TextView levelText;
  TextView expValueText;
  ProgressBar expProgress;
  TextView tipsText;
  LinearLayout tipsPopLayout;
  LinearLayout noGiftLayout;
  ListView giftList;
  private GiftListTask giftRequest;
  VipBannerAdapter vipActAdapter;
  /**
   * Read only in onDetachedFromWindow, so it must be set before the dialog detaches to have any
   * effect.
   */
  private boolean showFloatOnDetach;
  /**
   * Backing list handed to GiftCenterAdapter; the gift callback refills it in place instead of
   * replacing it, so the adapter keeps seeing the same list.
   */
  ArrayList<GiftInfo> giftInfos;
  /**
   * Replaced by each privilege-type result and null until the first one arrives, which is why the
   * more-privileges click checks for null.
   */
  ArrayList<VipPTypeListResult> privilegeTypes;
  /**
   * Backing list for VipBannerAdapter, refilled in place by the activity callback for the same
   * reason as giftInfos.
   */
  ArrayList<VipActInfo> vipActs;
  private KPVipActCallBack vipActCallBack;
  private KPGetGiftsListCallBack giftsCallBack;

  public final void setShowFloatOnDetach(boolean showFloatOnDetach)
  {
    this.showFloatOnDetach = showFloatOnDetach;
  }

  public VipCenterView(Context context)
  {
    super(context);
    ArrayList localArrayList = new ArrayList();
    this.giftInfos = new ArrayList();
    this.vipActs = new ArrayList();
    this.showFloatOnDetach = false;
    // The SDK float window is closed while this dialog exists. It is only reopened on detach if
    // showFloatOnDetach is set.
    KaopuMainPay.closeSdkFloatWindowDontJuage();
    // The screen width is needed later to size the growth image. An Application context has no
    // window, so its resource metrics are used; otherwise the metrics come from the default
    // display of the Activity found by scanForActivity.
    this.displayMetrics = new DisplayMetrics();
    if ((this.mContext instanceof Application))
    {
      this.displayMetrics = this.mContext.getApplicationContext().getResources().getDisplayMetrics();
    }
    else
    {
      scanForActivity(this.mContext).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
    }
  }

  // Walks the ContextWrapper chain until the hosting Activity is found.
  private Activity scanForActivity(Context context)
  {
    // Returns null when the chain ends in a context that is neither an Activity nor a
    // ContextWrapper.
    while (context != null)
    {
      if ((context instanceof Activity))
        return (Activity)context;
      if (!(context instanceof ContextWrapper))
        return null;
      context = ((ContextWrapper)context).getBaseContext();
    }
    return null;
  }

  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Widgets are looked up by resource name through ReflectResource, so each name here must match
    // the layout.
    this.contentView = ReflectResource.getInstance(this.mContext).getLayoutView("kp_vip");
    setContentView(this.contentView);
    this.backButton = ((TextView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_vip_back_bt"));
    this.userNameText = ((TextView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_vip_user_name"));
    this.levelUpIcon = ((ImageView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_vip_level_up_way_iv"));
    this.moreVipText = ((TextView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_more_vip_tv"));
    this.vipSetText = ((TextView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_vip_set_tv"));
    this.levelText = ((TextView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_vip_level_tv"));
    this.expValueText = ((TextView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_vip_exp_value_tv"));
    this.expProgress = ((ProgressBar)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_vip_exp_pb"));
    this.tipsText = ((TextView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_vip_tips_tv"));
    this.tipsPopLayout = ((LinearLayout)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_popwindow_ly"));
    this.privilegeGrid = ((GridView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_vip_privilege_gv"));
    this.giftList = ((ListView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_vip_gift_package_lv"));
    this.noGiftLayout = ((LinearLayout)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_no_gift_ly"));
    this.noActivityLayout = ((LinearLayout)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_activity_nodata_ly"));
    this.adViewPager = ((AutoScrollViewPager)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_ad_view_icv"));
    ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_gift_ly");
    this.actionMoreText = ((TextView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_action_more_tv"));
    this.moreGiftText = ((TextView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_more_giftpackage_tv"));
    this.userAvatar = ((CircleImageView)ReflectResource.getInstance(this.mContext).getWidgetView(this.contentView, "kp_vip_user_iv"));
    this.userAvatar.setBorderWidth(0);
    this.userAvatar.setBorderColor(16777215);
    // Start in the empty state: the gift list and banner stay hidden until their callbacks report
    // data.
    this.giftList.setVisibility(8);
    this.noGiftLayout.setVisibility(0);
    this.noActivityLayout.setVisibility(0);
    this.adViewPager.setVisibility(8);
    ImageLoader.getInstance().displayImage(UserUtil.getLoginResult().getImg(), this.userAvatar, ImageLoaderOptions.getAccountImageOptions(this.mContext));
    // Banner interval is 3000 ms; auto-scroll itself starts only in onAttachedToWindow.
    this.adViewPager.setInterval(3000L);
    this.adViewPager.setSlideBorderMode(0);
    this.adViewPager.setCycle(true);
    this.adViewPager.setBorderAnimation(true);
    this.backButton.setOnClickListener(this);
    this.levelUpIcon.setOnClickListener(this);
    this.moreVipText.setOnClickListener(this);
    this.vipSetText.setOnClickListener(this);
    this.moreGiftText.setOnClickListener(this);
    this.actionMoreText.setOnClickListener(this);
    // Registered with the shared CallBackRegistry before startDataSync and requestPrivilegeTypes
    // run at the end of onCreate.
    CallBackRegistry.getInstance().setUCGetUserInfoCallBack(new UCGetUserInfoCallBack()
    {
      public final void onRequestSuccess(UCUserInfoResult userInfoResult)
      {
        UserUtil.setUcUserInfoResult(userInfoResult);
        if (userInfoResult.getVipInfo() != null)
        {
    // With a growth value of 250 and a next-level value of 1000, the label reads 250/1000 and the
    // bar, with max 1000 and progress 250, is a quarter full.
    VipCenterView.this.levelText.setText("V" + userInfoResult.getVipInfo().getVIP());
    VipCenterView.this.expValueText.setText(userInfoResult.getVipInfo().getGrowthValue() + "/" + userInfoResult.getVipInfo().getNextVipGrowthValue());
          Integer growthValue = Integer.valueOf(userInfoResult.getVipInfo().getGrowthValue().intValue());
          Integer nextGrowthValue = Integer.valueOf(userInfoResult.getVipInfo().getNextVipGrowthValue().intValue());
      VipCenterView.this.expProgress.setMax(nextGrowthValue.intValue());
      VipCenterView.this.expProgress.setProgress(growthValue.intValue());
        }
        // The tip bubble is shown only when a hint with non-empty bubble text exists; in every
        // other case it is hidden.
        if ((userInfoResult.getVipInfo() != null) && (userInfoResult.getVipInfo().getHint() != null) && (!TextUtils.isEmpty(userInfoResult.getVipInfo().getHint().getBubbleContent())))
        {
      VipCenterView.this.tipsText.setText(userInfoResult.getVipInfo().getHint().getBubbleContent());
      VipCenterView.this.tipsPopLayout.setVisibility(0);
          return;
        }
    VipCenterView.this.tipsPopLayout.setVisibility(8);
      }

      public final void onRequestFailure()
      {
      }
    });
    CallBackRegistry.getInstance().setPrivilegeTypeInfoCallBack(new PrivilegeTypeInfoCallBack()
    {
      public final void onRequestSuccess(VipPrivilegeTypeResult privilegeTypeResult)
      {
    // Kept so that later clicks can mark the selection and pass the list on to the privilege
    // center dialog.
    VipCenterView.this.privilegeTypes = privilegeTypeResult.getPTypeList();
        ImageLoader.getInstance().displayImage(privilegeTypeResult.getGrowthImgPath(), VipCenterView.this.levelUpIcon, ImageLoaderOptions.getLandOptions(VipCenterView.this.mContext), new ImageLoadingListener()
        {
          public final void onLoadingStarted(String imageUri, View view)
          {
          }

          public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
          {
          }

          public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
          {
        // For example, on a 1080-pixel-wide screen a 600x200 bitmap gets a height of 1080*200/600
        // = 360; multiplying before dividing keeps integer precision.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
            // Scale the height so the image keeps its aspect ratio at screen width
            layoutParams.height = (VipCenterView.this.displayMetrics.widthPixels * bitmap.getHeight() / bitmap.getWidth());
            layoutParams.width = view.getWidth();
            view.setLayoutParams(layoutParams);
            ((ImageView)view).setImageBitmap(bitmap);
          }

          public final void onLoadingCancelled(String imageUri, View view)
          {
          }
        });
    VipCenterView.this.privilegeAdapter = new VipTypeGridAdapter(VipCenterView.this.mContext, privilegeTypeResult.getPTypeList());
    VipCenterView.this.privilegeGrid.setAdapter(VipCenterView.this.privilegeAdapter);
    VipCenterView.this.privilegeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
          public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
          {
            // Marks the tapped entry as selected before the list is handed to the privilege center
            // dialog.
            VipCenterView.this.selectPrivilege(position);
            DialogManager.getInstance().showPrivilegeCenterDialog(VipCenterView.this.mContext, VipCenterView.this.privilegeTypes);
          }
        });
      }

      public final void onRequestFailure()
      {
        // On failure, only a toast is shown; the grid keeps whatever adapter it already had.
        ToastUtil.showToast("特权数据加载失败", VipCenterView.this.mContext);
      }
    });
    // Only passed to the request at the end of onCreate, after vipActAdapter exists, because the
    // success path calls notifyDataSetChanged on it.
    this.vipActCallBack = new KPVipActCallBack()
    {
      public final void onRequestSuccess(List<VipActInfo> actInfos)
      {
    VipCenterView.this.vipActs.clear();
    VipCenterView.this.vipActs.addAll(actInfos);
        // A non-empty result shows the banner and hides the no-activity layout; an empty one
        // restores the empty state.
        if ((actInfos != null) && (actInfos.size() > 0))
        {
      VipCenterView.this.vipActAdapter.notifyDataSetChanged();
      VipCenterView.this.adViewPager.setVisibility(0);
      VipCenterView.this.noActivityLayout.setVisibility(8);
          return;
        }
    VipCenterView.this.adViewPager.setVisibility(8);
    VipCenterView.this.noActivityLayout.setVisibility(0);
      }

      public final void onRequestFailure()
      {
      }
    };
    this.giftsCallBack = new KPGetGiftsListCallBack()
    {
      public final void onRequestSuccess(ArrayList<GiftInfo> gifts)
      {
        // A null list changes nothing, while an empty list shows the no-gift layout.
        if (gifts != null)
        {
          if (gifts.size() > 0)
          {
            VipCenterView.this.giftInfos.clear();
            // Refilled in place from a shallow clone, so giftAdapter still holds the same list;
            // the list view height is then recomputed through Utils.
            VipCenterView.this.giftInfos.addAll((ArrayList)gifts.clone());
            VipCenterView.this.giftAdapter.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnDp(VipCenterView.this.giftList, 88);
            VipCenterView.this.giftList.setVisibility(0);
            VipCenterView.this.noGiftLayout.setVisibility(8);
            return;
          }
          VipCenterView.this.giftList.setVisibility(8);
          VipCenterView.this.noGiftLayout.setVisibility(0);
        }
      }

      public final void onRequestFailure()
      {
        // Failure falls back to the empty state and shows a toast.
        VipCenterView.this.giftList.setVisibility(8);
        VipCenterView.this.noGiftLayout.setVisibility(0);
        ToastUtil.showToast("礼包数据获取失败", VipCenterView.this.mContext);
      }
    };
    this.giftList.setOnItemClickListener(this);
    // Adapters are bound to the shared lists here, before the gift and activity requests start,
    // because their callbacks notify these adapters.
    this.vipActAdapter = new VipBannerAdapter(this.mContext, this.vipActs);
    this.adViewPager.setAdapter(this.vipActAdapter);
    this.giftAdapter = new GiftCenterAdapter(this.giftInfos, this.mContext);
    this.giftList.setAdapter(this.giftAdapter);
    // Phone-number logins, flagged by the string "1", show the phone number; all others show the
    // account username.
    if ("1".equals(UserUtil.getLoginResult().getIsTelLogin()))
    {
      this.userNameText.setText(UserUtil.getLoginResult().getTele());
    }
    else
    {
      this.userNameText.setText(UserUtil.getLoginResult().getUcusername());
    }
    // Starts the requests whose results arrive through the callbacks set up above.
    PayManager.getInstance().startDataSync(this.mContext);
    PayManager.getInstance().requestPrivilegeTypes(this.mContext);
    this.giftRequest = new GiftListTask(this.mContext);
    this.giftRequest.requestGifts("-2", "0", "", "3", "1", -1, this.giftsCallBack);
    this.vipActRequest = new VipActivityPresenter(this.mContext);
    this.vipActRequest.requestVipActs(this.vipActCallBack);
  }

  /**
   * Clears the loaded flag on every privilege type and selects only the one at position; for
   * example, position 2 of four entries leaves only index 2 selected.
   */
  final void selectPrivilege(int position)
  {
    for (int i = 0; i < this.privilegeTypes.size(); i++)
    {
      this.privilegeTypes.get(i).setLoaded(false);
      if (i == position)
        this.privilegeTypes.get(i).setSelected(true);
      else
        this.privilegeTypes.get(i).setSelected(false);
    }
  }

  /**
   * Nothing in giftInfos is replaced; the adapter is only told to redraw when a shown gift has the
   * same id, and an unknown id does nothing.
   */
  public final void refreshGift(GiftInfo giftInfo)
  {
    for (GiftInfo shownGift : this.giftInfos)
    {
      if (shownGift.getGiftId() == giftInfo.getGiftId())
      {
        this.giftAdapter.notifyDataSetChanged();
        return;
      }
    }
  }

  public final View getContentView()
  {
    return null;
  }

  /**
   * Dispatches by comparing the clicked view's id with each known widget; the more-privileges
   * entry preselects the first type, or shows a no-data toast while no types are loaded.
   */
  public final void onClick(View view)
  {
    int i = view.getId();
    if (i == this.backButton.getId())
    {
      DialogManager.getInstance().closeVipCenterDialog();
      return;
    }
    if (i == this.levelUpIcon.getId())
    {
      PayManager.getInstance().requestUserGrowth(this.mContext);
      return;
    }
    if (i == this.moreVipText.getId())
    {
      if ((this.privilegeTypes != null) && (this.privilegeTypes.size() > 0))
      {
        selectPrivilege(0);
        DialogManager.getInstance().showPrivilegeCenterDialog(this.mContext, this.privilegeTypes);
        return;
      }
      ToastUtil.showToast("暂无数据显示", this.mContext);
      return;
    }
    if (this.vipSetText.getId() == i)
    {
      DialogManager.getInstance().showVipPrivilegeSetDialog(this.mContext);
      return;
    }
    if (this.moreGiftText.getId() == i)
    {
      DialogManager.getInstance().showmGiftPackageCenterDialog(this.mContext);
      return;
    }
    if (this.actionMoreText.getId() == i)
    {
      DialogManager.getInstance().showVIPActivityCenterDialog(this.mContext);
    }
  }

  /**
   * The banner auto-scrolls only while the dialog is attached, and the float window manager is
   * cleared each time the dialog appears.
   */
  public final void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if (this.adViewPager != null)
      this.adViewPager.startAutoScroll();
    FloatWindowManager.getInstance().clear();
  }

  public final void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Cleanup runs inside a catch-all, so a failure, such as a request field still null because
    // onCreate never ran, is swallowed rather than thrown from detach.
    try
    {
      this.vipActRequest.cancelRequest();
      this.giftRequest.cancelRequest();
      if (this.adViewPager != null)
        this.adViewPager.stopAutoScroll();
      if (this.showFloatOnDetach)
        FloatWindowManager.getInstance().show(this.mContext);
      return;
    }
    catch (Exception e)
    {
      return;
    }
    catch (Throwable t)
    {
      return;
    }
  }

  public final void onBackPressed()
  {
    super.onBackPressed();
    DialogManager.getInstance().closeVipCenterDialog();
  }

  /**
   * Only giftList registers this listener; the gift is taken from giftInfos using the row id, and
   * for any other parent a null gift is passed on.
   */
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    GiftInfo giftInfo = null;
    if (parent.getId() == this.giftList.getId()){
      giftInfo = this.giftInfos.get((int)id);
    }
    DialogManager.getInstance().showGetGiftDetailsDialog(this.mContext, giftInfo, false);
  }
}
