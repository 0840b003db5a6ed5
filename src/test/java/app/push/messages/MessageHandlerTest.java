/*
 * Robolectric tests that drive MessageHandler. They check its effects through the PushService.sent
 * list, posted notifications, logs and counters in preferences. Scheduled work runs on the main
 * looper, so tests move its clock with idleFor to trigger delayed and periodic sends. receive
 * feeds raw string data to onMessageReceived, and the first log line then holds the parsed form.
 */
package app.push.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;

import data.MessageData;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import pushservice.PushService;

import storage.MessageDatabase;
import storage.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final MessageHandler handler = new MessageHandler(context);
    /**
     * PushService.sent is static and shared by all tests, so it is cleared before each one.
     */
    private final List<String> sent = PushService.sent;

    @Before
    public void clearSent() {
        sent.clear();
    }

    private static void idleFor(Duration duration) {
        // Runs every main-looper task that falls due within the given time, moving the fake clock
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private MessageDatabase database() {
        return MessageDatabase.getInstance(context);
    }

    /**
     * Reads a counter written by StatsCounter. 0 means it was never incremented.
     */
    private int stat(String key) {
        return PreferenceStore.getInstance(context).preferences.getInt(key, 0);
    }

    // The hidden reserved keys all read as "", so the reserved-key loop stops on "".substring(1).
    private void receive(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        assertThrows(StringIndexOutOfBoundsException.class, () -> handler.onMessageReceived(data));
    }

    @Test
    public void receivedValuesAreParsedAndFlushCommandSendsStoredMessages() {
        // Exactly one message is stored, so the flush must produce exactly one send, and that send
        // carries its id.
        String id = MessageHandler.scheduleUpstream(context, new MessageData());
        receive("", "{\"\":true}", "list", "[1,2]", "bad", "{oops}");

        // The first logged line holds the parsed data as JSON. Nested values have become strings,
        // the array stays an array, and the unparsable {oops} stays plain text.
        String logged = ShadowLog.getLogsForTag(Logger.TAG).get(0).msg;
        assertTrue(logged, logged.contains("\"\":{\"\":\"true\"}"));
        assertTrue(logged, logged.contains("\"list\":[1,2]") && logged.contains("\"bad\":\"{oops}\""));
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains(id));
    }

    @Test
    public void scheduleCommandFlushesEveryPeriodOfAMinuteOrMore() {
        MessageHandler.scheduleUpstream(context, new MessageData());
        // 59999 ms is one short of a minute, and the test expects no flush even after two minutes.
        // The message's own delayed send needs over 15 minutes, so these short idles see only
        // flush sends.
        receive("", "{\"\":\"59999\"}");
        idleFor(Duration.ofMinutes(2));
        assertEquals(0, sent.size());

        // 60000 ms is accepted. The first send comes after one minute and the next a minute later,
        // since TaskManager waits one period before the first run.
        receive("", "{\"\":\"60000\"}");
        idleFor(Duration.ofMinutes(1));
        assertEquals(1, sent.size());
        idleFor(Duration.ofMinutes(1));
        assertEquals(2, sent.size());
    }

    @Test
    public void notificationIsPostedAndAckedNowOrLaterByTheFlag() {
        // Type "1" is NOTIFICATION. With no send flag in the data, the acknowledgement is sent at
        // once.
        handler.dispatchMessage("m1", new MessageData(), "1");
        // A zero-length idle runs the already-posted delivery work, so the notification is posted.
        idleFor(Duration.ZERO);
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager.class)).size());
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains("m1"));

        MessageData later = new MessageData();
        // A "false" flag defers the acknowledgement. It is stored, and it is sent only after the
        // scheduled delay of 15 to 16 minutes.
        later.put("", "false");
        handler.dispatchMessage("m2", later, "1");
        assertEquals(1, sent.size());
        assertEquals(1, database().all().size());
        idleFor(Duration.ofMinutes(16));
        assertEquals(2, sent.size());
    }

    @Test
    public void unknownTypeIsCountedAsBadAndGoesNoFurther() {
        // 99 matches no MessageType code, so the bad-message counter is the only thing that
        // changes.
        handler.dispatchMessage("m1", new MessageData(), "99");
        idleFor(Duration.ZERO);
        assertEquals(1, stat("$stats_bad_recv_messages"));
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).size());
        assertEquals(0, sent.size());
    }

    @Test
    public void scheduledUpstreamIsStoredAndSentAfterItsDelay() {
        String id = MessageHandler.scheduleUpstream(context, new MessageData());
        // The stored message carries its own id, read back through MessageDatabase.find.
        assertEquals(id, database().find(id).getString("", null));
        // Nothing is sent at 15 minutes but one send has happened by 16, which bounds the delay.
        idleFor(Duration.ofMinutes(15));
        assertEquals(0, sent.size());
        idleFor(Duration.ofMinutes(1));
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains(id));
    }

    @Test
    public void sentUpstreamIsDeletedAndCounted() {
        String id = MessageHandler.scheduleUpstream(context, new MessageData());
        // Settling the message deletes it and increments the acked counter. A second delete then
        // finds nothing and returns 0.
        handler.onUpstreamSent(id);
        assertNull(database().find(id));
        assertEquals(1, stat("$stats_acked_messages"));
        assertEquals(0, database().delete(id));
    }

    @Test
    public void unavailableServiceReschedulesAndTooBigDrops() {
        String id = MessageHandler.scheduleUpstream(context, new MessageData());
        // An unavailable service stores the message again under a new id and removes the old
        // entry, leaving exactly one.
        handler.handleUpstreamError(id, "SERVICE_NOT_AVAILABLE");
        assertNull(database().find(id));
        assertEquals(1, database().all().size());
        String newId = database().all().get(0).getString("", null);
        assertNotEquals(id, newId);

        // A message that is too big is dropped rather than stored again.
        handler.handleUpstreamError(newId, "MessageTooBig");
        assertEquals(0, database().all().size());
    }

    @Test
    public void knownTypes() {
        // Null and non-numeric strings are rejected without throwing. "1" matches NOTIFICATION's
        // code.
        assertFalse(MessageHandler.isKnownType(null));
        assertTrue(MessageHandler.isKnownType("1"));
        assertFalse(MessageHandler.isKnownType("abc"));
    }
}
