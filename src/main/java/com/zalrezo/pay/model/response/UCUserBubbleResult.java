/*
 * Holds a member bubble notice: its text, an action code and a URL used when the action jumps
 * somewhere.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 用户会员气泡提示
 *
 */
public class UCUserBubbleResult {
    /**
     * 气泡内容
     */
    @JsonProperty
    private String BubbleContent;
    /**
     * 是否有动作按钮 1=无 2=退出游戏 3=格式化逍遥  4=跳转到APP升级
     */
    @JsonProperty
    private Integer BtnEnvent;
    /**
     * 如有跳转，相关跳转URL
     */
    @JsonProperty
    private String Url;

    public String getBubbleContent() {
        return BubbleContent;
    }

    public void setBubbleContent(String bubbleContent) {
        BubbleContent = bubbleContent;
    }

    /**
     * Returns the action code, where 1 means no button and 2 to 4 name actions, with 4 jumping to
     * the app upgrade; the value is not checked against these.
     */
    public Integer getBtnEnvent() {
        return BtnEnvent;
    }

    public void setBtnEnvent(Integer btnEnvent) {
        BtnEnvent = btnEnvent;
    }

    /**
     * Meaningful only when the action code calls for a jump; otherwise it may be null.
     */
    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    @Override
    public String toString() {
        return "UCUserBubbleResult{" +
                "BubbleContent='" + BubbleContent + '\'' +
                ", BtnEnvent=" + BtnEnvent +
                ", Url='" + Url + '\'' +
                '}';
    }
}
