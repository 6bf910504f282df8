/*
 * Tests LoginRequest.login against an in-process HTTP server on a loopback port, which records the
 * posted form fields and replies with whatever JSON the test put in answer. setUp must run first:
 * it starts the server, saves its URL under the login-URL key and registers a callback that writes
 * result. loginAndWait then pumps the main looper until that callback fires, and each test asserts
 * on result and on the recorded fields.
 */
package com.zalrezo.pay.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalrezo.pay.callback.UCPasswordCheckCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.CallBackRegistry;
import com.zalrezo.pay.util.NetAddressUriSetting;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * LoginRequest posts the account check through HttpRequestTask2 and reports the parsed answer to
 * the password-check callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

	/**
	 * Bound to port 0, so the system picks a free port; the URL saved in setUp reads the actual
	 * port back.
	 */
	private HttpServer server;
	/**
	 * The handler fills this on the server's thread while the test thread reads it, hence a
	 * concurrent map.
	 */
	private final Map<String, String> posted = new ConcurrentHashMap<String, String>();
	/**
	 * Each test must set this before calling loginAndWait, because the handler calls getBytes on
	 * it to build the reply.
	 */
	private String answer;
	/**
	 * Stays null until one of the callbacks fires; loginAndWait polls it.
	 */
	private String result;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/uc/check", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				byte[] buf = new byte[1024];
				// Reads until read returns -1 at the end of the body.
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
				// Parses an url-encoded form, splitting at the first '=':
				// "Username=tester01&Logintype=3" gives Username=tester01 and Logintype=3, and a
				// bare key maps to "".
				for (String pair : body.toString("UTF-8").split("&")) {
					String[] kv = pair.split("=", 2);
					posted.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
				byte[] out = answer.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, out.length);
				OutputStream os = exchange.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		// authorization sets the device id that every request carries
		PayConstants.IMEI = "imei-0001";
		Context context = RuntimeEnvironment.getApplication();
		// The request only reaches this server because of this saved address.
		NetAddressUriSetting.getInstance(context).saveKey(NetAddressUriSetting.UC_LOGIN_URL_KEY,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/uc/check");
		CallBackRegistry.getInstance().setUCPasswordCheckCallBack(new UCPasswordCheckCallBack() {
			@Override
			public void onCheckSuccess() {
				result = "success";
			}

			@Override
			public void onCheckFailed(String errInfo) {
				result = "failed:" + errInfo;
			}
		});
	}

	@After
	public void tearDown() {
		// stop(0) closes at once so the port is freed between tests.
		server.stop(0);
	}

	private void loginAndWait(String name, String pwd) throws InterruptedException {
		new LoginRequest(RuntimeEnvironment.getApplication()).login(name, pwd);
		// A 10-second deadline: if no callback fires, result stays null and the assertions fail
		// instead of the test hanging.
		long end = System.currentTimeMillis() + 10000;
		while (result == null && System.currentTimeMillis() < end) {
			// The callback is delivered on the main looper, which Robolectric only runs when
			// idled; the sleep gives the background request time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void postsAccountAndReportsSuccess() throws Exception {
		answer = "{\"Success\":true,\"ErrorCode\":0,\"ErrorMessage\":\"\",\"Data\":null}";
		loginAndWait("tester01", "abc12345");

		assertEquals("success", result);
		assertEquals("tester01", posted.get("Username"));
		assertEquals("abc12345", posted.get("Password"));
		assertEquals("3", posted.get("Logintype"));
		// The value comes from PayConstants.IMEI, set in setUp.
		assertEquals("imei-0001", posted.get("SourceIdentity"));
		// Only its presence is checked; its value is not pinned here.
		assertFalse(posted.get("sign").isEmpty());
	}

	@Test
	public void errorAnswerReachesFailureWithServerMessage() throws Exception {
		answer = "{\"Success\":false,\"ErrorCode\":1002,\"ErrorMessage\":\"密码错误\",\"Data\":null}";
		loginAndWait("tester01", "wrong123");

		// The server's ErrorMessage reaches onCheckFailed unchanged, after the "failed:" prefix.
		assertEquals("failed:密码错误", result);
	}
}
