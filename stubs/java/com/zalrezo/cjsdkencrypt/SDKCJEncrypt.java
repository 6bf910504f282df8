/*
 * Stand-in for SDKCJEncrypt of the native signing library (com.zalrezo.cjsdkencrypt), which no
 * registry serves: what SDKEncryptJni is asked to compute (the source string, the kind of
 * computation, and the index of the key to use).
 */
package com.zalrezo.cjsdkencrypt;

public class SDKCJEncrypt {

    private String source;
    private int cryptType;
    private int index;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCryptType() {
        return cryptType;
    }

    public void setCryptType(int cryptType) {
        this.cryptType = cryptType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
