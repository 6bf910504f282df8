/*
 * Plain holder for a VIP activity's title, image text, link and status, with no Jackson
 * annotations and no logic in its accessors.
 */
package com.zalrezo.pay.model.kpresponse;

public class VipActInfo {

    /// <summary>
    /// 活动名称
    /// </summary>
    private String Title;
    /// <summary>
    /// 内容
    /// </summary>
    private String V5BigImageStr;
    /// <summary>
    /// 地址
    /// </summary>
    private String Url;
    /// <summary>
    /// 状态
    /// </summary>
    private String Status;

    /**
     * Setters assign values as given, so null stays null; field names keep their capital letters.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Returns the stored text without decoding it.
     */
    public String getV5BigImageStr() {
        return V5BigImageStr;
    }

    public void setV5BigImageStr(String v5BigImageStr) {
        V5BigImageStr = v5BigImageStr;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
