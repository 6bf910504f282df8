/*
 * Carries one page of paging metadata for a user's game recharge record list, read from or written
 * to JSON by Jackson. Every value, counts included, is kept as a String, so callers parse them
 * before doing arithmetic. Each field's @JsonProperty binds it under its exact capitalized name,
 * such as CurrentPage.
 */
package com.zalrezo.pay.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 用户游戏充值记录分页
 */
public class RecordPagesBean implements Serializable {
    /**
     * 当前分页ID
     */
    @JsonProperty
    private String CurrentPage;

    /**
     * 每页显示数量
     */
    @JsonProperty
    private String PageSize;

    /**
     * 数据数量
     */
    @JsonProperty
    private String DataCount;

    /**
     * 是否是最后一页（0-不是，1-是）
     */
    @JsonProperty
    private String IsLastPage;

    /**
     * 总页数
     */
    @JsonProperty
    private String PageCount;

    public String getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(String currentPage) {
        CurrentPage = currentPage;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }

    public String getDataCount() {
        return DataCount;
    }

    public void setDataCount(String dataCount) {
        DataCount = dataCount;
    }

    /**
     * Returns the flag as sent, expected to be "0" for not the last page and "1" for the last
     * page; it is never converted to a boolean here.
     */
    public String getIsLastPage() {
        return IsLastPage;
    }

    public void setIsLastPage(String isLastPage) {
        IsLastPage = isLastPage;
    }

    public String getPageCount() {
        return PageCount;
    }

    public void setPageCount(String pageCount) {
        PageCount = pageCount;
    }
}
