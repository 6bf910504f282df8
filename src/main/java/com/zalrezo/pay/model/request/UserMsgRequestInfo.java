/*
 * Paged user-message request built on BaseRequestInfo. At construction the user ID is filled from
 * the login result's open ID, so a login result must exist before creation. The caller sets the
 * page number and page size.
 */
package com.zalrezo.pay.model.request;

import com.zalrezo.pay.base.BaseRequestInfo;
import com.zalrezo.pay.util.UserUtil;

public class UserMsgRequestInfo extends BaseRequestInfo
{
    /**
     * 用户ID
     */
    private String userid = UserUtil.getLoginResult().getOpenid();
    /**
     * 当前页
     */
    private int    currentpage;
    /**
     * 页面大小
     */
    private int    Pagesize;

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    public int getCurrentpage()
    {
        return currentpage;
    }

    public void setCurrentpage(int currentpage)
    {
        this.currentpage = currentpage;
    }

    public int getPagesize()
    {
        return Pagesize;
    }

    public void setPagesize(int pagesize)
    {
        Pagesize = pagesize;
    }

}
