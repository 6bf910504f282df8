/*
 * Shows a full-screen blurred dialog with two buttons that reports the user's yes-or-no choice to
 * an optional listener and then closes itself. onCreateView loads the layout by resource name and
 * looks up both buttons. initListener attaches click handlers to those buttons, so it depends on
 * the views that onCreateView has already stored. The Back key closes the dialog without notifying
 * the listener.
 */
package com.zalrezo.pay.dialog2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.pay.base.BaseBlurDialog;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

@SuppressLint("ValidFragment")
public final class NewsFloatDialog extends BaseBlurDialog implements
        DialogInterface.OnKeyListener {

    private View contentView;
    private View cancelButton;
    private View confirmButton;
    /**
     * Receives onChoice(false) from the cancel button and onChoice(true) from the confirm button;
     * it may stay null, in which case both buttons only dismiss.
     */
    private FlbDownloadDialog.DownloadListener2 listener;

    public NewsFloatDialog(Context context) {
        super(context);
    }

    public void setListener(FlbDownloadDialog.DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView(
                "kp_news_float");
        cancelButton = ReflectResource.getInstance(getActivity()).getWidgetView(
                contentView, "kp_btn_cancel");
        confirmButton = ReflectResource.getInstance(getActivity()).getWidgetView(
                contentView, "kp_btn_commit");
        // Registering here sends key presses on this dialog, including Back, to onKey below.
        getDialog().setOnKeyListener(this);
        return contentView;
    }

    @Override
    public void initListener() {
        super.initListener();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is called before dismiss, so it runs while the dialog is still
                    // showing.
                    listener.onChoice(false);
                }
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChoice(true);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null when the fragment has no dialog, which is why the window is
        // only resized inside this check.
        if (dialog != null) {
            // Stretches the dialog window to the full screen in both directions, so the blurred
            // layout covers everything behind it.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                break;
        }
        // Returning false leaves the key unconsumed, so the dialog's normal key handling still
        // runs after dismiss.
        return false;
    }

}
