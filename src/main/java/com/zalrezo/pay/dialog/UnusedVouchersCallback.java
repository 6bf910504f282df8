/*
 * Turns each server reply for the unused tab into list changes. doInBackground builds a request
 * for the current unusedPage, and onSuccess decodes the reply. Depending on the reply, onSuccess
 * appends the vouchers, advances the page and updates the tab count, or shows the empty view or an
 * error. onfailure and onCancle follow one rule: with nothing loaded, the empty view shows error
 * text; otherwise the list reports a load error and keeps its items.
 */
package com.zalrezo.pay.dialog;

import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.model.response.VouchersResultWrapper;
import com.zalrezo.pay.request.KeyedRequest;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.LogUtil;
import com.kaopu.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class UnusedVouchersCallback implements TaskCallback {

	private MyVouchersDialog owner;

	UnusedVouchersCallback(MyVouchersDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onSuccess(Object data) {
		try {
			ResultWrapper value = HttpToolkit.dataSwitchAndDecodeData(
					(String) data, VouchersResultWrapper.class);
			// When CheckUtil.checkCode rejects the result, nothing on screen changes.
			if (!CheckUtil.checkCode(value, owner.mContext)) {
				return;
			}
			// With no data, error text appears if nothing was loaded before; otherwise the list
			// shows a load error and keeps its items.
			if (value.getData() == null) {
				if (owner.unusedVouchers.size() == 0
						&& owner.unusedGridItems.size() == 0) {
					owner.toggleEmptyState(true, owner.unusedLayout);
					owner.unusedEmptyView.setErrText();
				} else {
					owner.toggleEmptyState(false, owner.unusedLayout);
					owner.unusedListView.loadErr();
				}
			} else {
				// A null or empty page with nothing loaded before shows the empty view, while an
				// empty page after earlier pages falls through to the branch below.
				if ((((VouchersResultWrapper) value.getData()).getRdata() == null || ((VouchersResultWrapper) value
						.getData()).getRdata().size() == 0)
						&& owner.unusedVouchers.size() == 0
						&& owner.unusedGridItems.size() == 0) {
					owner.toggleEmptyState(true, owner.unusedLayout);
					owner.unusedEmptyView.setEmpty();
				} else {
					owner.toggleEmptyState(false, owner.unusedLayout);
					// The page advances before appending, so the next request asks for the
					// following page; for example, after page 1 succeeds, a load requests page 2.
					owner.unusedPage++;

					// The tab label gets the server's total count, not the number loaded so far.
					String yongquan = String.format(
							ReflectResource
									.getInstance(owner.mContext)
									.getString("kaopu_voucher_lable_nouse"),
							((VouchersResultWrapper) value.getData()).getPages()
									.getDataCount());
					owner.unusedTab.setText(yongquan);
					// On the last page, marked "1", both the refresh and the load state are
					// completed.
					if (((VouchersResultWrapper) value.getData()).getPages()
							.getIsLastPage().equals("1")) {
						if (owner.unusedVouchers.size() == 0
								&& owner.unusedGridItems.size() == 0
								&& ((VouchersResultWrapper) value.getData())
										.getRdata().size() == 0) {
							owner.toggleEmptyState(true, owner.unusedLayout);
							owner.unusedEmptyView.setEmpty();
						} else {
							owner.unusedListView.refreshComplete();
							owner.unusedListView.loadComplete();
						}
					} else {
						// Sizes are read before this page is appended, so zero marks a first page
						// and ends the refresh; otherwise the load-more ends.
						if (owner.unusedVouchers.size() == 0
								&& owner.unusedGridItems.size() == 0) {
							owner.unusedListView.refreshComplete();
						} else {
							owner.unusedListView.loadComplete();
						}
					}

					// The number of vouchers in this page is passed to the list, 0 when there are
					// none.
					if (((VouchersResultWrapper) value.getData()).getRdata() == null) {
						owner.unusedListView.setResultSize(0);
					} else {
						owner.unusedListView
								.setResultSize(((VouchersResultWrapper) value
										.getData()).getRdata().size());
						if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
							// 横屏时每两张代金券放入一行（左、右）
							HashMap<String, VouchersResult> map = null;
							// Pairs vouchers into rows. With 5 vouchers, indexes 0 and 1 form row
							// one, and 2 and 3 form row two. Index 4 becomes a left-only row,
							// added before the loop breaks, giving 3 rows.
							for (int i = 0; i < ((VouchersResultWrapper) value
									.getData()).getRdata().size(); i++) {
								if (i % 2 == 0) {
									map = new HashMap<String, VouchersResult>();
									map.put(
											"left",
											((VouchersResultWrapper) value
													.getData()).getRdata().get(
													i));
									// An odd last voucher has no partner, so its row is added
									// here; full rows are added at the odd index.
									if (i == ((VouchersResultWrapper) value
											.getData()).getRdata().size() - 1) {
										owner.unusedGridItems.add(map);
										break;
									}
								} else {
									map.put(
											"right",
											((VouchersResultWrapper) value
													.getData()).getRdata().get(
													i));
									owner.unusedGridItems.add(map);
								}
							}
							owner.unusedGridAdapter.notifyDataSetChanged();
						} else {
							// Portrait appends the page as it comes to the flat list.
							owner.unusedVouchers
									.addAll(((VouchersResultWrapper) value
											.getData()).getRdata());
							owner.unusedAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception while decoding or updating is only logged; changes made before it
			// stay.
			LogUtil.e(e.getMessage());
		}

	}

	@Override
	public void onfailure(Object error) {
		if (owner.unusedVouchers.size() == 0 && owner.unusedGridItems.size() == 0) {
			owner.toggleEmptyState(true,owner.unusedLayout);
			owner.unusedEmptyView
					.setErrText();
		} else {
			owner.toggleEmptyState(false,owner.unusedLayout);
			owner.unusedListView.loadErr();
		}
	}

	@Override
	public void onCancle(Object data) {
		if (owner.unusedVouchers.size() == 0 && owner.unusedGridItems.size() == 0) {
			owner.toggleEmptyState(true,owner.unusedLayout);
			owner.unusedEmptyView
					.setErrText();
		} else {
			owner.toggleEmptyState(false,owner.unusedLayout);
			owner.unusedListView.loadErr();
		}
	}

	@Override
	public Object doInBackground() throws BaseException {
		// The request carries the page to fetch, the page size, a status value that differs from
		// the use tab's, the game id and a price parameter set to "0".
		KeyedRequest req = new KeyedRequest(owner.mContext);
		req.setKey("77");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("currentpage", owner.unusedPage + ""));
		params.add(new BasicNameValuePair("pagesize", owner.unusedPageSize + ""));
		params.add(new BasicNameValuePair("vstauts", "2"));
		params.add(new BasicNameValuePair("vgameid", PayConstants.GAME_ID));
		params.add(new BasicNameValuePair("orderprice", "0"));
		return req.fetch(params);
	}

}
