/*
 * One VIP privilege as bound by Jackson through six annotated private fields. ID and IsOwner are
 * held as Integer, so an absent value stays null instead of becoming 0. toString comes before the
 * accessors and prints every field.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class Privilege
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
	@JsonProperty
    private Integer IsOwner;
	@JsonProperty
    private String PIcon;

 
 

    /*
     * PIcon
     * VIP特权图标
     * */
 

    @Override
    public String toString() {
        // Prints ID and IsOwner unquoted and the string fields in quotes, so a null string shows
        // as 'null'.
        return "Privilege{" +
                "ID=" + ID +
                ", PName='" + PName + '\'' +
                ", PImg='" + PImg + '\'' +
                ", PDesc='" + PDesc + '\'' +
                ", IsOwner=" + IsOwner +
                ", PIcon='" + PIcon + '\'' +
                '}';
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public String getPImg() {
        return PImg;
    }

    public void setPImg(String PImg) {
        this.PImg = PImg;
    }

    public String getPDesc() {
        return PDesc;
    }

    public void setPDesc(String PDesc) {
        this.PDesc = PDesc;
    }

    /**
     * Returns the boxed value, and unboxing it into an int while it is null throws
     * NullPointerException.
     */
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
}
