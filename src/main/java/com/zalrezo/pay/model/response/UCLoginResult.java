/*
 * Holds the login response fields: user id, name, password, email and bound phone, all as strings
 * mapped by their capitalized JSON names.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 用户登录信息
 *
 */
public class UCLoginResult {

    @JsonProperty
    private String Ucid;

    @JsonProperty
    private String Username;

    @JsonProperty
    private String Password;

    @JsonProperty
    private String Email;

    @JsonProperty
    private String BindTel;


    /**
     * No toString is defined here, so printing an instance shows only the default class name and
     * hash, not the field values.
     */
    public String getUcid() {
        return Ucid;
    }

    public String getUsername() {return Username;}

    public void setUcid(String ucid) {
        Ucid = ucid;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setBindTel(String bindTel) {
        BindTel = bindTel;
    }

    public String getPassword() {
        return Password;
    }

    public String getEmail() {
        return Email;
    }

    public String getBindTel() {
        return BindTel;
    }
}
