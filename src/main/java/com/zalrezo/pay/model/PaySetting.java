/*
 * Serializable holder for the recharge settings: the ratio between the in-app currency and RMB,
 * the currency name, and whether a custom-amount option is shown, along with its label.
 */
package com.zalrezo.pay.model;

import java.io.Serializable;

/**
 * 充值配置实体类
 */
public class PaySetting implements Serializable{

    private double proportion;//乐币和RMB的比例
    private String currencyname;//货币名称
    /**
     * Starts false, so the custom option stays hidden until a caller turns it on.
     */
    private boolean isCustomPrice = false;//是否展示自定义套餐
    private String customText;//自定义充值名称

    public double getProportion() {
        return proportion;
    }
    public void setProportion(double proportion) {
        this.proportion = proportion;
    }
    public String getCurrencyname() {
        return currencyname;
    }
    public void setCurrencyname(String currencyname) {
        this.currencyname = currencyname;
    }
    public boolean isCustomPrice() {
        return isCustomPrice;
    }
    /**
     * The setter drops the "is" prefix, so isCustomPrice is changed through setCustomPrice.
     */
    public void setCustomPrice(boolean isCustomPrice) {
        this.isCustomPrice = isCustomPrice;
    }
    public String getCustomText() {
        return customText;
    }
    public void setCustomText(String customText) {
        this.customText = customText;
    }
}
