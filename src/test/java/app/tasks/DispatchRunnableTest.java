/*
 * Runs one DispatchRunnable for each kind, building targets and arguments the way callers do and
 * asserting the side effects that each kind must have. Everything that the engine, the
 * MethodResult, the listeners and the callbacks receive is appended to got in call order, so
 * assertions can read the whole sequence. The engine decodes each request with MapsCodec and
 * answers with the encoded answer field, so a test sets answer before any job that sends. The tile
 * and script-channel tests use this path, and the other tests need no engine.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;

import androidx.fragment.app.p1_2;
import androidx.fragment.app.p_2;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.o1_2;
import com.google.android.gms.internal.measurement.v_2;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import apps.AppInstance;
import callbacks.Completer;
import channels.ResultTask;
import completion.TaskResultSource;
import components.ProviderSet;
import components.RequestTracker;
import components.SingleProvider;
import concurrency.PriorityThreadFactory;
import connectors.Connector;
import errors.ChannelErrors;
import events.EventSubscriber;
import events.FiredEvent;
import fonts.TypefaceCallback;
import hosts.Host;
import layout.LayoutChangeRelay;
import maps.MapsCodec;
import maps.TileOverlayBinding;
import maps.TilePoint;
import maps.TileRequest;
import messaging.Messenger;
import messaging.MethodResult;
import providers.ValueHolder;
import publishers.ListPublisher;
import requests.PendingRequest;
import requests.RequestResult;
import requests.ResourceState;
import results.ResultHolder;
import strictmode.PolicyViolation;
import webview.ProxyRegistrar;
import webview.ScriptChannelApi;
import webview.ScriptChannelHandler;
import windowinfo.LayoutInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** One test a job of {@link DispatchRunnable#run()}, built as a caller builds it. */
@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    /**
     * Full tile channel name; its last segment comes from the ".m" suffix in the binding's channel
     * info, so a different suffix changes the name.
     */
    private static final String TILE_CHANNEL = "dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile.m";

    /**
     * JUnit makes a new test instance for each method, so every test starts with an empty list.
     */
    private final List<Object> got = new ArrayList<>();
    /**
     * What the engine replies with; null means no reply, which a job turns into a channel-error.
     */
    private Object answer;

    /** Plays the engine; a null answer: nobody listens. */
    private final Messenger engine = (channel, message, reply) -> {
        // Records the channel name first and then the decoded request, so got.get(0) is the name
        // and got.get(1) is the argument list.
        got.addAll(List.of(channel, MapsCodec.INSTANCE.decodeMessage(message)));
        // Encodes the answer so that the reply path decodes it the way it decodes a real message.
        reply.accept(answer == null ? null : MapsCodec.INSTANCE.encodeMessage(answer));
    };

    /**
     * Records a success as one entry and an error as three entries: code, message and details.
     */
    private final MethodResult result = new MethodResult() {
        @Override
        public void success(Object value) {
            got.add(value);
        }

        @Override
        public void error(String code, String message, Object details) {
            got.addAll(List.of(code, message, details));
        }
    };

    /**
     * Builds one job and runs it synchronously on the test thread.
     */
    private static void run(Object target, int kind, Object argument) {
        new DispatchRunnable(target, kind, argument).run();
    }

    /**
     * Unwraps the cause of get's ExecutionException, so that tests can compare the very exception
     * the job stored.
     */
    private static Throwable failure(CompletableFuture<?> future) {
        return assertThrows(ExecutionException.class, future::get).getCause();
    }

    /**
     * The result holder reports reusability through a lambda ResourceState, and the key is the one
     * that tracker tests remove or keep.
     */
    private static PendingRequest finished(boolean reusable, String key) {
        PendingRequest request = new PendingRequest(null);
        request.result = new RequestResult(null, new v_2((ResourceState) () -> reusable, null), key);
        return request;
    }

    /**
     * Sets the reply first, because the engine reads answer while the job sends, then asks for the
     * tile at x 3 and zoom 7 of overlay "overlay".
     */
    private CompletableFuture<Object> tile(Object answer) {
        this.answer = answer;
        TileRequest request = new TileRequest();
        request.binding = new TileOverlayBinding();
        request.binding.channelInfo = new v_2(engine, ".m");
        request.binding.overlayId = "overlay";
        // zoom is an int here, yet the channel test finds it in the message as the long 7L.
        request.zoom = 7;
        TilePoint point = new TilePoint();
        point.x = 3;
        run(request, 25, point);
        return request.tile;
    }

    @Test
    public void guardIsReleasedAfterTheCommandAndWhenItThrows() {
        // Starting from zero, two runs must leave two permits, so each run releases one, including
        // the run whose command throws.
        ExecutorGuard guard = new ExecutorGuard(0);
        run(guard, 0, (Runnable) () -> got.add("ran"));
        assertEquals(List.of("ran"), got);
        IllegalStateException thrown = new IllegalStateException();
        // The command's exception must come out unchanged, as the same instance.
        assertSame(thrown, assertThrows(IllegalStateException.class, () -> run(guard, 0, (Runnable) () -> {
            throw thrown;
        })));
        assertEquals(2, guard.availablePermits());
    }

    @Test
    public void typefaceIsDelivered() {
        run((TypefaceCallback) got::add, 1, Typeface.MONOSPACE);
        assertEquals(List.of(Typeface.MONOSPACE), got);
    }

    @Test
    public void fragmentOperationIsAppliedAndNullControllerFails() {
        p_2 controller = new p_2();
        p1_2 operation = new p1_2();
        run(controller, 2, operation);
        assertEquals(List.of(operation), controller.applied);
        // A null controller must fail at once with a NullPointerException whose message contains
        // this$0.
        assertTrue(assertThrows(NullPointerException.class, () -> run(null, 2, operation)).getMessage().contains("this$0"));
    }

    @Test
    public void policyViolationIsLoggedAndRethrown() {
        PolicyViolation violation = new PolicyViolation("disk read");
        // The violation is logged with the FragmentStrictMode tag and its throwable, then the same
        // instance is rethrown.
        assertSame(violation, assertThrows(PolicyViolation.class, () -> run("MainFragment", 5, violation)));
        assertSame(violation, ShadowLog.getLogsForTag("FragmentStrictMode").get(0).throwable);
    }

    @Test
    public void profileIsInstalledFiveToSixSecondsLater() {
        run(new ProfileInstallerInitializer(), 6, RuntimeEnvironment.getApplication());
        // Nothing is installed after 4999 ms and it is installed after 5999 ms in all, so the
        // delay on the main looper lies between 5000 and 5999 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(ProfileInstallerInitializer.installed.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of(RuntimeEnvironment.getApplication()), ProfileInstallerInitializer.installed);
    }

    @Test
    public void layoutInfoIsRelayed() {
        LayoutInfo info = new LayoutInfo();
        run(new LayoutChangeRelay(got::add), 7, info);
        assertEquals(List.of(info), got);
    }

    @Test
    public void schedulerJobIsFinishedWithoutReschedule() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        run(service, 8, null);
        assertTrue(shadowOf(service).getIsJobFinished() && !shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void valueIsProvidedOnlyOnce() {
        List<ValueHolder> handed = new ArrayList<>();
        SingleProvider provider = new SingleProvider(handed::add);
        ValueHolder value = () -> "value";
        // The first run stores the holder, hands it to the handler and then clears the handler; a
        // second run on a provider that is already set throws.
        run(provider, 9, value);
        assertSame(value, provider.delegate);
        assertEquals(List.of(value), handed);
        assertNull(provider.handler);
        assertThrows(IllegalStateException.class, () -> run(provider, 9, value));
    }

    @Test
    public void providersWaitUntilTheSetHasValues() {
        ProviderSet set = new ProviderSet();
        ValueHolder early = () -> "early";
        // values is still null, so the provider is parked instead of read.
        run(set, 10, early);
        assertEquals(Set.of(early), set.pendingProviders);
        set.values = new HashSet<>();
        // Once values exists, the provider's get() result is added, which is the string and not
        // the holder.
        run(set, 10, (ValueHolder) () -> "late");
        assertEquals(Set.of("late"), set.values);
    }

    @Test
    public void eventGoesToTheEntrysSubscriber() {
        FiredEvent event = new FiredEvent();
        // The entry's key is the subscriber, and its value plays no part.
        run(Map.entry((EventSubscriber) got::add, "ignored"), 11, event);
        assertEquals(List.of(event), got);
    }

    @Test
    public void factoryThreadRunsWithPriorityAndPolicy() throws InterruptedException {
        PriorityThreadFactory factory = new PriorityThreadFactory();
        // Priority and policy are set on the factory before the thread starts, and the command
        // reads both back on its own thread.
        factory.threadPriority = Process.THREAD_PRIORITY_BACKGROUND;
        factory.threadPolicy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().penaltyLog().build();
        Thread thread = factory.newThread(() -> got.addAll(List.of(Process.getThreadPriority(Process.myTid()),
            StrictMode.getThreadPolicy().toString())));
        thread.start();
        thread.join();
        assertEquals(List.of(Process.THREAD_PRIORITY_BACKGROUND, factory.threadPolicy.toString()), got);
    }

    @Test
    public void callableCompletesTheFutureOrFailsIt() {
        Completer completer = new Completer();
        // The callable's return value completes the future, and a thrown IOException, a checked
        // exception, fails it with the same instance.
        run((Callable<Object>) () -> "value", 13, completer);
        assertEquals("value", completer.future.join());
        Completer failing = new Completer();
        IOException thrown = new IOException();
        run((Callable<Object>) () -> {
            throw thrown;
        }, 13, failing);
        assertSame(thrown, failure(failing.future));
    }

    @Test
    public void intentGoesToMeasurement() {
        o1_2 handler = new o1_2();
        Intent intent = new Intent();
        run(handler, 14, intent);
        assertEquals(List.of(intent), handler.intents);
    }

    @Test
    public void taskSetsTheResultOrTheException() {
        TaskResultSource<Object> source = new TaskResultSource<>();
        // Same contract as the Callable kind, through a ResultTask and a TaskResultSource.
        run((ResultTask) () -> "value", 15, source);
        assertEquals("value", source.join());
        TaskResultSource<Object> failing = new TaskResultSource<>();
        IOException thrown = new IOException();
        run((ResultTask) () -> {
            throw thrown;
        }, 15, failing);
        assertSame(thrown, failure(failing));
    }

    @Test
    public void methodResultGetsTheValue() {
        // The ResultHolder's MethodResult receives the value through success.
        run(new ResultHolder(result), 16, "value");
        assertEquals(List.of("value"), got);
    }

    @Test
    public void requestIsReadyThenStoredThenCalledBack() {
        PendingRequest[] request = new PendingRequest[1];
        // Both callbacks record result when they run: onReady sees null and the request callback
        // sees the stored result, so [null, requestResult] fixes that order.
        request[0] = new PendingRequest(() -> got.add(request[0].result));
        RequestResult requestResult = new RequestResult(() -> got.add(request[0].result), null, "key");
        run(request[0], 17, requestResult);
        assertEquals(Arrays.asList(null, requestResult), got);
    }

    @Test
    public void finishedRequestIsDispatchedFirstAndLosesItsKeyUnlessReusable() {
        RequestTracker tracker = new RequestTracker(got::add);
        PendingRequest reusable = finished(true, "reusable");
        PendingRequest single = finished(false, "single");
        // Both requests start as running, each keyed by its name.
        tracker.running.addAll(List.of(reusable, single));
        tracker.resultsByKey.putAll(Map.of("reusable", reusable, "single", single));
        run(tracker, 18, reusable);
        run(tracker, 18, single);
        // The listener receives reusable twice, once before single and once after it.
        assertEquals(List.of(reusable, single, reusable), got);
        assertEquals(Set.of(reusable, single), tracker.finished);
        assertTrue(tracker.running.isEmpty());
        // Both requests move to finished, and only the reusable request keeps its key.
        assertEquals(Set.of("reusable"), tracker.resultsByKey.keySet());
    }

    @Test
    public void listIsPublished() {
        List<String> items = List.of("a", "b");
        run(new ListPublisher(got::add), 19, items);
        assertEquals(List.of(items), got);
    }

    @Test
    public void networkFailuresAreReportedWithTheirCodes() {
        // Each exception type picks a code and a fixed message, and the exception's own message
        // becomes details; UnknownHostException("no host") gives NO_INTERNET, No Internet
        // Connection, no host.
        run(result, 20, new UnknownHostException("no host"));
        run(result, 21, new SocketTimeoutException("slow"));
        run(result, 22, new IOException("reset"));
        assertEquals(List.of("NO_INTERNET", "No Internet Connection", "no host", "TIMEOUT", "Connection Timeout", "slow",
            "NETWORK_ERROR", "Network Error", "reset"), got);
    }

    @Test
    public void appInstanceIsClosedByNameAndUnknownNameFails() {
        new AppInstance("db");
        TaskResultSource<Object> closed = new TaskResultSource<>();
        // The close succeeds, so the future completes with null; the name is then unregistered, so
        // the second run fails with a message naming it.
        run("db", 23, closed);
        assertNull(closed.join());
        TaskResultSource<Object> unknown = new TaskResultSource<>();
        run("db", 23, unknown);
        assertTrue(failure(unknown).getMessage().contains("db"));
    }

    @Test
    public void backgroundMessageReachesTheServiceAndCountsTheLatchDown() {
        Intent intent = new Intent();
        CountDownLatch latch = new CountDownLatch(1);
        // The latch starts at one and must be at zero once the intent has reached the service.
        run(intent, 24, latch);
        assertTrue(FlutterFirebaseMessagingBackgroundService.u.intents.contains(intent));
        assertEquals(0, latch.getCount());
    }

    @Test
    public void tileRequestGoesToDartAndTheAnswerCompletesTheTile() {
        // A one-item answer completes the tile with that item.
        assertEquals("tile", tile(List.of("tile")).join());
        List<?> args = (List<?>) got.get(1);
        // The request goes out on TILE_CHANNEL with overlay id, point and zoom, in that order, and
        // zoom 7 arrives as 7L.
        assertEquals(List.of(TILE_CHANNEL, "overlay", 3L, 7L), List.of(got.get(0), args.get(0), ((TilePoint) args.get(1)).x, args.get(2)));
        // A three-item answer becomes a ChannelErrors that fails the tile.
        ChannelErrors error = (ChannelErrors) failure(tile(List.of("code", "message", "details")));
        assertEquals(List.of("code", "message", "details"), List.of(error.code, error.getMessage(), error.details));
        // No answer fails the tile with a channel-error whose message names the channel.
        assertTrue(failure(tile(null)).getMessage().contains(TILE_CHANNEL));
    }

    @Test
    public void scriptMessageIsPostedUnlessCallsAreIgnored() {
        ProxyRegistrar registrar = new ProxyRegistrar(engine);
        ScriptChannelHandler handler = new ScriptChannelHandler(new ScriptChannelApi(registrar));
        // A null message is rejected before anything is sent, since got later starts with the
        // postMessage channel.
        assertThrows(NullPointerException.class, () -> run(handler, 3, null));
        // An empty list decodes to a null value, so the reply counts as a success.
        answer = List.of();
        run(handler, 3, "hello");
        assertEquals("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", got.get(0));
        List<?> args = (List<?>) got.get(1);
        // The handler itself crosses the channel as the first argument, which is why it is
        // Serializable with a transient api.
        assertTrue(args.get(0) instanceof ScriptChannelHandler && args.get(1).equals("hello"));
        registrar.ignoreCalls = true;
        // With ignoreCalls set, nothing more reaches the engine, so got keeps its two entries, and
        // the refusal is logged in ReplyCallback's code and message form.
        run(handler, 3, "hello");
        assertEquals(2, got.size());
        assertEquals("ignore-calls-error: Calls to Dart are being ignored.", ShadowLog.getLogsForTag("JavaScriptChannel").get(0).msg);
    }

    @Test
    public void hostContentGoesToTheConnector() {
        // The host's content reaches the connector, not the host itself.
        run(new Host("content"), 26, (Connector) got::add);
        assertEquals(List.of("content"), got);
    }
}
