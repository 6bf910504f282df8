/*
 * Holds one KPCoin recharge record as returned by the server. Jackson binds it through
 * @JsonProperty on every private field, so each field maps under its own name. Every value is kept
 * as a String, including amounts, times and counts, so this class does no parsing or arithmetic
 * and callers must convert values themselves. The getters and setters only read and write the
 * matching field.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class KPCoinBean
{
    /**
     * 记录ID
     */
    @JsonProperty
    private String KPCoinRechargeID;
    /**
     * 充值类型
     */
    @JsonProperty
    private String ChargeType;
    /**
     * 自定义订单号
     */
    @JsonProperty
    private String OrderID;
    /**
     * 充值成功的制造订单号
     */
    @JsonProperty
    private String RechargeOrderID;
    /**
     * 充值时间
     */
    @JsonProperty
    private String RechargeTime;
    /**
     * 用户昵称
     */
    @JsonProperty
    private String UserName;
    /**
     * 充金额
     */
    @JsonProperty
    private String Amount;

    /**
     * 打折金额
     */
    @JsonProperty
    private String DefrayAmount;

    /**
     * 扣除畅游币数
     */
    @JsonProperty
    private String KPCoinNumber;

    /**
     * Rebate and the fields after it have no descriptive comment. Like the others they are strings
     * with no default, so any one missing from the payload stays null.
     */
    @JsonProperty
    private String Rebate;
    /**
     * Kept as text like Amount, so comparing or summing it needs parsing first, and a non-numeric
     * value is not caught here.
     */
    @JsonProperty
    private String KPCoinTotal;
    @JsonProperty
    private String BusSysTag;
    @JsonProperty
    private String SourceType;
    @JsonProperty
    private String SourceIdentity;
    @JsonProperty
    private String Remark;
    @JsonProperty
    private String GameID;
    @JsonProperty
    private String GameName;

    public String getGameName()
    {
        return GameName;
    }

    public void setGameName(String gameName)
    {
        GameName = gameName;
    }

    public String getGameID()
    {
        return GameID;
    }

    public void setGameID(String gameID)
    {
        GameID = gameID;
    }

    public String getRemark()
    {
        return Remark;
    }

    public void setRemark(String remark)
    {
        Remark = remark;
    }

    public String getSourceIdentity()
    {
        return SourceIdentity;
    }

    public void setSourceIdentity(String sourceIdentity)
    {
        SourceIdentity = sourceIdentity;
    }

    public String getSourceType()
    {
        return SourceType;
    }

    public void setSourceType(String sourceType)
    {
        SourceType = sourceType;
    }

    public String getBusSysTag()
    {
        return BusSysTag;
    }

    public void setBusSysTag(String busSysTag)
    {
        BusSysTag = busSysTag;
    }

    public String getKPCoinTotal()
    {
        return KPCoinTotal;
    }

    public void setKPCoinTotal(String KPCoinTotal)
    {
        this.KPCoinTotal = KPCoinTotal;
    }

    public String getRebate()
    {
        return Rebate;
    }

    public void setRebate(String rebate)
    {
        Rebate = rebate;
    }

    /**
     * Returns the raw string from the payload; nothing here ties it to Amount, DefrayAmount or
     * KPCoinTotal.
     */
    public String getKPCoinNumber()
    {
        return KPCoinNumber;
    }

    public void setKPCoinNumber(String KPCoinNumber)
    {
        this.KPCoinNumber = KPCoinNumber;
    }

    /**
     * DefrayAmount and Amount are stored separately, and nothing here derives one from the other
     * or from Rebate.
     */
    public String getDefrayAmount()
    {
        return DefrayAmount;
    }

    public void setDefrayAmount(String defrayAmount)
    {
        DefrayAmount = defrayAmount;
    }

    public String getAmount()
    {
        return Amount;
    }

    public void setAmount(String amount)
    {
        Amount = amount;
    }

    public String getUserName()
    {
        return UserName;
    }

    public void setUserName(String userName)
    {
        UserName = userName;
    }

    public String getRechargeTime()
    {
        return RechargeTime;
    }

    public void setRechargeTime(String rechargeTime)
    {
        RechargeTime = rechargeTime;
    }

    /**
     * The record ID is a string, so equality checks on it must use equals rather than ==.
     */
    public String getKPCoinRechargeID()
    {
        return KPCoinRechargeID;
    }

    public void setKPCoinRechargeID(String KPCoinRechargeID)
    {
        this.KPCoinRechargeID = KPCoinRechargeID;
    }

    public String getChargeType()
    {
        return ChargeType;
    }

    public void setChargeType(String chargeType)
    {
        ChargeType = chargeType;
    }

    /**
     * OrderID and RechargeOrderID are independent fields, and neither setter updates the other.
     */
    public String getOrderID()
    {
        return OrderID;
    }

    public void setOrderID(String orderID)
    {
        OrderID = orderID;
    }

    public String getRechargeOrderID()
    {
        return RechargeOrderID;
    }

    public void setRechargeOrderID(String rechargeOrderID)
    {
        RechargeOrderID = rechargeOrderID;
    }

}
