/*
 * A lazily created singleton that forwards gift redemption requests, made of a package id and a
 * card, to one GiftRedeemTask. The task is built from the context passed to the first submit and
 * reused after that.
 */
package com.zalrezo.pay.manager;

import android.content.Context;

import com.zalrezo.pay.task.GiftRedeemTask;

public final class ReportManager {

    private static ReportManager instance = null;

    public static ReportManager getInstance() {
        if (null == instance) {
            instance = new ReportManager();
        }
        return instance;
    }

    private ReportManager() {
    }

    private GiftRedeemTask reporter;

    /**
     * 首次调用时创建任务，然后提交参数
     */
    public void submit(Context context, String packageId,
                              String card) {
        if (null == reporter) {
            // Contexts passed later are ignored; the task keeps the first one.
            reporter = new GiftRedeemTask(context);
        }
        reporter.redeemGift(packageId, card);
    }
}
