/*
 * Turns realtime session traffic into call-side effects. A JSON text frame is parsed, routed by
 * its type field and applied to a CallSession's flags, transcript, PcmPlayer and state flow; some
 * frames also send replies or launch SessionTask and ActionTask coroutines in the session scope.
 * When called as a Function2, invoke makes a fresh instance through create and runs its
 * invokeSuspend once; no branch suspends. Every state change here goes through a compareAndSet
 * retry loop on callSession.state. The interrupt path edits the player's counters and AudioTrack
 * under player.lock. The replies depend on event order, because response.created and response.done
 * set and clear responseInProgress and endResponseId.
 */
package unnamed;

import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

import net.alvavan.app.talk.TalkService;

/**
 * One coroutine body class covers three jobs, chosen by kind. Kind 0 swaps the job in owner.current,
 * kind 1 publishes a CallState and then finishes the TalkService call, and any other kind handles
 * one text message for a CallSession. kind never changes after construction.
 */
public final class RealtimeEventProcessor extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in invoke, create and invokeSuspend. Only 0 and 1 are special; create
     * maps every other value to 2.
     */
    public final byte kind;
    /**
     * Not final because kind 0 gets its coroutine scope stored here by create, after construction.
     */
    public Object subject;
    /**
     * Holds the JobSlot, TalkService or message String, depending on kind.
     */
    public final Object argument;

    public RealtimeEventProcessor(Object subject, Object argument, Continuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.subject = subject;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) first;
        Continuation continuation = (Continuation) second;
        switch (kind) {
            case 0:
                return ((RealtimeEventProcessor) create(scope, continuation)).invokeSuspend(unit);
            case 1:
                {
                    ((RealtimeEventProcessor) create(scope, continuation)).invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    ((RealtimeEventProcessor) create(scope, continuation)).invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each call builds a new instance, so a body never reuses the one it was created from.
        // Kinds 1 and 2 carry subject and argument over unchanged; kind 0 takes the incoming scope
        // as its subject.
        switch (kind) {
            case 0:
                {
                    RealtimeEventProcessor processor = new RealtimeEventProcessor((JobSlot) argument, continuation);
                    processor.subject = value;
                    return processor;
                }
            case 1:
                return new RealtimeEventProcessor((CallState) this.subject, (TalkService) argument, continuation, (byte) 1);
            default:
                return new RealtimeEventProcessor((CallSession) this.subject, (String) argument, continuation, (byte) 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0:
                {
                    // Rethrows if the coroutine was resumed with a failure, before any work is
                    // done.
                    ResultKt.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.subject;
                    JobSlot owner = (JobSlot) this.argument;
                    // The old job is removed from the slot before the new one is launched, and it
                    // is handed to CancelPreviousJob (tag 1) together with the owner.
                    Job previous = (Job) owner.current.getAndSet(null);
                    AtomicReference current = owner.current;
                    Job job = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CancelPreviousJob(previous, owner, null, (byte) 1));
                    while (true) {
                        boolean stored;
                        // The new job is stored only if the slot is still empty. If another job
                        // got in first, nothing is stored and false is returned. If the compare
                        // failed but the slot now reads null again, the loop retries.
                        if (current.compareAndSet(null, job)) {
                            stored = true;
                        } else {
                            if (current.get() == null) {
                                continue;
                            }
                            stored = false;
                        }
                        return stored;
                    }
                }
            case 1:
                {
                    ResultKt.throwOnFailure(result);
                    // The state is published before stopTalk runs, so observers see the new
                    // CallState first.
                    CallStateStore.update((CallState) this.subject);
                    TalkService service = (TalkService) this.argument;
                    service.stopTalk();
                    return Unit.INSTANCE;
                }
            default:
                {
                    ResultKt.throwOnFailure(result);
                    CallSession callSession = (CallSession) this.subject;
                    String message = (String) this.argument;
                    // After the session has finished, incoming messages are ignored without being
                    // parsed.
                    if (!callSession.finished) {
                        JsonObject object;
                        try {
                            JsonElement element = RealtimeMessages.json.parseToJsonElement(message);
                            JsonObject parsed = element instanceof JsonObject ? (JsonObject) element : null;
                            if (parsed == null) {
                                throw new IllegalArgumentException("Element " + Reflection.getOrCreateKotlinClass(element.getClass()) + " is not a JsonObject");
                            }
                            object = parsed;
                        } catch (Exception e) {
                            object = null;
                        }
                        Connection event = null;
                        if (object != null) {
                            // The object is wrapped with tag 26. A frame whose type is missing or
                            // empty is dropped here and never reaches the switch.
                            event = new Connection(object, (byte) 26);
                            String eventType = event.getString("type");
                            if ((eventType == null ? "" : eventType).length() == 0) {
                                event = null;
                            }
                        }
                        if (event != null) {
                            String type = event.getString("type");
                            if (type == null) {
                                type = "";
                            }
                            switch (type) {
                                case "error":
                                    {
                                        // An error before the session is connected ends the call
                                        // with START_FAILED. Once connected, it only marks the
                                        // state with CallError.ENGINE and the call goes on.
                                        if (!callSession.connected) {
                                            callSession.hangUp(EndReason.ERROR, CallError.START_FAILED);
                                            break;
                                        }
                                        MutableStateFlow state = callSession.state;
                                        Object value;
                                        // Loops until state.compareAndSet accepts a copy built from the value
                                        // just read, so every attempt starts from a fresh read.
                                        while (!state.compareAndSet(value = state.getValue(),
                                                CallState.copy((CallState) value, null, null, null, 0, false, false,
                                                CallError.ENGINE, null, null, 1791))) {}
                                        break;
                                    }
                                case "response.audio.delta":
                                case "response.output_audio.delta":
                                    {
                                        String delta = event.getString("delta");
                                        if (delta == null) {
                                            break;
                                        }
                                        // A missing item_id becomes empty, which the check below
                                        // never matches against interruptedItemId.
                                        String itemId = event.getString("item_id");
                                        if (itemId == null) {
                                            itemId = "";
                                        }
                                        // Audio of an item that was interrupted by the caller is dropped.
                                        if (itemId.length() > 0 && itemId.equals(callSession.interruptedItemId)) {
                                            break;
                                        }
                                        // Base64 payload holds 16-bit little-endian PCM samples.
                                        short[] samples;
                                        try {
                                            // Decoding needs standard Base64. Malformed input
                                            // throws IllegalArgumentException, which the catch
                                            // turns into an empty array, so the chunk is skipped.
                                            byte[] bytes = Base64.getDecoder().decode(delta);
                                            // An odd trailing byte is ignored: 5 bytes give 2
                                            // samples. Worked sample: bytes 0x34 then 0x12 give
                                            // 0x1234, which is 4660. The high byte keeps its sign,
                                            // so 0xFF then 0xFF gives -1.
                                            int count = bytes.length / 2;
                                            samples = new short[count];
                                            for (int index = 0; index < count; index++) {
                                                int offset = index * 2;
                                                int low = bytes[offset] & 0xff;
                                                samples[index] = (short) (bytes[offset + 1] << 8 | low);
                                            }
                                        } catch (IllegalArgumentException e) {
                                            samples = new short[0];
                                        }
                                        if (samples.length == 0) {
                                            break;
                                        }
                                        PcmPlayer player = callSession.player;
                                        // With no AudioTrack the audio is discarded, and the
                                        // tracker counters are left unchanged.
                                        if (player.track == null) {
                                            break;
                                        }
                                        PlaybackTracker tracker = player.tracker;
                                        // When Objects.equals reports a different item, itemStart marks
                                        // where the new item begins in the running written total,
                                        // and itemSamples restarts at zero. For example, with 4800
                                        // samples already written, itemStart becomes 4800.
                                        if (!Objects.equals(tracker.itemId, itemId)) {
                                            tracker.itemId = itemId;
                                            tracker.itemStart = tracker.written;
                                            tracker.itemSamples = 0L;
                                        }
                                        // Both counters grow by the same sample count, so written
                                        // is always itemStart plus itemSamples while one item is
                                        // playing.
                                        tracker.itemSamples += samples.length;
                                        tracker.written += samples.length;
                                        // Each chunk is tagged with the current player.generation.
                                        // The speech_started branch increments that counter when
                                        // it clears the queue.
                                        player.queue.offer(new AudioChunk(player.generation, samples));
                                        break;
                                    }
                                case "input_audio_buffer.speech_started":
                                    {
                                        PcmPlayer player = callSession.player;
                                        AudioTrack audioTrack = player.track;
                                        TruncatePoint truncatePoint;
                                        if (audioTrack == null) {
                                            truncatePoint = null;
                                        } else {
                                            // Stop playback and work out how much of the current item was heard.
                                            synchronized (player.lock) {
                                                // Everything below runs under player.lock, so the
                                                // head read, the counter reset and the flush happen
                                                // as one step for other holders of the lock.
                                                PlaybackTracker tracker = player.tracker;
                                                PlaybackOffset playbackOffset = player.offset;
                                                // The head position is masked to read it as an
                                                // unsigned 32-bit count; a raw -1 becomes
                                                // 4294967295.
                                                long playbackHeadPosition = audioTrack.getPlaybackHeadPosition() & 0xffffffffL;
                                                long base = playbackOffset.base;
                                                // A head below the stored base, as after the track
                                                // restarts its count, resets base to 0, so played is
                                                // never negative.
                                                if (playbackHeadPosition < base) {
                                                    playbackOffset.base = 0L;
                                                    base = 0L;
                                                }
                                                long played = playbackHeadPosition - base;
                                                String itemId = tracker.itemId;
                                                // A truncate point exists only while an item is
                                                // known and some written audio is still unplayed;
                                                // once played reaches written, nothing is truncated.
                                                if (itemId != null && played < tracker.written) {
                                                    // Worked example at a sample rate of 24000:
                                                    // itemStart 4800, itemSamples 24000 and played 16800
                                                    // give 12000 samples into the item. That is 500 ms
                                                    // played of a 1000 ms total. sampleRate must be
                                                    // nonzero, since both long divisions throw
                                                    // ArithmeticException on zero.
                                                    long playedScaled = RangesKt.coerceIn(played - tracker.itemStart, 0L, tracker.itemSamples) * 1000L;
                                                    long sampleRate = tracker.sampleRate;
                                                    long playedMs = playedScaled / sampleRate;
                                                    long totalMs = tracker.itemSamples * 1000L / sampleRate;
                                                    truncatePoint = new TruncatePoint(itemId, playedMs, totalMs);
                                                } else {
                                                    truncatePoint = null;
                                                }
                                                // All counters restart from zero, because the
                                                // flushed track no longer holds any of the written
                                                // samples.
                                                tracker.written = 0L;
                                                tracker.itemId = null;
                                                tracker.itemStart = 0L;
                                                tracker.itemSamples = 0L;
                                                // Bumping generation before clearing the queue gives
                                                // chunks of the old generation a different tag from
                                                // anything queued afterwards.
                                                player.generation++;
                                                player.queue.clear();
                                                audioTrack.pause();
                                                audioTrack.flush();
                                                audioTrack.play();
                                                // The base is read again after pause, flush and
                                                // play, so the next played count starts from the
                                                // restarted track's head.
                                                player.offset.base = audioTrack.getPlaybackHeadPosition() & 0xffffffffL;
                                            }
                                        }
                                        if (truncatePoint == null) {
                                            break;
                                        }
                                        String interruptedId = truncatePoint.itemId;
                                        // The interrupted item is kept in interruptedItemId so its late
                                        // audio deltas are skipped; an empty id clears it.
                                        callSession.interruptedItemId = interruptedId.length() != 0 ? interruptedId : null;
                                        // responseInProgress is true between response.created
                                        // and response.done, so a cancel is sent only while a
                                        // response is in progress.
                                        if (callSession.responseInProgress) {
                                            Map map = new LinkedHashMap<>();
                                            map.put("type", JsonElementKt.JsonPrimitive("response.cancel"));
                                            callSession.sendMessage(new JsonObject(map).toString());
                                        }
                                        // A truncate is sent only for a non-empty item id and only
                                        // when part of the item was unheard. In the example above,
                                        // 500 < 1000 sends audio_end_ms 500; playedMs equal to
                                        // totalMs sends nothing. content_index is always 0.
                                        if (truncatePoint.itemId.length() > 0) {
                                            long playedMs = truncatePoint.playedMs;
                                            if (playedMs < truncatePoint.totalMs) {
                                                Map map = new LinkedHashMap<>();
                                                map.put("type", JsonElementKt.JsonPrimitive("conversation.item.truncate"));
                                                map.put("item_id", JsonElementKt.JsonPrimitive(truncatePoint.itemId));
                                                map.put("content_index", JsonElementKt.JsonPrimitive(0));
                                                map.put("audio_end_ms", JsonElementKt.JsonPrimitive(playedMs));
                                                callSession.sendMessage(new JsonObject(map).toString());
                                            }
                                        }
                                        break;
                                    }
                                case "response.created":
                                    callSession.responseInProgress = true;
                                    // While an end is requested and no response is tracked yet,
                                    // this response becomes the one to wait for. A missing id is
                                    // stored as "pending", which the response.done branch matches
                                    // against any response.
                                    if (callSession.endCalled && callSession.endResponseId == null) {
                                        String responseId = event.responseId();
                                        callSession.endResponseId = responseId == null ? "pending" : responseId;
                                    }
                                    break;
                                case "response.done":
                                    {
                                        callSession.responseInProgress = false;
                                        String pendingId = callSession.endResponseId;
                                        // The end task (SessionTask tag 2) is launched only when
                                        // the finished response is the tracked one or the marker
                                        // is "pending". In that case any queued results are left
                                        // for a later response.done.
                                        if (pendingId != null && (pendingId.equals("pending") || pendingId.equals(event.responseId()))) {
                                            callSession.endResponseId = null;
                                            callSession.endCalled = false;
                                            BuildersKt.launch(callSession.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionTask(callSession, null, (byte) 2));
                                            break;
                                        }
                                        // Otherwise, queued function-call results are handed to
                                        // SessionTask tag 3 once the current response is done.
                                        if (!callSession.queuedResults.isEmpty()) {
                                            BuildersKt.launch(callSession.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionTask(callSession, null, (byte) 3));
                                        }
                                        break;
                                    }
                                case "session.updated":
                                    // Only the first session.updated matters: later ones, and any
                                    // update after connected is set, do nothing.
                                    if (!callSession.connected) {
                                        callSession.connected = true;
                                        Job outputJob = callSession.outputJob;
                                        if (outputJob != null) {
                                            // The pending output job is cancelled as the session
                                            // goes live.
                                            outputJob.cancel(null);
                                        }
                                        callSession.listening = true;
                                        // startTime is taken from the session clock at the moment
                                        // the call turns LIVE.
                                        callSession.startTime = callSession.clock.now();
                                        MutableStateFlow state = callSession.state;
                                        Object value;
                                        while (!state.compareAndSet(value = state.getValue(),
                                                CallState.copy((CallState) value, CallPhase.LIVE, null, null, 0, false, false, null,
                                                null, null, 2046))) {}
                                        // The input task (SessionTask tag 1) is started and then a
                                        // response is requested, both only after the state has
                                        // been set to LIVE.
                                        callSession.inputJob = BuildersKt.launch(callSession.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionTask(callSession, null, (byte) 1));
                                        callSession.sendMessage(RealtimeMessages.responseCreateEvent());
                                    }
                                    break;
                                case "response.function_call_arguments.done":
                                    {
                                        SessionInfo call = callSession.session;
                                        // Function-call results need a SessionInfo; without one
                                        // the event is dropped. The call id comes from the
                                        // session, not from the event.
                                        if (call != null) {
                                            String callId = call.callId;
                                            ArrayList queuedResults = callSession.queuedResults;
                                            CoroutineScope scope = callSession.scope;
                                            ActionTask action = new ActionTask(callSession, callId, event, null, (byte) 12);
                                            // The ActionTask runs as an async Deferred, and its
                                            // handle is added to queuedResults. A later
                                            // response.done launches SessionTask tag 3 while that
                                            // list is non-empty.
                                            Deferred coroutine = BuildersKt.async(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action);
                                            queuedResults.add(coroutine);
                                        }
                                        break;
                                    }
                                default:
                                    {
                                        // lines starts as the very same list as transcript, which
                                        // is what the identity check after this switch relies on.
                                        // Events without an item_id leave it untouched.
                                        List lines = callSession.transcript;
                                        String text = "";
                                        String itemId = event.getString("item_id");
                                        if (itemId != null) {
                                            Iterator iterator = lines.iterator();
                                            // Linear search for the line with the event's item id.
                                            // index ends at -1 when no line has that id.
                                            int index = 0;
                                            while (true) {
                                                if (!iterator.hasNext()) {
                                                    index = -1;
                                                    break;
                                                }
                                                if (((TranscriptLine) iterator.next()).id.equals(itemId)) {
                                                    break;
                                                }
                                                index++;
                                            }
                                            String lineType = event.getString("type");
                                            if (lineType == null) {
                                                lineType = "";
                                            }
                                            switch (lineType) {
                                                case "response.output_audio_transcript.delta":
                                                    {
                                                        String delta = event.getString("delta");
                                                        if (delta == null) {
                                                            delta = "";
                                                        }
                                                        if (delta.length() == 0) {
                                                            break;
                                                        }
                                                        // Agent deltas are appended to the existing line's
                                                        // text and stay not final. With no line yet, the
                                                        // delta alone starts a new line at the end.
                                                        String previous = index != -1 ? ((TranscriptLine) lines.get(index)).text : text;
                                                        TranscriptLine line = new TranscriptLine(itemId, Speaker.AGENT, previous + delta, false);
                                                        if (index == -1) {
                                                            lines = CollectionsKt.plus((Collection) lines, line);
                                                            break;
                                                        }
                                                        ArrayList updated = new ArrayList<>(lines);
                                                        updated.set(index, line);
                                                        lines = updated;
                                                        break;
                                                    }
                                                case "response.output_audio_transcript.done":
                                                    {
                                                        // The done event's transcript replaces the text.
                                                        // When the field is missing, the line's current text
                                                        // is kept but marked final. Empty text changes
                                                        // nothing.
                                                        String transcript = event.getString("transcript");
                                                        if (transcript == null) {
                                                            if (index != -1) {
                                                                text = ((TranscriptLine) lines.get(index)).text;
                                                            }
                                                        } else {
                                                            text = transcript;
                                                        }
                                                        if (text.length() == 0) {
                                                            break;
                                                        }
                                                        TranscriptLine line = new TranscriptLine(itemId, Speaker.AGENT, text, true);
                                                        if (index == -1) {
                                                            lines = CollectionsKt.plus((Collection) lines, line);
                                                            break;
                                                        }
                                                        ArrayList updated = new ArrayList<>(lines);
                                                        updated.set(index, line);
                                                        lines = updated;
                                                        break;
                                                    }
                                                case "conversation.item.input_audio_transcription.completed":
                                                case "conversation.item.input_audio_transcription.updated":
                                                    {
                                                        String transcript = event.getString("transcript");
                                                        // When an updated event has no transcript, text
                                                        // stays empty and the event is skipped.
                                                        if (transcript != null) {
                                                            text = transcript;
                                                        }
                                                        if (text.length() == 0) {
                                                            break;
                                                        }
                                                        String eventType = event.getString("type");
                                                        // A line is final only for a completed event whose
                                                        // status is also "completed"; updated events are
                                                        // never final.
                                                        boolean isFinal = (eventType == null ? "" : eventType)
                                                                .equals("conversation.item.input_audio_transcription.completed")
                                                                && Objects.equals(event.getString("status"), "completed");
                                                        // An event that repeats the same text and finality
                                                        // is skipped. This keeps lines as the same list, so
                                                        // no state update is published.
                                                        if (index != -1 && Objects.equals(((TranscriptLine) lines.get(index)).text, text)
                                                                && ((TranscriptLine) lines.get(index)).isFinal == isFinal) {
                                                            break;
                                                        }
                                                        TranscriptLine line = new TranscriptLine(itemId, Speaker.CALLER, text, isFinal);
                                                        if (index == -1) {
                                                            lines = CollectionsKt.plus((Collection) lines, line);
                                                            break;
                                                        }
                                                        ArrayList updated = new ArrayList<>(lines);
                                                        updated.set(index, line);
                                                        lines = updated;
                                                        break;
                                                    }
                                                default:
                                                    break;
                                            }
                                        }
                                        // The state is updated only when lines is a different list
                                        // object than transcript. A branch that changes the
                                        // transcript must therefore assign a new list rather than
                                        // edit transcript in place.
                                        if (lines != callSession.transcript) {
                                            callSession.transcript = lines;
                                            MutableStateFlow state = callSession.state;
                                            Object value;
                                            while (!state.compareAndSet(value = state.getValue(),
                                                    CallState.copy((CallState) value, null, lines, null, 0, false, false, null, null, null, 2043))) {}
                                        }
                                        break;
                                    }
                            }
                        }
                    }
                    // Every message path ends here with Unit, including dropped or ignored
                    // messages.
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Used only by kind 0. subject stays null until create stores the scope in it.
     */
    public RealtimeEventProcessor(JobSlot owner, Continuation continuation) {
        super(2, continuation);
        kind = 0;
        argument = owner;
    }
}
