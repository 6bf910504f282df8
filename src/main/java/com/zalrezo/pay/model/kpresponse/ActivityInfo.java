/*
 * Jackson 1.x binding for one activity entry from a server response. Each annotated private field
 * is filled from the JSON key with the same capitalised name, such as "UID" or "Title", and the
 * getters and setters expose these values unchanged.
 */
package com.zalrezo.pay.model.kpresponse;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Every field is a String except WebView, so times, status and VIP grade arrive as text: comparing
 * BeginTime with EndTime, or one grade with another, means parsing them first, and unexpected
 * Status values are stored without any check.
 */
public class ActivityInfo {

    /**
     * Lists the nine descriptive fields but leaves out WebView and ReactNative, so logged output
     * does not show those two.
     */
    @Override
    public String toString() {
        return "ActivityInfo{" +
                "UID='" + UID + '\'' +
                ", Title='" + Title + '\'' +
                ", BeginTime='" + BeginTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", SDKImageStr='" + SDKImageStr + '\'' +
                ", Url='" + Url + '\'' +
                ", Status='" + Status + '\'' +
                ", Remark='" + Remark + '\'' +
                ", VIPGrade=" + VIPGrade +
                '}';
    }

    public Integer getWebView() {
        return WebView;
    }

    public void setWebView(Integer webView) {
        WebView = webView;
    }

    public String getReactNative() {
        return ReactNative;
    }

    public void setReactNative(String reactNative) {
        ReactNative = reactNative;
    }

    /**
     * Integer rather than int, so a missing key leaves null instead of 0; check for null before
     * unboxing.
     */
    @JsonProperty
    private Integer WebView;

    /**
     * A plain string; nothing in this class interprets it.
     */
    @JsonProperty
    private String ReactNative;


    /// <summary>
    /// 唯一标识ID
    /// </summary>
    @JsonProperty
    private String UID	;
    /// <summary>
    /// 活动名称
    /// </summary>
    @JsonProperty
    private String Title;
    /// <summary>
    /// 开始时间
    /// </summary>
    @JsonProperty
    private String BeginTime;
    /// <summary>
    /// 结束时间
    /// </summary>
    @JsonProperty
    private String EndTime;
    /// <summary>
    /// 广告图版
    /// </summary>
    @JsonProperty
    private String SDKImageStr;
    /// <summary>
    /// 活动地址
    /// </summary>
    @JsonProperty
    private String Url;
    /// <summary>
    /// 是否是最新活动：New-最新活动  ""-非最新
    /// </summary>
    @JsonProperty
    private String Status;
    /// <summary>
    /// 活动备注
    /// </summary>
    @JsonProperty
    private String Remark;
    /// <summary>
    /// VIP星级
    /// </summary>
    @JsonProperty
    private String VIPGrade;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Returns the raw text; no date parsing is done here.
     */
    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getSDKImageStr() {
        return SDKImageStr;
    }

    public void setSDKImageStr(String SDKImageStr) {
        this.SDKImageStr = SDKImageStr;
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

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getVIPGrade() {
        return VIPGrade;
    }

    public void setVIPGrade(String VIPGrade) {
        this.VIPGrade = VIPGrade;
    }
}
