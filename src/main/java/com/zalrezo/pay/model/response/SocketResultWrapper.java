/*
 * Generic envelope for a message pushed over a socket: a type code, the server's Unix timestamp, a
 * payload of type T and the server's signature. The payload type is chosen by the caller; because
 * T is erased, Jackson needs it through a type reference when reading, or MsgData comes back as a
 * generic map.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class SocketResultWrapper<T> {

    /**
     * Socket通知类型 1=充值通知
     */
    @JsonProperty
    private int SocketMsgType;

    /**
     * 服务器当前Unix时间戳
     */
    @JsonProperty
    private long UnixTimeStamp;

    /**
     * Socket通知数据
     */
    @JsonProperty
    private T MsgData;

    /**
     * 服务器签名
     */
    @JsonProperty
    private String Sign;
    
    
    @Override
	public String toString() {
		// MsgData is appended through its own toString inside quotes, so a null payload prints as
		// 'null'.
		return "SocketResultWrapper{" +
                "SocketMsgType=" + SocketMsgType +
                ", UnixTimeStamp=" + UnixTimeStamp +
                ", MsgData='" + MsgData + '\'' +
                ", Sign='" + Sign + '\'' +
                '}';
	}
    
    public int getSocketMsgType() {
        return SocketMsgType;
    }

    public void setSocketMsgType(int socketMsgType) {
        SocketMsgType = socketMsgType;
    }

    public long getUnixTimeStamp() {
        return UnixTimeStamp;
    }

    public void setUnixTimeStamp(long unixTimeStamp) {
        UnixTimeStamp = unixTimeStamp;
    }

    public T getMsgData() {
		return MsgData;
	}

	public void setMsgData(T msgData) {
		MsgData = msgData;
	}

	public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

}
