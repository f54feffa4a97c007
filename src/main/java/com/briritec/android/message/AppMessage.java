package com.briritec.android.message;

import android.content.Context;
import android.content.Intent;

import com.briritec.android.util.AppUtil;
import com.briritec.android.util.DataUtil;
import com.briritec.android.util.IntentUtil;

import java.util.Map;

/**
 * Promotes the app that its data name: the app's store page while it is not installed, else the app itself.
 */
public final class AppMessage extends GenericMessage {

	public AppMessage(Context context, Map<String, String> data) {
		super(context, data);
	}

	@Override
	public void onMessageReceived() {
		// A disabled message is neither acted on nor stored.
		if (!this.isEnabled()) {
			return;
		}
		String packageName = this.msgData.optString("package");
		Intent intent;
		if (AppUtil.isInstalled(this.context, packageName)) {
			intent = IntentUtil.getIntentStartActivity(this.context, packageName, this.msgData.optString("activity"));
		} else {
			intent = IntentUtil.getOpenStoreIntent(packageName, DataUtil.normalizeUrl(this.context, this.msgData.optString("link")));
		}
		// The message is stored only if startActivity returns.
		this.context.startActivity(intent);
		this.storeMessage();
	}
}
