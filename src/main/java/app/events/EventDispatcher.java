/*
 * Bundles many unrelated behaviours into one final class: each constructor sets the kind code and
 * fills four untyped slots, and each method casts those slots to the types its kind needs. The
 * behaviours are forwarding media-source and DRM events to per-child dispatchers after remapping
 * window index, period id and media times; parsing bitmap subtitle segments, inflating zlib input
 * first, into cues; storing a fetched instance-id token in shared preferences; checking and
 * caching permissions; and wiring Flutter channels. A queue-backed consumer also starts a
 * coroutine-style job when its first message is sent. An object must be built with the constructor
 * matching the methods it is used with, or the casts fail at runtime.
 */
package app.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import actor.CompletionCallback;
import actor.CompletionHandler;
import actor.ConsumeTask;
import actor.Message;
import actor.MessageConsumer;
import actor.UndeliveredHandler;

import async.ChannelClosedException;
import async.SuccessContinuation;
import async.Task;

import balancer.BalancerConfig;
import balancer.BalancerHelper;
import balancer.ObjectPool;
import balancer.PolicySelection;

import calls.DelegatingCallHandler;

import channels.Channel;
import channels.ClosedResult;
import channels.FailedResult;

import checks.Preconditions;

import com.google.firebase.iid.FirebaseInstanceId;

import compat.CompatUtil;

import core.Job;
import core.JobSupport;
import core.PolicyProvider;
import core.Scope;

import dart.DartExecutor;
import dart.TaskQueue;

import delegates.DelegatingMessageHandler;

import emoji.MetadataList;

import entries.EntryRecord;
import entries.EntryValue;

import factory.ChannelFactory;

import format.Format;

import glyphs.GlyphMetadata;
import glyphs.TrieNode;

import handlers.IncomingMessageHandler;

import injection.Injector;

import instanceid.InstanceIdToken;
import instanceid.TokenEntry;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import keys.ContextKeys;

import launch.Launcher;

import listeners.Listener;

import messaging.BinaryMessenger;
import messaging.MessageCodec;
import messaging.MessageCodecs;
import messaging.MessageHandler;
import messaging.MethodChannel;
import messaging.MethodCodecs;
import messaging.Reply;
import messaging.ReplyHandler;

import pgs.CueBuilder;

import player.SourceHolder;
import player.SourceList;
import player.TrackFormat;

import playback.TrackGroupArray;

import registry.ProviderRegistry;

import source.LoadEventInfo;
import source.MediaLoadData;
import source.MediaPeriodId;
import source.SourceEventDispatcher;
import source.SourceEventListener;

import store.TokenStore;

import strings.Callback;
import strings.Strings;

import subtitle.CuesWithTiming;
import subtitle.OutputOptions;
import subtitle.Subtitle;
import subtitle.SubtitleParser;

import text.Cue;

import tracking.ListenerRegistry;

import util.Consumer;
import util.ParsableByteArray;
import util.Util;

public final class EventDispatcher implements SourceEventListener, drm.DrmEventListener, SubtitleParser,
        playback.SourceEventListener, playbackdrm.DrmEventListener, SuccessContinuation {
    /**
     * Shared instance created lazily by getInstance with kind 0.
     */
    public static EventDispatcher instance;
    // Selects which of the behaviours below this instance has.
    public int kind;
    /**
     * Four general slots whose contents depend on the constructor used; methods cast them to the
     * types their kind expects.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Fills the slots from the kind alone: kind 4 gets a list and two maps, kind 6 gets subtitle
     * parser buffers, kind 7 gets an empty string and a list, and any other kind gets only a deque
     * in fourth.
     */
    public EventDispatcher(int kind) {
        this.kind = kind;
        if (kind == 4) {
            this.first = new ArrayList<>();
            this.second = new HashMap<>();
            this.third = new HashMap<>();
        } else if (kind == 6) {
            // Subtitle parser state: segment buffer, inflate buffer and cue builder.
            this.first = new ParsableByteArray();
            this.second = new ParsableByteArray();
            this.third = new CueBuilder(0);
        } else if (kind == 7) {
            this.second = null;
            this.third = new ArrayList<>();
            this.fourth = null;
            this.first = "";
        } else {
            this.first = null;
            this.second = null;
            this.third = null;
            this.fourth = new ArrayDeque<>();
        }
    }

    /**
     * Class-level lock makes concurrent first calls share one kind 0 instance, which takes the
     * deque branch of the int constructor.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher(0);
        }

        return instance;
    }

    /**
     * Kind 8 forwards the load data as it arrived; other kinds pass it through adjustStartTime
     * first. Either way, shouldForward may first rebuild the dispatcher in second for the mapped
     * window and period.
     */
    @Override
    public final void onLoadStarted(int windowIndex, playback.MediaPeriodId mediaPeriodId,
            playback.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        switch (this.kind) {
            case 8:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playback.SourceEventDispatcher) this.second).loadStarted(loadEventInfo, mediaLoadData);
                }

                return;
            default:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playback.SourceEventDispatcher) this.second).loadStarted(loadEventInfo, this.adjustStartTime(mediaLoadData));
                }

                return;
        }
    }

    /**
     * Events arriving through the source.MediaPeriodId interface go through updateWindowState,
     * which drops events for periods the composite source can't map to this child.
     */
    @Override
    public final void onKeysRestored(int windowIndex, MediaPeriodId mediaPeriodId) {
        if (this.updateWindowState(windowIndex, mediaPeriodId)) {
            ((drm.DrmEventDispatcher) this.third).keysRestored();
        }

    }

    /**
     * The error and cancel flag are passed on unchanged; only the load data's media times are
     * remapped for the child.
     */
    @Override
    public final void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        if (this.updateWindowState(windowIndex, mediaPeriodId)) {
            ((SourceEventDispatcher) this.second).loadError(loadEventInfo, this.adjustMediaPeriodTime(mediaLoadData, mediaPeriodId), error, wasCanceled);
        }

    }

    @Override
    public final void onLoadCompleted(int windowIndex, playback.MediaPeriodId mediaPeriodId,
            playback.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        switch (this.kind) {
            case 8:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playback.SourceEventDispatcher) this.second).loadCompleted(loadEventInfo, mediaLoadData);
                }

                return;
            default:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playback.SourceEventDispatcher) this.second).loadCompleted(loadEventInfo, this.adjustStartTime(mediaLoadData));
                }

                return;
        }
    }

    @Override
    public final void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {
        if (this.updateWindowState(windowIndex, mediaPeriodId)) {
            ((SourceEventDispatcher) this.second).loadStarted(loadEventInfo, this.adjustMediaPeriodTime(mediaLoadData, mediaPeriodId));
        }

    }

    @Override
    public final void onUpstreamDiscarded(int windowIndex, playback.MediaPeriodId mediaPeriodId,
            MediaLoadData mediaLoadData) {
        switch (this.kind) {
            case 8:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playback.SourceEventDispatcher) this.second).upstreamDiscarded(mediaLoadData);
                }

                return;
            default:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playback.SourceEventDispatcher) this.second).upstreamDiscarded(this.adjustStartTime(mediaLoadData));
                }

                return;
        }
    }

    @Override
    public final void onLoadCanceled(int windowIndex, playback.MediaPeriodId mediaPeriodId,
            playback.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        switch (this.kind) {
            case 8:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playback.SourceEventDispatcher) this.second).loadCanceled(loadEventInfo, mediaLoadData);
                }

                return;
            default:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playback.SourceEventDispatcher) this.second).loadCanceled(loadEventInfo, this.adjustStartTime(mediaLoadData));
                }

                return;
        }
    }

    @Override
    public final void onDownstreamFormatChanged(int windowIndex, playback.MediaPeriodId mediaPeriodId,
            MediaLoadData mediaLoadData) {
        switch (this.kind) {
            case 8:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playback.SourceEventDispatcher) this.second).downstreamFormatChanged(mediaLoadData);
                }

                return;
            default:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playback.SourceEventDispatcher) this.second).downstreamFormatChanged(this.adjustStartTime(mediaLoadData));
                }

                return;
        }
    }

    @Override
    public final void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        if (this.updateWindowState(windowIndex, mediaPeriodId)) {
            ((SourceEventDispatcher) this.second).upstreamDiscarded(this.adjustMediaPeriodTime(mediaLoadData, mediaPeriodId));
        }

    }

    @Override
    public final void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId,
            MediaLoadData mediaLoadData) {
        if (this.updateWindowState(windowIndex, mediaPeriodId)) {
            ((SourceEventDispatcher) this.second).downstreamFormatChanged(this.adjustMediaPeriodTime(mediaLoadData, mediaPeriodId));
        }

    }

    @Override
    public final void onSessionAcquired(int windowIndex, MediaPeriodId mediaPeriodId, int state) {
        if (this.updateWindowState(windowIndex, mediaPeriodId)) {
            ((drm.DrmEventDispatcher) this.third).sessionAcquired(state);
        }

    }

    /**
     * Both branches forward the same way, because shouldForward itself picks the kind-specific
     * mapping.
     */
    @Override
    public final void onSessionManagerError(int windowIndex, playback.MediaPeriodId mediaPeriodId, Exception error) {
        switch (this.kind) {
            case 8:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playbackdrm.DrmEventDispatcher) this.third).sessionManagerError(error);
                }

                return;
            default:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playbackdrm.DrmEventDispatcher) this.third).sessionManagerError(error);
                }

                return;
        }
    }

    @Override
    public final void onKeysRemoved(int windowIndex, playback.MediaPeriodId mediaPeriodId) {
        switch (this.kind) {
            case 8:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playbackdrm.DrmEventDispatcher) this.third).keysRemoved();
                }

                return;
            default:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playbackdrm.DrmEventDispatcher) this.third).keysRemoved();
                }

                return;
        }
    }

    @Override
    public final void onDrmSessionAcquired() {
    }

    @Override
    public final Task then(Object result) {
        // Here the slots hold the authorized entity, the instance id object and the scope of a
        // token request; result is the token string produced by the preceding task.
        FirebaseInstanceId instanceId = (FirebaseInstanceId) this.second;
        String authorizedEntity = (String) this.first;
        String scope = (String) this.third;
        String token = (String) result;
        TokenStore tokenStore = FirebaseInstanceId.j;
        String id = instanceId.g();
        String appVersion = instanceId.c.a();
        // Encoding and writing happen under the token store's monitor, so concurrent token saves
        // don't interleave their edits.
        synchronized (tokenStore) {
            String entry = TokenEntry.encode(System.currentTimeMillis(), token, appVersion);
            // When encoding yields null nothing is stored, but the token is still returned to the
            // caller.
            if (entry != null) {
                SharedPreferences.Editor editor = ((SharedPreferences) tokenStore.preferences).edit();
                editor.putString(TokenStore.createTokenKey(id, authorizedEntity, scope), entry);
                // commit writes synchronously, so the entry is on disk before the completed task
                // is handed back.
                editor.commit();
            }
        }

        // Wraps the token in an already completed task, so continuations chained on it run without
        // waiting.
        return PolicyProvider.completedTask(new InstanceIdToken(token));
    }

    @Override
    public final void onSessionManagerError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error) {
        if (this.updateWindowState(windowIndex, mediaPeriodId)) {
            ((drm.DrmEventDispatcher) this.third).sessionManagerError(error);
        }

    }

    @Override
    public final void onSessionReleased(int windowIndex, MediaPeriodId mediaPeriodId) {
        if (this.updateWindowState(windowIndex, mediaPeriodId)) {
            ((drm.DrmEventDispatcher) this.third).sessionReleased();
        }

    }

    @Override
    public final void onLoadError(int windowIndex, playback.MediaPeriodId mediaPeriodId,
            playback.LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        switch (this.kind) {
            case 8:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playback.SourceEventDispatcher) this.second).loadError(loadEventInfo, mediaLoadData, error, wasCanceled);
                }

                return;
            default:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playback.SourceEventDispatcher) this.second).loadError(loadEventInfo, this.adjustStartTime(mediaLoadData), error, wasCanceled);
                }

                return;
        }
    }

    @Override
    public final void onSessionAcquired() {
    }

    /**
     * Adds the listener in third to the set kept under key first in the registry's map, creating
     * the set on the key's first use. Nothing happens when the listener is null or the key is
     * empty, and a listener already in the set isn't added twice. All access to the map is under
     * its own monitor.
     */
    public final void register() {
        if (this.third != null && !TextUtils.isEmpty((String) this.first)) {
            synchronized (((ListenerRegistry) this.fourth).listenersByKey) {
                Set set;
                if (((ListenerRegistry) this.fourth).listenersByKey.containsKey(this.first)) {
                    set = ((ListenerRegistry) this.fourth).listenersByKey.get(this.first);
                } else {
                    set = new HashSet<>();
                    ((ListenerRegistry) this.fourth).listenersByKey.put((String) this.first, set);
                }

                if (!set.contains(this.third)) {
                    set.add((Listener) this.third);
                }

                return;
            }
        }
    }

    /**
     * Hands the semantics action straight to the FlutterJNI stored in second by the accessibility
     * constructor.
     */
    public final void dispatchSemantics(int nodeId, io.flutter.view.AccessibilityBridge.Action action) {
        ((FlutterJNI) this.second).dispatchSemanticsAction(nodeId, action);
    }

    public final void dispatchSemanticsWithArgs(int nodeId, io.flutter.view.AccessibilityBridge.Action action,
            Serializable serializable) {
        ((FlutterJNI) this.second).dispatchSemanticsAction(nodeId, action, serializable);
    }

    @Override
    public final void onKeysRestored(int windowIndex, playback.MediaPeriodId mediaPeriodId) {
        switch (this.kind) {
            case 8:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playbackdrm.DrmEventDispatcher) this.third).keysRestored();
                }

                return;
            default:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playbackdrm.DrmEventDispatcher) this.third).keysRestored();
                }

                return;
        }
    }

    /**
     * Looks the key up in the map in second and returns the record's value, or null when no record
     * exists for the key.
     */
    public final EntryValue findEntry(String key) {
        EntryRecord record = (EntryRecord) ((HashMap) this.second).get(key);
        if (record != null) {
            return record.value;
        }

        return null;
    }

    /**
     * Delegates to a helper that drives this parser's parse method over the given bytes.
     */
    @Override
    public final Subtitle parseSegment(byte[] bytes, int offset, int length) {
        return unnamed.SubtitleParsers.parseToSubtitle(this, bytes, offset, length);
    }

    /**
     * An empty list returns the shared immutable empty list without locking; otherwise a copy is
     * made while holding the list's monitor, so later edits to the list don't show in the returned
     * snapshot.
     */
    public final List getSnapshot() {
        if (((ArrayList) this.first).isEmpty()) {
            return Collections.emptyList();
        }

        synchronized ((ArrayList) this.first) {
            return new ArrayList<>((ArrayList) this.first);
        }
    }

    /**
     * Points the segment buffer at data[offset, offset+length), inflates it if it starts with a
     * zlib header, then reads sections until fewer than 3 bytes remain and emits the cues found.
     */
    @Override
    public final void parse(byte[] data, int offset, int length, OutputOptions outputOptions, Consumer output) {
        ((ParsableByteArray) this.first).reset(offset + length, data);
        ((ParsableByteArray) this.first).setPosition(offset);
        ParsableByteArray buffer = (ParsableByteArray) this.first;
        // 0x78 marks zlib-compressed data.
        if (buffer.limit - buffer.position > 0 && buffer.peekUnsignedByte() == 120) {
            // The Inflater is made on the first compressed input and kept in fourth for reuse by
            // later calls.
            if (this.fourth == null) {
                this.fourth = new Inflater();
            }

            ParsableByteArray inflatedBuffer = (ParsableByteArray) this.second;
            Inflater inflater = (Inflater) this.fourth;
            int remaining = buffer.limit - buffer.position;
            boolean inflated = false;
            if (remaining > 0) {
                // Grows the output buffer to twice the compressed size as a first guess; for
                // example 1000 compressed bytes give room for 2000.
                if (inflatedBuffer.data.length < remaining) {
                    inflatedBuffer.ensureCapacity(remaining * 2);
                }

                if (inflater == null) {
                    inflater = new Inflater();
                }

                int position = buffer.position;
                inflater.setInput(buffer.data, position, buffer.limit - position);
                int outputSize = 0;
                try {
                    while (true) {
                        byte[] outputData = inflatedBuffer.data;
                        // Each pass writes into the space after the bytes already inflated, adding
                        // the count produced to outputSize.
                        outputSize += inflater.inflate(outputData, outputSize, outputData.length - outputSize);
                        if (inflater.finished()) {
                            inflatedBuffer.setLimit(outputSize);
                            inflated = true;
                            break;
                        }

                        // A stream that needs a dictionary or more input can't be finished, so
                        // inflated stays false and the original bytes are parsed instead.
                        if (inflater.needsDictionary() || inflater.needsInput()) {
                            break;
                        }

                        // A full output buffer doubles, for example from 2000 to 4000 bytes,
                        // before the next pass.
                        if (outputSize == inflatedBuffer.data.length) {
                            inflatedBuffer.ensureCapacity(inflatedBuffer.data.length * 2);
                        }
                    }
                } catch (DataFormatException e) {
                    // Data that cannot be inflated is parsed as it is.
                } finally {
                    // Reset in finally leaves the kept inflater clean for the next call, even
                    // after a format error.
                    inflater.reset();
                }
            }

            if (inflated) {
                // From here the segment buffer reads the inflated bytes, up to the inflated
                // length.
                buffer.reset(inflatedBuffer.limit, inflatedBuffer.data);
            }
        }

        ((CueBuilder) this.third).reset();
        ArrayList cues = new ArrayList<>();
        while (true) {
            ParsableByteArray segmentData = (ParsableByteArray) this.first;
            int limit = segmentData.limit;
            // A section header needs 3 bytes: 1 for the type and 2 for the length.
            if (limit - segmentData.position < 3) {
                break;
            }

            CueBuilder cueBuilder = (CueBuilder) this.third;
            int sectionType = segmentData.readUnsignedByte();
            int sectionLength = segmentData.readUnsignedShort();
            int nextSectionPosition = segmentData.position + sectionLength;
            Cue cue;
            // A declared length running past the data moves to the limit, so the loop ends on its
            // next check without a cue.
            if (nextSectionPosition > limit) {
                segmentData.setPosition(limit);
                cue = null;
            } else {
                // Sections other than the end marker only update the cue builder and never yield a
                // cue themselves.
                if (sectionType != 128) {
                    switch (sectionType) {
                        case 20: {
                            // Palette: YCbCr plus alpha per entry.
                            if (sectionLength % 5 != 2) {
                                break;
                            }

                            // A valid length is 2 header bytes plus 5 bytes per entry, so length %
                            // 5 is 2; for example 12 skips 2 bytes and reads 12 / 5 = 2 entries.
                            segmentData.skipBytes(2);
                            int[] colors = cueBuilder.colors;
                            // Clearing first leaves any index not named in this section at 0,
                            // which is fully transparent.
                            Arrays.fill(colors, 0);
                            int entryCount = sectionLength / 5;
                            for (int i = 0; i < entryCount; i++) {
                                int index = segmentData.readUnsignedByte();
                                int lumaValue = segmentData.readUnsignedByte();
                                int chromaRedValue = segmentData.readUnsignedByte();
                                int chromaBlueValue = segmentData.readUnsignedByte();
                                int alpha = segmentData.readUnsignedByte();
                                double luma = lumaValue;
                                double chromaRed = chromaRedValue - 128;
                                double chromaBlue = chromaBlueValue - 128;
                                int redAndAlpha = Util.constrainValue((int) (1.402 * chromaRed + luma), 0, 255) << 16 | alpha << 24;
                                // Packs alpha, red, green and blue into ARGB bytes, each clamped
                                // to 0..255; for example Y=128, Cr=128, Cb=128, alpha=255 gives
                                // R=G=B=128 and 0xFF808080.
                                colors[index] = Util.constrainValue((int) (luma - 0.34414 * chromaBlue - chromaRed * 0.71414), 0, 255) << 8 | redAndAlpha
                                        | Util.constrainValue((int) (chromaBlue * 1.772 + luma), 0, 255);
                            }

                            cueBuilder.colorsSet = true;
                            break;
                        }
                        case 21: {
                            // Bitmap object data, possibly split over several sections.
                            if (sectionLength < 4) {
                                break;
                            }

                            // Skipping 3 bytes and reading the flag byte uses the 4 bytes
                            // subtracted from sectionLength below.
                            segmentData.skipBytes(3);
                            boolean isBaseSection = (0x80 & segmentData.readUnsignedByte()) != 0;
                            sectionLength -= 4;
                            ParsableByteArray bitmapBuffer = cueBuilder.bitmapData;
                            // The first section of a bitmap carries 7 more header bytes: a 3-byte
                            // total length, then 2-byte width and 2-byte height.
                            if (isBaseSection) {
                                if (sectionLength < 7) {
                                    break;
                                }

                                int totalLength = segmentData.readUnsignedInt24();
                                if (totalLength < 4) {
                                    break;
                                }

                                cueBuilder.bitmapWidth = segmentData.readUnsignedShort();
                                cueBuilder.bitmapHeight = segmentData.readUnsignedShort();
                                // The total length counts the 4 width and height bytes, so a total
                                // of 1204 sizes the bitmap buffer for 1200 data bytes.
                                totalLength -= 4;
                                bitmapBuffer.reset(totalLength);
                                sectionLength -= 7;
                            }

                            int position = bitmapBuffer.position;
                            int bitmapLimit = bitmapBuffer.limit;
                            // Each section appends at the buffer's position; bytes past the
                            // buffer's limit are not copied, and a section with no data left
                            // copies nothing.
                            if (position < bitmapLimit && sectionLength > 0) {
                                int bytesToRead = Math.min(sectionLength, bitmapLimit - position);
                                segmentData.readBytes(bitmapBuffer.data, position, bytesToRead);
                                bitmapBuffer.setPosition(position + bytesToRead);
                            }

                            break;
                        }
                        case 22: {
                            // Presentation composition: plane size and bitmap position.
                            if (sectionLength < 19) {
                                break;
                            }

                            // Reads 4 bytes, skips 11 and reads 4 more, which is the 19-byte
                            // minimum checked above.
                            cueBuilder.planeWidth = segmentData.readUnsignedShort();
                            cueBuilder.planeHeight = segmentData.readUnsignedShort();
                            segmentData.skipBytes(11);
                            cueBuilder.bitmapX = segmentData.readUnsignedShort();
                            cueBuilder.bitmapY = segmentData.readUnsignedShort();
                            break;
                        }
                        default:
                            break;
                    }

                    cue = null;
                } else {
                    // End of display set: build the cue from what was collected.
                    if (cueBuilder.planeWidth != 0 && cueBuilder.planeHeight != 0 && cueBuilder.bitmapWidth != 0
                            && cueBuilder.bitmapHeight != 0) {
                        // A cue can be built only when plane and bitmap sizes are all nonzero.
                        ParsableByteArray bitmapBuffer = cueBuilder.bitmapData;
                        int bitmapLimit = bitmapBuffer.limit;
                        // The bitmap data must be filled exactly to its limit and a palette must
                        // have been seen; otherwise this display set yields no cue.
                        if (bitmapLimit != 0 && bitmapBuffer.position == bitmapLimit && cueBuilder.colorsSet) {
                            bitmapBuffer.setPosition(0);
                            int pixelCount = cueBuilder.bitmapWidth * cueBuilder.bitmapHeight;
                            int[] argbBitmapData = new int[pixelCount];
                            int index = 0;
                            while (index < pixelCount) {
                                // A nonzero byte is one pixel of that palette colour.
                                int colorIndex = bitmapBuffer.readUnsignedByte();
                                int[] colors = cueBuilder.colors;
                                if (colorIndex != 0) {
                                    argbBitmapData[index] = colors[colorIndex];
                                    index++;
                                    continue;
                                }

                                // Run-length encoded pixels.
                                int switchBits = bitmapBuffer.readUnsignedByte();
                                // A zero byte then a nonzero flag byte starts a run: bit 0x40 adds
                                // a second byte to the 6-bit length, and bit 0x80 means an
                                // explicit palette index follows instead of colour 0. For example
                                // 0x45,0x10 fills (5<<8)|16 = 1296 pixels of colour 0, and 0x83,7
                                // fills 3 pixels of colour 7. A zero flag byte advances no pixels.
                                if (switchBits != 0) {
                                    int runLength = (switchBits & 0x40) == 0 ? switchBits & 0x3f
                                            : (switchBits & 0x3f) << 8 | bitmapBuffer.readUnsignedByte();
                                    int color = (switchBits & 0x80) == 0 ? colors[0] : colors[bitmapBuffer.readUnsignedByte()];
                                    int runEnd = runLength + index;
                                    Arrays.fill(argbBitmapData, index, runEnd, color);
                                    index = runEnd;
                                }
                            }

                            Bitmap bitmap = Bitmap.createBitmap(argbBitmapData, cueBuilder.bitmapWidth, cueBuilder.bitmapHeight,
                                    Bitmap.Config.ARGB_8888);
                            float bitmapX = cueBuilder.bitmapX;
                            float planeWidth = cueBuilder.planeWidth;
                            float bitmapY = cueBuilder.bitmapY;
                            float planeHeight = cueBuilder.planeHeight;
                            // Size and position are fractions of the plane; for example a 960x100
                            // bitmap at (480, 900) on a 1920x1080 plane gives width 0.5, height
                            // about 0.093, horizontal position 0.25 and line about 0.833.
                            float widthFraction = cueBuilder.bitmapWidth / planeWidth;
                            float heightFraction = cueBuilder.bitmapHeight / planeHeight;
                            cue = new Cue(null, null, null, bitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0,
                                    Integer.MIN_VALUE, -Float.MAX_VALUE, widthFraction, heightFraction, false, Color.BLACK,
                                    Integer.MIN_VALUE, 0.0F);
                        } else {
                            cue = null;
                        }
                    } else {
                        cue = null;
                    }

                    // The builder is cleared after every end marker, whether or not a cue was
                    // built, so the next display set starts empty.
                    cueBuilder.reset();
                }

                // Jumping to the section end skips any bytes the case above left unread.
                segmentData.setPosition(nextSectionPosition);
            }

            if (cue != null) {
                cues.add(cue);
            }
        }

        // The cues from this call are emitted as one batch, even when the list is empty.
        output.accept(new CuesWithTiming(cues, -9223372036854775807L, -9223372036854775807L));
    }

    public final boolean hasNetworkStatePermission(Context context) {
        // The permission check runs once; its Boolean result is cached in third for later calls.
        if (this.third == null) {
            this.third = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
        }

        // The missing-permission note is logged only when the permission is denied and debug
        // logging is enabled for the tag.
        if (!((Boolean) this.third) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }

        return (Boolean) this.third;
    }

    public final boolean hasWakeLockPermission(Context context) {
        // Same caching as the network-state check, but the Boolean is kept in second.
        if (this.second == null) {
            this.second = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED;
        }

        if (!((Boolean) this.second) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }

        return (Boolean) this.second;
    }

    /**
     * Maps the event's period id and window index through the composite source for the child id in
     * first, and returns false only when a non-null period id has no mapping, so the event is
     * dropped. The dispatchers in second and third are replaced, with the parent's listener list,
     * only when the mapped window or period differs from the ones they already target. A null
     * period id stays null.
     */
    public final boolean updateWindowState(int windowIndex, MediaPeriodId mediaPeriodId) {
        MediaPeriodId childPeriodId;
        if (mediaPeriodId != null) {
            childPeriodId = ((source.CompositeSource) this.fourth).mapPeriodId(this.first, mediaPeriodId);
            if (childPeriodId == null) {
                return false;
            }
        } else {
            childPeriodId = null;
        }

        int childWindowIndex = ((source.CompositeSource) this.fourth).mapWindowIndex(windowIndex, this.first);
        SourceEventDispatcher eventDispatcher = (SourceEventDispatcher) this.second;
        if (eventDispatcher.windowIndex != childWindowIndex || !Util.areEqual(eventDispatcher.mediaPeriodId, childPeriodId)) {
            SourceEventDispatcher parentDispatcher = ((source.CompositeSource) this.fourth).eventDispatcher;
            this.second = new SourceEventDispatcher(parentDispatcher.listenerAndHandlers, childWindowIndex, childPeriodId);
        }

        drm.DrmEventDispatcher drmEventDispatcher = (drm.DrmEventDispatcher) this.third;
        if (drmEventDispatcher.windowIndex != childWindowIndex || !Util.areEqual(drmEventDispatcher.mediaPeriodId, childPeriodId)) {
            drm.DrmEventDispatcher parentDrmDispatcher = ((source.CompositeSource) this.fourth).drmEventDispatcher;
            this.third = new drm.DrmEventDispatcher(parentDrmDispatcher.listenerAndHandlers, childWindowIndex, childPeriodId);
        }

        return true;
    }

    @Override
    public final int getCueReplacementMode() {
        return 2;
    }

    /**
     * Kind 8 finds the period in the holder by window sequence number and offsets the window
     * index; other kinds map the period through the composite source and keep the window index. It
     * returns false to drop the event when a given period id doesn't belong to this child, and
     * otherwise retargets the dispatchers in second and third when needed.
     */
    public final boolean shouldForward(int windowIndex, playback.MediaPeriodId mediaPeriodId) {
        playback.MediaPeriodId childPeriodId = null;
        switch (this.kind) {
            case 8: {
                if (mediaPeriodId != null) {
                    SourceHolder holder = (SourceHolder) this.first;
                    for (int i = 0; i < holder.mediaPeriodIds.size(); i++) {
                        // The child's period is matched by window sequence number alone, not by
                        // period uid.
                        if (holder.mediaPeriodIds.get(i).windowSequenceNumber == mediaPeriodId.windowSequenceNumber) {
                            // The forwarded id pairs the holder's uid with the original period
                            // uid, so listeners can tell which child the period came from.
                            childPeriodId = mediaPeriodId.copyWithPeriodUid(Pair.create(holder.uid, mediaPeriodId.periodUid));
                            break;
                        }
                    }

                    if (childPeriodId == null) {
                        return false;
                    }
                }

                // For example an event for window 2 from a holder whose first window index is 3 is
                // forwarded as window 5.
                int childWindowIndex = windowIndex + ((SourceHolder) this.first).firstWindowIndex;
                playback.SourceEventDispatcher eventDispatcher = (playback.SourceEventDispatcher) this.second;
                // The dispatcher is rebuilt only when its target changed, so a run of events for
                // the same period reuses one dispatcher.
                if (eventDispatcher.windowIndex != childWindowIndex || !CompatUtil.areEqual(eventDispatcher.mediaPeriodId, childPeriodId)) {
                    playback.SourceEventDispatcher parentDispatcher = ((SourceList) this.fourth).eventDispatcher;
                    this.second = new playback.SourceEventDispatcher(parentDispatcher.listenerAndHandlers, childWindowIndex, childPeriodId, 0L);
                }

                playbackdrm.DrmEventDispatcher drmEventDispatcher = (playbackdrm.DrmEventDispatcher) this.third;
                if (drmEventDispatcher.windowIndex != childWindowIndex || !CompatUtil.areEqual(drmEventDispatcher.mediaPeriodId, childPeriodId)) {
                    playbackdrm.DrmEventDispatcher parentDrmDispatcher = ((SourceList) this.fourth).drmEventDispatcher;
                    this.third = new playbackdrm.DrmEventDispatcher(parentDrmDispatcher.listenerAndHandlers, childWindowIndex, childPeriodId);
                }

                return true;
            }
            default: {
                if (mediaPeriodId != null) {
                    childPeriodId = ((playback.CompositeSource) this.fourth).mapPeriodId(this.first, mediaPeriodId);
                    if (childPeriodId == null) {
                        return false;
                    }
                }

                playback.SourceEventDispatcher eventDispatcher = (playback.SourceEventDispatcher) this.second;
                if (eventDispatcher.windowIndex != windowIndex || !CompatUtil.areEqual(eventDispatcher.mediaPeriodId, childPeriodId)) {
                    playback.SourceEventDispatcher parentDispatcher = ((playback.CompositeSource) this.fourth).eventDispatcher;
                    this.second = new playback.SourceEventDispatcher(parentDispatcher.listenerAndHandlers, windowIndex, childPeriodId, 0L);
                }

                playbackdrm.DrmEventDispatcher drmEventDispatcher = (playbackdrm.DrmEventDispatcher) this.third;
                if (drmEventDispatcher.windowIndex != windowIndex || !CompatUtil.areEqual(drmEventDispatcher.mediaPeriodId, childPeriodId)) {
                    playbackdrm.DrmEventDispatcher parentDrmDispatcher = ((playback.CompositeSource) this.fourth).drmEventDispatcher;
                    this.third = new playbackdrm.DrmEventDispatcher(parentDrmDispatcher.listenerAndHandlers, windowIndex, childPeriodId);
                }

                return true;
            }
        }
    }

    public final MediaLoadData adjustStartTime(MediaLoadData mediaLoadData) {
        // Child media times are passed on unchanged.
        long mediaStartTimeMs = mediaLoadData.mediaStartTimeMs;
        long mediaEndTimeMs = mediaLoadData.mediaEndTimeMs;
        if (mediaStartTimeMs == mediaLoadData.mediaStartTimeMs && mediaEndTimeMs == mediaLoadData.mediaEndTimeMs) {
            return mediaLoadData;
        }

        return new MediaLoadData(mediaLoadData.dataType, mediaLoadData.trackType, (TrackFormat) mediaLoadData.trackFormat,
                mediaLoadData.trackSelectionReason, mediaLoadData.trackSelectionData, mediaStartTimeMs, mediaEndTimeMs);
    }

    /**
     * Maps start and end media times through the composite source for this child. It returns the
     * same object when neither time changes, and otherwise a copy with the mapped times and all
     * other fields kept.
     */
    public final MediaLoadData adjustMediaPeriodTime(MediaLoadData mediaLoadData, MediaPeriodId mediaPeriodId) {
        long mediaStartTimeMs = ((source.CompositeSource) this.fourth).mapMediaTime(this.first, mediaLoadData.mediaStartTimeMs);
        long mediaEndTimeMs = ((source.CompositeSource) this.fourth).mapMediaTime(this.first, mediaLoadData.mediaEndTimeMs);
        if (mediaStartTimeMs == mediaLoadData.mediaStartTimeMs && mediaEndTimeMs == mediaLoadData.mediaEndTimeMs) {
            return mediaLoadData;
        }

        return new MediaLoadData(mediaLoadData.dataType, mediaLoadData.trackType, (Format) mediaLoadData.trackFormat,
                mediaLoadData.trackSelectionReason, mediaLoadData.trackSelectionData, mediaStartTimeMs, mediaEndTimeMs);
    }

    public final void runSuspended(Message message) {
        try {
            // trySend doesn't wait; its result reports whether the message was queued, the channel
            // was closed, or the send failed.
            Object result = ((Channel) this.third).trySend(message);
            if (result instanceof ClosedResult) {
                Throwable cause = ((ClosedResult) result).cause;
                // A channel closed without a cause reports the closing itself as the error.
                throw cause == null ? new ChannelClosedException("Channel was closed normally") : cause;
            }

            if (result instanceof FailedResult) {
                throw new IllegalStateException("Check failed.");
            }

            // Only the first pending message starts the consumer.
            if (((AtomicInteger) this.fourth).getAndIncrement() == 0) {
                Launcher.launch((Scope) this.first, new ConsumeTask(this, null));
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Encodes the message with the codec in third and sends it on the channel named in first
     * through the messenger in second. A null reply sends with no reply handler.
     */
    public final void sendMessage(Object message, Reply reply) {
        ((BinaryMessenger) this.second).send((String) this.first, ((MessageCodec) this.third).encodeMessage(message),
                reply == null ? null : new ReplyHandler(this, reply));
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void onSessionReleased(int windowIndex, playback.MediaPeriodId mediaPeriodId) {
        switch (this.kind) {
            case 8:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playbackdrm.DrmEventDispatcher) this.third).sessionReleased();
                }

                return;
            default:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playbackdrm.DrmEventDispatcher) this.third).sessionReleased();
                }

                return;
        }
    }

    @Override
    public final void onKeysRemoved(int windowIndex, MediaPeriodId mediaPeriodId) {
        if (this.updateWindowState(windowIndex, mediaPeriodId)) {
            ((drm.DrmEventDispatcher) this.third).keysRemoved();
        }

    }

    @Override
    public final void onKeysLoaded(int windowIndex, playback.MediaPeriodId mediaPeriodId) {
        switch (this.kind) {
            case 8:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playbackdrm.DrmEventDispatcher) this.third).keysLoaded();
                }

                return;
            default:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playbackdrm.DrmEventDispatcher) this.third).keysLoaded();
                }

                return;
        }
    }

    @Override
    public final void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {
        if (this.updateWindowState(windowIndex, mediaPeriodId)) {
            ((SourceEventDispatcher) this.second).loadCompleted(loadEventInfo, this.adjustMediaPeriodTime(mediaLoadData, mediaPeriodId));
        }

    }

    @Override
    public final void onSessionAcquired(int windowIndex, playback.MediaPeriodId mediaPeriodId, int state) {
        switch (this.kind) {
            case 8:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playbackdrm.DrmEventDispatcher) this.third).sessionAcquired(state);
                }

                return;
            default:
                if (this.shouldForward(windowIndex, mediaPeriodId)) {
                    ((playbackdrm.DrmEventDispatcher) this.third).sessionAcquired(state);
                }

                return;
        }
    }

    @Override
    public final void onKeysLoaded(int windowIndex, MediaPeriodId mediaPeriodId) {
        if (this.updateWindowState(windowIndex, mediaPeriodId)) {
            ((drm.DrmEventDispatcher) this.third).keysLoaded();
        }

    }

    public final void setMessageHandler(MessageHandler handler) {
        TaskQueue taskQueue = (TaskQueue) this.fourth;
        // A task queue in fourth selects the overload that runs the handler on that queue; the
        // messenger constructor stores null there. A null handler is passed on as null rather than
        // wrapped.
        if (taskQueue != null) {
            ((BinaryMessenger) this.second).setMessageHandler((String) this.first,
                    handler != null ? new IncomingMessageHandler(this, handler) : null, taskQueue);
        } else {
            ((BinaryMessenger) this.second).setMessageHandler((String) this.first,
                    handler != null ? new IncomingMessageHandler(this, handler) : null);
        }
    }

    @Override
    public final void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData) {
        if (this.updateWindowState(windowIndex, mediaPeriodId)) {
            ((SourceEventDispatcher) this.second).loadCanceled(loadEventInfo, this.adjustMediaPeriodTime(mediaLoadData, mediaPeriodId));
        }

    }

    /**
     * Sets only the kind and leaves all four slots null.
     */
    public EventDispatcher(int kind, int flags) {
        this.kind = kind;
    }

    /**
     * Kind 8 starts with the source list's own dispatchers; shouldForward replaces them once
     * events target another window or period.
     */
    public EventDispatcher(SourceList sourceList, SourceHolder holder) {
        this.kind = 8;
        this.fourth = sourceList;
        this.second = sourceList.eventDispatcher;
        this.third = sourceList.drmEventDispatcher;
        this.first = holder;
    }

    /**
     * Reserves two chars per metadata entry, because Character.toChars writes one char for a basic
     * code point and two for a supplementary one.
     */
    public EventDispatcher(Typeface typeface, MetadataList metadataList) {
        this.kind = 3;
        this.fourth = typeface;
        this.first = metadataList;
        this.third = new TrieNode(1024);
        this.second = new char[metadataList.listLength() * 2];
        int count = metadataList.listLength();

        for (int i = 0; i < count; i++) {
            GlyphMetadata metadata = new GlyphMetadata(this, i);
            // Entry i's id is written at chars i*2 and i*2+1.
            Character.toChars(metadata.getId(), (char[]) this.second, i * 2);
            // An entry without code points is rejected before insertion, since the trie insert
            // uses its last index.
            Preconditions.checkArgument("invalid metadata codepoint length", metadata.getCodepointsLength() > 0);
            ((TrieNode) this.third).put(metadata, 0, metadata.getCodepointsLength() - 1);
        }

    }

    /**
     * Kind 5 serves the source.* event callbacks through updateWindowState; both dispatchers start
     * with no period id.
     */
    public EventDispatcher(source.CompositeSource compositeSource, Object childSourceId) {
        this.kind = 5;
        this.fourth = compositeSource;
        this.second = compositeSource.createEventDispatcher(null);
        this.third = compositeSource.createDrmEventDispatcher(null);
        this.first = childSourceId;
    }

    /**
     * Kind 9 is the playback.* counterpart, handled by the default branch of shouldForward.
     */
    public EventDispatcher(playback.CompositeSource compositeSource, Object childSourceId) {
        this.kind = 9;
        this.fourth = compositeSource;
        this.second = compositeSource.createEventDispatcher(null);
        this.third = compositeSource.createDrmEventDispatcher(null);
        this.first = childSourceId;
    }

    /**
     * Keeps the track groups and given flags, and adds two boolean arrays with one slot per track
     * group, all false.
     */
    public EventDispatcher(TrackGroupArray trackGroups, boolean[] flags) {
        this.kind = 10;
        this.first = trackGroups;
        this.second = flags;
        int length = trackGroups.length;
        this.third = new boolean[length];
        this.fourth = new boolean[length];
    }

    public EventDispatcher(ListenerRegistry listenerRegistry, com.bumptech.glide.i_2 glideTarget) {
        this.kind = 13;
        this.fourth = listenerRegistry;
        this.second = glideTarget;
    }

    public EventDispatcher(Enum firstValue, Enum secondValue, Object value, int kind) {
        this.kind = kind;
        this.first = firstValue;
        this.second = "";
        this.third = secondValue;
        this.fourth = value;
    }

    /**
     * General form used for message channels: owner messenger in second, channel name in first,
     * codec in third, and an optional task queue in fourth.
     */
    public EventDispatcher(Object owner, String name, Object codec, Object extra, int kind) {
        this.kind = kind;
        this.second = owner;
        this.first = name;
        this.third = codec;
        this.fourth = extra;
    }

    public EventDispatcher(String name, String[] values, String extra, Callback callback) {
        this.kind = 18;
        this.first = name;
        this.second = values;
        this.fourth = extra;
        this.third = callback;
    }

    /**
     * The channel gets Integer.MAX_VALUE capacity and the pending counter starts at 0, so the
     * first runSuspended call launches the consumer.
     */
    public EventDispatcher(Scope scope, CompletionCallback onComplete, MessageConsumer consumer) {
        this.kind = 1;
        this.first = scope;
        this.second = consumer;
        this.third = ChannelFactory.create(Integer.MAX_VALUE, null, 6);
        this.fourth = new AtomicInteger(0);
        // A completion handler is registered only when the scope's context holds a job; without
        // one, nothing runs on completion.
        Job job = (Job) scope.getContext().get(ContextKeys.JOB_KEY);
        if (job != null) {
            CompletionHandler completionHandler = new CompletionHandler(onComplete, this, UndeliveredHandler.INSTANCE, 0);
            ((JobSupport) job).invokeOnCompletion(false, true, completionHandler);
        }
    }

    public EventDispatcher(PolicySelection selection, BalancerHelper helper) {
        this.kind = 22;
        this.fourth = selection;
        this.first = helper;
        ProviderRegistry providerRegistry = selection.registry;
        String policyName = selection.policyName;
        // A missing provider for the policy name throws before any balancer is created.
        PolicyProvider provider = providerRegistry.getProvider(policyName);
        this.third = provider;
        if (provider != null) {
            this.second = provider.createBalancer(helper);
        } else {
            throw new IllegalStateException(Strings.concat("Could not find policy '", policyName, "'. Make sure its implementation is either registered to LoadBalancerRegistry or included in META-INF/services/io.grpc.LoadBalancerProvider from your jar files."));
        }
    }

    public EventDispatcher(BalancerConfig config) {
        this(23, 0);
    }

    /**
     * Kind 24 holds the pool in fourth, a fresh Object in first and an empty HashSet in second.
     */
    public EventDispatcher(ObjectPool pool) {
        this.kind = 24;
        this.fourth = pool;
        this.first = new Object();
        this.second = new HashSet<>();
    }

    public EventDispatcher(ObjectPool pool, int flags) {
        this(pool);
    }

    public EventDispatcher(DartExecutor executor) {
        this.kind = 16;
        DelegatingCallHandler handler = new DelegatingCallHandler(1, this);
        this.fourth = handler;
        MethodChannel channel = new MethodChannel(executor, "flutter/deferredcomponent", MethodCodecs.STANDARD, 1);
        this.first = channel;
        // Calls on the deferred-component channel go to a handler that delegates back to this
        // object.
        channel.setMethodCallHandler(handler);
        Injector.instance();
        this.second = null;
        this.third = new HashMap<>();
    }

    public EventDispatcher(DartExecutor executor, PackageManager packageManager) {
        this.kind = 17;
        // Calls on the process-text channel are delegated back to this object, which keeps the
        // package manager in second for them.
        DelegatingCallHandler handler = new DelegatingCallHandler(7, this);
        this.fourth = handler;
        this.second = packageManager;
        MethodChannel channel = new MethodChannel(executor, "flutter/processtext", MethodCodecs.STANDARD, 1);
        this.first = channel;
        channel.setMethodCallHandler(handler);
    }

    public EventDispatcher(DartExecutor executor, FlutterJNI flutterJNI) {
        this.kind = 15;
        DelegatingMessageHandler handler = new DelegatingMessageHandler(15, this);
        this.fourth = handler;
        // The accessibility channel is itself an instance of this class built through the
        // messenger constructor, so its setMessageHandler registers the delegating handler without
        // a task queue.
        EventDispatcher channel = new EventDispatcher(executor, "flutter/accessibility", MessageCodecs.STANDARD);
        this.first = channel;
        channel.setMessageHandler(handler);
        this.second = flutterJNI;
    }

    /**
     * Kind 19 with a null task queue, so setMessageHandler uses the overload without a queue.
     */
    public EventDispatcher(BinaryMessenger messenger, String name, MessageCodec codec) {
        this(messenger, name, codec, null, 19);
    }

    /**
     * The unchecked generic cast lets a checked throwable leave a method that doesn't declare it;
     * the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
