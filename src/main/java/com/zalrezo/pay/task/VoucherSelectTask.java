/*
 * Fetches the user's usable vouchers for an order and reports one best voucher to a
 * VoucherListener. startQuery stores the order, resets paging, cancels an unfinished earlier task
 * and runs a new ApkInfoDownloadTask. doInBackground sends key "77" with page, page size, status,
 * game id and order price. onSuccess copies the returned vouchers, and selectBestVouchers keeps
 * every voucher tied at the largest saving. The ties are sorted by ascending timeout and the first
 * one goes to the listener. The failure and cancel callbacks do nothing, and exceptions in
 * onSuccess are only logged.
 */
package com.zalrezo.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.BaseTask;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.model.response.VouchersResultWrapper;
import com.zalrezo.pay.request.KeyedRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取最佳代金券接口
 *
 */
public final class VoucherSelectTask extends BaseTask implements TaskCallback {

    public VoucherSelectTask(Context context) {
        super(context);
    }

    private VoucherCallbackTag callbackTag = null;
    private VoucherListener listener = null;

    public static interface VoucherCallbackTag {

    }

    public static interface VoucherListener {

        public void onGetSuccess(VouchersResult tag);

    }

    public final void setListener(VoucherListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object t) {
        try {
            String jsonStr = (String) t;
            ResultWrapper<VouchersResultWrapper> result = HttpToolkit.<VouchersResultWrapper>dataSwitchAndDecodeData(
                    jsonStr, VouchersResultWrapper.class);
            if (!CheckUtil.checkCode(result, mContext))
                return;

            // Null data, a null list or an empty list all leave listVou empty.
            ArrayList<VouchersResult> listVou = new ArrayList<VouchersResult>();
            if (result.getData() != null&&result.getData().
                    getRdata()!=null&&result.getData().getRdata().size() != 0) {
                for (int i = 0; i < result.getData().getRdata().size(); i++) {
                    listVou.add(result.getData().getRdata().get(i));
                }
            }

            if (listener != null) {

                // For an empty voucher list listres is empty, so get(0) throws; the catch only
                // logs it and the listener is not called.
                List<VouchersResult> listres = selectBestVouchers(listVou);
                // Among equally good vouchers, the one with the smallest timeout comes first and
                // is the one reported.
                Collections.sort(listres, new VoucherTimeoutComparator());
                listener.onGetSuccess(listres.get(0));
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }

    }

    @Override
    public final void onfailure(Object t) {

    }

    @Override
    public final void onCancle(Object t) {

    }

    /**
     * startQuery resets these to page 1 and size 100 before every request, so these initial values
     * are not what gets sent.
     */
    private int pageSize = 50;
    private int currentPage = 1;
    private PayOrder mPayOrder = null;

    @Override
    public final Object doInBackground() throws BaseException {

        KeyedRequest request = new KeyedRequest(mContext);
        request.setKey("77");// 77——可用代金卷
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("currentpage", "" + currentPage));
        params.add(new BasicNameValuePair("pagesize", "" + pageSize));
        params.add(new BasicNameValuePair("vstauts", "1"));
        // 添加上应用的id
        params.add(new BasicNameValuePair("vgameid", PayConstants.GAME_ID));
        // Requires startQuery to have supplied a non-null order; this value is not null-checked.
        params.add(new BasicNameValuePair("orderprice", "" + String.valueOf(mPayOrder.getAmount())));
        String result = request.fetch(params);
        return result;
    }

    @Override
    public final void onPreExecute() {

    }

    private ApkInfoDownloadTask task;

    /**
     * 开始查询
     */
    public final void startQuery(PayOrder orderParam, int currentPageParam, int pageSizeParam) {
        mPayOrder = orderParam;
        currentPage = 1;
        pageSize = 100;
        // An unfinished earlier query is cancelled before the field is replaced, so only the
        // latest query stays reachable.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
        task = new ApkInfoDownloadTask(this, mContext);
        task.execute();
    }

    /**
     * 自动选择一张最好的卡券
     */
    private List<VouchersResult> selectBestVouchers(List<VouchersResult> list) {
        // Computes each voucher's saving z on the order amount and keeps every voucher tied at the
        // highest saving. maxz starts at 0, so a voucher saving exactly 0 is still collected while
        // nothing better has been seen. A strictly larger saving clears all earlier entries.
        List<VouchersResult> result = new ArrayList<VouchersResult>();
        double maxz = 0;
        for (int i = 0; i < list.size(); i++) {
            VouchersResult vr = list.get(i);
            // Type 1 is a discount voucher; every other type is handled as a face-value voucher.
            if (vr.getVouchertype()==1)//折扣卷
            {
                //需要充值的金额
                BigDecimal a = new BigDecimal(Double.valueOf(mPayOrder.getAmount()).doubleValue());
                //折扣后的金额
                BigDecimal b = new BigDecimal(Double.valueOf(vr.getResidual()).doubleValue()*mPayOrder.getAmount());
                //最大优惠数
                BigDecimal c = new BigDecimal(Double.valueOf(vr.getMostdiscount()).doubleValue());
                double zhekou = a.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()-b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();

                // z is the amount minus the discounted amount, rounded half-up to two places. For
                // example, an amount of 100 with residual "0.8" gives b = 80 and z = 20.00; with
                // mostdiscount "15", the cap below lowers z to 15.
                double z= a.subtract(b).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                //最大优惠为0.00时 代表不设限制
                if (Double.valueOf(vr.getMostdiscount())!=0&&z>= Double.valueOf(vr.getMostdiscount())) {
                    z = Double.valueOf(vr.getMostdiscount());
                }

                if (z > maxz) {
                    maxz = z;
                    result.clear();
                    result.add(list.get(i));
                } else if (z == maxz) {
                    result.add(list.get(i));
                }
            }
            else //面值卷
            {
                double z = 0;
                // The saving is the residual value capped at the order amount. For an order of 20,
                // residual 30 gives z = 20 and residual 10 gives z = 10.
                if (Double.parseDouble(vr.getResidual()) >= mPayOrder.getAmount()) {
                    z = mPayOrder.getAmount();
                } else {
                    z = Double.parseDouble(vr.getResidual());
                }
                if (z > maxz) {
                    maxz = z;
                    result.clear();
                    result.add(list.get(i));
                } else if (z == maxz) {
                    result.add(list.get(i));

                }
            }
        }

        return result;
    }
}
