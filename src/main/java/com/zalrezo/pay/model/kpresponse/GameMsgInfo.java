/*
 * Pairs one game message with its read flag.
 */
package com.zalrezo.pay.model.kpresponse;

import com.zalrezo.pay.model.response.UserGameMsgResult;

public class GameMsgInfo {
    @Override
    public String toString() {
        return "GameMsgInfo{" +
                "gameMsg=" + gameMsg +
                ", isRead=" + isRead +
                '}';
    }

    /**
     * Package-private, so classes in this package can set it directly without going through the
     * setter.
     */
    UserGameMsgResult gameMsg;// 游戏消息实体

    public UserGameMsgResult getGameMsg() {
        return gameMsg;
    }

    public void setGameMsg(UserGameMsgResult gameMsg) {
        this.gameMsg = gameMsg;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * An int, so a new instance reads 0, which means unread.
     */
    private int isRead;// 是否已读,0是未读，1是已读
}
