/*
 * Base of the Robolectric tests. Before each test it starts a MockWebServer, points the app's
 * metadata at it and creates ReportProvider as a new process would, so the SDK starts against the
 * mock server. The dispatcher records every request and answers it by path from answers. take,
 * reportRequest and count search those records, waiting through await, which runs the main looper
 * and sleeps between checks. After each test it waits until every recorded client has no running
 * calls, then stops the server.
 */
package com.q1.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.q1.common.util.OkHttpUtils;
import com.q1.common.util.TimeUtils;
import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.report.ReporterManager;
import com.q1.sdk.report.base.ReportProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Starts the SDK as Android does, its settings pointing at a MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected final MockWebServer server = new MockWebServer();
    /** Answers by path; {"code":0} for the others. */
    protected final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Every request in order of arrival. take removes what it finds; the other lookups leave it in
     * place.
     */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    protected Bundle meta;
    /**
     * The client of each start, since a start may replace it; stopServer waits on all of them.
     */
    private final List<OkHttpClient> clients = new ArrayList<>();

    @Before
    public void startSdk() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // Looked up on each request, so answer() takes effect even after the SDK has
                // started.
                return answers.getOrDefault(request.getRequestUrl().encodedPath(), new MockResponse().setBody("{\"code\":0}"));
            }
        });
        server.start();
        meta = new Bundle();
        meta.putString("Q1_APP_ID", "1001");
        meta.putString("Q1_APP_KEY", "key");
        meta.putString("Q1_HOST", server.url("").toString().replaceAll("/$", ""));
        meta.putString("Q1_GOOGLE_DNS", server.url("/resolve").toString());
        meta.putString("Q1_HTTP_DNS", server.url("/httpdns").toString());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Installs this Bundle itself as the app's metadata, so a test can change meta and call
        // start() again to start with other settings.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData = meta;
        start();
    }

    /** Lets the calls of each client the test started end before the next test starts. */
    @After
    public void stopServer() throws Exception {
        // Waits before shutdown so that no call from this test reaches the next test's server.
        await(() -> clients.stream().allMatch(client -> client.dispatcher().runningCallsCount() == 0));
        server.shutdown();
    }

    /** The SDK's start, as at a new process. */
    protected void start() {
        // Without this reset, the init from an earlier test would still count, and reports would
        // go out at once instead of queuing as they do at a fresh start.
        ReflectionHelpers.setStaticField(ReporterManager.class, "initialized", false);
        // Resets TimeUtils' lastPassTime, as at a fresh process.
        ReflectionHelpers.setStaticField(TimeUtils.class, "lastPassTime", -500L);
        // Creating the provider runs its onCreate, which starts the SDK.
        Robolectric.setupContentProvider(ReportProvider.class);
        // Recorded after the start, since that is when the client in use is known.
        clients.add(OkHttpUtils.getInstance().getClient());
    }

    protected Activity startActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected void answer(String path, String body) {
        answers.put(path, new MockResponse().setBody(body));
    }

    /** Runs the main looper until the condition holds, 5 s at most, then once more. */
    protected static void await(BooleanSupplier condition) {
        boolean held = false;
        // The condition is checked before each round, for up to 500 rounds of one looper run and a
        // 10 ms sleep. The result of the last check decides the assertion.
        for (int i = 0; i < 500 && !(held = condition.getAsBoolean()); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", held);
        // The extra run lets callbacks posted when the condition came true run before the test
        // goes on.
        idle();
    }

    /** Runs the main looper, its clock 1 s on, past the double-tap guard. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first request to the path not taken before, waiting for it. */
    protected RecordedRequest take(String path) {
        RecordedRequest[] found = new RecordedRequest[1];
        await(() -> {
            for (RecordedRequest r : requests) {
                if (r.getRequestUrl().encodedPath().equals(path)) {
                    // Removed so that the next take of the same path finds the following request;
                    // CopyOnWriteArrayList allows removing while iterating.
                    requests.remove(r);
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static String body(RecordedRequest request) {
        // Reads a clone so the body can be read again by later searches.
        return request.getBody().clone().readUtf8();
    }

    /** The report with that action and those fields, waiting for it. */
    protected RecordedRequest reportRequest(String action, String... fields) {
        RecordedRequest[] found = new RecordedRequest[1];
        await(() -> {
            for (RecordedRequest r : requests) {
                String body = body(r);
                // The trailing & makes the action match as a whole word, so action=crash& does not
                // match an action that merely starts with crash. This relies on appId always
                // following the action in a report.
                if (r.getRequestUrl().encodedPath().endsWith("/report") && body.contains("action=" + action + "&")
                        && Arrays.stream(fields).allMatch(body::contains)) {
                    // Unlike take, this leaves the request in the list, so the same report can be
                    // found again.
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected String report(String action, String... fields) {
        return body(reportRequest(action, fields));
    }

    protected long count(String path) {
        // Counts only requests still in the list; requests already taken are not counted.
        return requests.stream().filter(r -> r.getRequestUrl().encodedPath().equals(path)).count();
    }

    /** Keeps what the SDK answers. */
    public static class Result<T> implements IQ1Callback<T> {
        /**
         * volatile because the SDK may answer on another thread while await polls. The other
         * fields are written before done is set.
         */
        public volatile boolean done;
        public T value;
        public int code;
        public String msg;
        /**
         * The thread that answered, for tests that check where callbacks run.
         */
        public Thread thread;

        @Override
        public void onSuccess(T result) {
            value = result;
            thread = Thread.currentThread();
            done = true;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
            thread = Thread.currentThread();
            done = true;
        }
    }
}
