/*
 * Reports whether the account has a bound phone number and email, each as an int flag next to the
 * bound value. The flags are primitives, so an absent JSON field reads as 0 rather than null.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 账号绑定信息，带是否绑定
 */
public class UCAccountBindingStatusResult {

    /**
     * 是否绑定手机
     */
    @JsonProperty
    private int ValidTel;
    /**
     * 绑定手机号码
     */
    @JsonProperty
    private String Tel;
    /**
     * 是否绑定邮件
     */
    @JsonProperty
    private int ValidEmail;
    /**
     * 绑定邮件地址
     */
    @JsonProperty
    private String Email;

    public int getValidTel() {
        return ValidTel;
    }

    public void setValidTel(int validTel) {
        ValidTel = validTel;
    }

    /**
     * Read together with getEmail; nothing here ties the flag to whether Email is set.
     */
    public int getValidEmail() {
        return ValidEmail;
    }

    public void setValidEmail(int validEmail) {
        ValidEmail = validEmail;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }
}
