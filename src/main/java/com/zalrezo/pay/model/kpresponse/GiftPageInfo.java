/*
 * Jackson 1.x binding for one page of gift results: paging counters and a rows list of GiftInfo,
 * each read from the JSON key named like its field.
 */
package com.zalrezo.pay.model.kpresponse;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 分页礼包信息
 */
public class GiftPageInfo implements Serializable {

    /**
     * All counters are Integer and may be null when the key is absent.
     */
    @JsonProperty
    private Integer PageIndex;
    @JsonProperty
    private Integer PageSize;
    @JsonProperty
    private Integer PageTotal;
    @JsonProperty
    private Integer total;
    /**
     * Null when the key is missing; it holds Serializable entries, so the whole page can be
     * serialized.
     */
    @JsonProperty
    private ArrayList<GiftInfo> rows;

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

    public Integer getPageTotal() {
        return PageTotal;
    }

    public void setPageTotal(Integer pageTotal) {
        PageTotal = pageTotal;
    }

    public ArrayList<GiftInfo> getRows() {
        return rows;
    }

    public void setRows(ArrayList<GiftInfo> rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }


}
