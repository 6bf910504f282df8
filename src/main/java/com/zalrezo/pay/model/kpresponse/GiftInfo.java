/*
 * Gift-pack entry. The annotated fields are bound by Jackson 1.x from server JSON under their
 * capitalised names. The unannotated fields further down hold client-side state (data type, entry
 * origin, load result and claimed flag), which changes only through setters. Because the class is
 * Serializable, both kinds of state travel together when it is serialized.
 */
package com.zalrezo.pay.model.kpresponse;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class GiftInfo implements Serializable {

    @JsonProperty
    private String Explain;

    /**
     * A primitive long, so a missing key leaves 0, which cannot be told apart from a real id of 0.
     */
    @JsonProperty
    private long GiftId;//礼包ID
    @JsonProperty
    private String GiftName;//礼包名
    @JsonProperty
    private String Content;//礼包内容
    /**
     * GiftCount and LeaveGiftCount are Integer, so either may be null; a remaining-to-total ratio,
     * for example, must check both and guard against a total of 0.
     */
    @JsonProperty
    private Integer GiftCount;//礼包总个数
    @JsonProperty
    private String BeginTime;//开始时间
    @JsonProperty
    private String EndTime;//结束时间
    /**
     * Integer, and null when absent, so compare with equals or check for null before unboxing.
     */
    @JsonProperty
    private Integer Status; //是否过期，0未过期，1已过期
    @JsonProperty
    private String ImageStr;// 礼包图标编码
    @JsonProperty
    private Integer LeaveGiftCount;//剩余个数
    @JsonProperty
    private String VIPGrade; //礼包星级
    /**
     * Stored as received, with no masking applied.
     */
    @JsonProperty
    private String GiftNo; // 礼包密码
    @JsonProperty
    private String JumpInfo; // 跳转信息

    /**
     * -1 until set; no constants here define the other values.
     */
    private int dataType = -1;//礼包数据类型
    private boolean isFromGiftDetails = false;//是否是从大礼包界面跳转过来的初始状态
    /**
     * Defaults false and is changed only through setLoadStatus.
     */
    private boolean loadStatus = false;//是否是从大礼包界面跳转过来的detail（我的领取界面点击到详情又点击去领取的时候，需要确认获取是否成功，但是请求到的数据与gridview中的实体不同）

    /**
     * Defaults false; its setter is named setIsGet rather than setGet.
     */
    private boolean isGet = false;//是否领取


    public boolean isLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(boolean loadStatus) {
        this.loadStatus = loadStatus;
    }

    public boolean isFromGiftDetails() {
        return isFromGiftDetails;
    }

    /**
     * Named setIsFromGiftDetails, not setFromGiftDetails.
     */
    public void setIsFromGiftDetails(boolean isFromGiftDetails) {
        this.isFromGiftDetails = isFromGiftDetails;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }


    public long getGiftId() {
        return GiftId;
    }

    public void setGiftId(long giftId) {
        GiftId = giftId;
    }

    public String getGiftName() {
        return GiftName;
    }

    public void setGiftName(String giftName) {
        GiftName = giftName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String explain) {
        Explain = explain;
    }

    public Integer getGiftCount() {
        return GiftCount;
    }

    public void setGiftCount(Integer giftCount) {
        GiftCount = giftCount;
    }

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

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public String getImageStr() {
        return ImageStr;
    }

    public void setImageStr(String imageStr) {
        ImageStr = imageStr;
    }

    public Integer getLeaveGiftCount() {
        return LeaveGiftCount;
    }

    public void setLeaveGiftCount(Integer leaveGiftCount) {
        LeaveGiftCount = leaveGiftCount;
    }

    public String getVIPGrade() {
        return VIPGrade;
    }

    public void setVIPGrade(String VIPGrade) {
        this.VIPGrade = VIPGrade;
    }

    public String getGiftNo() {
        return GiftNo;
    }

    public void setGiftNo(String giftNo) {
        GiftNo = giftNo;
    }

    public boolean isGet() {
        return isGet;
    }

    public void setIsGet(boolean go) {
        isGet = go;
    }

    public String getJumpInfo() {
        return JumpInfo;
    }

    public void setJumpInfo(String jumpInfo) {
        JumpInfo = jumpInfo;
    }
}
