/*
 * Shows the signed-in user's avatar, name and bound email in a dialog, and lets the user submit an
 * address or leave. onCreate inflates the layout by resource name, looks up each widget and fills
 * them from UserUtil.getLoginResult(). refreshEmailInfo repeats that fill later, so it relies on
 * onCreate having already assigned the widget fields. Save clicks hand the typed text to
 * PayManager.bindEmail, while the return button and the back key both close through
 * DialogManager.closePersonEmailDialog.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.base.LoadStateDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.ImageLoader2;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

public final class AccountEmailDialog extends LoadStateDialog implements View.OnClickListener {
    private View contentView;
   
    private TextView pay_return;

    private TextView saveEmailBt;

    private CustomText emailInput;
    private ImageView userIconIv;
    private TextView usernameTv;

    public AccountEmailDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and widgets are resolved at runtime from name strings through ReflectResource, so
        // each string here must name an existing layout or view id.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_account_mail_layout");
        setContentView(contentView);
        pay_return = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_pay_return");
        emailInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_person_email_ed");
        saveEmailBt = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_save_email_bt");
        userIconIv = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_usericon_iv");
        usernameTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kaopu_username_tv");
        ImageLoader2 imageLoader2 = new ImageLoader2();
        // Loads the avatar from the login result's image URL and passes pay_user_default_icon as
        // the fallback drawable.
        imageLoader2.display(userIconIv,
                UserUtil.getLoginResult().getImg(),
                ReflectResource.getInstance(mContext).getDrawable("pay_user_default_icon"),
                false);

        usernameTv.setText(UserUtil.getLoginResult().getUsername());
        CheckUtil.inputFilterSpace(emailInput);
        // Only a null email shows the hint here; any other value, even an empty one, is written
        // into the field.
        if (UserUtil.getLoginResult().getEmail() == null) {
            emailInput.setHint("您还未绑定邮箱");
        } else {
            emailInput.setText(UserUtil.getLoginResult().getEmail());
        }
        pay_return.setOnClickListener(this);
        saveEmailBt.setOnClickListener(this);
    }

    /**
     * Re-reads the login result and repaints avatar, name and email, this time also treating an
     * empty email as unbound.
     */
    public void refreshEmailInfo() {
        ImageLoader2 imageLoader2 = new ImageLoader2();
        imageLoader2.display(userIconIv,
                UserUtil.getLoginResult().getImg(),
                ReflectResource.getInstance(mContext).getDrawable("pay_user_default_icon"),
                false);
        usernameTv.setText(UserUtil.getLoginResult().getUsername());
        if (UserUtil.getLoginResult().getEmail() == null
                || UserUtil.getLoginResult().getEmail().equals("")) {
            emailInput.setHint("您还未绑定邮箱");
        } else {
            emailInput.setText(UserUtil.getLoginResult().getEmail());
        }
        Selection.setSelection(emailInput.getText(), emailInput.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        // Branches are chosen by comparing view ids, so the return and save buttons need distinct
        // ids in the layout.
        if (v.getId() == pay_return.getId()) {
            DialogManager.getInstance().closePersonEmailDialog();
        } else if (v.getId() == saveEmailBt.getId()) {
            // The text goes to bindEmail exactly as typed, with no check made here.
            String email = emailInput.getText().toString();
            PayManager.getInstance().bindEmail(mContext, email);
        }
    }

    /**
     * Each of the four state views returns null, so this dialog supplies no separate loading,
     * failed, empty or content view to LoadStateDialog.
     */
    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    public View getLoadFailedView() {
        return null;
    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key event closes through DialogManager and then still goes on to the default
        // dialog handling, whose result is returned.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                DialogManager.getInstance().closePersonEmailDialog();
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }
}
