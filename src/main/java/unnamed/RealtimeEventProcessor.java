package unnamed;

import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import net.alvavan.app.talk.TalkService;

/**
 * One coroutine body class covers three jobs, chosen by kind. Kind 0 swaps the value in owner.b,
 * kind 1 publishes a CallState and then finishes the TalkService call, and any other kind handles
 * one text message for a CallSession. kind never changes after construction.
 */
public final class RealtimeEventProcessor extends rg1 implements v10 {
    public final byte kind;
    public Object subject;
    public final Object argument;

    public RealtimeEventProcessor(Object subject, Object argument, vn continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.subject = subject;
        this.argument = argument;
    }

    @Override
    public final Object g(Object first, Object second) {
        byte kind = this.kind;
        zp1 unit = zp1.a;
        dp scope = (dp) first;
        vn continuation = (vn) second;
        switch (kind) {
            case 0:
                return ((RealtimeEventProcessor) o(continuation, scope)).r(unit);
            case 1:
                {
                    ((RealtimeEventProcessor) o(continuation, scope)).r(unit);
                    return unit;
                }
            default:
                {
                    ((RealtimeEventProcessor) o(continuation, scope)).r(unit);
                    return unit;
                }
        }
    }

    @Override
    public final vn o(vn continuation, Object value) {
        byte kind = this.kind;
        Object argument = this.argument;
        switch (kind) {
            case 0:
                {
                    RealtimeEventProcessor processor = new RealtimeEventProcessor((op) argument, continuation);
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
    public final Object r(Object result) {
        switch (this.kind) {
            case 0:
                {
                    a90.F(result);
                    dp scope = (dp) this.subject;
                    op owner = (op) this.argument;
                    // The old value is detached atomically before the new job is launched, then
                    // handed to that job. Two launches never receive the same previous value.
                    ob0 previous = (ob0) owner.b.getAndSet(null);
                    AtomicReference current = owner.b;
                    oe1 job = wp.v(scope, null, new u5(previous, owner, null, (byte) 1), 3);
                    // The new job is stored only if the slot is still empty. If another caller
                    // filled it first, false is returned and that caller's job stays. The continue
                    // covers the slot being emptied again between the failed compareAndSet and
                    // get.
                    while (true) {
                        boolean stored;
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
                    a90.F(result);
                    xe1 sharedState = CallStateStore.state;
                    // Publishing comes first, so the state is already set when finishCall runs.
                    CallStateStore.publish((CallState) this.subject);
                    TalkService service = (TalkService) this.argument;
                    CallState defaultState = TalkService.defaultState;
                    service.finishCall();
                    return zp1.a;
                }
            default:
                {
                    a90.F(result);
                    CallSession callSession = (CallSession) this.subject;
                    String message = (String) this.argument;
                    ad0 outputTemplate = CallSession.OUTPUT_TEMPLATE;
                    // Messages that arrive after the session has finished are ignored.
                    if (!callSession.finished) {
                        ad0 object;
                        // Malformed JSON and any top-level value that is not an object both end up
                        // as null, so such messages are dropped without an error.
                        try {
                            kc0 element = RealtimeMessages.json.a(message);
                            ad0 parsed = element instanceof ad0 ? (ad0) element : null;
                            if (parsed == null) {
                                throw new IllegalArgumentException("Element " + f31.a(element.getClass()) + " is not a JsonObject");
                            }
                            object = parsed;
                        } catch (Exception e) {
                            object = null;
                        }
                        Connection event = null;
                        if (object != null) {
                            event = new Connection(object, (byte) 26);
                            String eventType = event.getString("type");
                            // A message with a missing or empty type is dropped.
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
                                        // Before the session is connected, an error ends the call
                                        // with START_FAILED. Afterwards the call stays up and only
                                        // the state's error becomes ENGINE.
                                        if (!callSession.connected) {
                                            callSession.hangUp(EndReason.ERROR, CallError.START_FAILED);
                                            break;
                                        }
                                        xe1 state = callSession.state;
                                        Object value;
                                        // Loops until state.g accepts a copy built from the value
                                        // just read, so every attempt starts from a fresh read.
                                        while (!state.g(value = state.getValue(),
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
                                        // never matches against model.
                                        String itemId = event.getString("item_id");
                                        if (itemId == null) {
                                            itemId = "";
                                        }
                                        // Audio of an item that was interrupted by the caller is dropped.
                                        if (itemId.length() > 0 && itemId.equals(callSession.model)) {
                                            break;
                                        }
                                        // Base64 payload holds 16-bit little-endian PCM samples.
                                        short[] samples;
                                        try {
                                            byte[] bytes = Base64.getDecoder().decode(delta);
                                            // A trailing odd byte is ignored: 5 decoded bytes give
                                            // 2 samples.
                                            int count = bytes.length / 2;
                                            samples = new short[count];
                                            for (int index = 0; index < count; index++) {
                                                int offset = index * 2;
                                                int low = bytes[offset] & 0xff;
                                                // The low byte is masked to 0..255 and the high byte
                                                // keeps its sign. Bytes 0x34, 0x12 give 0x1234 =
                                                // 4660, and bytes 0xFF, 0xFF give -1.
                                                samples[index] = (short) (bytes[offset + 1] << 8 | low);
                                            }
                                        } catch (IllegalArgumentException e) {
                                            // Invalid Base64 gives an empty array, which the
                                            // length check then drops.
                                            samples = new short[0];
                                        }
                                        if (samples.length == 0) {
                                            break;
                                        }
                                        Recorder recorder = callSession.recorder;
                                        // Without a track, the chunk is neither counted nor
                                        // queued, so the tracker totals only cover queued audio.
                                        if (recorder.track == null) {
                                            break;
                                        }
                                        PlaybackTracker tracker = recorder.tracker;
                                        int length = samples.length;
                                        // When ua0.e reports a different item, itemStart marks
                                        // where the new item begins in the running written total,
                                        // and itemSamples restarts at zero. For example, with 4800
                                        // samples already written, itemStart becomes 4800.
                                        if (!ua0.e(tracker.itemId, itemId)) {
                                            tracker.itemId = itemId;
                                            tracker.itemStart = tracker.written;
                                            tracker.itemSamples = 0L;
                                        }
                                        long itemSamples = tracker.itemSamples;
                                        long added = length;
                                        tracker.itemSamples = itemSamples + added;
                                        tracker.written += added;
                                        LinkedBlockingQueue queue = recorder.queue;
                                        // Each chunk carries the generation that is current when
                                        // it is queued. speech_started increments generation and
                                        // clears the queue.
                                        int generation = recorder.generation;
                                        queue.offer(new AudioChunk(generation, samples));
                                        break;
                                    }
                                case "input_audio_buffer.speech_started":
                                    {
                                        Recorder recorder = callSession.recorder;
                                        AudioTrack audioTrack = recorder.track;
                                        TruncatePoint truncatePoint;
                                        if (audioTrack == null) {
                                            truncatePoint = null;
                                        } else {
                                            // Stop playback and work out how much of the current item was heard.
                                            synchronized (recorder.lock) {
                                                // Everything below runs under recorder.lock, so the
                                                // head read, the counter reset and the flush happen
                                                // as one step for other holders of the lock.
                                                PlaybackTracker tracker = recorder.tracker;
                                                PlaybackOffset playbackOffset = recorder.offset;
                                                // The platform treats the head position as an
                                                // unsigned 32-bit count, so it is masked into a
                                                // non-negative long.
                                                long playbackHeadPosition = audioTrack.getPlaybackHeadPosition() & 0xffffffffL;
                                                long base = playbackOffset.base;
                                                // A head below the stored base, for example after a
                                                // reset or a 32-bit wrap, restarts counting from
                                                // zero instead of going negative.
                                                if (playbackHeadPosition < base) {
                                                    playbackOffset.base = 0L;
                                                    base = 0L;
                                                }
                                                long played = playbackHeadPosition - base;
                                                String itemId = tracker.itemId;
                                                // A truncate point exists only while an item is set
                                                // and the head has not yet reached everything
                                                // written.
                                                if (itemId != null && played < tracker.written) {
                                                    long playedScaled = a90.f(played - tracker.itemStart, 0L, tracker.itemSamples) * 1000L;
                                                    long sampleRate = tracker.sampleRate;
                                                    // Milliseconds = samples * 1000 / sampleRate,
                                                    // rounded down; at 24000 Hz, 36000 samples give 1500
                                                    // ms. Multiplying first keeps whole-millisecond
                                                    // precision. sampleRate must not be zero, or this
                                                    // division throws.
                                                    long playedMs = playedScaled / sampleRate;
                                                    long totalMs = tracker.itemSamples * 1000L / sampleRate;
                                                    truncatePoint = new TruncatePoint(itemId, playedMs, totalMs);
                                                } else {
                                                    truncatePoint = null;
                                                }
                                                // The counters restart at zero because the flush
                                                // below discards the audio they counted.
                                                tracker.written = 0L;
                                                tracker.itemId = null;
                                                tracker.itemStart = 0L;
                                                tracker.itemSamples = 0L;
                                                recorder.generation++;
                                                recorder.queue.clear();
                                                // AudioTrack.flush only discards data while the
                                                // track is paused or stopped, so pause must come
                                                // first, and play restarts the track for later
                                                // chunks. The head is read again afterwards and
                                                // becomes the new base for measuring playback.
                                                audioTrack.pause();
                                                audioTrack.flush();
                                                audioTrack.play();
                                                recorder.offset.base = audioTrack.getPlaybackHeadPosition() & 0xffffffffL;
                                            }
                                        }
                                        if (truncatePoint == null) {
                                            break;
                                        }
                                        String interruptedId = truncatePoint.itemId;
                                        // The interrupted item is kept in model so its late audio
                                        // deltas are skipped; an empty id clears model.
                                        callSession.model = interruptedId.length() != 0 ? interruptedId : null;
                                        // muted is true between response.created and
                                        // response.done, so a cancel is sent only while a response
                                        // is in progress.
                                        if (callSession.muted) {
                                            tc0 json = RealtimeMessages.json;
                                            Map map = new LinkedHashMap<>();
                                            fd0 typeValue = mc0.a("response.cancel");
                                            map.put("type", typeValue);
                                            callSession.sendMessage(new ad0(map).toString());
                                        }
                                        if (truncatePoint.itemId.length() > 0) {
                                            long playedMs = truncatePoint.playedMs;
                                            // A truncate is sent only if playback stopped before
                                            // the item's end. It carries how many milliseconds of
                                            // content part 0 were played.
                                            if (playedMs < truncatePoint.totalMs) {
                                                tc0 json = RealtimeMessages.json;
                                                String truncatedId = truncatePoint.itemId;
                                                Map map = new LinkedHashMap<>();
                                                fd0 typeValue = mc0.a("conversation.item.truncate");
                                                map.put("type", typeValue);
                                                fd0 itemValue = mc0.a(truncatedId);
                                                map.put("item_id", itemValue);
                                                Integer contentIndex = 0;
                                                map.put("content_index", new uc0(contentIndex, false));
                                                Long audioEndMs = playedMs;
                                                map.put("audio_end_ms", new uc0(audioEndMs, false));
                                                callSession.sendMessage(new ad0(map).toString());
                                            }
                                        }
                                        break;
                                    }
                                case "response.created":
                                    callSession.muted = true;
                                    // When an end was requested and no response is awaited yet,
                                    // this response's id is recorded for response.done, or
                                    // "pending" if it has none.
                                    if (callSession.endCalled && callSession.sessionId == null) {
                                        String responseId = event.responseId();
                                        callSession.sessionId = responseId == null ? "pending" : responseId;
                                    }
                                    break;
                                case "response.done":
                                    {
                                        callSession.muted = false;
                                        String pendingId = callSession.sessionId;
                                        // "pending" matches the next response.done whatever its
                                        // id. A matching done clears endCalled and launches
                                        // SessionTask kind 2 instead of the queued-results task.
                                        if (pendingId != null && (pendingId.equals("pending") || pendingId.equals(event.responseId()))) {
                                            callSession.sessionId = null;
                                            callSession.endCalled = false;
                                            wp.v(callSession.scope, null, new SessionTask(callSession, null, (byte) 2), 3);
                                            break;
                                        }
                                        // Otherwise SessionTask kind 3 starts only when function
                                        // call results are queued.
                                        if (!callSession.queuedResults.isEmpty()) {
                                            wp.v(callSession.scope, null, new SessionTask(callSession, null, (byte) 3), 3);
                                        }
                                        break;
                                    }
                                case "session.updated":
                                    // Only the first session.updated connects the session; later
                                    // ones change nothing. The phase becomes LIVE and the input
                                    // job starts before the start message is sent.
                                    if (!callSession.connected) {
                                        callSession.connected = true;
                                        wb0 outputJob = callSession.outputJob;
                                        if (outputJob != null) {
                                            outputJob.c(null);
                                        }
                                        callSession.listening = true;
                                        callSession.startTime = ((Number) callSession.clock.a()).longValue();
                                        xe1 state = callSession.state;
                                        Object value;
                                        while (!state.g(value = state.getValue(),
                                                CallState.copy((CallState) value, CallPhase.LIVE, null, null, 0, false, false, null,
                                                null, null, 2046))) {}
                                        callSession.inputJob = wp.v(callSession.scope, null, new SessionTask(callSession, null, (byte) 1), 3);
                                        callSession.sendMessage(RealtimeMessages.startMessage());
                                    }
                                    break;
                                case "response.function_call_arguments.done":
                                    {
                                        PendingFunctionCall call = callSession.session;
                                        // With no pending call, the arguments are ignored. The
                                        // action coroutine is started before it is added to
                                        // queuedResults, and response.done checks that list to
                                        // decide whether to launch SessionTask kind 3.
                                        if (call != null) {
                                            String callId = call.callId;
                                            ArrayList queuedResults = callSession.queuedResults;
                                            un scope = callSession.scope;
                                            ActionTask action = new ActionTask(callSession, callId, event, null, (byte) 12);
                                            xw emptyContext = xw.f;
                                            gp start = gp.DEFAULT;
                                            uo context = wd.s(scope, emptyContext);
                                            t coroutine = new dr(context, true);
                                            coroutine.i0(start, coroutine, action);
                                            queuedResults.add(coroutine);
                                        }
                                        break;
                                    }
                                default:
                                    {
                                        tc0 json = RealtimeMessages.json;
                                        List lines = callSession.pendingCalls;
                                        String text = "";
                                        // Transcript events without item_id leave the lines
                                        // unchanged. index is the position of the line with this
                                        // id, or -1 if there is none.
                                        String itemId = event.getString("item_id");
                                        if (itemId != null) {
                                            Iterator iterator = lines.iterator();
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
                                                        // text; the first delta starts a new line that is
                                                        // not final.
                                                        String previous = index != -1 ? ((TranscriptLine) lines.get(index)).text : text;
                                                        TranscriptLine line = new TranscriptLine(itemId, Speaker.AGENT, previous + delta, false);
                                                        if (index == -1) {
                                                            lines = li.X(lines, line);
                                                            break;
                                                        }
                                                        ArrayList updated = new ArrayList<>(lines);
                                                        updated.set(index, line);
                                                        lines = updated;
                                                        break;
                                                    }
                                                case "response.output_audio_transcript.done":
                                                    {
                                                        // A done event without a transcript marks the text
                                                        // gathered so far as final. An empty result adds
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
                                                            lines = li.X(lines, line);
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
                                                        if (transcript != null) {
                                                            text = transcript;
                                                        }
                                                        if (text.length() == 0) {
                                                            break;
                                                        }
                                                        String eventType = event.getString("type");
                                                        // A caller line is final only for a completed event
                                                        // whose status is "completed".
                                                        boolean isFinal = (eventType == null ? "" : eventType)
                                                                .equals("conversation.item.input_audio_transcription.completed")
                                                                && ua0.e(event.getString("status"), "completed");
                                                        // Identical text and finality leave lines unchanged,
                                                        // which skips the state update.
                                                        if (index != -1 && ua0.e(((TranscriptLine) lines.get(index)).text, text)
                                                                && ((TranscriptLine) lines.get(index)).isFinal == isFinal) {
                                                            break;
                                                        }
                                                        TranscriptLine line = new TranscriptLine(itemId, Speaker.CALLER, text, isFinal);
                                                        if (index == -1) {
                                                            lines = li.X(lines, line);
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
                                        // object than pendingCalls. A branch that changes the
                                        // transcript must therefore assign a new list rather than
                                        // edit pendingCalls in place.
                                        if (lines != callSession.pendingCalls) {
                                            callSession.pendingCalls = lines;
                                            xe1 state = callSession.state;
                                            Object value;
                                            while (!state.g(value = state.getValue(),
                                                    CallState.copy((CallState) value, null, lines, null, 0, false, false, null, null, null, 2043))) {}
                                        }
                                        break;
                                    }
                            }
                        }
                    }
                    return zp1.a;
                }
        }
    }

    public RealtimeEventProcessor(op owner, vn continuation) {
        super(2, continuation);
        kind = 0;
        argument = owner;
    }
}
