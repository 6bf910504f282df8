/*
 * Holds a VIP upgrade bubble: its text, a button label, a button event code and a jump URL;
 * VipInfo carries it as Hint.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 用户会员气泡提示
 *
 */
public class VipHint {
    /**
     * 气泡内容
     */
    @JsonProperty
    private String BubbleContent;
    /**
     * 按钮内容
     */
    @JsonProperty
    private String BtnContent;

    /**
     * 按钮事件    跳转页面: 1=开启会员页面 2=跳转下载页面 3=开启会员升级页面 5=跳转IOS升级
     */
    @JsonProperty
    private Integer BtnEnvent;

    /**
     * 如有跳转，相关跳转URL
     */
    @JsonProperty
    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getBubbleContent() {
        return BubbleContent;
    }

    public void setBubbleContent(String bubbleContent) {
        BubbleContent = bubbleContent;
    }

    public String getBtnContent() {
        return BtnContent;
    }

    public void setBtnContent(String btnContent) {
        BtnContent = btnContent;
    }

    /**
     * Per the field comment, 1 opens the member page, 2 the download page, 3 the member upgrade
     * page and 5 the iOS upgrade; 4 is not listed, and nothing here rejects other values.
     */
    public Integer getBtnEnvent() {
        return BtnEnvent;
    }

    public void setBtnEnvent(Integer btnEnvent) {
        BtnEnvent = btnEnvent;
    }
}
