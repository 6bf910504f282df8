/*
 * Opens a web dialog when either tab's empty view is clicked. The address comes from
 * NetAddressUriSetting under a fixed key, and a click does nothing when that address is null or
 * empty.
 */
package com.zalrezo.pay.dialog;

import android.text.TextUtils;
import android.view.View;

import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.NetAddressUriSetting;

final class AdvertClickListener implements View.OnClickListener {

	private MyVouchersDialog owner;

	AdvertClickListener(MyVouchersDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String url = NetAddressUriSetting.getInstance(owner.mContext).loadKey(
				"99997");
		if (!TextUtils.isEmpty(url)) {
			DialogManager.getInstance().showAdvertWebDialog(owner.mContext,
					url, "");
		}
	}

}
