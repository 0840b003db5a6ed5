/*
 * Turns incoming push data into typed messages and routes them, and manages upstream messages
 * waiting to be sent. onMessageReceived parses the raw map, may run or schedule a database flush,
 * then takes nested data out from under each key in reservedKeys. Each nested part becomes either
 * a response payload or a call to dispatchMessage. dispatchMessage stores some messages in
 * preferences, sends acks, updates periodic task schedules and hands messages to a sink on an
 * async task. scheduleUpstream stores an outgoing message and queues UpstreamSendTask;
 * onUpstreamSent and handleUpstreamError clean up or reschedule after a send attempt.
 */
package app.push.messages;

import logging.Logger;
import logging.LogParams;
import logging.StatsCounter;

import android.content.Context;

import app.pushmessage.MessagePayload;
import app.pushmessage.MessageStore;

import com.pushpole.sdk.Constants;
import com.pushpole.sdk.task.TaskManager;
import com.pushpole.sdk.task.options.TaskOptions;
import com.pushpole.sdk.task.tasks.FlushDBTask;
import com.pushpole.sdk.task.tasks.UpstreamSendTask;
import com.pushpole.sdk.util.InvalidJsonException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import storage.MessageDatabase;
import storage.PreferenceStore;

import periodic.PeriodicTask;

import sink.MessageSink;

import inbound.MessageType;
import inbound.ReceivedMessage;

import upstream.ResponseType;
import response.ResponseBuilder;

import parser.MessageParser;

import data.JsonValues;
import data.MessageData;
import data.RandomIds;

public final class MessageHandler {
    /**
     * Keys whose values hold nested messages in onMessageReceived; there the text after each
     * entry's first character is parsed as an integer type code. handleUpstreamError also uses
     * these keys to decide which parts of a too-big message to keep.
     */
    public static final String[] reservedKeys = new String[]{
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        Constants.a(""),
        ""
    };
    /**
     * Every database, preference, statistics and task-manager lookup in the instance methods goes
     * through this context.
     */
    public final Context context;

    public MessageHandler(Context context) {
        this.context = context;
    }

    /**
     * Called once an upstream message has gone out: its stored row is removed and the
     * acked-message counter grows by one.
     */
    public final void onUpstreamSent(String msgId) {
        Logger.debug(
                "Upstream Message Sent",
                new LogParams(
                        "Message ID",
                        msgId
                )
        );
        int deletions = MessageDatabase.getInstance(context).delete(msgId);
        // Exactly one row should match the id; 0 (row already gone) or more than 1 only logs a
        // notice, and the counter is still incremented.
        if (deletions != 1) {
            Logger.notice("Removing sent upstream message with msgId=" + msgId + " from DB affected " + deletions + " row instead of expected 1 row.");
        }
        StatsCounter.increment(context, "$stats_acked_messages");
    }

    /**
     * Changes the caller's data in place: a fresh 15-character id is written under two keys and
     * the message is tagged "UPSTREAM". The message is then stored in preferences under its
     * message key and an UpstreamSendTask is queued with a 960000 ms delay (16 minutes) and a
     * 60000 ms window. The new id is returned so callers can log it.
     */
    public static String scheduleUpstream(Context context, MessageData data) {
        String msgId = RandomIds.generate(15);
        data.put(Constants.a(""), msgId);
        if (msgId == null) {
            Logger.notice("Storing message without id");
        }
        data.put(Constants.a(""), "UPSTREAM");
        data.put(Constants.a(""), msgId);
        PreferenceStore pref = PreferenceStore.getInstance(context);
        pref.store(data, MessageStore.messageKey(msgId));
        TaskManager.getInstance(context).scheduleTask(
                UpstreamSendTask.class,
                data,
                new TaskOptions.Builder().setDelay(960000L).setWindow(60000L).build()
        );
        return msgId;
    }

    /**
     * A null type is never known. A type that cannot be parsed as a number becomes -1, so only the
     * three constant comparisons can match it; otherwise a number equal to the NOTIFICATION code
     * also counts.
     */
    public static boolean isKnownType(String messageType) {
        if (messageType == null) {
            return false;
        }
        int type;
        try {
            type = Integer.parseInt(messageType.replace("", ""));
        } catch (Exception e) {
            type = -1;
        }
        return Constants.a("").equals(messageType) || Constants.a("").equals(messageType) || Constants.a("").equals(messageType) || type == MessageType.NOTIFICATION.code;
    }


    /**
     * reason must be non-null because contains is called on it. For retryable reasons, or any
     * reason other than MessageTooBig, the stored message is sent again under a new id and the old
     * entry is deleted.
     */
    public final void handleUpstreamError(String msgId, String reason) {
        MessageData dataToSend;
        StatsCounter.increment(context, "$stats_sent_errors");
        if (reason.contains("SERVICE_NOT_AVAILABLE") || reason.contains("TooManyMessages")) {
            MessageData msgData = MessageDatabase.getInstance(context).find(msgId);
            // A message no longer in the database is silently ignored.
            if (msgData == null) return;

            String newId = scheduleUpstream(context, msgData);
            MessageDatabase.getInstance(context).delete(msgId);
            Logger.info("Failed upstream message dropped from DB and message rescheduled to be sent in 15 mins", new LogParams("Failed Message ID= ", msgId, "New Message ID= ", newId, "Message Data=", msgData.toJson().toString()));
        }
        if (reason.contains("MessageTooBig")) {
            MessageData msgData = MessageDatabase.getInstance(context).find(msgId);
            if (msgData == null) return;

            // The original row is deleted before splitting, so if the split is refused below, the
            // message is dropped.
            MessageDatabase.getInstance(context).delete(msgId);

            // Split the message: the largest reserved part goes alone, the rest together
            ArrayList<String> finalKeys = new ArrayList<>();
            ArrayList<String> resKeys = new ArrayList<>(Arrays.asList(reservedKeys));
            // Only keys that also appear in reservedKeys are carried into the split parts; all
            // other keys are left out of both.
            for (String key : msgData.keySet()) {
                if (resKeys.contains(key)) {
                    finalKeys.add(key);
                }
            }
            if (finalKeys.size() < 2) {
                Logger.error("MessageTooBig contains only one key and can not split it.", new LogParams("type", finalKeys.size() > 0 ? finalKeys.get(0) : "is empty"));
                return;
            }
            String largestKey = "";
            int maxSize = 0;
            for (String key : finalKeys) {
                // Size is the length of the value's serialized JSON. Only a strictly larger size
                // replaces the current one, so on a tie the first key found wins. With sizes 120,
                // 40 and 300, the 300 key goes alone and the other two are sent together.
                int size = msgData.getValue(key).toJsonValue().toString().length();
                if (size > maxSize) {
                    maxSize = size;
                    largestKey = key;
                }
            }
            MessageData data = new MessageData();
            data.put(largestKey, msgData.getValue(largestKey));
            scheduleUpstream(context, data);
            dataToSend = new MessageData();
            for (String key : finalKeys) {
                if (!key.equals(largestKey) && resKeys.contains(key)) {
                    dataToSend.put(key, msgData.getValue(key));
                }
            }
            scheduleUpstream(context, dataToSend);
        } else {
            MessageData msgData = MessageDatabase.getInstance(context).find(msgId);
            if (msgData != null) {

                String newId = scheduleUpstream(context, msgData);
                MessageDatabase.getInstance(context).delete(msgId);
                Logger.error("Failed upstream message dropped from DB and message rescheduled to be sent in 15 mins", new LogParams("Failed Message ID= ", msgId, "New Message ID= ", newId, "Message Data=", msgData.toJson().toString()));
            }
        }
    }


    /**
     * msgType selects the MessageType and its parser and sink. A null or non-numeric msgType makes
     * parsing throw, which leaves type null and ends at the unsupported-message branch.
     */
    public final void dispatchMessage(String msgId, MessageData msg, String msgType) {
        PeriodicTask periodicTask;
        MessageType type;
        boolean isKnownReserved = isKnownType(msgType);
        boolean isProcessed = false;

        PeriodicTask task = null;
        try {
            type = MessageType.fromCode(Integer.parseInt(msgType.replace("", "")));
        } catch (Exception e) {
            type = null;
        }
        if (type == null) {
            Logger.warn("Unsupported Message Received from GCM.", new LogParams("msg", msg.toString(), "Message Type", msgType));
            StatsCounter.increment(context, "$stats_bad_recv_messages");
            return;
        }
        MessageParser parser = type.parser;
        if (isKnownType(msgType)) {
            String messageIdentifier = msg.getString(Constants.a(""), "");
            // When the message identifier matches this constant, the message is timestamped,
            // tagged with its type and stored in preferences. isProcessed then controls whether it
            // still reaches the sink at the end.
            if (!messageIdentifier.isEmpty() && messageIdentifier.equals(Constants.a(""))) {
                isProcessed = true;
                msg.put(Constants.a(""), String.valueOf(System.currentTimeMillis()));
                msg.put(Constants.a(""), msgType.replace("", ""));
                PreferenceStore pref = PreferenceStore.getInstance(this.context);
                pref.store(msg, Constants.a(""));
            }
        }
        if (isKnownType(msgType)) {
            String identifier = msg.getString(Constants.a(""), "");
            // A non-empty identifier clears a stored preference entry; otherwise a positive number
            // in the message field causes the message to be stored with a timestamp and type.
            if (!identifier.isEmpty()) {
                PreferenceStore pref = PreferenceStore.getInstance(this.context);
                String key = Constants.a("");
                pref.preferences.edit().remove(key).apply();
            } else if (msg.getNumber(-1, Constants.a("")) > 0) {
                msg.put(Constants.a(""), String.valueOf(System.currentTimeMillis()));
                msg.put(Constants.a(""), msgType.replace("", ""));
                PreferenceStore pref = PreferenceStore.getInstance(this.context);
                pref.store(msg, Constants.a(""));
            }
        }
        ReceivedMessage message = parser.parse(msg);
        message.messageId = msgId;
        // Known reserved types default to sending immediately (true) when the flag is absent; all
        // other types default to false. The result is kept per type as a "$send_immediate_"
        // preference.
        boolean sendImmediate = isKnownReserved ? msg.getBoolean(Constants.a(""), true) : msg.getBoolean(Constants.a(""), false);
        String collapse = msg.getString(Constants.a(""), "");
        if (isKnownReserved) {
            MessageRouter router = MessageRouter.of(this.context);
            String key = Constants.a("");

            Context context2 = router.appContext;
            PreferenceStore.getInstance(context2).putBoolean("$send_immediate_" + key, sendImmediate);
        } else {
            Context context2 = MessageRouter.of(this.context).appContext;
            PreferenceStore.getInstance(context2).putBoolean("$send_immediate_" + msgType, sendImmediate);
        }

        // The ack gets its own new 15-character id and points back to the received message's id
        // before the router sends it.
        if (message.requiresAck) {
            String ackMessageId = message.messageId;
            ResponseBuilder responseBuilder = new ResponseBuilder(ResponseType.ACK.code);
            responseBuilder.messageId = RandomIds.generate(15);
            responseBuilder.originalMessageId = ackMessageId;
            MessageData ackMessage = responseBuilder.build();
            MessageRouter router = MessageRouter.of(this.context);
            String key = Constants.a("");
            router.send(ackMessage, key);
        }
        String key = Constants.a("");

        // The first PeriodicTask whose messageType equals msgType is chosen; if none matches, task
        // stays null and only normal delivery below can apply.
        PeriodicTask[] taskValues = PeriodicTask.values();
        for (int i = 0; i < taskValues.length; i++) {
            periodicTask = taskValues[i];
            if (periodicTask.messageType.equals(msgType)) {
                task = periodicTask;
                break;
            }
        }
        periodicTask = task;

        if (periodicTask != null && key.equals(collapse)) {
            long period;
            try {
                Object obj = msg.get(key);
                // A missing value means 0 and a String is parsed. Any other object is cast to
                // Long, and a failure (for example an Integer or non-numeric text) falls back to
                // getNumber with default 0.
                period = (obj == null) ? 0L : (obj instanceof String) ? Long.parseLong((String) obj) : (Long) obj;
            } catch (Exception e) {
                period = msg.getNumber(0, key);
            }


            PreferenceStore pref = PreferenceStore.getInstance(this.context);
            String taskName = periodicTask.toString();
            String prefKey = "collection_period_" + taskName;
            synchronized (pref) {
                // The period is always recorded, even when it neither schedules nor cancels. For
                // example, "120000" schedules the task every 2 minutes, while "30000" is only
                // stored.
                pref.preferences.edit().putLong(prefKey, period).apply();
            }
            // A period of at least one minute schedules the task, -1 cancels it
            if (period >= 60000L) {
                TaskOptions options = new TaskOptions.Builder()
                        .setPeriod(period)
                        .build();
                TaskManager.getInstance(context).scheduleTask(periodicTask.taskClass, options);
            } else if (period == -1L) {
                TaskManager.getInstance(context).cancelTask(periodicTask.taskClass);
            }
        }
        // Normal delivery happens when no periodic task matched or when collapse equals this
        // constant.
        if (periodicTask == null || Constants.a("").equals(collapse)) {
            Context ctx = this.context;
            StatsCounter.increment(ctx, "$stats_recv_messages");
            long lastReceived = PreferenceStore.getInstance(ctx).getLong(Constants.a(""), -1L);
            // Outside the one-minute window, a message stored above is not handed on
            if (lastReceived == -1 || new Date().getTime() - lastReceived > 60000L) {
                if (isProcessed) return;
            }
            MessageSink sink = type.sinkFactory.forContext(ctx);
            // The sink comes from the message type's factory, and the message is delivered off the
            // current thread through AsyncMessageTask.
            TaskManager.getInstance(ctx).asyncTask(new AsyncMessageTask(sink, message));
        }
    }

    /**
     * A null value becomes the text "null" through String.valueOf.
     */
    public final void onMessageReceived(Map data) {
        MessageData msg = new MessageData();
        for (String key : (Set<String>) data.keySet()) {
            String value = String.valueOf(data.get(key));

            try {
                // Values that look like a JSON object or array after trimming are parsed into
                // structures. Anything else, including text such as "[1,2" that does not end with
                // "]", is kept as a plain string.
                if (value.trim().startsWith("{") && value.trim().endsWith("}")) {
                    msg.put(key, MessageData.parse(value));
                } else if (value.trim().startsWith("[") && value.trim().endsWith("]")) {
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(value);
                    } catch (JSONException | NullPointerException e) {
                        throw new InvalidJsonException(e);
                    }
                    msg.put(key, JsonValues.fromArray(jsonArray));
                } else {
                    msg.put(key, value);
                }
            } catch (InvalidJsonException jsonException) {
                // A value that looks like JSON but fails to parse is kept as its raw string, so
                // one bad field never drops the whole message.
                msg.put(key, value);
            }
        }
        Logger.info("Message Received from GCM.", new LogParams("Message", msg.toJson().toString()));

        MessageData schedule = msg.getData(null, Constants.a(""));
        if (schedule != null) {
            Logger.verbose("Send schedule command received dict:" + schedule);
            // A true flag runs FlushDBTask right away on this thread. Otherwise the period is read
            // the same way as in dispatchMessage, and only values of at least 60000 ms schedule a
            // periodic flush; smaller values are ignored.
            if (schedule.getBoolean(Constants.a(""), false)) {
                new FlushDBTask().runTask(context, null);
            } else {
                long period;
                try {
                    Object obj = schedule.get(Constants.a(""));
                    period = (obj == null) ? 0L : (obj instanceof String) ? Long.parseLong((String) obj) : (Long) obj;
                } catch (Exception e) {
                    period = schedule.getNumber(0, Constants.a(""));
                }
                if (period >= 60000L) {
                    TaskManager.getInstance(context).scheduleTask(
                            FlushDBTask.class,
                            new TaskOptions.Builder().setPeriod(period).build()
                    );
                }

            }
        }
        String msgId = msg.getString(Constants.a(""), null);
        int i = 0;
        boolean isSelfTarget = true;
        do {
            // Every reserved key is checked in turn. Its data is removed from the outer message so
            // the later self-target dispatch no longer carries it. The outer id and the numeric
            // suffix of the key are then copied into the nested message.
            MessageData mergedMsg = msg.getData(null, reservedKeys[i]);
            int reserved = Integer.parseInt(reservedKeys[i].substring(1));
            if (mergedMsg != null) {
                String messageTypeFlag = reservedKeys[i];
                // Non-empty data under this key means the outer message is not dispatched on its
                // own after the loop.
                if (messageTypeFlag.equals(Constants.a("")) && !mergedMsg.isEmpty()) {
                    isSelfTarget = false;
                }
                msg.remove(reservedKeys[i]);
                mergedMsg.put(Constants.a(""), msgId);

                mergedMsg.put(Constants.a(""), String.valueOf(reserved));

                String responseFlag = mergedMsg.getString(Constants.a(""), null);
                if (responseFlag != null) {
                    MessagePayload response = new MessagePayload();
                    response.messageId = mergedMsg.getString(Constants.a(""), null);

                    String statusInField = mergedMsg.getString(Constants.a(""), null);
                    // A missing status becomes -1 and a non-numeric status becomes -2, so a
                    // response always has a status.
                    if (statusInField == null) {
                        statusInField = String.valueOf(-1);
                        Logger.severe(null, "Missing status in response", new LogParams("Message ID", response.messageId));
                    }
                    try {
                        response.status = Integer.parseInt(statusInField);
                    } catch (NumberFormatException e) {
                        Logger.severe(null, "Invalid status in response", new LogParams("Status", statusInField, "Message ID", response.messageId));
                        response.status = -2;
                    }
                    mergedMsg.getString(Constants.a(""), null);

                    Integer typeCode = null;
                    try {
                        // A missing or non-numeric type code throws NumberFormatException and
                        // drops the response. A number that ResponseType does not know drops it as
                        // well. The response counter below is incremented in every case.
                        typeCode = Integer.parseInt(mergedMsg.getString(Constants.a(""), null));
                    } catch (NumberFormatException e) {
                        Logger.notice(null, "Invalid Message Type for Response message: %s", mergedMsg.getString(Constants.a(""), null));
                        response = null;
                    }
                    if (typeCode != null) {
                        ResponseType responseType = ResponseType.fromCode(typeCode);
                        if (responseType == null) {
                            Logger.notice(null, "Response received for invalid message type", new LogParams("Message Type", mergedMsg.getString(Constants.a(""), null)));
                            response = null;
                        } else {
                            response.responseType = responseType;
                        }
                    }
                    if (response != null) {
                        // The response is handed back to this handler on an async task rather than
                        // processed inline.
                        TaskManager.getInstance(context).asyncTask(new AsyncMessageTask(this, response));
                        Logger.debug("Message Response Received", new LogParams("Data", mergedMsg.toString(), "Message Type", response.responseType.toString()));
                    }
                    StatsCounter.increment(context, "$stats_recv_response");
                } else {
                    // Nested data without a response flag is dispatched with the reserved key
                    // itself as its message type.
                    dispatchMessage(msgId, mergedMsg, reservedKeys[i]);
                }
            }
            i++;
        } while (i < reservedKeys.length);
        if (isSelfTarget) {
            // The outer message is dispatched with its own type field; without one, it only counts
            // as a bad message.
            String messageTypeFlag = msg.getString(Constants.a(""), null);
            if (messageTypeFlag == null) {
                StatsCounter.increment(context, "$stats_bad_recv_messages");
            } else {
                dispatchMessage(msgId, msg, messageTypeFlag);
            }
        }
    }
}
