/*
 * Lets the user pick a voucher for an order, either by tapping an item in a paged server list or
 * by typing a 16-character code, and then checks the code with the server before returning the
 * voucher to the caller. onCreate builds the views, reads the preselected code and order price
 * from the launching intent, wires listeners and starts loading the first page. The activity is
 * itself the TaskCallback for page loads, while a separate callback handles the code check.
 * Portrait fills a flat list, and landscape packs results into left/right rows for a grid adapter.
 * Selection lives on each VouchersResult and is mirrored in selectedVoucherCode and the code
 * field.
 */
package com.zalrezo.pay.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.pay.adapter.VoucherAdapter;
import com.zalrezo.pay.adapter.VoucherListAdapter;
import com.zalrezo.pay.base.ApkInfoDownloadTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.request.KeyedRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.model.response.VouchersResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserStatsParams;
import com.zalrezo.pay.util.Utils;
import com.zalrezo.pay.widget.CustomText;
import com.kaopu.supersdk.utils.gif.GifView;
import com.zalrezo.pay.widget.pullrefresh.RefreshListView;
import com.zalrezo.pay.widget.pullrefresh.RefreshTextView;
import com.kaopu.supersdk.utils.ScreenUtils;
import com.kaopu.supersdk.utils.ToastUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择代金券
 */
public class SelectVouchersActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		VoucherAdapter.OnItemClickListener, TaskCallback {

	private TextView tvReturn, tvTitle, tvSelect;
	private RelativeLayout lySelect;
	private GifView imgLoading;
	private CustomText etVoucherCode;
	private RefreshTextView tvEmpty;
	private RefreshListView listView;

	// 竖屏
	private VoucherListAdapter adapter;
	/**
	 * Portrait items, appended page by page. Callbacks test both this and grid for emptiness, and
	 * only the one matching the screen type is ever filled, so the pair works as a single "nothing
	 * loaded yet" check.
	 */
	private ArrayList<VouchersResult> list;

	// 横屏
	private ArrayList<HashMap<String, VouchersResult>> grid;
	private ArrayList<VouchersResult> gridnew;
	private VoucherAdapter gridAdapter;

	/**
	 * selectedVoucherCode starts from the intent extra "vcode" and is marked on matching items as
	 * pages arrive. orderPrice comes from "orderprice" and is sent with both the page request and
	 * the code check.
	 */
	private String selectedVoucherCode,orderPrice;

	private VouchersResult selectedVouchersResult;
	private int pageSize = 20;
	/**
	 * currentPage is the page the next request asks for. onSuccess advances it and pull-to-refresh
	 * resets it to 1.
	 */
	private int currentPage = 1;

	// 加载数据
	private ApkInfoDownloadTask task;

	// 获取选择的代金券状态信息
	private ApkInfoDownloadTask getVoucherInfoTask;

	/**
	 * Built in initData and given to a new ApkInfoDownloadTask on each confirm tap.
	 */
	private TaskCallback getVoucherInfoCallBack;
	private View contentView;

	/**
	 * The order of the init calls matters: initData uses views found by initView, initListener
	 * uses the adapters created by initData, and the first load needs the list view set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(this).getLayoutView(
				"pay_vouchers_select");
		setContentView(contentView);
		// Converts 16dp of padding around the decor view to pixels for the current density.
		int padingSize = ScreenUtils.dip2px(this, 16);
		getWindow().getDecorView().setPadding(padingSize, padingSize,
				padingSize, padingSize);

		initView();
		initData();
		initListener();
		getVouchersData(false);
		// Records the voucher-selection step in the user stats before any data has loaded.
		UserStatsParams.getUserStatsParams(this).saveUserAct(
				UserStatsParams.UserAct.SELECT_VOUCHER);
	}

	/**
	 * Views are looked up by resource name through ReflectResource rather than by R ids, so the
	 * names must match the layout "pay_vouchers_select".
	 */
	private void initView() {
		tvReturn = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"kaopu_pay_return");
		tvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"kaopu_pay_title");
		tvSelect = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"pay_user_voucher");
		lySelect = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView,"layout_pay_sucess");
		imgLoading = (GifView) ReflectResource.getInstance(this).getWidgetView(contentView,"pay_voucher_loading");
		etVoucherCode = (CustomText) ReflectResource.getInstance(this).getWidgetView(contentView, "pay_voucher_code_input");
		tvEmpty = (RefreshTextView) ReflectResource.getInstance(this).getWidgetView(contentView,"kaopu_my_voucher_gridView_empty_use");
		listView = (RefreshListView) ReflectResource.getInstance(this).getWidgetView(contentView,"kaopu_my_voucher_gridView_use");

		Resources resources = ReflectResource.proxyContext.getResources();
		// The loading animation is read as a raw stream through the proxy context's resources and
		// handed to the GifView.
		InputStream is = resources.openRawResource(ReflectResource.getInstance(this).getDrawableId("kp_ico_loading"));
		imgLoading.setGifImage(is);
		tvTitle.setText(ReflectResource.getInstance(this).getString("kaopu_vouchers_record_td_no"));
		
		CheckUtil.inputFilterSpace(etVoucherCode);
		// Confirm starts disabled, and initData re-enables it only when a preselected code was
		// passed in.
		lySelect.setEnabled(false);
	}

	/**
	 * Creates the adapter for the current screen type over the matching collection and sets it on
	 * the same RefreshListView. If a code was passed in, it fills the field and shows an enabled
	 * red confirm button. Only portrait pushes the code into the adapter here, while both modes
	 * mark matching items when pages load.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initData() {

		pageSize = 20;
		currentPage = 1;

		list = new ArrayList<VouchersResult>();
		grid = new ArrayList<HashMap<String, VouchersResult>>();

		selectedVoucherCode = getIntent().getStringExtra("vcode");
		orderPrice =  getIntent().getStringExtra("orderprice");
		
		lySelect.setBackground(ReflectResource.getInstance(this).getDrawable("pay_btn_red_disabled"));
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {// 横屏

			gridAdapter = new VoucherAdapter(this, grid);
			if (!TextUtils.isEmpty(selectedVoucherCode)) {
				etVoucherCode.setText(selectedVoucherCode);
				lySelect.setEnabled(true);
				lySelect.setBackground(ReflectResource.getInstance(this).getDrawable("pay_btn_red"));
			}
			listView.setAdapter(gridAdapter);

		} else {// 竖屏
			adapter = new VoucherListAdapter(this, list);
			if (!TextUtils.isEmpty(selectedVoucherCode)) {
				adapter.setSelectedCode(selectedVoucherCode);
				etVoucherCode.setText(selectedVoucherCode);
				lySelect.setEnabled(true);
				lySelect.setBackground(ReflectResource.getInstance(this).getDrawable("pay_btn_red"));
			}
			listView.setAdapter(adapter);
		}

		// Handles the confirm-button code check, and each outcome re-enables the controls that
		// getVouchersInfo disabled.
		getVoucherInfoCallBack = new TaskCallback() {

			@Override
			public void onSuccess(Object v) {
				setEnable(true);
				try {

					ResultWrapper mResultWrapper = HttpToolkit.dataSwitchAndDecodeData((String) v,VouchersResult.class);

					// When checkCode rejects the wrapper the callback stops here without any
					// further toast of its own.
					if (!CheckUtil.checkCode(mResultWrapper,SelectVouchersActivity.this)) {
						return;
					}

					// Code 1 returns the checked voucher to the caller. A null payload shows a
					// toast and keeps the screen open.
					if (mResultWrapper.getCode() == 1) {
						
						if(mResultWrapper.getData() == null){
							ToastUtil.showToast(ReflectResource.getInstance(SelectVouchersActivity.this).getString("kaopu_vouchers_check_msg"),SelectVouchersActivity.this);
							return;
						}
						
						selectVoucher((VouchersResult) mResultWrapper.getData());
					} else {
						// For any code other than 1, the server message is shown, or a generic
						// check message when the server sent none.
						if (TextUtils.isEmpty(mResultWrapper.getMsg())) {
							ToastUtil.showToast(ReflectResource.getInstance(SelectVouchersActivity.this).getString("kaopu_vouchers_check_msg"),SelectVouchersActivity.this);
						} else {
							ToastUtil.showToast(mResultWrapper.getMsg(),SelectVouchersActivity.this);
						}
					}
				} catch (Exception e) {
					// A decode or cast failure is logged and reported with the generic info-error
					// toast, and the screen stays open.
					LogUtil.e(e.getMessage());
					ToastUtil.showToast(ReflectResource.getInstance(SelectVouchersActivity.this).getString("kaopu_vouchers_get_info_err"),SelectVouchersActivity.this);
					
				}
			}

			@Override
			public void onfailure(Object v) {
				setEnable(true);
				ToastUtil.showToast(ReflectResource.getInstance(SelectVouchersActivity.this).getString("kaopu_vouchers_get_info_err"),SelectVouchersActivity.this);
			}

			@Override
			public void onCancle(Object v) {
				setEnable(true);
				ToastUtil.showToast(ReflectResource.getInstance(SelectVouchersActivity.this).getString("kaopu_vouchers_get_info_err"),SelectVouchersActivity.this);
			}

			@Override
			public Object doInBackground() throws BaseException {

				// Sends the typed code uppercased, so lowercase input is checked the same as
				// uppercase, along with the order price.
				KeyedRequest mKeyedRequest = new KeyedRequest(SelectVouchersActivity.this);

				mKeyedRequest.setKey(NetAddressUriSetting.GET_VOUCHER_CODE_INFO_KEY);
				// 封装请求参数
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

				// 代金券编号
				valuePairs.add(new BasicNameValuePair("code",etVoucherCode.getText().toString().toUpperCase()));
				valuePairs.add(new BasicNameValuePair("orderprice",orderPrice));
				Object object = mKeyedRequest.fetch(valuePairs);

				return object;
			}

			@Override
			public void onPreExecute() {
			}
		};

	}

	/**
	 * Disables the controls first, then cancels any unfinished earlier check so only one runs. A
	 * fresh task is made each time because an AsyncTask instance can execute only once. Honeycomb
	 * and later use the thread pool executor, since plain execute() is serial there.
	 */
	private void getVouchersInfo() {
		setEnable(false);

		if (getVoucherInfoTask != null && getVoucherInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
			getVoucherInfoTask.onCancel();
		}
		getVoucherInfoTask = new ApkInfoDownloadTask(getVoucherInfoCallBack, this);
		if (Utils.hasHoneycomb()) {
			getVoucherInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			getVoucherInfoTask.execute();
		}
	}

	/**
	 * isRefresh only chooses which view is visible during the load. Every shown caller passes
	 * false, so the list is shown and the empty view hidden. Any unfinished page load is cancelled
	 * before the new one starts, with this activity as the callback.
	 */
	private void getVouchersData(boolean isRefresh) {

		setShowEmptyData(isRefresh);

		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
		task = new ApkInfoDownloadTask(this, this);
		if (Utils.hasHoneycomb()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * Landscape taps arrive through the grid adapter's listener, which calls the three-argument
	 * onItemClick. Portrait taps come through the list view's AdapterView listener.
	 */
	private void initListener() {

		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {// 横屏
			gridAdapter.setClickListener(this);
		} else {
			listView.setOnItemClickListener(this);
		}
		tvReturn.setOnClickListener(this);
		lySelect.setOnClickListener(this);

		// 刷新
		listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh clears both collections and redraws before asking for page 1, so
				// new results are not appended after stale ones.
				currentPage = 1;
				list.clear();
				grid.clear();
				if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {// 横屏
					gridAdapter.notifyDataSetChanged();
				} else {
					adapter.notifyDataSetChanged();
				}
				getVouchersData(false);
			}
		});

		// 加载更多
		listView.setOnLoadListener(new RefreshListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Load-more reuses getVouchersData and relies on onSuccess having already advanced
				// currentPage.
				getVouchersData(false);
			}
		});

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the empty view opens a web dialog at the configured vouchers URL, and
				// does nothing when no URL is stored.
				String resultUri = NetAddressUriSetting.getInstance(
						SelectVouchersActivity.this).loadKey(NetAddressUriSetting.GET_VOUCHERS_URL_KEY);

				if (!TextUtils.isEmpty(resultUri)) {
					DialogManager.getInstance().showAdvertWebDialog(
							SelectVouchersActivity.this, resultUri, "");
				}
			}
		};

		tvEmpty.setClickListener(clickListener);

		tvEmpty
				.setRefreshListener(new RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Retry from the empty view hands off to the list's own first-refresh
						// handling.
						listView.firstRefresh();
					}
				});

		etVoucherCode.addTextChangedListener(watcher);

	}

	/**
	 * Keeps the confirm button and item marks consistent with the code field.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String vCode = etVoucherCode.getText().toString().trim();

			// Clearing the field, whether by typing or by an item click that unselects, disables
			// confirm and unmarks every loaded item. In landscape the right slot of a row may be
			// null when a page had an odd count, while left is always set by onSuccess. Non-empty
			// text only re-enables confirm and leaves the background as it was.
			if (vCode.length() == 0) {
				lySelect.setEnabled(false);

				// 竖屏
				if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_PORT) {
					if (adapter != null) {
						for (VouchersResult vouchersResult : adapter
								.getVouchers()) {
							vouchersResult.setSelectstatus(false);
						}
						adapter.notifyDataSetChanged();
					}
				}
				// 横屏
				if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
					if (gridAdapter != null) {

						for (int i = 0; i < gridAdapter.getList().size(); i++) {

							HashMap<String, VouchersResult> hashMap = gridAdapter
									.getList().get(i);

							VouchersResult leftVouchersResult = hashMap
									.get("left");

							VouchersResult rightVouchersResult = hashMap
									.get("right");

							leftVouchersResult.setSelectstatus(false);

							if (rightVouchersResult != null) {
								rightVouchersResult.setSelectstatus(false);
							}
						}
						gridAdapter.notifyDataSetChanged();
					}
				}

			} else {
				lySelect.setEnabled(true);
			}
		}
	};

	/**
	 * Page-load result. It decodes the response as VouchersResultWrapper, picks the empty, error
	 * or list view, finishes the refresh or load indicator, then appends the page's items.
	 */
	@Override
	public void onSuccess(Object v) {

		try {

			ResultWrapper mResultWrapper = HttpToolkit.dataSwitchAndDecodeData(
					(String) v, VouchersResultWrapper.class);

			if (!CheckUtil.checkCode(mResultWrapper, this)) {
				return;
			}

			// With no payload, the full-screen error text shows only when nothing is loaded yet.
			// Otherwise the list keeps its items and shows a load error.
			if (mResultWrapper.getData() == null) {
				if (list.size() == 0 && grid.size() == 0) {
					setShowEmptyData(true);
					tvEmpty.setErrText();
				} else {
					setShowEmptyData(false);
					listView.loadErr();
				}
				return;
			}

			// An empty or missing page shows the empty view only while nothing is loaded. A later
			// empty page falls through to the paging logic below.
			if ((((VouchersResultWrapper) mResultWrapper.getData()).getRdata() == null || ((VouchersResultWrapper) mResultWrapper
					.getData()).getRdata().size() == 0)
					&& list.size() == 0 && grid.size() == 0) {
				setShowEmptyData(true);
				tvEmpty.setEmpty();
				return;
			}

			setShowEmptyData(false);
			// Advanced before items are added, so the next load-more asks for the following page.
			currentPage++;
			// isLastPage "1" completes both the refresh and the load indicators. Otherwise the
			// collections, still unchanged at this point, tell a first page (refreshComplete) from
			// a later one (loadComplete).
			if (((VouchersResultWrapper) mResultWrapper.getData()).getPages()
					.getIsLastPage().equals("1")) {
				if (list.size() == 0
						&& grid.size() == 0
						&& ((VouchersResultWrapper) mResultWrapper.getData())
								.getRdata().size() == 0) {
					setShowEmptyData(true);
					tvEmpty.setEmpty();
				} else {
					listView.refreshComplete();
					listView.loadComplete();
				}
			} else {
				if (list.size() == 0 && grid.size() == 0) {
					listView.refreshComplete();
				} else {
					listView.loadComplete();
				}
			}

			if (((VouchersResultWrapper) mResultWrapper.getData()).getRdata() == null) {
				// The list is given the number of items in this page, 0 when the page list is
				// missing.
				listView.setResultSize(0);
				return;
			}

			listView.setResultSize(((VouchersResultWrapper) mResultWrapper
					.getData()).getRdata().size());

			// Pairs items into rows: an even index starts a new row as "left", and an odd index
			// fills "right" and adds the row. With 5 items the rows are (0,1), (2,3) and (4);
			// index 4 is even and last, so its row is added with no right. Any item whose vcode
			// equals selectedVoucherCode is marked selected.
			if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {// 横屏
				HashMap<String, VouchersResult> hashMap = null;
				for (int i = 0; i < ((VouchersResultWrapper) mResultWrapper
						.getData()).getRdata().size(); i++) {
					VouchersResult vouchersResult = ((VouchersResultWrapper) mResultWrapper
							.getData()).getRdata().get(i);

					if (vouchersResult.getVcode().equals(selectedVoucherCode)) {
						vouchersResult.setSelectstatus(true);
					}
					if (i % 2 == 0) {
						hashMap = new HashMap<String, VouchersResult>();
						hashMap.put("left", vouchersResult);

						if (i == ((VouchersResultWrapper) mResultWrapper
								.getData()).getRdata().size() - 1) {
							grid.add(hashMap);
							break;
						}
					} else {
						hashMap.put("right", vouchersResult);
						grid.add(hashMap);
					}
				}
				gridAdapter.notifyDataSetChanged();
			} else {
				// Portrait appends each item, marking the one that matches selectedVoucherCode.
				for (int i = 0; i < ((VouchersResultWrapper) mResultWrapper
						.getData()).getRdata().size(); i++) {
					VouchersResult vouchersResult = ((VouchersResultWrapper) mResultWrapper
							.getData()).getRdata().get(i);

					if (vouchersResult.getVcode().equals(selectedVoucherCode)) {
						vouchersResult.setSelectstatus(true);
					}

					list.add(vouchersResult);
				}
				adapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			// Exceptions are only logged, so the views stay in whatever state they had reached.
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * Same split as a missing payload: error view when empty, load error on the list otherwise.
	 */
	@Override
	public void onfailure(Object v) {
		if (list.size() == 0 && grid.size() == 0) {
			setShowEmptyData(true);
			tvEmpty.setErrText();
		} else {
			setShowEmptyData(false);
			listView.loadErr();
		}
	}

	@Override
	public void onCancle(Object v) {
		if (list.size() == 0 && grid.size() == 0) {
			setShowEmptyData(true);
			tvEmpty.setErrText();
		} else {
			setShowEmptyData(false);
			listView.loadErr();
		}
	}

	/**
	 * Builds the page request from currentPage, pageSize, a fixed status value, the game id and
	 * the order price.
	 */
	@Override
	public Object doInBackground() throws BaseException {

		KeyedRequest mKeyedRequest = new KeyedRequest(this);

		mKeyedRequest.setKey("77");

		// 封装请求参数
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

		valuePairs.add(new BasicNameValuePair("currentpage", currentPage + ""));
		valuePairs.add(new BasicNameValuePair("pagesize", pageSize + ""));
		valuePairs.add(new BasicNameValuePair("vstauts", "1"));
		valuePairs.add(new BasicNameValuePair("vgameid", PayConstants.GAME_ID));
		valuePairs.add(new BasicNameValuePair("orderprice",orderPrice));

		Object object = mKeyedRequest.fetch(valuePairs);

		return object;
	}

	@Override
	public void onPreExecute() {
	}

	/**
	 * Cancels either task that has not finished and drops its reference.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
			task = null;
		}

		if (getVoucherInfoTask != null
				&& getVoucherInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
			getVoucherInfoTask.onCancel();
			getVoucherInfoTask = null;
		}
	}

	/**
	 * Return with nothing selected sets RESULT_OK with an empty intent. With a code selected it
	 * finishes without calling setResult, which Android reports to the caller as RESULT_CANCELED.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (tvReturn.getId() == id) {
			if (TextUtils.isEmpty(selectedVoucherCode)) {
				cancelSelectVoucher();
			} else {
				finish();
			}
		} else if (lySelect.getId() == id) {

			String vCode = etVoucherCode.getText().toString();
			// The raw field text must be letters and digits and exactly 16 characters long before
			// the server check runs.
			if (!CheckUtil.isLetterDigit(vCode) || vCode.length() != 16) {
				ToastUtil.showToast(ReflectResource.getInstance(this).getString(
						"kaopu_vouchers_check_msg"), this);
				return;
			}
			getVouchersInfo();
		}

	}

	/**
	 * 
	 * @param vouchersResult
	 *            代金券选择
	 */
	private void selectVoucher2(VouchersResult vouchersResult) {
		etVoucherCode.setText(vouchersResult.getVcode());
	}

	/**
	 * A confirmed voucher is returned with result code 9 and the serializable extra
	 * "voucher_data", so the caller must check for 9 rather than RESULT_OK.
	 */
	private void selectVoucher(VouchersResult vouchersResult) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("voucher_data", vouchersResult);
		intent.putExtras(bundle);
		this.setResult(9, intent);
		finish();
	}

	private void cancelSelectVoucher() {
		Intent intent = new Intent();
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Keeps exactly one of the list and the empty view visible.
	 */
	@SuppressWarnings("static-access")
	private void setShowEmptyData(boolean isShow) {
		if (isShow) {
			listView.setVisibility(View.GONE);
			tvEmpty.setVisibility(View.VISIBLE);
		} else {
			tvEmpty.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * While a check runs, it disables the list, the field, return and confirm, and shows the
	 * pressed background, the loading GIF and a status label. Enabling restores these and the
	 * "kp_sure" label, and it enables confirm whatever the field contains.
	 */
	@SuppressWarnings("deprecation")
	private void setEnable(boolean isEnable) {
		listView.setEnabled(isEnable);
		etVoucherCode.setEnabled(isEnable);
		tvReturn.setEnabled(isEnable);
		lySelect.setEnabled(isEnable);

		if (isEnable) {
			
			lySelect.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("drawable_orange_up"));
			
			imgLoading.setVisibility(View.GONE);
			tvSelect.setText(ReflectResource.getInstance(this).getString("kp_sure"));
		} else {
			lySelect.setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("drawable_orange_down"));
			
			imgLoading.setVisibility(View.VISIBLE);
			tvSelect.setText("获取代金券状态...");
		}
	}

	/**
	 * The clicked position is one ahead of the adapter index, so tapping position 3 toggles item
	 * 2. The tapped item flips and every other item is cleared, giving at most one selection.
	 * selectedVoucherCode ends as the code of the item left selected, or "" if it was toggled off.
	 * Setting the field text also runs the watcher.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 列表选择
		selectedVoucherCode = "";
		for (int i = 0; i < adapter.getVouchers().size(); i++) {
			VouchersResult vouchersResult = (VouchersResult) adapter.getItem(i);
			if ((position - 1) == i) {
				vouchersResult.setSelectstatus(!vouchersResult.isSelectstatus());
				if (vouchersResult.isSelectstatus()) {
					etVoucherCode.setText(vouchersResult.getVcode());
					lySelect.setEnabled(true);
					
					lySelect.setBackground(ReflectResource.getInstance(this).getDrawable("pay_btn_red"));
				} else {
					etVoucherCode.setText("");
					lySelect.setEnabled(false);
					lySelect.setBackground(ReflectResource.getInstance(this).getDrawable("pay_btn_red_disabled"));
				}
			} else {
				vouchersResult.setSelectstatus(false);
			}
			if (vouchersResult.isSelectstatus()) {
				selectedVoucherCode = vouchersResult.getVcode();
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Items are matched by vcode against both slots of each row. The new state is the inverse of
	 * the tapped object's own state, and the other slot and all other rows are cleared. Since
	 * every non-matching row is cleared, selectedVoucherCode ends as the tapped code when it was
	 * toggled on, otherwise "".
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
	public void onItemClick(VouchersResult vouchersResult, int position,
			String str) {
		// 网格选择
		selectedVoucherCode = "";
		for (int i = 0; i < gridAdapter.getList().size(); i++) {

			HashMap<String, VouchersResult> hashMap = gridAdapter.getList().get(
					i);

			VouchersResult leftVouchersResult = hashMap.get("left");

			VouchersResult rightVouchersResult = hashMap.get("right");

			if (vouchersResult.getVcode().equals(leftVouchersResult.getVcode())) {
				leftVouchersResult.setSelectstatus(!vouchersResult.isSelectstatus());

				if (rightVouchersResult != null) {
					rightVouchersResult.setSelectstatus(false);
				}

				if (leftVouchersResult.isSelectstatus()) {
					etVoucherCode.setText(leftVouchersResult.getVcode());
					lySelect.setEnabled(true);
					lySelect.setBackground(ReflectResource.getInstance(this).getDrawable("pay_btn_red"));
				} else {
					etVoucherCode.setText("");
					lySelect.setEnabled(false);
					lySelect.setBackground(ReflectResource.getInstance(this).getDrawable("pay_btn_red_disabled"));
				}

			} else if (rightVouchersResult != null
					&& vouchersResult.getVcode().equals(
							rightVouchersResult.getVcode())) {

				rightVouchersResult.setSelectstatus(!vouchersResult
						.isSelectstatus());
				leftVouchersResult.setSelectstatus(false);

				if (rightVouchersResult.isSelectstatus()) {
					etVoucherCode.setText(rightVouchersResult.getVcode());
					lySelect.setEnabled(true);
					lySelect.setBackground(ReflectResource.getInstance(this).getDrawable("pay_btn_red"));
				} else {
					etVoucherCode.setText("");
					lySelect.setEnabled(false);
					lySelect.setBackground(ReflectResource.getInstance(this).getDrawable("pay_btn_red_disabled"));
				}
			} else {
				leftVouchersResult.setSelectstatus(false);

				if (rightVouchersResult != null) {
					rightVouchersResult.setSelectstatus(false);
				}
			}
			if (leftVouchersResult.isSelectstatus()
					|| (rightVouchersResult != null && rightVouchersResult
							.isSelectstatus())) {
				selectedVoucherCode = vouchersResult.getVcode();
			}
		}
		gridAdapter.notifyDataSetChanged();
	}

}
