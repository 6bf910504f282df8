/*
 * Jackson 1.x binding for one page of activity results: paging counters plus a rows list of
 * ActivityInfo, each bound from the JSON key that matches its field name.
 */
package com.zalrezo.pay.model.kpresponse;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class ActivityPageInfo {

    /**
     * Prints rows through each ActivityInfo's own toString.
     */
    @Override
    public String toString() {
        return "ActivityPageInfo{" +
                "PageIndex=" + PageIndex +
                ", PageSize=" + PageSize +
                ", PageTotal=" + PageTotal +
                ", total=" + total +
                ", rows=" + rows +
                '}';
    }

    /**
     * These Integer counters stay null when the response omits them, so unboxing an absent value
     * throws NullPointerException.
     */
    @JsonProperty
    private Integer PageTotal;//总页数
    @JsonProperty
    private Integer PageIndex;// 页码
    @JsonProperty
    private Integer PageSize;// 每页多少条
    @JsonProperty
    private Integer total;// 总条目

    public Integer getPageTotal() {
        return PageTotal;
    }

    public void setPageTotal(Integer pageTotal) {
        PageTotal = pageTotal;
    }

    public Integer getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        PageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return PageSize;
    }

    public void setPageSize(Integer pageSize) {
        PageSize = pageSize;
    }

    public ArrayList<ActivityInfo> getRows() {
        return rows;
    }

    public void setRows(ArrayList<ActivityInfo> rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Null rather than empty when the key is missing, so check for null before iterating.
     */
    @JsonProperty
    private ArrayList<ActivityInfo> rows;// 数据

}
