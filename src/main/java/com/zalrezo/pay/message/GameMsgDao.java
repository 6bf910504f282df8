package com.zalrezo.pay.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalrezo.pay.model.kpresponse.GameMsgInfo;
import com.zalrezo.pay.model.response.UserGameMsgResult;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据操作工具类
 * 
 */

public class GameMsgDao {

	/**
	 * Shared instance returned by getInstance; its helper is built from the context of the first
	 * call only.
	 */
	private static GameMsgDao instance = null;

	public GameMsgDao(Context context) {
		dbHelper = new GameMsgDbHelper(context);
	}

	private GameMsgDao() {
	}

	// 获取单例对象
	public static GameMsgDao getInstance(Context context) {
		if (null == instance) {
			synchronized (GameMsgDao.class) {
				instance = new GameMsgDao(context);
			}
		}
		return instance;
	}

	// 数据库操作工具
	private GameMsgDbHelper dbHelper;
	// 数据库
	private SQLiteDatabase database;

	
	//获取最大的消息ID
	public String getMaxMsgId(String openId){
		// Any failure, such as an unreadable table or database, returns "0". max() on an empty
		// table still yields one row holding NULL, so an empty table gives null here.
		try {
			//自动创建消息表
			GameMsgDbHelper.createGameMsgTable(
					this.dbHelper.getWritableDatabase());
			
			database = this.dbHelper.getReadableDatabase();

			// 获取用户消息列表
			Cursor cursor = database.rawQuery("select max(["
					+ "msgid" + "]) from ["
					+ "tb_game_msg_" + openId + "]",
					null);
			
			
			//默认最大的msgId
			String maxMsgId = "0";
			//获取值
			if (cursor.moveToFirst()) {
				
				//存在数据
				maxMsgId = cursor.getString(0);
			}
			cursor.close();
			
			//关闭数据库
			database.close();
			
			return maxMsgId;
	
		
		} catch (Exception e) {
			
			// 返回“0”
			return "0";
		}

	}
	
	/**
	 * 方法 描述 : 批量添加数据
	 * 
	 * @param list
	 *            ： 要插入数据库的数据
	 */
	public final void addMessages(String openid,List<UserGameMsgResult> list) {
		
		
		CLog.d("gamemsg","添加消息:"+openid+"; " + list);

		// Each user has its own table, "tb_game_msg_" plus openid. Exceptions are swallowed, and
		// rows inserted before a failure stay, since there is no transaction.
		try {
			// 自动创建消息表
			GameMsgDbHelper.createGameMsgTable(dbHelper.getWritableDatabase());

			this.database = this.dbHelper.getWritableDatabase();

			// An empty openid, a null list or an empty list writes nothing.
			if (!TextUtils.isEmpty(openid) && null != list && list.size() != 0) {
				// One ContentValues is reused for all rows. All five keys are put again for each
				// message, so no value carries over from the previous row.
				ContentValues values = new ContentValues();
				for (UserGameMsgResult msgobj : list) {
					values.put("msgid", msgobj.getMid());
					values.put("title", msgobj.getMtitle());
					values.put("content",
							msgobj.getMcontent());
					values.put("url", msgobj.getUrl());
					values.put("time", msgobj.getMtime());

					// 队列方式插入
					this.database.insert("tb_game_msg_"
							+ openid, null, values);
				}
				// 关闭连接
				this.database.close();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 
	 * 方法 描述 : 查询当前用户的游戏消息
	 * 
	 * @return
	 */
	public final List<GameMsgInfo> queryMessages(String openid, int page,
			int limt) {
		
		CLog.d("gamemsg","开始查询消息列表:"+openid);

		try {
			// 自动创建消息表
			GameMsgDbHelper.createGameMsgTable(
					this.dbHelper.getWritableDatabase());
			
			// page is zero-based: offset is page * limt, so page 2 with limt 10 skips 20 rows.
			database = this.dbHelper.getReadableDatabase();

			// 存放消息列表
			List<GameMsgInfo> list = new ArrayList<GameMsgInfo>();

			// 获取用户消息列表
			Cursor cursor = database.rawQuery(QueryForMsgList(openid,
					page * limt, limt), new String[] { openid });
			
			//存在数据
			if (cursor.moveToFirst()) {
				
				//测试
				String[] columnNames = cursor.getColumnNames();
				// Logs the first row's columns only. The do-while below still starts from this
				// same row.
				for (String s : columnNames) {
					CLog.d("gamemsg", "存在数据, 列名集合:" + s + ","
							+ cursor.getString(cursor.getColumnIndex(s)));
				}
				
				do {
					GameMsgInfo msgInfo = new GameMsgInfo();
					UserGameMsgResult gameMsg = new UserGameMsgResult();

					gameMsg.setMcontent(cursor.getString(cursor
							.getColumnIndex("content")));
					// Only msgid is looked up with OrThrow, so a missing msgid column throws and
					// the method returns null.
					gameMsg.setMid(cursor.getString(cursor
							.getColumnIndexOrThrow("msgid")));
					gameMsg.setMtime(cursor.getString(cursor
							.getColumnIndex("time")));
					gameMsg.setMtitle(cursor.getString(cursor
							.getColumnIndex("title")));
					gameMsg.setUrl(cursor.getString(cursor
							.getColumnIndex("url")));
					msgInfo.setGameMsg(gameMsg);

					// 读取数据库 本地数据
					int columnIndex = cursor
							.getColumnIndex("state");
					// 为空
					if (cursor.getType(columnIndex) == Cursor.FIELD_TYPE_NULL) {
						// A NULL state means the left join found no tb_user_msg row, so the
						// message counts as unread.
						msgInfo.setIsRead(0);
					} else {
						msgInfo.setIsRead(cursor.getInt(cursor
								.getColumnIndex("state")));

					}

					// 添加消息
					list.add(msgInfo);

					// 读取下一行
				} while (cursor.moveToNext());
			}

			cursor.close();
			database.close();

			return list;
		} catch (Exception e) {
			// null on failure, unlike an empty list, which means no rows.
			return null;
		}
	}

	/**
	 * 
	 * 方法 描述 : 获取未读消息
	 * 
	 * @return
	 */
	public final int getUnreadCount() {

		
		CLog.d("gamemsg","获取未读消息数");
		int count = 0;
		
		//未登录
		if(UserUtil.getLoginResult() == null){
			// Without a login there is no openid to pick a table, so the count is 0.
			return 0;
		}
		
		 
		
		//获取当前的openid
		String openId = UserUtil.getLoginResult().getOpenid();

		try {
			// 自动创建消息表
			GameMsgDbHelper.createGameMsgTable(this.dbHelper.getWritableDatabase());
			
			database = this.dbHelper.getReadableDatabase();
			// 获取用户消息列表
			Cursor cursor = database.rawQuery(QueryForNewTip(openId),
					new String[] { openId });

			// 存在数据
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}

			cursor.close();
			database.close();
		} catch (Exception e) {
			return 0;
		}

		return count;
	}  

	/**
	 * Empty ids write nothing. replace writes a full row, so state becomes 1 and hide is reset to
	 * 0 in the same write.
	 */
	public final void setMessageRead(String openId, String msgId) {
		CLog.d("gamemsg","设置消息为已读" + openId +"," + msgId);
		this.database = this.dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(msgId)) {
			values.put("openid", openId);
			values.put("msgid", msgId);
			values.put("state", 1); // 已读

			values.put("hide", 0); // 不隐藏
			
		 
			
			// 队列方式插入
			this.database.replace("tb_user_msg", null, values);

			this.database.close();
		}

	}

	/**
	 * Soft delete: the message stays in the game table, marked read with hide 1, which both
	 * queries filter out.
	 */
	public final void deleteMessage(String openId, String msgId) {
		CLog.d("gamemsg","开始删除消息:" + msgId);

		this.database = this.dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(msgId)) {
			values.put("openid", openId);
			values.put("msgid", msgId);
			values.put("state", 1); // 已读状态
			values.put("hide", 1); // 隐藏

			// 队列方式插入
			this.database.replace("tb_user_msg", null, values);

			// 关闭连接
			this.database.close();
			// 回收对象
			values.clear();
		}
	}

	// 获取游戏消息列表的sql语句
	private String QueryForMsgList(String openid, int offset, int limit) {
		// The inner select keeps only this user's tb_user_msg rows; ? binds openid. A message with
		// no such row has null state and hide and is still listed. Rows are newest by time first.
		String sql = "select  a.["+"msgid"+"] , a.["
                +"title"+"] , a.["
                +"content"+"] , a.["
                +"time"+"] , a.["
                +"url"+"] , b.["
                +"state"+"]" + "   "
								+ " from [" + "tb_game_msg_" + openid + "] a left join " + "   "
								+ "(select * from ["
								+ "tb_user_msg" + "] c where c.[" + "openid"
								+ "] = ?) b on a.[" + "msgid" + "] = b.[" + "msgid"
								+ "] " + "where b.[" + "hide" + "] != 1 or b.[" + "hide"
								+ "] is null " + "order by a.[" + "time" + "]" + " desc limit " + offset
								+ ", " + limit;
		return sql;
	}

	// 獲取未讀的消息
	private String QueryForNewTip(String openid) {
		// Unread means not hidden and state 0, or no tb_user_msg row at all.
		String sql = "select count(*) "
				+ "    from ["+"tb_game_msg_" + openid + "] a left join " + "   "
						+ "(select * from [" + "tb_user_msg" + "] c where c.[" + "openid"
						+ "] = ?) b on a.[" + "msgid" + "] = b.[" + "msgid" + "] "
						+ "where (b.[" + "hide" + "] != 1 or b.[" + "hide"
						+ "] is null) and (b.[" + "state" + "] = 0 or b.[" + "state"
						+ "] is null)";
		return sql;
	}
}
