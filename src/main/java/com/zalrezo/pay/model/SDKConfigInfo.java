/*
 * Mutable holder for the game's SDK configuration: app and game identifiers, keys, channel values,
 * version, screen options and an optional custom parameter. Each is exposed through a plain getter
 * and setter, with no checks and no defaults beyond Java's.
 */
package com.zalrezo.pay.model;

public class SDKConfigInfo {
    /**
     * Fields keep capitalised names, and setters assign values unchanged, so null or empty values
     * pass straight through.
     */
    private String AppId;
    private String SecretKey;
    /**
     * An int with no constants defined here, so an instance that was never set reads 0.
     */
    private int ScreenType;//横竖屏切换
    /**
     * FullScreen and SwitchAccount both default to false when never set.
     */
    private boolean FullScreen;// 是否是全屏界面
    private String AppKey;
    private boolean SwitchAccount;
    private String GameId;
    private String ChannelKey;
    private String GameName;
    private String KP_Channel;
    private String AppVersion;
    /**
     * Stays null unless setParam is called.
     */
    private String Param;// 游戏自定义参数（选填）


    public int getScreenType() {
        return ScreenType;
    }

    public void setScreenType(int ScreenType) {
        this.ScreenType = ScreenType;
    }

    public boolean isFullScreen() {
        return FullScreen;
    }

    public void setFullScreen(boolean FullScreen) {
        this.FullScreen = FullScreen;
    }

    /**
     * A boolean flag read through isSwitchAccount; nothing in this class acts on it.
     */
    public boolean isSwitchAccount() {
        return SwitchAccount;
    }

    public void setSwitchAccount(boolean SwitchAccount) {
        this.SwitchAccount = SwitchAccount;
    }

    public String getParam() {
        return Param;
    }

    public void setParam(String Param) {
        this.Param = Param;
    }

    public String getGameId() {
        return GameId;
    }

    public void setGameId(String GameId) {
        this.GameId = GameId;
    }

    public String getGameName() {
        return GameName;
    }

    public void setGameName(String GameName) {
        this.GameName = GameName;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String AppVersion) {
        this.AppVersion = AppVersion;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String AppId) {
        this.AppId = AppId;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public void setSecretKey(String SecretKey) {
        this.SecretKey = SecretKey;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String AppKey) {
        this.AppKey = AppKey;
    }

    public String getChannelKey() {
        return ChannelKey;
    }

    public void setChannelKey(String ChannelKey) {
        this.ChannelKey = ChannelKey;
    }

    /**
     * The accessor names keep the underscore, matching the field.
     */
    public String getKP_Channel() {
        return KP_Channel;
    }

    public void setKP_Channel(String KP_Channel) {
        this.KP_Channel = KP_Channel;
    }
}
