/*
 * Base class for handlers built from a push data map, which it keeps as a JSON object next to the
 * context. A storage key is formed from a fixed prefix plus one optional payload field, and
 * storeMessage saves that key through MessageDatabase. Subclasses implement onMessageReceived and
 * can check isEnabled and needValidateMessage first.
 */
package com.briritec.android.message;

import android.content.Context;

import com.briritec.android.BriritecProperties;
import com.briritec.android.data.MessageDatabase;

import java.util.Map;

import org.json.JSONObject;

public abstract class GenericMessage {

	private static final String[] messageKeys;
	static {
		// decodes the string table
		String[] decoded = new String[3];
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\b';
		int count = 0;
		int end = -1;
		while (true) {
			int start = end + 1;
			char[] chars = packed.substring(start, start + segmentLength).toCharArray();
			int position = 0;
			do {
				int key;
				switch (position % 7) {
					case 0:
						key = 89;
						break;
					case 1:
						key = 18;
						break;
					case 2:
						key = 70;
						break;
					case 3:
						key = 62;
						break;
					case 4:
						key = 2;
						break;
					case 5:
						key = 90;
						break;
					default:
						key = 84;
						break;
				}
				chars[position] = (char) (key ^ chars[position]);
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			end = start + segmentLength;
			if (end >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(end);
		}
		messageKeys = decoded;
	}

	protected Context context;
	protected JSONObject msgData;

	protected GenericMessage(Context context, Map<String, String> data) {
		this.context = context;
		this.msgData = new JSONObject(data);
	}

	String getKey() {
		// A missing field gives an empty suffix, so the key is then just the prefix.
		String suffix = msgData.optString(messageKeys[2], "");
		return messageKeys[1] + suffix;
	}

	void storeMessage() {
		MessageDatabase.getInstance(this.context).saveMessageKey(this.getKey());
	}

	public Context getContext() {
		return context;
	}

	protected boolean isEnabled() {
		// Handlers count as disabled whenever the app properties do not allow FCM.
		return BriritecProperties.with(this.context).isFcmAllowed();
	}

	public abstract void onMessageReceived();

	protected boolean needValidateMessage() {
		// An absent or non-boolean flag means the message needs no validation.
		return this.msgData.optBoolean(messageKeys[0], false);
	}
}
