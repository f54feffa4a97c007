package com.briritec.android.message;

import android.content.Context;
import android.text.TextUtils;

import com.briritec.android.BriritecProperties;
import com.briritec.android.data.DataStore;
import com.briritec.android.util.AppUtil;

import org.json.JSONObject;

public abstract class PayloadProcessor {

	private static final String[] payloadKeys;
	static {
		// decodes the string table, which is stored in two packed parts
		String[] decoded = new String[6];
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0003';
		int count = 0;
		int end = -1;
		boolean secondPart = false;
		while (true) {
			int start = end + 1;
			char[] chars = packed.substring(start, start + segmentLength).toCharArray();
			int position = 0;
			do {
				int key;
				switch (position % 7) {
					case 0:
						key = 108;
						break;
					case 1:
						key = 29;
						break;
					case 2:
						key = 68;
						break;
					case 3:
						key = 61;
						break;
					case 4:
						key = 8;
						break;
					case 5:
						key = 99;
						break;
					default:
						key = 42;
						break;
				}
				chars[position] = (char) (key ^ chars[position]);
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			end = start + segmentLength;
			if (end < packedLength) {
				segmentLength = packed.charAt(end);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u0002';
			end = -1;
			secondPart = true;
		}
		payloadKeys = decoded;
	}
	protected Context appContext;
	protected BriritecProperties properties;
	protected JSONObject payload;
	protected final String dataKey;
	protected final String idKey;
	protected final String typeKey;
	private MessageListener listener;
	public static boolean testMode;

	protected PayloadProcessor(Context context, JSONObject payload) {
		this.dataKey = payloadKeys[5];
		this.idKey = payloadKeys[3];
		this.typeKey = payloadKeys[1];
		this.appContext = context;
		this.payload = payload;
		this.properties = BriritecProperties.with(this.appContext);
	}

	protected abstract void process();

	public void setListener(MessageListener listener) {
		this.listener = listener;
	}

	protected MessageListener getListener() {
		if(this.listener == null) {
			throw new NullPointerException(payloadKeys[2]);
		}

		return this.listener;
	}

	protected boolean shouldProcess(String packageName) {
		boolean empty = TextUtils.isEmpty(packageName);
		if (testMode) {
			return empty;
		}
		if (empty) {
			return true;
		}
		if (AppUtil.isInstalled(this.appContext, packageName)) {
			return false;
		}

		String stored = DataStore.getInstance().getValue(packageName);
		if (TextUtils.isEmpty(stored)) {
			return false;
		}
		if (TextUtils.equals(stored, "")) {
			return false;
		}
		if (!stored.startsWith(payloadKeys[4])) {
			return false;
		}
		if (!stored.contains("")) {
			return false;
		}

		String[] parts = stored.split("");
		if (parts == null || parts.length < 2) {
			return false;
		}
		try {
			long storedTime = Long.parseLong(parts[1]);
			// the stored entry counts only while it is at most two days old
			return System.currentTimeMillis() - storedTime <= 172800000L;
		} catch (Exception e) {
			return false;
		}
	}

	protected String getPayloadId() {
		return this.payload != null?this.payload.optString(payloadKeys[0], ""):"";
	}

	protected abstract boolean validatePayload();
}
