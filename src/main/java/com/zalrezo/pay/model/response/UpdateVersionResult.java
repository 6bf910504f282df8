/*
 * Holds update package details for a version check: version, size, name, description text,
 * download URL, time, a force flag and an MD5 value. Its JSON names are the lowercase field names,
 * unlike the capitalized names of most other response types here.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class UpdateVersionResult {
    @JsonProperty
    private String pver;
    @JsonProperty
    private long psize;
    @JsonProperty
    private String pname;
    @JsonProperty
    private String pcontent;
    @JsonProperty
    private String purl;
    @JsonProperty
    private String ptime;
    @JsonProperty
    private int pforce;
    @JsonProperty
    private String pmd5;

    public String getPver() {
        return pver;
    }

    public void setPver(String pver) {
        this.pver = pver;
    }

    /**
     * A primitive long, so an omitted size reads as 0.
     */
    public long getPsize() {
        return psize;
    }

    public void setPsize(long psize) {
        this.psize = psize;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPcontent() {
        return pcontent;
    }

    public void setPcontent(String pcontent) {
        this.pcontent = pcontent;
    }

    public String getPurl() {
        return purl;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    /**
     * A primitive int, so an absent value reads as 0; the class does not interpret the flag
     * further.
     */
    public int getPforce() {
        return pforce;
    }

    public void setPforce(int pforce) {
        this.pforce = pforce;
    }

    /**
     * Returns the MD5 text as received; no digest is computed here.
     */
    public String getPmd5() {
        return pmd5;
    }

    public void setPmd5(String pmd5) {
        this.pmd5 = pmd5;
    }
}
