/*
 * Shows the VIP privilege settings screen: the user's avatar and name, VIP level and growth
 * progress, above a list of privileges. onCreate builds the views, wires listeners and callbacks,
 * creates the adapter and then asks PayManager for the privilege list. The reply arrives through
 * the VipSetDataCallBack registered in CallBackRegistry, which fills the list, the level bar and
 * an optional hint bubble. Tapping a privilege asks the server to enable it, and privilegeCallback
 * then opens whichever dialog matches the section the response carries.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.pay.adapter.PrivilegeAdapter;
import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.callback.EnableprivilegeCallBack;
import com.zalrezo.pay.callback.VipSetDataCallBack;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.PrivilegeListSetResult;
import com.zalrezo.pay.model.response.PrivilegeResult;
import com.zalrezo.pay.model.response.PrivilegeSetResult;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CircleImageView;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class VipPrivilegeDialog extends LoadStateDialog implements View.OnClickListener {

    private View contentView;// Dialog的布局资源

    private ListView privilegeListView;//特权设置
    private TextView backButton;//返回
    private TextView titleText;//标题
    private CircleImageView userAvatar;//用户头像
    private TextView userNameText;//用户名字
    private TextView vipSetText;//特权设置
    ProgressBar expProgressBar;//vip经验值
    TextView levelText;//vip等级
    TextView expValueText;//vip经验值
    TextView tipsText;

    LinearLayout popupLayout;

    /**
     * Data source shared with privilegeAdapter. onRequestSuccess replaces this field with the
     * server list and hands the same list to the adapter, so a clicked position indexes the rows
     * on screen.
     */
    ArrayList<PrivilegeResult> privileges = new ArrayList<PrivilegeResult>();//特权集合存放的listview数据源

    /**
     * Created in DisplayView. The list callback calls setItems on it, so it has to exist before
     * the response comes back.
     */
    PrivilegeAdapter privilegeAdapter = null;

    /**
     * Assigned in initCallbacks, after the item listener is set. The listener reads this field
     * only when a row is clicked, and by then it is assigned.
     */
    EnableprivilegeCallBack privilegeCallback;//特权回调监听

    public VipPrivilegeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initViews();
        initListeners();
        initCallbacks();
        // DisplayView runs before requestData so the adapter and header are ready when the
        // privilege list callback fills them.
        DisplayView();
        requestData();
    }

    //dialog 加载自定义xml布局
    private void initContentView() {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_set");
        setContentView(contentView);
    }

    //初始化控件
    private void initViews() {
        privilegeListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_vip_set_lv");
        backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_vip_back_bt");
        userNameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_vip_user_name");
        vipSetText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_vip_set_tv");
        levelText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_vip_level_tv");
        expValueText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_vip_exp_value_tv");
        expProgressBar = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_vip_exp_pb");
        tipsText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_vip_tips_tv");
        userAvatar = (CircleImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_vip_user_iv");
        titleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_vip_title_tv");

        popupLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_popwindow_ly"); //提示气泡

        //隐藏特权设置按钮
        vipSetText.setVisibility(View.GONE);

    }

    /**
     * 控件的点击事件
     */
    private void initListeners() {

        //返回vip中心页面按钮监听
        backButton.setOnClickListener(this);

        //点击某一项特权功能触发事件
        privilegeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Sends the privilege ID as a string. The server's answer goes to
                // privilegeCallback, not to a return value.
                PrivilegeResult privilege = privileges.get(position);
                //请求服务器是开启还是关闭特权
                PayManager.getInstance().enablePrivilege(mContext, privilege.getID() + "", privilegeCallback);
            }
        });

    }

    /**
     * 数据初始化，
     */
    private void initCallbacks() {
        CallBackRegistry.getInstance().setVipSetDataCallBack(new VipSetDataCallBack() {

            @Override
            public void onRequestSuccess(PrivilegeListSetResult result) {
                //得到特权列表
                privileges = result.getPrivilegeList();
                privilegeAdapter.setItems(privileges);

                if (result.getUserInfo() != null) {//在请求到特权列表的同时请求用户的基本信息，vip等级经验值
                    // Example: VIP 3 with growth 350 and next level 500 shows "V3" and "350/500",
                    // and the bar, with max 500 and progress 350, is 70% full.
                    levelText.setText("V" + result.getUserInfo().getVIP());
                    expValueText.setText(result.getUserInfo().getGrowthValue() + "/" + result.getUserInfo().getNextVipGrowthValue());
                    // Both growth values are cast to int for the progress bar, while the text
                    // above keeps the uncast values.
                    expProgressBar.setMax((int) result.getUserInfo().getNextVipGrowthValue());
                    expProgressBar.setProgress((int) result.getUserInfo().getGrowthValue());

                }
                //提示信息
                if (result.getUserInfo() != null
                        && result.getUserInfo().getHint() != null
                        && !TextUtils.isEmpty(result.getUserInfo().getHint().getBubbleContent())) {
                    // The bubble shows only when the user info, its hint and a non-empty bubble
                    // text all exist. Otherwise the popup is set to GONE.
                    tipsText.setText(result.getUserInfo().getHint().getBubbleContent());
                    popupLayout.setVisibility(View.VISIBLE);
                } else {
                    popupLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestFailed() {

            }


        });
        // Handles the reply to enablePrivilege and ignores a null result. Sections are checked in
        // a fixed order: GameLeveling, MorningCall, GameRecommend, PrivateService, then
        // PrivilegeInfo. Only the first non-null section decides which dialog opens.
        privilegeCallback = new EnableprivilegeCallBack() {
            @Override
            public void onSuccess(PrivilegeSetResult result) {
                if (result == null)
                    return;
                //寻找代练
                if (result.getGameLeveling() != null) {
                    // Opens the leveling dialog with the QQ contact taken from the response.
                    DialogManager.getInstance().showFindGameLevelerDialog(mContext, result.getGameLeveling().getQQ());
                }
                //V8管家
                else if (result.getMorningCall() != null) {
                    // This branch and the game recommendation branch read PrivilegeInfo without a
                    // null check, so a response with MorningCall or GameRecommend must also carry
                    // PrivilegeInfo.
                    if (result.getPrivilegeInfo().getBindMobile().intValue() == 1) {//已经绑定
                        // With a bound phone, IsOpen 1 opens the butler editing dialog and any
                        // other value opens the not-yet-set dialog. Both dialogs get the whole
                        // result.
                        if (result.getMorningCall().getIsOpen() == 1) {//已经设置过闹钟
                            //显示 闹钟修改管家 dialog
                            DialogManager.getInstance().showVipButlerDialog(mContext, result);
                        } else {//还未设置闹钟
                            DialogManager.getInstance().showVipButlerNotSetAlarmDialog(mContext, result);
                        }
                    } else {//还未绑定
                        //显示未绑定手机,点击 需要绑定手机
                        DialogManager.getInstance().showVipButlerNotBindDialog(mContext);
                    }
                }
                //游戏推荐
                else if (result.getGameRecommend() != null) {
                    // The recommendation dialog gets the whole result because it reads both
                    // GameRecommend and PrivilegeInfo from it.
                    if (result.getPrivilegeInfo().getBindMobile().intValue() == 1) {//已经绑定
                        //显示 游戏推荐设置 dialog
                        DialogManager.getInstance().showVipRecommendSetDialog(mContext, result);
                    } else {//还未绑定
                        //显示账号安全页面
                        DialogManager.getInstance().showAccountSafeDialog(mContext);
                    }
                }
                //专属客服
                else if (result.getPrivateService() != null) {
                    // Reached only when the response has neither leveling, morning call nor
                    // recommendation data.
                    DialogManager.getInstance().showVipCustomServiceDialog(mContext, result);
                }
                //提升
                else if (result.getPrivilegeInfo() != null) {
                    // Reached only when no specific section is present. Owners of the privilege go
                    // to the account safety dialog, and everyone else sees a toast.
                    if (result.getPrivilegeInfo().getIsOwner() == 1) {//表示已经拥有此项特权,返回到账号中心
                        DialogManager.getInstance().showAccountSafeDialog(mContext);
                    } else {
                        ToastUtil.showToast("你暂时没有此项特权", mContext);
                    }
                }
            }

            @Override
            public void onFaile() {

            }
        };


    }

    /**
     * The avatar and name come from the cached login result in UserUtil, not from the privilege
     * response, so they show before the request finishes.
     */
    private void DisplayView() {
        //显示页面标题
        titleText.setText("特权设置");
        //显示用户头像
        ImageLoader.getInstance().displayImage(UserUtil.getLoginResult().getImg(),
                userAvatar, ImageLoaderOptions.getAccountImageOptions(mContext));
        //显示用户名称
        userNameText.setText(UserUtil.getLoginResult().getUcusername());

        privilegeAdapter = new PrivilegeAdapter(mContext, privileges);
        privilegeListView.setAdapter(privilegeAdapter);

    }

    /**
     * 请求服务器
     */
    private void requestData() {
        // The results are delivered to the VipSetDataCallBack registered in initCallbacks, which
        // must already be in place when this call is made.
        PayManager.getInstance().requestPrivilegeSetList(mContext, "1000", "1");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is registered with this listener, so any other id falls through
        // with no effect.
        if (id == backButton.getId()) {//特权返回
            DialogManager.getInstance().closeVipPrivilegeSetDialog();
        }
    }

    @Override
    public View getContentView() {
        return null;
    }
}
