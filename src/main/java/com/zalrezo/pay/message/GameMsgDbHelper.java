/*
 * Opens "KPSDK_GAMEMSG.db" at version 1. On creation it makes the current user's game message
 * table and a shared tb_user_msg table. createGameMsgTable is public and static, so callers can
 * add a newly logged-in user's table to an existing database, which onCreate never runs for again.
 */
package com.zalrezo.pay.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalrezo.pay.util.UserUtil;

public final class GameMsgDbHelper extends SQLiteOpenHelper {

public GameMsgDbHelper(Context context) {
        super(context, "KPSDK_GAMEMSG.db", null, 1);
    }

@Override
public void onCreate(SQLiteDatabase db) {
	createGameMsgTable(db);
	//  创建消息表数据库
    String CREATE_USER_MSG_TABLE = "create table if not exists [tb_user_msg] " +
                "(" +
                "     [openid]  varchar(64) NOT NULL, " +
                "   [msgid]     varchar(32) NOT NULL,  " +
                "  [hide] INTEGER DEFAULT ( 0 ), " +
                "   [state]   INTEGER DEFAULT ( 0 ),  " +
                "  primary key([openid], [msgid])" +
                ");";
        // The composite key on openid and msgid gives each user one hide/state row per message;
        // both columns default to 0.
        db.execSQL(CREATE_USER_MSG_TABLE);
    }

// 要保证每个用户的信息表都创建了，
    public static void createGameMsgTable(SQLiteDatabase db) {
    	// Does nothing when no user is logged in. The openid is placed unquoted into the table
    	// name, so SQL errors caused by its characters are logged rather than rethrown.
    	if(UserUtil.getLoginResult() != null){
        	try{
        String SQL_CREATE_MSGTABLE = "create table if not exists tb_game_msg_"
                    + UserUtil.getLoginResult().getOpenid()+
                    "(msgid"+" varchar(32) primary key not null"+
                    ",title" + " text"+
                    ",time" + " text"+
                    ",content" + " text"+
                    ",url" + " text"+
                    ");";
        db.execSQL(SQL_CREATE_MSGTABLE);
        	} catch (Exception e) {
        		Log.e("GameMsgDbHelper", "create tb_game_msg table failed", e);
			}
    	}
    }

    /**
     * Version is fixed at 1 and the upgrade hook is empty, so a schema change needs both updated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
