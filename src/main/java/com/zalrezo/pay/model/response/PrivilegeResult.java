/*
 * One privilege entry with its VIP level, title, icon, ownership flag and phone-binding data.
 * PrivilegeListSetResult uses it for its list items and PrivilegeSetResult holds one as
 * PrivilegeInfo. Jackson binds the eleven annotated private fields by name. Mobile has no
 * annotation and is bound only through getMobile and setMobile. The flags are boxed Integers, so a
 * missing value stays null.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class PrivilegeResult
{
   /* ID
    * 特权ID  PName  特权名称
    * PImg
    * VIP特权图片地址*/
	@JsonProperty
    private Integer ID;
	@JsonProperty
    private String PName;
	@JsonProperty
    private String PImg;
	@JsonProperty
    private String PDesc;
	/**
	 * The level is kept as a String, not a number, so ordering levels requires parsing.
	 */
	@JsonProperty
    private String VIPLevel;
	@JsonProperty
    private String VIPLevelName;
	@JsonProperty
    private String Title;
	@JsonProperty
    private String PIcon;
	@JsonProperty
    private Integer IsOwner;
   @JsonProperty
   private Integer BindMobile;
   /**
    * Code is plain text, and this class neither validates it nor links it to Mobile.
    */
   @JsonProperty
   private String Code;
   private String Mobile;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /**
     * Unboxing a null result into int throws, so check for null first.
     */
    public Integer getBindMobile() {
        return BindMobile;
    }

    public void setBindMobile(Integer bindMobile) {
        BindMobile = bindMobile;
    }

    public Integer getIsOwner() {
        return IsOwner;
    }

    public void setIsOwner(Integer isOwner) {
        IsOwner = isOwner;
    }

    public String getPIcon() {
        return PIcon;
    }

    public void setPIcon(String PIcon) {
        this.PIcon = PIcon;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getVIPLevelName() {
        return VIPLevelName;
    }

    public void setVIPLevelName(String VIPLevelName) {
        this.VIPLevelName = VIPLevelName;
    }

    public String getVIPLevel() {
        return VIPLevel;
    }

    public void setVIPLevel(String VIPLevel) {
        this.VIPLevel = VIPLevel;
    }

    public String getPDesc() {
        return PDesc;
    }

    public void setPDesc(String PDesc) {
        this.PDesc = PDesc;
    }

    public String getPImg() {
        return PImg;
    }

    public void setPImg(String PImg) {
        this.PImg = PImg;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    /*
     * PIcon
     * VIP特权图标
     * */
 

}
