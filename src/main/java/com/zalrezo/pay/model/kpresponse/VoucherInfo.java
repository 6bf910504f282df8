/*
 * Jackson 1.x binding for one voucher offer: game ids, required points, icon link, titles,
 * description and jump target, each a String read from the JSON key named like its field.
 */
package com.zalrezo.pay.model.kpresponse;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 优惠券
 */
public class VoucherInfo implements Serializable {


    /**
     * Quotes all eight fields, so an absent one prints as 'null'.
     */
    @Override
    public String toString() {
        return "VoucherInfo{" +
                "ActConfigGameID='" + ActConfigGameID + '\'' +
                ", KPGameID='" + KPGameID + '\'' +
                ", Integral='" + Integral + '\'' +
                ", ICONUrl='" + ICONUrl + '\'' +
                ", Title='" + Title + '\'' +
                ", GameName='" + GameName + '\'' +
                ", VoucherDsc='" + VoucherDsc + '\'' +
                ", JumpInfo='" + JumpInfo + '\'' +
                '}';
    }

    /**
     * The two game ids arrive separately, and nothing here links them or checks one against the
     * other.
     */
    @JsonProperty
    private String ActConfigGameID;//游戏ID
    @JsonProperty
    private String KPGameID;  //游戏ID
    /**
     * Points arrive as a String, so comparing them with a balance needs parsing: "100" against 95
     * must be converted first, and empty or non-numeric text would fail to parse.
     */
    @JsonProperty
    private String Integral;//所需积分
    @JsonProperty
    private String ICONUrl; //游戏图标
    @JsonProperty
    private String Title;//游戏标题
    @JsonProperty
    private String GameName;//游戏名称
    @JsonProperty
    private String VoucherDsc;//代金券描述
    /**
     * Stored verbatim and not validated here.
     */
    @JsonProperty
    private String JumpInfo;//跳转地址

    public String getActConfigGameID() {
        return ActConfigGameID;
    }

    public void setActConfigGameID(String actConfigGameID) {
        ActConfigGameID = actConfigGameID;
    }

    public String getKPGameID() {
        return KPGameID;
    }

    /**
     * Uses this.KPGameID because the parameter shadows the field.
     */
    public void setKPGameID(String KPGameID) {
        this.KPGameID = KPGameID;
    }

    public String getIntegral() {
        return Integral;
    }

    public void setIntegral(String integral) {
        Integral = integral;
    }

    public String getICONUrl() {
        return ICONUrl;
    }

    public void setICONUrl(String ICONUrl) {
        this.ICONUrl = ICONUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getGameName() {
        return GameName;
    }

    public void setGameName(String gameName) {
        GameName = gameName;
    }

    public String getVoucherDsc() {
        return VoucherDsc;
    }

    public void setVoucherDsc(String voucherDsc) {
        VoucherDsc = voucherDsc;
    }

    public String getJumpInfo() {
        return JumpInfo;
    }

    public void setJumpInfo(String jumpInfo) {
        JumpInfo = jumpInfo;
    }
}
