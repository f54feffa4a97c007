package com.briritec.android.message;

import android.content.Context;

import com.briritec.android.BriritecProperties;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Carries settings: each of its values that is a JSON object is a group of settings under its key.
 */
public final class CipherMessage extends GenericMessage {

	public CipherMessage(Context context, Map<String, String> data) {
		super(context, data);
	}

	@Override
	public void onMessageReceived() {
		if (!this.isEnabled()) {
			return;
		}
		BriritecProperties properties = BriritecProperties.with(this.context);
		Iterator<String> keys = this.msgData.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				// Each value is parsed as JSON text. Strings, numbers, arrays and unparsable
				// values are skipped.
				Object value = new JSONTokener(this.msgData.optString(key)).nextValue();
				if (value instanceof JSONObject) {
					// The data key names the group.
					properties.processConfig((JSONObject) value, key);
				}
			} catch (JSONException e) {
				// not a group of settings
			}
		}
		// Stored even when no value was a settings group.
		this.storeMessage();
	}
}
