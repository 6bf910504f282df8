/*
 * Tracks one bind or modify flow: which operation it serves, how the user is verified, which phone
 * or email is bound, and the dialogs opened along the way. Dialogs are registered with
 * addIsOpenDialogs as they open, and a single closeAllFlowDialog call dismisses them all and
 * empties the list.
 */
package com.zalrezo.pay.model;

import android.app.Dialog;

import com.zalrezo.pay.util.CLog;

import java.util.ArrayList;
import java.util.List;

public class SafeFlowInfo {

    public static final int BIND_PHONE_KEY = 1;
    public static final int BIND_EMAILL_KEY = 2;
    public static final int MODIFY_PHONE_KEY = 3;
    public static final int MODIFY_EMAILL_KEY = 4;
    public static final int MODIFY_PWD_KEY = 5;
    /**
     * -1 means no purpose is set yet; the intended values are the *_KEY constants 1 to 5, but
     * setPurpose does not check the range.
     */
    private int purpose = -1;
    private boolean isBindPhone = false;
    private boolean isBindEmaill = false;
    private String bindPhoneNum;
    private String bindEmaillName;
    public static final int CHECK_BY_PHONE = 1;
    public static final int CHECK_BY_EMAILL = 2;
    /**
     * -1 until a mode is chosen; it is meant to hold CHECK_BY_PHONE (1) or CHECK_BY_EMAILL (2),
     * and the setter does not check this.
     */
    private int verificationMode = -1;
    private List<Dialog> isOpenDialogs = new ArrayList<Dialog>();

    /**
     * Returns the live list, so a caller that adds or removes entries changes what
     * closeAllFlowDialog dismisses.
     */
    public List<Dialog> getIsOpenDialogs() {
        return isOpenDialogs;
    }

    /**
     * Backed by a List, so the same dialog added twice is also dismissed twice.
     */
    public void addIsOpenDialogs(Dialog isOpenDialogs) {
        this.isOpenDialogs.add(isOpenDialogs);
    }

    public int getVerificationMode() {
        return verificationMode;
    }

    public void setVerificationMode(int verificationMode) {
        this.verificationMode = verificationMode;
    }

    public boolean isBindEmaill() {
        return isBindEmaill;
    }

    public void setBindEmaill(boolean isBindEmaill) {
        this.isBindEmaill = isBindEmaill;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public void setBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public int getPurpose() {
        return purpose;
    }

    public void setPurpose(int purpose) {
        // Logs every purpose change before storing it.
        CLog.pState("getBindGift", "设置启动模式:" + purpose);
        this.purpose = purpose;
    }

    public String getBindPhoneNum() {
        return bindPhoneNum;
    }

    public void setBindPhoneNum(String bindPhoneNum) {
        this.bindPhoneNum = bindPhoneNum;
    }

    public String getBindEmaillName() {
        return bindEmaillName;
    }

    public void setBindEmaillName(String bindEmaillName) {
        this.bindEmaillName = bindEmaillName;
    }


    /**
     * The list is cleared only after the loop, because removing inside the for-each would throw
     * ConcurrentModificationException; afterwards it is empty and can be reused.
     */
    public void closeAllFlowDialog() {
        for (Dialog isOpenDialog : isOpenDialogs) {
            isOpenDialog.dismiss();
        }
        isOpenDialogs.clear();
    }


    @Override
    public String toString() {
        return "SafeFlowInfo{" +
                "purpose=" + purpose +
                ", isBindPhone=" + isBindPhone +
                ", isBindEmaill=" + isBindEmaill +
                ", bindPhoneNum='" + bindPhoneNum + '\'' +
                ", bindEmaillName='" + bindEmaillName + '\'' +
                ", verificationMode=" + verificationMode +
                ", isOpenDialogs=" + isOpenDialogs +
                '}';
    }
}
