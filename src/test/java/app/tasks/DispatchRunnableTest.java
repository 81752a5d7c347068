package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import androidx.fragment.app.p1_2;
import androidx.fragment.app.p_2;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import components.ProviderSet;
import components.SingleProvider;
import concurrency.Listener;
import concurrency.PriorityThreadFactory;
import events.EventSubscriber;
import events.FiredEvent;
import fonts.TypefaceCallback;
import layout.LayoutChangeRelay;
import providers.ValueHolder;
import strictmode.PolicyViolation;
import windowinfo.LayoutInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** One test a job of {@link DispatchRunnable#run()}, built as a caller builds it. */
@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    private final List<Object> got = new ArrayList<>();

    private static void run(Object target, int kind, Object argument) {
        new DispatchRunnable(target, kind, argument).run();
    }

    @Test
    public void guardIsReleasedAfterTheCommandAndWhenItThrows() {
        ExecutorGuard guard = new ExecutorGuard(1);
        guard.acquireUninterruptibly();
        run(guard, 0, (Runnable) () -> got.add("ran"));
        assertEquals(List.of("ran"), got);
        assertEquals(1, guard.availablePermits());

        guard.acquireUninterruptibly();
        IllegalStateException thrown = new IllegalStateException();
        assertSame(thrown, assertThrows(IllegalStateException.class, () -> run(guard, 0, (Runnable) () -> {
            throw thrown;
        })));
        assertEquals(1, guard.availablePermits());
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
        NullPointerException e = assertThrows(NullPointerException.class, () -> run(null, 2, operation));
        assertTrue(e.getMessage().contains("this$0"));
    }

    @Test
    public void policyViolationIsLoggedAndRethrown() {
        PolicyViolation violation = new PolicyViolation("disk read");
        assertSame(violation, assertThrows(PolicyViolation.class, () -> run("MainFragment", 5, violation)));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("FragmentStrictMode").get(0);
        assertEquals(Log.ERROR, item.type);
        assertTrue(item.msg.endsWith("MainFragment"));
        assertSame(violation, item.throwable);
    }

    @Test
    public void profileIsInstalledFiveToSixSecondsLater() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileInstallerInitializer.installed.clear();
        run(new ProfileInstallerInitializer(), 6, context);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(ProfileInstallerInitializer.installed.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of(context), ProfileInstallerInitializer.installed);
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
        assertTrue(shadowOf(service).getIsJobFinished());
        assertTrue(!shadowOf(service).getIsRescheduleNeeded());
    }

    @Test
    public void valueIsProvidedOnlyOnce() {
        SingleProvider provider = new SingleProvider(new Listener() { });
        ValueHolder value = () -> "value";
        run(provider, 9, value);
        assertSame(value, provider.delegate);
        assertNull(provider.handler);
        assertThrows(IllegalStateException.class, () -> run(provider, 9, value));
    }

    @Test
    public void providersWaitUntilTheSetHasValues() {
        ProviderSet set = new ProviderSet();
        ValueHolder early = () -> "early";
        run(set, 10, early);
        assertEquals(Set.of(early), set.pendingProviders);
        set.values = new HashSet<>();
        run(set, 10, (ValueHolder) () -> "late");
        assertEquals(Set.of("late"), set.values);
    }

    @Test
    public void eventGoesToTheEntrysSubscriber() {
        FiredEvent event = new FiredEvent();
        run(Map.entry((EventSubscriber) got::add, "ignored"), 11, event);
        assertEquals(List.of(event), got);
    }

    @Test
    public void factoryThreadRunsWithPriorityAndPolicy() throws InterruptedException {
        PriorityThreadFactory factory = new PriorityThreadFactory();
        factory.threadPriority = Process.THREAD_PRIORITY_BACKGROUND;
        factory.threadPolicy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().penaltyLog().build();
        Thread thread = factory.newThread(() -> {
            got.add(Process.getThreadPriority(Process.myTid()));
            got.add(StrictMode.getThreadPolicy().toString());
        });
        thread.start();
        thread.join();
        assertEquals(List.of(Process.THREAD_PRIORITY_BACKGROUND, factory.threadPolicy.toString()), got);
    }
}
