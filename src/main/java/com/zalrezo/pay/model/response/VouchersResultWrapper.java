/*
 * Wraps a voucher list response that Jackson 1.x binds from lowercase keys: rdata holds the
 * VouchersResult entries and pages holds the VouchersPageResult paging block. If a key is missing,
 * its field stays null.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class VouchersResultWrapper {
    @JsonProperty
    private ArrayList<VouchersResult> rdata;
    @JsonProperty
    private VouchersPageResult pages;

    public ArrayList<VouchersResult> getRdata() {
        return rdata;
    }

    public void setRdata(ArrayList<VouchersResult> rdata) {
        this.rdata = rdata;
    }

    public VouchersPageResult getPages() {
        return pages;
    }

    public void setPages(VouchersPageResult pages) {
        this.pages = pages;
    }
}
