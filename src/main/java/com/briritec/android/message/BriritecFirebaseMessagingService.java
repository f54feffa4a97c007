/*
 * Receives Firebase Cloud Messaging messages through the C++ listener service base class, routes
 * data payloads to a handler class chosen by a type field, and passes notification payloads to the
 * base class. The map from type to handler class is static and shared by every instance, so
 * registerMessageHandler affects all later dispatches. A data message that carries a delay flag
 * and whose execute time lies ahead is handed to MessageScheduler. Any other data message is saved
 * to MessageDatabase and then handled at once by a GenericMessage subclass built through
 * reflection.
 */
package com.briritec.android.message;

import android.content.Context;
import android.text.TextUtils;

import com.briritec.android.BriritecLogger;
import com.briritec.android.data.MessageDatabase;
import com.briritec.android.data.StoredMessage;
import com.briritec.android.util.DataUtil;
import com.briritec.android.util.DateUtil;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.cpp.ListenerService;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BriritecFirebaseMessagingService extends ListenerService {

	/**
	 * Decoded log texts and payload keys, looked up by index in dispatchData and
	 * onMessageReceived.
	 */
	private static final String[] messageKeys;
	static {
		// decodes the string table, which is stored in two packed parts
		String[] decoded = new String[8];
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0013';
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
						key = 20;
						break;
					case 1:
						key = 27;
						break;
					case 2:
						key = 38;
						break;
					case 3:
						key = 126;
						break;
					case 4:
						key = 33;
						break;
					case 5:
						key = 53;
						break;
					default:
						key = 35;
						break;
				}
				chars[position] = (char) (key ^ chars[position]);
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			// The length of each segment is stored in the char just after the previous segment, so
			// end always lands on the next length char.
			end = start + segmentLength;
			if (end < packedLength) {
				segmentLength = packed.charAt(end);
				continue;
			}
			if (secondPart) {
				break;
			}
			// When the first part runs out, the loop restarts once on the second part with its own
			// first length, then stops.
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u001a';
			end = -1;
			secondPart = true;
		}
		messageKeys = decoded;
	}
	private static Map<String, Class<? extends GenericMessage>> messageHandlers;

	static {
		// A concurrent map lets registerMessageHandler add entries while lookups run on another
		// thread.
		messageHandlers = new ConcurrentHashMap<>();
		messageHandlers.put("", CipherMessage.class);
		messageHandlers.put("", ScheduledMessage.class);
		messageHandlers.put("", AppMessage.class);
	}

	protected void dispatchData(RemoteMessage msg) {
		boolean testing = PayloadProcessor.testMode;
		Map<String, String> data = msg.getData();
		String type = data.get(messageKeys[1]);
		Class<? extends GenericMessage> handler = type != null ? messageHandlers.get(type) : null;
		// A missing type field yields no handler, so outside test mode the message is logged and
		// dropped.
		if (!testing && handler == null) {
			BriritecLogger.error(messageKeys[6]);
			return;
		}
		try {
			Object delayFlag;
			if (!testing) {
				delayFlag = data.get(messageKeys[2]);
			} else {
				delayFlag = handler;
			}
			// A missing flag, or any value other than a case-insensitive "true", counts as not
			// delayed.
			int delayed = Boolean.parseBoolean((String) delayFlag) ? 1 : 0;

			StringBuilder builder = new StringBuilder().append(messageKeys[7]);
			CharSequence primaryId = data.get(messageKeys[3]);
			Object idSuffix = primaryId;
			if (!testing) {
				// The id is a fixed prefix followed by the current time in milliseconds when the
				// primary id is empty, otherwise by a second payload field.
				if (TextUtils.isEmpty(primaryId)) {
					idSuffix = System.currentTimeMillis();
				} else {
					idSuffix = data.get(messageKeys[4]);
				}
			}
			String id = builder.append(idSuffix).toString();

			// The handler's class name is saved into the payload, so stored and scheduled copies
			// carry it.
			data.put(messageKeys[5], handler.getName());
			// The execute time is the server send time plus 10 seconds, converted by DateUtil.
			long executeTime = DateUtil.convertToLocalTime(msg.getSentTime() + 10000L);
			Date now = new Date();

			// delayed messages whose time lies in the future are scheduled instead of handled now
			if (testing || delayed != 0) {
				if (!testing) {
					// Long.compare returns 1 only when executeTime is after now; an equal or past
					// time falls through and the message is handled immediately.
					delayed = Long.compare(executeTime, now.getTime());
				}
				if (delayed > 0) {
					new MessageScheduler().withId(id).withContext(this).withData(data).withExecuteTime(executeTime).build().schedule();
					return;
				}
			}

			// The message is saved before the handler is built, so it stays in the database even
			// if construction or handling throws.
			StoredMessage stored = new StoredMessage(id, DataUtil.map2Json(data).toString(), now, 0);
			MessageDatabase.getInstance(this).insertMessage(stored);
			// Each handler class needs a (Context, Map) constructor; without one, reflection
			// throws and the catch below logs it.
			GenericMessage message = handler.getDeclaredConstructor(Context.class, Map.class).newInstance(this, data);
			message.onMessageReceived();
		} catch (Exception e) {
			BriritecLogger.error(e.getMessage(), e);
		}
	}

	protected void handleNotification(RemoteMessage msg) {
		super.onMessageReceived(msg);
	}

	@Override
	public void onDeletedMessages() {
		super.onDeletedMessages();
	}

	@Override
	public void onMessageReceived(RemoteMessage msg) {
		BriritecLogger.info(messageKeys[0]);
		// A message can carry both data and a notification, and each part is handled on its own.
		if (!msg.getData().isEmpty()) {
			this.dispatchData(msg);
		}

		if (msg.getNotification() != null) {
			this.handleNotification(msg);
		}
	}

	public void registerMessageHandler(String type, Class<? extends GenericMessage> handler) {
		messageHandlers.put(type, handler);
	}
}
