/*
 * Background service that keeps a WebSocket open while a user is logged in. On start it fetches
 * new game messages once and connects. When the socket opens it sends a connected message and then
 * a keep-alive every 30 seconds. Each push triggers another fetch, and new messages are saved and
 * announced by broadcast. When the socket closes, the keep-alive stops and a reconnect is tried
 * every 10 seconds while running is true. onDestroy clears running and every pending post.
 */
package com.zalrezo.pay.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalrezo.pay.callback.IReceiveMsgCallBack;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.message.GameMsgDao;
import com.zalrezo.pay.model.request.SocketRequest;
import com.zalrezo.pay.model.response.UserGameMsgResultWrapper;
import com.zalrezo.pay.task.GameMsgTask;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.KPWebSokectClient;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;

import java.net.URI;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 消息推送服务：登录后保持与服务器的 WebSocket 连接（地址为 NetAddressUriSetting 的 GET_SOCKET_CONFIG），
 * 收到推送就拉取新的游戏消息存入本地库，并广播消息数变化（悬浮球、账号中心据此更新角标）。
 */
public class PushMsgService extends Service {

	/** 消息数变化的广播 */
	public static final String ACTION_MSG_COUNT_CHANGE = "com.zalrezo.pay.service.msg";

	/** 保活消息间隔 */
	private static final long PROTECT_INTERVAL = 30 * 1000;
	/** 断开后重连间隔 */
	private static final long RECONNECT_INTERVAL = 10 * 1000;

	/**
	 * Keep-alives, reconnects and fetches all run on the main thread; socket callbacks arrive on
	 * the connection thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Gson gson = new Gson();
	private KPWebSokectClient socketClient;
	/**
	 * Set once per service life so repeated start commands do not open a second socket.
	 */
	private boolean running = false;

	public static void sendCountChangeBroadcast(Context context) {
		Intent intent = new Intent(ACTION_MSG_COUNT_CHANGE);
		// The package limits the broadcast to receivers in this app.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// While running, further startService calls do nothing.
		if (!running) {
			running = true;
			fetchGameMsgs();
			connect();
		}
		// If the system kills the service, it is not restarted until started again.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		// Drops pending reconnect and keep-alive posts so none runs after destroy.
		handler.removeCallbacksAndMessages(null);
		if (socketClient != null) {
			socketClient.close();
			socketClient = null;
		}
		super.onDestroy();
	}

	private void connect() {
		String address = NetAddressUriSetting.getInstance(this).loadKey(NetAddressUriSetting.GET_SOCKET_CONFIG);
		// Without an address or a logged-in user, the service stops itself, and onDestroy then
		// resets running.
		if (TextUtils.isEmpty(address) || UserUtil.getLoginResult() == null) {
			CLog.d("gamemsg", "没有推送地址或未登录，停止推送服务");
			stopSelf();
			return;
		}
		try {
			socketClient = new KPWebSokectClient(new URI(address), new Draft_6455(), receiveCallBack);
			// connect() returns at once; later failures arrive through onClose and onError.
			socketClient.connect();
		} catch (Exception e) {
			CLog.d("gamemsg", "推送连接失败:" + e.getMessage());
			scheduleReconnect();
		}
	}

	private void scheduleReconnect() {
		if (running) {
			// Removing before posting keeps at most one reconnect pending, even if two failures
			// arrive close together.
			handler.removeCallbacks(reconnectRunnable);
			handler.postDelayed(reconnectRunnable, RECONNECT_INTERVAL);
		}
	}

	private final Runnable reconnectRunnable = new Runnable() {
		@Override
		public void run() {
			// Skips the attempt if the service was stopped after this was posted.
			if (running) {
				connect();
			}
		}
	};

	private final Runnable protectRunnable = new Runnable() {
		@Override
		public void run() {
			// Does nothing while the socket is not open, but the loop keeps rescheduling until
			// onClose removes it.
			send(SocketRequest.creatSocketProtectMsg());
			if (running) {
				handler.postDelayed(this, PROTECT_INTERVAL);
			}
		}
	};

	private void send(SocketRequest request) {
		// Copied to a local so onDestroy nulling the field cannot break the check-then-send.
		KPWebSokectClient client = socketClient;
		if (client != null && client.isOpen()) {
			client.send(gson.toJson(request));
		}
	}

	/**
	 * 拉取比本地最新一条更新的游戏消息，存入本地库；有新消息时广播消息数变化
	 */
	private void fetchGameMsgs() {
		if (UserUtil.getLoginResult() == null) {
			return;
		}
		final String openId = UserUtil.getLoginResult().getOpenid();
		String maxMsgId = GameMsgDao.getInstance(this).getMaxMsgId(openId);
		// With no stored message, maxMsgId null is sent as "0".
		PayManager.getInstance().startGameMsg(this, 0, 1000, maxMsgId == null ? "0" : maxMsgId, new GameMsgTask.Callback() {

			@Override
			public void onGetSuccess(UserGameMsgResultWrapper wrapper) {
				// Saves and broadcasts only when at least one message came back.
				if (wrapper != null && wrapper.getRdata() != null && !wrapper.getRdata().isEmpty()) {
					GameMsgDao.getInstance(PushMsgService.this).addMessages(openId, wrapper.getRdata());
					sendCountChangeBroadcast(PushMsgService.this);
				}
			}

			@Override
			public void onGetFailed() {
				CLog.d("gamemsg", "推送后拉取游戏消息失败");
			}
		});
	}

	private final IReceiveMsgCallBack receiveCallBack = new IReceiveMsgCallBack() {

		@Override
		public void onOpen(ServerHandshake handshake) {
			send(SocketRequest.creatSocketMsgConnected());
			// Removing first stops a reconnect from starting a second keep-alive loop.
			handler.removeCallbacks(protectRunnable);
			handler.postDelayed(protectRunnable, PROTECT_INTERVAL);
		}

		@Override
		public void onReceive(String message) {
			CLog.d("gamemsg", "收到推送:" + message);
			// 回调在连接线程上，拉取消息的任务在主线程启动
			handler.post(new Runnable() {
				@Override
				public void run() {
					fetchGameMsgs();
				}
			});
		}

		@Override
		public void onFragment(Framedata frame) {
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
			handler.removeCallbacks(protectRunnable);
			// Stops the keep-alive and retries 10 seconds later, while running is true.
			scheduleReconnect();
		}

		@Override
		public void onError(Exception ex) {
			// Only logs; reconnects are scheduled from onClose, not here.
			CLog.d("gamemsg", "推送连接出错:" + ex.getMessage());
		}
	};
}
