/*
 * Builds the message envelope sent over the socket connection. Every instance starts from fixed
 * defaults: message type 2, the app ID, tag, channel key, version and IMEI from PayConstants,
 * IsDeep 0, empty MsgData and device type android. The static creators all go through
 * createSocketMsg, which copies the access token and open ID from the login result. Each creator
 * then sets the message type to 0, 1 or 2. Sign stays null until setSign is called.
 */
package com.zalrezo.pay.model.request;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.util.UserUtil;

public class SocketRequest {
	/**
	 * Socket消息类型 0=连接时消息、1=发送保护消息、2=正常发送消息(默认为2)
	 */
	private int SocketMsgType = 2;
	/**
	 * OpenID
	 */
	private String OpenID;
	/**
	 * Token
	 */
	private String Token;
	/**
	 * AppID
	 */
	private String AppID = PayConstants.APPID;
	/**
	 * 标识
	 */
	private String Tag = PayConstants.TAG;

	/**
	 * 渠道商标识
	 */
	private String ChannelKey = PayConstants.CHANNEL_KEY;
	/**
	 * 版本
	 */
	private String version = PayConstants.APP_VERSION;
	/**
	 * IMEI
	 */
	private String IMEI = PayConstants.IMEI;
	/**
	 * 是否需要获取深度消息
	 */
	private int IsDeep = 0;
	/**
	 * 消息内容
	 */
	private String MsgData = "";
	/**
	 * 签名
	 */
	private String Sign;

	private String devicetype = "android";

	/**
	 * Shared base of the three typed creators. When getLoginResult returns null, the token and
	 * open ID stay null instead of failing, so a message can still be built with no login result.
	 */
	public static SocketRequest createSocketMsg() {
		SocketRequest request = new SocketRequest();
		if (UserUtil.getLoginResult() != null) {
			request.Token = UserUtil.getLoginResult().getAccesstoken();
			request.OpenID = UserUtil.getLoginResult().getOpenid();
		}
		return request;
	}

	/**
	 * 创建连接成功时推送的消息
	 */
	public static SocketRequest creatSocketMsgConnected() {
		SocketRequest request = createSocketMsg();
		request.setSocketMsgType(0);
		return request;
	}

	/**
	 * 创建发送消息的格式
	 */
	public static SocketRequest creatSocketMsgSend() {
		// Type 2 is already the field default, so this differs from createSocketMsg only in making
		// the type explicit.
		SocketRequest request = createSocketMsg();
		request.setSocketMsgType(2);
		return request;
	}

	/**
	 * 创建发送保护模式消息的格式
	 */
	public static SocketRequest creatSocketProtectMsg() {
		SocketRequest request = createSocketMsg();
		request.setSocketMsgType(1);
		return request;
	}

	public int getSocketMsgType() {
		return SocketMsgType;
	}

	/**
	 * No range check is made, so any int is stored, but the creators only ever produce 0, 1 or 2.
	 */
	public void setSocketMsgType(int socketMsgType) {
		this.SocketMsgType = socketMsgType;
	}

	public String getOpenID() {
		return OpenID;
	}

	public void setOpenID(String openID) {
		this.OpenID = openID;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		this.Token = token;
	}

	public String getAppID() {
		return AppID;
	}

	public void setAppID(String appID) {
		this.AppID = appID;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		this.Tag = tag;
	}

	public String getChannelKey() {
		return ChannelKey;
	}

	public void setChannelKey(String channelKey) {
		this.ChannelKey = channelKey;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public int getIsDeep() {
		return IsDeep;
	}

	public void setIsDeep(int isDeep) {
		this.IsDeep = isDeep;
	}

	public String getMsgData() {
		return MsgData;
	}

	public void setMsgData(String msgData) {
		this.MsgData = msgData;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		this.Sign = sign;
	}

	@Override
	public String toString() {
		return "SocketRequest{" + "SocketMsgType=" + SocketMsgType + ", OpenID='" + OpenID + '\'' + ", Token='" + Token + '\'' + ", AppID='"
				+ AppID + '\'' + ", Tag='" + Tag + '\'' + ", ChannelKey='" + ChannelKey + '\'' + ", version='" + version + '\'' + ", IMEI='" + IMEI
				+ '\'' + ", IsDeep=" + IsDeep + ", MsgData='" + MsgData + '\'' + ", Sign='" + Sign + '\'' + ", devicetype='" + devicetype + '\''
				+ '}';
	}
}
