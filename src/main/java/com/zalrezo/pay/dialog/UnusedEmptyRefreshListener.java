/*
 * Retries the unused tab from its empty view by asking the unused list for a first refresh.
 */
package com.zalrezo.pay.dialog;

import com.zalrezo.pay.widget.pullrefresh.RefreshListView;

final class UnusedEmptyRefreshListener implements RefreshListView.OnRefreshListener {

	private MyVouchersDialog owner;

	UnusedEmptyRefreshListener(MyVouchersDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.unusedListView.firstRefresh();
	}

}
