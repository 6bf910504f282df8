/*
 * Holds a user's VIP level data, which Jackson 1.x binds: the current and next level numbers and
 * names, the current and next growth values, a max-level marker and a VipHint. The level fields
 * are boxed Integers and can be null. The growth values are primitive doubles, which read 0.0 when
 * the key is absent.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class VipUserInfoResult {

    /**
     * IsMaxLevel is a number, not a boolean, so callers compare its value. Unboxing a null into an
     * int throws NullPointerException.
     */
    @JsonProperty
    private Integer IsMaxLevel;

    @JsonProperty
    private Integer VIP;

    @JsonProperty
    private String VIPName;

    /**
     * Because this is a primitive, a missing key and a real 0.0 look the same.
     */
    @JsonProperty
    private double GrowthValue;

    /**
     * NextVIP and NextVIPName are read from their own keys. Nothing here derives them from VIP or
     * VIPName.
     */
    @JsonProperty
    private Integer NextVIP;

    @JsonProperty
    private String NextVIPName;

    @JsonProperty
    private double NextVipGrowthValue;

    @JsonProperty
    private VipHint Hint;

    public Integer getIsMaxLevel() {
        return IsMaxLevel;
    }

    public void setIsMaxLevel(Integer isMaxLevel) {
        IsMaxLevel = isMaxLevel;
    }

    public Integer getVIP() {
        return VIP;
    }

    public void setVIP(Integer VIP) {
        this.VIP = VIP;
    }

    public String getVIPName() {
        return VIPName;
    }

    public void setVIPName(String VIPName) {
        this.VIPName = VIPName;
    }

    public double getGrowthValue() {
        return GrowthValue;
    }

    public void setGrowthValue(double growthValue) {
        GrowthValue = growthValue;
    }

    public Integer getNextVIP() {
        return NextVIP;
    }

    public void setNextVIP(Integer nextVIP) {
        NextVIP = nextVIP;
    }

    public String getNextVIPName() {
        return NextVIPName;
    }

    public void setNextVIPName(String nextVIPName) {
        NextVIPName = nextVIPName;
    }

    public double getNextVipGrowthValue() {
        return NextVipGrowthValue;
    }

    public void setNextVipGrowthValue(double nextVipGrowthValue) {
        NextVipGrowthValue = nextVipGrowthValue;
    }

    public VipHint getHint() {
        return Hint;
    }

    public void setHint(VipHint hint) {
        Hint = hint;
    }

    /**
     * Hint is printed through its own toString, or as "null" when it is absent.
     */
    @Override
    public String toString() {
        return "VipUserInfoResult{" +
                "IsMaxLevel=" + IsMaxLevel +
                ", VIP=" + VIP +
                ", VIPName='" + VIPName + '\'' +
                ", GrowthValue=" + GrowthValue +
                ", NextVIP=" + NextVIP +
                ", NextVIPName='" + NextVIPName + '\'' +
                ", NextVipGrowthValue=" + NextVipGrowthValue +
                ", Hint=" + Hint +
                '}';
    }

}
