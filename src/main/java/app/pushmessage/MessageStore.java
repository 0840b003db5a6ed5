/*
 * One multi-purpose class whose int kind picks its behaviour, plus a static loader for stored push
 * messages. loadMessage reads a record from MessageDatabase, checks its direction name and numeric
 * type code, and hands the record to the matching MessageType or ResponseType parser. A missing
 * record, a bad direction or a bad type code becomes MissingMessageException. value() and
 * createComponent() switch on kind, while the other interface methods ignore it and return fixed
 * objects or empty results, or do nothing. The seventeen static constants carry kinds 1 to 17, and
 * getInstance lazily builds one shared kind-0 instance.
 */
package app.pushmessage;

import base.Message;
import base.NameResolver;
import base.ValueSource;

import clock.DeviceClock;

import collection.CollectionConstructor;

import component.Component;
import component.ComponentFactory;

import componentimpl.ContextComponent;

import extractor.DiscardingTrackOutput;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.SeekMap;
import extractor.TrackOutput;
import extractor.UnseekableSeekMap;

import inject.Provider;

import logging.LogParams;
import logging.Logger;

import media.Seeker;

import android.content.Context;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzqj;
import com.google.android.gms.internal.measurement.zzqk;
import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.internal.measurement.zzrh;
import com.google.android.gms.internal.measurement.zzri;
import com.pushpole.sdk.Constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import scheduling.ConfigValue;
import scheduling.Flag;
import scheduling.SchedulerConfig;

import sqlite.OpenHelper;
import sqlite.OpenHelperConfig;
import sqlite.OpenHelperFactory;

import sqliteframework.FrameworkOpenHelper;

import storage.MessageDatabase;

import strings.Strings;

import transport.Priority;

import inbound.MessageType;

import upstream.ResponseType;

import data.MessageData;

public final class MessageStore implements ValueSource, NameResolver, Seeker, OpenHelperFactory, ExtractorOutput,
        Provider, CollectionConstructor, ComponentFactory {
    public static MessageStore sInstance;

    /**
     * Holds the lazily created kind-0 instance; it is volatile so a thread that skips the lock in
     * getInstance sees a fully built object.
     */
    public static volatile MessageStore sVolatileInstance;

    /**
     * Kinds 1 through 17 select value() branches; kinds 1 and 17 have no case there and take the
     * default branch, and all of these constants get the default branch of createComponent.
     */
    public static final MessageStore MEASUREMENT_FLAG_1 = new MessageStore(1);
    public static final MessageStore MEASUREMENT_FLAG_2 = new MessageStore(2);
    public static final MessageStore MEASUREMENT_FLAG_3 = new MessageStore(3);
    public static final MessageStore MEASUREMENT_FLAG_4 = new MessageStore(4);
    public static final MessageStore MEASUREMENT_FLAG_5 = new MessageStore(5);
    public static final MessageStore MEASUREMENT_FLAG_6 = new MessageStore(6);
    public static final MessageStore MEASUREMENT_FLAG_7 = new MessageStore(7);
    public static final MessageStore MEASUREMENT_FLAG_8 = new MessageStore(8);
    public static final MessageStore MEASUREMENT_FLAG_9 = new MessageStore(9);
    public static final MessageStore MEASUREMENT_FLAG_10 = new MessageStore(10);
    public static final MessageStore MEASUREMENT_FLAG_11 = new MessageStore(11);
    public static final MessageStore MEASUREMENT_FLAG_12 = new MessageStore(12);
    public static final MessageStore MEASUREMENT_FLAG_13 = new MessageStore(13);
    public static final MessageStore MEASUREMENT_FLAG_14 = new MessageStore(14);
    public static final MessageStore MEASUREMENT_FLAG_15 = new MessageStore(15);
    public static final MessageStore MEASUREMENT_FLAG_16 = new MessageStore(16);
    public static final MessageStore MEASUREMENT_FLAG_17 = new MessageStore(17);

    // Selects which of the implemented behaviours this instance provides.
    public final int kind;

    /**
     * Any int is accepted; a kind not named in a switch falls to that switch's default branch, as
     * kind 0 does in both.
     */
    public MessageStore(int kind) {
        this.kind = kind;
    }

    /**
     * Double-checked locking: the first null test avoids taking the lock once the instance exists.
     */
    public static MessageStore getInstance() {
        if (sVolatileInstance == null) {
            synchronized (MessageStore.class) {
                // Rechecked under the lock so that two threads which both saw null create only one
                // instance.
                if (sVolatileInstance == null) {
                    sVolatileInstance = new MessageStore(0);
                }
            }
        }
        return sVolatileInstance;
    }

    /**
     * Builds the database key for a message id; loadMessage looks records up by this key but puts
     * the raw id in its exceptions.
     */
    public static String messageKey(String str) {
        return Strings.concat("", str);
    }

    /**
     * Resolves a stored record to a Message. A DOWNSTREAM record goes through MessageType and its
     * parser, an UPSTREAM record through ResponseType and parseResponse.
     */
    public static Message loadMessage(Context context, String str) throws MissingMessageException {
        MessageData data = MessageDatabase.getInstance(context).readMessage(messageKey(str));
        // A missing record is reported the same way as a malformed one, as MissingMessageException
        // carrying the caller's id.
        if (data == null) {
            throw new MissingMessageException(str);
        }
        String directionName = data.getString(Constants.a(""), null);
        int i = 0;
        if (directionName == null) {
            Logger.log("Invalid message json when retrieving from message store: no message direction");
            throw new MissingMessageException(str);
        }
        char direction;
        try {
            // Direction is coded 1 for DOWNSTREAM and 2 for UPSTREAM; any other name throws here
            // and is caught just below, so an unknown name ends as MissingMessageException.
            direction = 2;
            if (directionName.equals("DOWNSTREAM")) {
                direction = 1;
            } else if (!directionName.equals("UPSTREAM")) {
                throw new IllegalArgumentException("No enum constant com.pushpole.sdk.message.MessageDirection.".concat(directionName));
            }
        } catch (IllegalArgumentException e) {
            Logger.log("Invalid message direction when retrieving from message store", new LogParams("Message Direction", directionName));
            throw new MissingMessageException(str);
        }
        // A null or non-numeric type code makes Integer.parseInt throw NumberFormatException,
        // which is an IllegalArgumentException and so is caught in either branch below.
        String typeCode = data.getString(Constants.a(""), null);
        if (direction == 0) {
            throw null;
        }
        if (direction == 1) {
            // i marks the downstream path; for UPSTREAM it stays 0 and control moves on to the
            // response-type lookup.
            i = 1;
        }
        if (i != 0) {
            MessageType messageType;
            try {
                // Example: a DOWNSTREAM record with code "5" is looked up as
                // MessageType.fromCode(5); a null result is sent down the same exception path as a
                // bad number.
                messageType = MessageType.fromCode(Integer.parseInt(typeCode));
                if (messageType == null) {
                    throw new IllegalArgumentException();
                }
            } catch (IllegalArgumentException e) {
                Logger.log("Invalid message type when retrieving from message store", new LogParams("Message Type", typeCode, "Message Direction", directionName));
                throw new MissingMessageException(str);
            }
            // The parser attached to the resolved type decides which concrete Message is returned.
            return messageType.parser.parse(data);
        }
        if (direction == 0) {
            throw null;
        }
        if (direction != 2) {
            throw new MissingMessageException(str);
        }
        ResponseType responseType;
        try {
            // Upstream records look their code up in ResponseType rather than MessageType and are
            // built by its parseResponse.
            responseType = ResponseType.fromCode(Integer.parseInt(typeCode));
            if (responseType == null) {
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException e) {
            // Unlike the downstream log entry, this one records only the type code, not the
            // direction.
            Logger.log("Invalid message type when retrieving from message store", new LogParams("Message Type", typeCode));
            throw new MissingMessageException(str);
        }
        return responseType.parser.parseResponse(data);
    }

    @Override
    public Object value() {
        // Kinds 2 to 16 each read one specific value from the zzpc, zzqp, zzqj or zzrh holders.
        // Kinds 3, 5 and 10 cast their result to int so it boxes as an Integer. Every other kind,
        // including 0, 1 and 17, takes the default branch.
        switch (kind) {
            case 2:
                {
                    return zzqp.b.get().e();
                }
            case 3:
                {
                    return (int) zzpc.b.get().q0();
                }
            case 4:
                {
                    return zzpc.b.get().C();
                }
            case 5:
                {
                    return (int) zzpc.b.get().Z();
                }
            case 6:
                {
                    return zzpc.b.get().v0();
                }
            case 7:
                {
                    return zzpc.b.get().t0();
                }
            case 8:
                {
                    return zzpc.b.get().u();
                }
            case 9:
                {
                    return zzpc.b.get().j();
                }
            case 10:
                {
                    return (int) zzpc.b.get().s();
                }
            case 11:
                {
                    return zzpc.b.get().I();
                }
            case 12:
                {
                    return zzpc.b.get().r0();
                }
            case 13:
                {
                    return zzpc.b.get().c();
                }
            case 14:
                {
                    // Kinds 14 and 15 read a nested holder field directly and cast it to its
                    // concrete type before calling a().
                    return ((zzqk) zzqj.b.a.a).a();
                }
            case 15:
                {
                    return ((zzri) zzrh.b.a.a).a();
                }
            case 16:
                {
                    return zzqp.b.get().f();
                }
            default:
                {
                    return zzpc.b.get().a();
                }
        }
    }

    @Override
    public String resolve(String name, String defaultValue) {
        // Ignores both arguments and returns null, so callers get null rather than defaultValue.
        return null;
    }

    @Override
    public SeekMap createSeekMap() {
        // Reports the stream as unseekable, passing the fixed value Long.MIN_VALUE + 1.
        return new UnseekableSeekMap(-9223372036854775807L);
    }

    @Override
    public OpenHelper create(OpenHelperConfig config) {
        // Copies the five config fields into a framework-backed helper; a new helper is built on
        // each call.
        return new FrameworkOpenHelper(config.context, config.name, config.callback, config.useNoBackupDirectory,
                config.allowDataLossOnRecovery);
    }

    @Override
    public void startSeek(long position) {}

    @Override
    public Component createComponent(Context context) {
        // Kinds 27 and 28 pass 0 and 3 as the second argument; every other kind, including all
        // static constants and the singleton, passes 6.
        switch (kind) {
            case 27:
                return new ContextComponent(context, 0);
            case 28:
                return new ContextComponent(context, 3);
            default:
                return new ContextComponent(context, 6);
        }
    }

    @Override
    public void endTracks() {}

    @Override
    public Object get() {
        // Builds a new SchedulerConfig on each call with three priority entries: DEFAULT (30000,
        // 86400000, no flags), HIGHEST (1000, 86400000, no flags) and VERY_LOW (86400000,
        // 86400000, DEVICE_IDLE only).
        DeviceClock clock = new DeviceClock(25);
        HashMap map = new HashMap<>();
        Priority defaultPriority = Priority.DEFAULT;
        Set emptyFlags = Collections.EMPTY_SET;
        if (emptyFlags == null) {
            throw new NullPointerException("Null flags");
        }
        map.put(defaultPriority, new ConfigValue(30000L, 86400000L, emptyFlags));
        Priority highestPriority = Priority.HIGHEST;
        if (emptyFlags == null) {
            throw new NullPointerException("Null flags");
        }
        map.put(highestPriority, new ConfigValue(1000L, 86400000L, emptyFlags));
        Priority veryLowPriority = Priority.VERY_LOW;
        if (emptyFlags == null) {
            throw new NullPointerException("Null flags");
        }
        Flag[] flags = {Flag.DEVICE_IDLE};
        // The idle flag set is wrapped as unmodifiable, like the immutable empty set shared by the
        // other two priorities.
        Set idleFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags)));
        if (idleFlags == null) {
            throw new NullPointerException("Null flags");
        }
        map.put(veryLowPriority, new ConfigValue(86400000L, 86400000L, idleFlags));
        // With three map entries, this check passes only while Priority declares at most three
        // constants, so each Priority constant needs its own map.put above.
        if (map.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap<>();
        return new SchedulerConfig(clock, map);
    }

    @Override
    public long read(ExtractorInput input) {
        // Returns -1 without consuming any input.
        return -1L;
    }

    @Override
    public void seekMap(SeekMap seekMap) {}

    @Override
    public Object construct() {
        // Returns a new insertion-ordered set on each call.
        return new LinkedHashSet<>();
    }

    @Override
    public TrackOutput track(int id, int type) {
        // Returns a fresh DiscardingTrackOutput for every call, regardless of id and type.
        return new DiscardingTrackOutput();
    }
}
