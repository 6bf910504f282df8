/*
 * Holds the sign-in strategy returned with sign-in results: a description plus the begin and end
 * times of the sign-in window, all kept as raw strings.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 签到策略实体
 */
public class SignStrategy {
    /**
     * 描述
     */
    @JsonProperty
    private String SginDESC;
    /**
     * 签到开始时间
     */
    @JsonProperty
    private String BeginTime;
    /**
     * 签到结束时间
     */
    @JsonProperty
    private String EndTime;

    public String getSginDESC() {
        return SginDESC;
    }

    public void setSginDESC(String sginDESC) {
        SginDESC = sginDESC;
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

    @Override
    public String toString() {
        // Formats the three fields for logging, each string value wrapped in single quotes; a null
        // field prints as null.
        return "SignStrategy{" +
        		"SginDESC='" + SginDESC + '\'' +
        		", BeginTime='" + BeginTime + '\'' +
        		", EndTime='" + EndTime + '\'' +
        		'}';
    }
}
