package com.zalrezo.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalrezo.pay.base.ParamRequestBuilder;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.task.SdkParamsTask;
import com.zalrezo.pay.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/**
 * The gift centre opens on its "all" tab, whose RefreshListView pulls the first page from the
 * backend and lists every gift the backend holds.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCenterViewTest {

	private BackendServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// what authorization sets up: the game's configuration, the image loader, the addresses
		PayConstants.IMEI = "860000000000001";
		PayConstants.TAG = "appkey01";
		PayConstants.TAG_ID = "secret01";
		PayConstants.APP_VERSION = "1.0";
		PayConstants.CHANNEL_KEY = "kaopu";
		PayConstants.GAME_ID = "1001";
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		ParamRequestBuilder<Object> builder = new ParamRequestBuilder<Object>(activity);
		builder.addDeviceParams(null);
		builder.signAndEncode();
		new SdkParamsTask(activity).onSuccess(
				HttpToolkit.getInstance().doGet(builder.toUrl(server.rootUrl() + "/api/GetInterfaceAddress")));
		LoginResult user = new LoginResult();
		user.setUcuid("1");
		user.setOpenid("open1");
		UserUtil.setLoginResult(user);
	}

	@After
	public void tearDown() {
		DialogManager.getInstance().closeGiftPackageCenterDialog();
		server.stop();
	}

	@Test
	public void opensWithTheAllTabListFilled() throws Exception {
		GiftCenterView view = DialogManager.getInstance().showmGiftPackageCenterDialog(activity);
		long end = System.currentTimeMillis() + 20000;
		while (view.allGifts.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		assertEquals(3, view.pager.getAdapter().getCount());
		int rows = view.allList.getAdapter().getCount() - view.allList.getHeaderViewsCount()
				- view.allList.getFooterViewsCount();
		assertEquals(3, rows);
		assertEquals("新手礼包", view.allGifts.get(0).getGiftName());
		assertEquals(View.VISIBLE, view.allList.getVisibility());
		assertEquals(View.GONE, view.allEmptyView.getVisibility());
		assertTrue(view.allList.isUseFirstRefresh());
	}
}
