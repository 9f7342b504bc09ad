package com.belranex.themestore.fragment;

import android.os.Handler;
import android.os.Message;

class MarketDetailFragment$DismissHandler extends Handler {

	public MarketDetailFragment fragment;

	// polls every 500 ms until loading is done, then closes the dialog
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Each message reschedules itself, so the loop ends only when isLoadComplete returns true.
		if (MarketDetailFragment.isLoadComplete(fragment))
			MarketDetailFragment.getLoadingDialog(fragment).dismiss();
		else
			MarketDetailFragment.getDismissHandler(fragment).sendEmptyMessageDelayed(0, 500L);
	}
}
