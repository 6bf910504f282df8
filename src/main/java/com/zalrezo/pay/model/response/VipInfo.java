/*
 * Describes a user's VIP standing: current level id and name, the growth still needed, the next
 * level's id, name and threshold, and an upgrade bubble as a VipHint. UCUserInfoResult holds one
 * as VipInfo. All numbers are nullable Integers, so an omitted field is null. IsMaxLevel has no
 * getter or setter, so Jackson reaches it only through its @JsonProperty annotation and toString
 * leaves it out.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * VIP信息
 *
 */
public class VipInfo {

    /**
     * VIP等级ID
     */
    @JsonProperty
    private Integer VIP;
    /**
     * 是否是最高等级
     */
    @JsonProperty
    private Integer IsMaxLevel;
    /**
     * VIP等级名称
     */
    @JsonProperty
    private String VIPName;

    /**
     * 距下一VIP还需增长值
     */
    @JsonProperty
    private Integer GrowthValue;

    /**
     * 将升级至VIP等级ID
     */
    @JsonProperty
    private Integer NextVIP;
    /**
     * 将升级至VIP等级名称
     */
    @JsonProperty
    private String NextVIPName;

    /**
     * 下一等级直接段
     */
    @JsonProperty
    private Integer NextVipGrowthValue;

    /**
     * 会员升级气泡
     */
    @JsonProperty
    private VipHint Hint;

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

    /**
     * Remaining growth to the next level, kept apart from getNextVipGrowthValue, the next level's
     * threshold; no relation between the two is computed here.
     */
    public Integer getGrowthValue() {
        return GrowthValue;
    }

    public void setGrowthValue(Integer growthValue) {
        this.GrowthValue = growthValue;
    }

    public Integer getNextVIP() {
        return NextVIP;
    }

    public void setNextVIP(Integer nextVIP) {
        this.NextVIP = nextVIP;
    }

    public String getNextVIPName() {
        return NextVIPName;
    }

    public void setNextVIPName(String nextVIPName) {
        this.NextVIPName = nextVIPName;
    }

    public Integer getNextVipGrowthValue() {
        return NextVipGrowthValue;
    }

    public void setNextVipGrowthValue(Integer nextVipGrowthValue) {
        NextVipGrowthValue = nextVipGrowthValue;
    }

    public VipHint getHint() {
        return Hint;
    }

    public void setHint(VipHint hint) {
        Hint = hint;
    }

    @Override
    public String toString() {
        // Prints every field except IsMaxLevel, with Hint shown through VipHint's default toString
        // since that class defines none.
        return "VipInfo{" +
                "VIP=" + VIP +
                ", VIPName='" + VIPName + '\'' +
                ", GrowthValue=" + GrowthValue +
                ", NextVIP=" + NextVIP +
                ", NextVIPName='" + NextVIPName + '\'' +
                ", NextVipGrowthValue=" + NextVipGrowthValue +
                ", Hint=" + Hint +
                '}';
    }
}
