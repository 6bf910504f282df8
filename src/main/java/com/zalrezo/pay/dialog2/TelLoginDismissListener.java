/*
 * Shows a TelLoginDialog's password and login rows again whenever its account drop-down popup is
 * dismissed.
 */
package com.zalrezo.pay.dialog2;

import android.view.View;
import android.widget.PopupWindow;

final class TelLoginDismissListener implements PopupWindow.OnDismissListener {

	private TelLoginDialog owner;

	TelLoginDismissListener(TelLoginDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onDismiss() {
		owner.passwordLayout.setVisibility(View.VISIBLE);
		owner.loginLayout.setVisibility(View.VISIBLE);
	}
}
