/*
 * Jackson 1.x wrapper whose single list, GameList, carries the VoucherInfo entries of a response.
 */
package com.zalrezo.pay.model.kpresponse;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 优惠券
 */
public class VoucherPage implements Serializable {
    /**
     * Delegates to each VoucherInfo's toString.
     */
    @Override
    public String toString() {
        return "VoucherPage{" +
                "GameList=" + GameList +
                '}';
    }

    /**
     * Null when the key is absent, so check for null before iterating.
     */
    @JsonProperty
    private List<VoucherInfo> GameList;//游戏列表

    public List<VoucherInfo> getGameList() {
        return GameList;
    }

    public void setGameList(List<VoucherInfo> gameList) {
        GameList = gameList;
    }
}
