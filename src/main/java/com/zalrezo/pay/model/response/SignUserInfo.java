/*
 * Holds the signing user's reward settings and current balances as nullable Integers, so a field
 * missing from the JSON stays null rather than zero. It is nested as UserInfo inside the sign-in
 * result types UCSignInfoResult and UCResetnameResult.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 签到用户信息
 */
public class SignUserInfo {

    /**
     * 赠送类型 0=随机 1=定量
     */
    @JsonProperty
    private Integer SignRewardType;
    /**
     * 签到奖励，积分、币、元宝随机范围
     */
    @JsonProperty
    private Integer SignReward;
    /**
     * 当前积分
     */
    @JsonProperty
    private Integer CurrentIntegral;
    /**
     * 当前币
     */
    @JsonProperty
    private Integer CurrentKPCoin;

    /**
     * Per the field's documented codes, 0 means a random reward and 1 a fixed amount; other values
     * pass through unchecked.
     */
    public Integer getSignRewardType() {
        return SignRewardType;
    }

    public void setSignRewardType(Integer signRewardType) {
        SignRewardType = signRewardType;
    }

    public Integer getSignReward() {
        return SignReward;
    }

    public void setSignReward(Integer signReward) {
        SignReward = signReward;
    }

    public Integer getCurrentIntegral() {
        return CurrentIntegral;
    }

    public void setCurrentIntegral(Integer currentIntegral) {
        CurrentIntegral = currentIntegral;
    }

    public Integer getCurrentKPCoin() {
        return CurrentKPCoin;
    }

    public void setCurrentKPCoin(Integer currentKPCoin) {
        CurrentKPCoin = currentKPCoin;
    }

    @Override
    public String toString() {
        // Uses the label UserInfo, the property name this object is held under in the sign-in
        // results, rather than the class name.
        return "UserInfo{" +
                "SignRewardType=" + SignRewardType +
                ", SignReward=" + SignReward +
                ", CurrentIntegral=" + CurrentIntegral +
                ", CurrentKPCoin=" + CurrentKPCoin +
                '}';
    }
}
