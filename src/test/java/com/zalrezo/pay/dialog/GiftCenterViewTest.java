package com.zalrezo.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalrezo.pay.adapter.ViewPagerAdapter;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gift centre opens on its "all" tab, pulls the first page through its RefreshListView and
 * shows the gifts the backend answers.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCenterViewTest {

	private static final String GIFT_PAGE = "{\"code\":1,\"msg\":\"\",\"r\":1,\"sign\":\"s\",\"data\":"
			+ "{\"PageIndex\":1,\"PageSize\":20,\"PageTotal\":1,\"total\":2,\"rows\":["
			+ "{\"GiftId\":11,\"GiftName\":\"新手礼包\",\"Content\":\"金币x100\",\"GiftCount\":50,\"LeaveGiftCount\":49,"
			+ "\"BeginTime\":\"2024-01-01\",\"EndTime\":\"2030-01-01\",\"Status\":0,\"VIPGrade\":\"0\"},"
			+ "{\"GiftId\":12,\"GiftName\":\"会员礼包\",\"Content\":\"钻石x10\",\"GiftCount\":20,\"LeaveGiftCount\":20,"
			+ "\"BeginTime\":\"2024-01-01\",\"EndTime\":\"2030-01-01\",\"Status\":0,\"VIPGrade\":\"1\"}]}}";

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/gifts", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] out = GIFT_PAGE.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, out.length);
				OutputStream os = exchange.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		LoginResult user = new LoginResult();
		user.setUcuid("1001");
		user.setOpenid("open1001");
		UserUtil.setLoginResult(user);
	}

	@After
	public void tearDown() {
		server.stop(0);
		DialogManager.getInstance().closeGiftPackageCenterDialog();
	}

	@Test
	public void opensWithTheAllTabListFilled() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// As authorization does at the start.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		NetAddressUriSetting.getInstance(activity).saveKey(NetAddressUriSetting.GET_GIFTLIST_KEY,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/gifts");

		GiftCenterView view = DialogManager.getInstance().showmGiftPackageCenterDialog(activity);
		long end = System.currentTimeMillis() + 10000;
		while (view.allGifts.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		assertEquals(3, ((ViewPagerAdapter) view.pager.getAdapter()).getCount());
		ListAdapter adapter = view.allList.getAdapter();
		int rows = adapter.getCount() - view.allList.getHeaderViewsCount() - view.allList.getFooterViewsCount();
		assertEquals(2, rows);
		assertEquals("新手礼包", view.allGifts.get(0).getGiftName());
		assertEquals(View.VISIBLE, view.allList.getVisibility());
		assertEquals(View.GONE, view.allEmptyView.getVisibility());
		assertTrue(view.allList.isUseFirstRefresh());
	}
}
