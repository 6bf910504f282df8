/*
 * Shows a single PSList entry's name in a blurred dialog and lets the user cancel or confirm it.
 * The owner calls setData first, so the pid and entry are in place when onCreateView builds the
 * view. Cancel closes the dialog through DialogManager. Confirm only forwards a request to
 * PayManager and leaves closing the dialog to other code.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.response.PSList;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blurred tip dialog for one PSList entry; confirming sends that entry back to setPrivilege with
 * Checked set.
 */
public final class CustomTipsDialog extends BaseBlurDialog
{

    private View contentView;

    private TextView cancelView;

    private TextView confirmView;

    private TextView nameView;

    /**
     * Set by setData. If it is still null when the view is created, the name label keeps its
     * layout text.
     */
    private PSList psList;

    private String pid;

    public CustomTipsDialog(Context context)
    {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("custom_tips_dialog_layout");
        cancelView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_cancle_tv");
        confirmView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_btn_confirm_tv");
        nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "custom_name_tv");
        if (psList != null)
        {
            nameView.setText(psList.getESQName());
        }
        cancelView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogManager.getInstance().closeCustomTipsDialog();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Payload shape, e.g. for an entry whose ESQID is 7:
                    // {"ESQID":7,"Checked":"1"}. The ESQID is put as whatever object getESQID
                    // returns, so its JSON type follows that object.
                    JSONObject o = new JSONObject();
                    Object object = psList.getESQID();
                    o.put("ESQID", object);

                    o.put("Checked", "1");

                    // pid comes from setData unchanged. If building the JSON throws, this call is
                    // skipped and nothing is sent.
                    PayManager.getInstance().setPrivilege(mContext, pid, o.toString());
                } catch (JSONException e)
                {
                }
            }
        });
        return contentView;
    }

    /**
     * Call this before the dialog is shown. onCreateView reads psList only once, so a later call
     * does not refresh the name label, but confirm does read the newer fields.
     */
    public void setData(String pid, PSList psList)
    {
        this.pid = pid;
        this.psList = psList;
    }
}
