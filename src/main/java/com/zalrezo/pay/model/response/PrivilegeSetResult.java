/*
 * Aggregates a privilege entry with four related service objects in public fields that also have
 * accessors. Each field is named after its type; inside expressions the simple name resolves to
 * the field, so each setter assigns the field. Nothing is initialised, so every part is null until
 * set.
 */
package com.zalrezo.pay.model.response;

public class PrivilegeSetResult {

    public PrivilegeResult PrivilegeInfo;
    public PrivateService PrivateService;
    public MorningCall MorningCall;
    public GameRecommend GameRecommend;
    public GameLeveling GameLeveling;

    public GameLeveling getGameLeveling() {
		return GameLeveling;
	}
	public void setGameLeveling(GameLeveling gameLeveling) {
		GameLeveling = gameLeveling;
	}
	public GameRecommend getGameRecommend() {
		return GameRecommend;
	}
	public void setGameRecommend(GameRecommend gameRecommend) {
		GameRecommend = gameRecommend;
	}
	public MorningCall getMorningCall() {
		return MorningCall;
	}
	public void setMorningCall(MorningCall morningCall) {
		MorningCall = morningCall;
	}
	
	public PrivateService getPrivateService() {
		return PrivateService;
	}
	public void setPrivateService(PrivateService privateService) {
		PrivateService = privateService;
	}
	public PrivilegeResult getPrivilegeInfo() {
		return PrivilegeInfo;
	}
	public void setPrivilegeInfo(PrivilegeResult privilegeInfo) {
		PrivilegeInfo = privilegeInfo;
	}
	
    
}
