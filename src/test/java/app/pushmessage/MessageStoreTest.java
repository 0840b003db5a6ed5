/*
 * Robolectric tests for MessageStore: loading of stored messages fails when the message is missing
 * or lacks what loading needs, and its factory methods return objects of the expected types.
 */
package app.pushmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import componentimpl.ContextComponent;

import data.MessageData;

import extractor.DiscardingTrackOutput;
import extractor.UnseekableSeekMap;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scheduling.SchedulerConfig;

import sqlite.OpenHelperConfig;
import sqliteframework.FrameworkOpenHelper;

import storage.PreferenceStore;

import transport.Priority;

@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void missingOrDirectionlessMessageCannotBeLoaded() {
        // An id with nothing stored fails with MissingMessageException.
        assertThrows(MissingMessageException.class, () -> MessageStore.loadMessage(context, "none"));

        MessageData data = new MessageData();
        data.put("text", "hello");
        // Stored through PreferenceStore under the key that messageKey gives. It holds only a text
        // field, so loading still fails.
        PreferenceStore.getInstance(context).store(data, MessageStore.messageKey("m1"));
        assertThrows(MissingMessageException.class, () -> MessageStore.loadMessage(context, "m1"));
    }

    @Test
    public void factoriesGiveTheirObjects() {
        // One MessageStore instance serves as the provider and as the factory for every type
        // checked below.
        MessageStore store = MessageStore.getInstance();
        SchedulerConfig config = (SchedulerConfig) store.get();
        // The provided SchedulerConfig must have exactly one map key per Priority constant. Order
        // does not matter, because sets compare by content.
        assertEquals(new LinkedHashSet<>(Arrays.asList(Priority.values())), config.values.keySet());
        assertTrue(store.create(new OpenHelperConfig(context, "db", null, false, false)) instanceof FrameworkOpenHelper);
        assertTrue(store.createComponent(context) instanceof ContextComponent);
        assertTrue(store.createSeekMap() instanceof UnseekableSeekMap);
        assertTrue(store.track(0, 0) instanceof DiscardingTrackOutput);
        // construct must return a LinkedHashSet, an insertion-ordered set.
        assertTrue(store.construct() instanceof LinkedHashSet);
    }
}
