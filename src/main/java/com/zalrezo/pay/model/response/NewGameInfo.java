/*
 * Describes one game entry bound by Jackson. All seven private fields carry @JsonProperty, so each
 * is read and written under its lowercase field name, which also matches the names derived from
 * the getters. Every value is a string, including the size and ID, so no unit or number format is
 * enforced here.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewGameInfo {
	@JsonProperty
	private String gamename;
	@JsonProperty
	private String gameico;
	@JsonProperty
	private String packname;
	@JsonProperty
	private String gameurl;
	@JsonProperty
	private String gamesize;
	@JsonProperty
	private String gameclass;
	@JsonProperty
	private String gameid;
	public String getGamename() {
		return gamename;
	}
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	public String getGameico() {
		return gameico;
	}
	public void setGameico(String gameico) {
		this.gameico = gameico;
	}
	public String getPackname() {
		return packname;
	}
	public void setPackname(String packname) {
		this.packname = packname;
	}
	public String getGameurl() {
		return gameurl;
	}
	public void setGameurl(String gameurl) {
		this.gameurl = gameurl;
	}
	/**
	 * Returned exactly as received, and any unit in the text is left to the caller to interpret.
	 */
	public String getGamesize() {
		return gamesize;
	}
	public void setGamesize(String gamesize) {
		this.gamesize = gamesize;
	}
	public String getGameclass() {
		return gameclass;
	}
	public void setGameclass(String gameclass) {
		this.gameclass = gameclass;
	}
	public String getGameid() {
		return gameid;
	}
	public void setGameid(String gameid) {
		this.gameid = gameid;
	}
    @Override
    public String toString() {
        // Dumps every field in declaration order and quotes each string, so a null field prints as
        // null.
        return "NewGameInfo{" +
                "gamename='" + gamename + '\'' +
                ", gameico='" + gameico + '\'' +
                ", packname='" + packname + '\'' +
                ", gameurl='" + gameurl + '\'' +
                ", gamesize='" + gamesize + '\'' +
                ", gameclass='" + gameclass + '\'' +
                ", gameid='" + gameid + '\'' +
                '}';
    }
}
