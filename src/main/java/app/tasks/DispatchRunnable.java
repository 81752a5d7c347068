/*
 * Performs one deferred action per instance: the constructor stores a kind code, a target and an
 * argument, and run() switches on the kind, casts target and argument to the types that branch
 * expects, and acts on them. Most branches forward the argument to one method on the target.
 * Others complete a future, task source or method result from a computation or exception, move a
 * finished request through a tracker under its lock, post delayed work to the main looper, or send
 * a message over a Flutter message channel. A kind paired with target or argument objects of other
 * types fails with ClassCastException inside run().
 */
package app.tasks;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import androidx.fragment.app.p1_2;
import androidx.fragment.app.p_2;
import androidx.fragment.app.r1_2;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.o1_2;
import com.google.android.gms.internal.measurement.v_2;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import apps.AppInstance;
import callbacks.Completer;
import channels.MessageChannel;
import channels.ResultTask;
import checks.ParameterChecks;
import completion.TaskResultSource;
import components.ProviderSet;
import components.RequestTracker;
import components.SingleProvider;
import concurrency.DelegatingFuture;
import concurrency.Listener;
import concurrency.PriorityThreadFactory;
import connectors.Connector;
import errors.ChannelErrors;
import events.EventSubscriber;
import events.FiredEvent;
import fonts.TypefaceCallback;
import handlers.AsyncHandlers;
import hosts.Host;
import layout.LayoutChangeRelay;
import lists.ListHelpers;
import maps.MapsCodec;
import maps.TileOverlayBinding;
import maps.TilePoint;
import maps.TileRequest;
import messaging.Codec;
import messaging.Messenger;
import messaging.MethodResult;
import providers.ValueHolder;
import publishers.ListPublisher;
import registry.ApiRegistrar;
import replies.ReplyDispatch;
import requests.PendingRequest;
import requests.RequestResult;
import requests.ResourceState;
import results.ResultHolder;
import strictmode.PolicyViolation;
import webview.ProxyRegistrar;
import webview.ReplyCallback;
import webview.ScriptChannelApi;
import webview.ScriptChannelHandler;
import windowinfo.LayoutInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Runs one of several deferred actions, selected by {@code kind}, on a target with an argument.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). Together with target and argument it is fixed at construction,
     * so an instance always repeats the same action if run more than once.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The parameter order is target, kind, argument, which differs from the field order.
     */
    public DispatchRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Publishes the value once. The EMPTY check happens before taking the lock, but the handler is
     * cleared and the delegate is set together under it, then the handler gets the value. If the
     * handler was already null, that call throws NullPointerException after the delegate is set.
     */
    private void provideOnce() {
        SingleProvider self = (SingleProvider) target;
        ValueHolder valueHolder = (ValueHolder) argument;
        Listener listener;
        if (self.delegate != SingleProvider.EMPTY) {
            throw new IllegalStateException(
                "provide() can be called only once.");
        } else {
            synchronized (self) {
                listener = self.handler;
                self.handler = null;
                self.delegate = valueHolder;
            }
            // The listener is called after the synchronized block ends, so its onProvided callback
            // runs without the provider's monitor held.
            listener.onProvided(valueHolder);
        }
    }

    /**
     * Adds the provider under the set's lock. While values is still null, the unresolved provider
     * is queued in pendingProviders. Once values exists, get() is called at once and only its
     * result is stored, so get() runs while the lock is held.
     */
    private void addToSet() {
        ProviderSet self = (ProviderSet) target;
        ValueHolder provider = (ValueHolder) argument;

        synchronized (self) {
            if (self.values == null) {
                self.pendingProviders.add(provider);
            } else {
                self.values.add(provider.get());
            }
        }
    }

    /**
     * Every branch ends in return or throw, so no case falls through into the next.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The finally block calls release() even when the command throws, and the
                // exception still propagates afterwards.
                ExecutorGuard guard = (ExecutorGuard) target;
                Runnable command = (Runnable) argument;
                // getClass() here, and in later branches, only forces a NullPointerException when
                // the target is null, before any other work is done.
                guard.getClass();
                try {
                    command.run();
                    return;
                } finally {
                    guard.release();
                }
            }
            case 1: {
                TypefaceCallback self = (TypefaceCallback) target;
                Typeface typeface = (Typeface) argument;
                self.onTypeface(typeface);
                return;
            }
            case 2: {
                // Both values are null-checked by name, throwing before a(operation) is reached.
                r1_2 self = (p_2) target;
                p1_2 operation = (p1_2) argument;
                ParameterChecks.requireNotNull(self, "this$0");
                ParameterChecks.requireNotNull(operation, "$operation");
                self.a(operation);
                return;
            }
            case 5: {
                // The target is the message text. The violation is logged with it and then
                // rethrown, so the thread running this ends with that exception.
                String violationMessage = (String) target;
                PolicyViolation violation = (PolicyViolation) argument;
                ParameterChecks.requireNotNull(violation, "$violation");
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + violationMessage, violation);
                throw violation;
            }
            case 6: {
                // Posts a ContextRunnable of kind 1 to the main looper after 5000 ms plus a random
                // 0–999 ms. For example, nextInt returning 250 gives a 5250 ms delay, and every
                // delay falls between 5000 and 5999 ms. From API 28 the handler comes from
                // AsyncHandlers.create; on older versions a plain Handler is used.
                ProfileInstallerInitializer self = (ProfileInstallerInitializer) target;
                Context context = (Context) argument;
                self.getClass();
                Handler handler;
                Looper mainLooper;
                if (Build.VERSION.SDK_INT >= 28) {
                    mainLooper = Looper.getMainLooper();
                    handler = AsyncHandlers.create(mainLooper);
                } else {
                    mainLooper = Looper.getMainLooper();
                    handler = new Handler(mainLooper);
                }
                int delay = new Random().nextInt(1000);

                Runnable runnable = new ContextRunnable(context, 1);

                handler.postDelayed(runnable, delay + 5000);
                return;

            }
            case 7: {
                // After the null checks, the new layout info is passed directly to the relay's
                // consumer on whatever thread runs this.
                LayoutChangeRelay self = (LayoutChangeRelay) target;
                LayoutInfo newLayoutInfo = (LayoutInfo) argument;
                ParameterChecks.requireNotNull(self, "this$0");
                ParameterChecks.requireNotNull(newLayoutInfo, "$newLayoutInfo");
                self.consumer.accept(newLayoutInfo);
                return;
            }
            case 8: {
                // Passing false as wantsReschedule tells the job scheduler the job is done and
                // should not be run again for these parameters.
                JobInfoSchedulerService self = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) argument;
                self.jobFinished(jobParameters, false);
                return;
            }
            case 9: {
                provideOnce();
                return;
            }
            case 10: {
                addToSet();
                return;
            }
            case 11: {
                // The target is a map entry whose key is the subscriber. The entry's value is not
                // used.
                Map.Entry entry = (Map.Entry) target;
                FiredEvent event = (FiredEvent) argument;
                ((EventSubscriber) entry.getKey()).onEvent(event);
                return;
            }
            case 12: {
                // The priority and the optional StrictMode policy are applied to the current
                // thread before the command runs. They stay in effect after it returns. A null
                // policy leaves the thread's existing policy unchanged.
                PriorityThreadFactory self = (PriorityThreadFactory) target;
                Runnable command = (Runnable) argument;
                android.os.Process.setThreadPriority(self.threadPriority);
                StrictMode.ThreadPolicy threadPolicy = self.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                command.run();
                return;
            }
            case 13: {
                // The callable's return value completes the future through set(). Any Exception is
                // routed to setError() instead. Throwables that are not Exceptions propagate out
                // of run() and leave the future incomplete.
                Callable callable = (Callable) target;
                Completer completer = (Completer) argument;
                try {
                    Object result = callable.call();
                    ((DelegatingFuture) completer.future).set(result);
                } catch (Exception e) {
                    ((DelegatingFuture) completer.future).setError(e);
                }
                return;
            }
            case 14: {
                o1_2 self = (o1_2) target;
                Intent intent = (Intent) argument;
                self.a(intent);
                return;
            }
            case 15: {
                // Follows the same pattern as the callable case. The result of compute() goes to
                // setResult(), and any Exception thrown goes to setException(), so the task source
                // is completed exactly once unless an Error escapes.
                ResultTask self = (ResultTask) target;
                TaskResultSource taskCompletionSource = (TaskResultSource) argument;
                self.getClass();

                try {
                    Object result = self.compute();

                    taskCompletionSource.setResult(result);
                } catch (Exception e) {

                    taskCompletionSource.setException(e);
                }
                return;
            }
            case 16: {
                // The argument is passed through unchanged as the success value, including when it
                // is null.
                ResultHolder self = (ResultHolder) target;
                MethodResult responseListener = (MethodResult) self.result;
                responseListener.success(argument);
                return;
            }
            case 17: {
                // The order matters. onReady runs first, then the result is stored, then the
                // callback runs, so the callback can read result. If onReady throws, neither the
                // store nor the callback happens.
                PendingRequest self = (PendingRequest) target;
                RequestResult requestResult = (RequestResult) argument;
                self.getClass();
                requestResult.onReady.run();
                self.result = requestResult;
                self.callback.run();
                return;
            }
            case 18: {
                // The snapshot of finished is taken before this request is added, so it holds only
                // the requests finished earlier. For example, with finished = {A} and request B:
                // the snapshot is {A}, finished becomes {A, B}, B is dispatched, then A. The
                // snapshot is a HashSet, so earlier requests are dispatched in no fixed order. All
                // of this runs under the tracker's lock.
                RequestTracker self = (RequestTracker) target;
                PendingRequest request = (PendingRequest) argument;
                synchronized (self) {
                    HashSet<PendingRequest> snapshot = new HashSet<>(self.finished);
                    self.running.remove(request);
                    self.finished.add(request);
                    RequestResult result = request.result;
                    boolean isReusable;
                    // A request counts as reusable only when its result, the result's holder and
                    // the holder's state all say so. A missing result or holder means not
                    // reusable.
                    if (result != null) {
                        v_2 resource = result.holder;

                        if (resource != null && ((ResourceState) resource.n).isReusable()) {
                            isReusable = true;
                        } else {
                            isReusable = false;
                        }
                    } else {
                        isReusable = false;
                    }

                    // Results that are not reusable lose their resultsByKey entry. The removal is
                    // skipped when the key is null.
                    if (!isReusable) {
                        RequestResult result2 = request.result;
                        if ((result2 != null ? result2.key() : null) != null) {
                            RequestResult result3 = request.result;
                            self.resultsByKey.remove(result3 != null ? result3.key() : null);
                        }
                    }

                    // The current request is dispatched before the earlier finished ones.
                    self.dispatch(request);

                    Iterator<PendingRequest> iterator = snapshot.iterator();
                    while (iterator.hasNext()) {
                        PendingRequest earlier = iterator.next();
                        self.dispatch(earlier);
                    }
                }
                return;
            }
            case 19: {
                ListPublisher self = (ListPublisher) target;
                List items = (List) argument;
                // The list is delivered as given, without copying.
                self.listener.deliver(items);
                return;
            }
            case 20: {
                // Maps an unknown-host failure to error code NO_INTERNET, with the exception's
                // localized message as the details.
                MethodResult result = (MethodResult) target;
                UnknownHostException throwable = (UnknownHostException) argument;
                ParameterChecks.requireNotNull(result, "$result");
                ParameterChecks.requireNotNull(throwable, "$e");
                result.error("NO_INTERNET", "No Internet Connection", throwable.getLocalizedMessage());
                return;
            }
            case 21: {
                MethodResult result = (MethodResult) target;
                // Maps a socket timeout to error code TIMEOUT. The branch for any other
                // IOException follows.
                SocketTimeoutException exception = (SocketTimeoutException) argument;
                ParameterChecks.requireNotNull(result, "$result");
                ParameterChecks.requireNotNull(exception, "$e");
                result.error("TIMEOUT", "Connection Timeout", exception.getLocalizedMessage());
                return;
            }
            case 22: {
                MethodResult result = (MethodResult) target;
                // Maps any other IOException to NETWORK_ERROR, again with the localized message as
                // the details.
                IOException e = (IOException) argument;
                ParameterChecks.requireNotNull(result, "$result");
                ParameterChecks.requireNotNull(e, "$e");
                result.error("NETWORK_ERROR", "Network Error", e.getLocalizedMessage());
                return;
            }
            case 23: {
                // An IllegalStateException from close() is swallowed, so the completer still gets
                // a null result. Any other exception, including one from forName(), completes the
                // completer through setException().
                String name = (String) target;
                TaskResultSource completer = (TaskResultSource) argument;
                try {
                    AppInstance instance = AppInstance.forName(name);
                    try {
                        instance.close();
                    } catch (IllegalStateException ignored) {
                    }
                    completer.setResult(null);
                } catch (Exception e) {
                    completer.setException(e);
                }
                return;
            }
            case 24: {
                Intent intent = (Intent) target;
                CountDownLatch latch = (CountDownLatch) argument;
                FlutterFirebaseMessagingBackgroundService.u.a(intent, latch);
                return;
            }
            case 25: {
                // Builds a per-instance channel name by appending the string in channelInfo.o to
                // the getTileOverlayTile API name. It then sends the overlay id, the tile point
                // and the zoom, widened to Long, as a three-element list using the maps codec.
                TileRequest self = (TileRequest) target;
                TilePoint point = (TilePoint) argument;

                TileOverlayBinding binding = self.binding;
                final v_2 channelInfo = binding.channelInfo;
                final Long zoom = (long) self.zoom;
                final String apiName = "dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile";
                final String channelName = apiName + (String) channelInfo.o;

                MessageChannel channel = new MessageChannel((Messenger) channelInfo.n, channelName, MapsCodec.INSTANCE, null);

                ArrayList<Object> args = new ArrayList<Object>(Arrays.asList(binding.overlayId, point, zoom));

                // The reply is handled by a ReplyDispatch of kind 8, which receives this tile
                // request and the channel name.
                ReplyDispatch callback = new ReplyDispatch(self, 8, channelName);
                channel.send(args, callback);
                return;
            }

            case 26: {
                Host self = (Host) target;
                Connector connector = (Connector) argument;
                // The host's content is handed to the connector.
                connector.connect(self.content);
                return;
            }
            default: {
                // Handles every kind without its own case, including 3, 4 and any value above 26,
                // so those kinds must carry a ScriptChannelHandler target and a String message.
                // The message argument is null-checked before any sending.
                ScriptChannelHandler self = (ScriptChannelHandler) target;
                String messageArg = (String) argument;
                self.getClass();
                ReplyCallback reply = new ReplyCallback(22);
                ScriptChannelApi api = self.api;
                api.getClass();
                ParameterChecks.requireNotNull(messageArg, "messageArg");
                ApiRegistrar registrar = (ProxyRegistrar) api.registrar;

                // While the registrar ignores calls, the reply receives an ignore-calls-error and
                // nothing is sent on the channel.
                if (registrar.ignoreCalls) {
                    ReplyHelper.sendError(
                        ChannelErrors.create("ignore-calls-error", "Calls to Dart are being ignored.", ""), reply);
                } else {
                    // Otherwise the handler and message are sent as a two-element list on the
                    // postMessage channel, using the registrar's own messenger and codec. The
                    // reply callback receives the outcome.
                    Messenger messenger = registrar.messenger;
                    String channelName = "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage";
                    Codec codec = registrar.codec();
                    MessageChannel channel = new MessageChannel(messenger, channelName, codec, null);

                    ReplyHelper.sendMessage(reply, channelName, 9, channel,
                        ListHelpers.listOf(self, messageArg));
                }
                return;
            }
        }
    }
}
