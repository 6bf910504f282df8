/*
 * Response holding two integer gift switches, one for phone binding and one for email binding,
 * plus a tip text. All three start at 0 or the empty string, so an instance whose setters are
 * never called returns those rather than null.
 */
package com.zalrezo.pay.model.response;

public class BindGiftSwitchInfo {
    private int bindTelGift=0;

    private int bindEmailGift=0;

    private String giftTip="";

    public int getBindEmailGift() {
        return bindEmailGift;
    }

    public void setBindEmailGift(int bindEmailGift) {
        this.bindEmailGift = bindEmailGift;
    }

    public int getBindTelGift() {
        return bindTelGift;
    }

    public void setBindTelGift(int bindTelGift) {
        this.bindTelGift = bindTelGift;
    }

    public String getGiftTip() {
        return giftTip;
    }

    public void setGiftTip(String giftTip) {
        this.giftTip = giftTip;
    }

    @Override
    public String toString() {
        // Prints all three values and quotes the tip.
        return "BindGiftSwitchInfo{" +
                "bindTelGift=" + bindTelGift +
                ", bindEmailGift=" + bindEmailGift +
                ", giftTip='" + giftTip + '\'' +
                '}';
    }
}
