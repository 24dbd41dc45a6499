/*
 * Robolectric tests for TaggedHolder, a class whose instances are built around different targets
 * and whose callback methods each act on the target they hold. The targets are a DualConnection, a
 * LocaleContext, a TokenOperation, a RefreshRunner, a Clock provider, a RegistrationRpc, auth
 * calls and a ResponseParser. Each test builds a holder around the target it needs and calls one
 * callback. It then checks the target's fields or what reached small recording fakes such as
 * Events and Outcome.
 */
package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import apiinternal.DualConnection;
import apiinternal.RefreshRunner;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;
import com.onesignal.OneSignal;
import com.onesignal.OneSignalPrefs;

import common.LocaleContext;
import common.RetryableException;

import connection.ConnectionOutcome;

import fcm.RegistrationRpc;

import internal.AuthClient;
import internal.DefaultAuthCall;
import internal.LinkAuthCall;
import internal.ProfileAuthCall;
import internal.ProfileRequest;
import internal.SecondaryAuthCall;
import internal.TokenAuthCall;
import internal.TokenBundle;
import internal.TokenCallback;
import internal.TokenExchangeResponse;
import internal.TokenOperation;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provision.Provider;

import remote.RemoteService;
import remote.ResultCallback;
import remote.ServiceClient;

import responses.ResponseParser;

import scheduling.AutoConfigValue;
import scheduling.AutoSchedulerConfig;
import scheduling.SchedulerConfig;

import tasks.Task;
import tasks.TaskSource;

import text.Splitter;

import tokenrefresh.TokenRefresher;

import transport.Priority;

/** The callback calls: connection, language, tokens, refresh, scheduler config, registration, dispatch, split, settings. */
@RunWith(RobolectricTestRunner.class)
public class TaggedHolderCallbacksTest {
    /**
     * Logs each listener call as a string so a test can assert on the exact order and arguments of
     * connection events.
     */
    static final class Events implements DualConnection.Listener {
        final List<String> log = new ArrayList<>();

        @Override
        public void onSuspended(int cause) {
            log.add("suspended " + cause);
        }

        @Override
        public void onConnected(Bundle connectionHint) {
            log.add("connected");
        }

        @Override
        public void onConnectionFailed(ConnectionOutcome outcome) {
            log.add("failed " + outcome.code);
        }
    }

    @Test
    public void onTimeoutSuspendsASuccessfulRemoteSideOnceThenTellsTheListener() {
        Events events = new Events();
        List<Integer> remoteSuspensions = new ArrayList<>();
        DualConnection connection = new DualConnection(events, remoteSuspensions::add);
        TaggedHolder holder = new TaggedHolder(connection);
        connection.remoteResult = ConnectionOutcome.SUCCESS;
        connection.localResult = ConnectionOutcome.SUCCESS;

        // With both sides successful, the first timeout suspends only the remote side, passing
        // cause 2 to the remote consumer, and the listener hears nothing.
        holder.onTimeout(2);
        assertEquals(Collections.singletonList(2), remoteSuspensions);
        assertTrue(connection.remoteSuspended);
        assertTrue(events.log.isEmpty());

        // A second timeout while the remote side is suspended reports the new cause to the
        // listener and clears both results and the suspended flag.
        holder.onTimeout(3);
        assertEquals(Collections.singletonList("suspended 3"), events.log);
        assertFalse(connection.remoteSuspended);
        assertNull(connection.remoteResult);
        assertNull(connection.localResult);

        // Once the remote result is a failure (code 8), a timeout goes straight to the listener
        // and the remote side is not suspended again, so the consumer still holds one entry.
        connection.remoteResult = new ConnectionOutcome(8);
        holder.onTimeout(4);
        assertEquals(Arrays.asList("suspended 3", "suspended 4"), events.log);
        assertEquals(1, remoteSuspensions.size());
    }

    @Test
    public void setStateAndSetExtrasSetTheLocalSideAndItsHint() {
        Events events = new Events();
        DualConnection connection = new DualConnection(events, cause -> { });
        TaggedHolder holder = new TaggedHolder(connection);
        // A local failure alone is stored but not reported. The listener hears failed 8 only after
        // the remote side also has a result.
        holder.setState(new ConnectionOutcome(8));
        assertEquals(8, connection.localResult.code);
        assertTrue(events.log.isEmpty());
        connection.remoteResult = ConnectionOutcome.SUCCESS;
        holder.setState(new ConnectionOutcome(8));
        assertEquals(Collections.singletonList("failed 8"), events.log);

        Bundle first = new Bundle();
        first.putString("a", "1");
        // setExtras stores the bundle as the hint and marks the local side successful. Because the
        // remote side already succeeded, this reports connected.
        holder.setExtras(first);
        assertSame(first, connection.connectionHint);
        assertSame(ConnectionOutcome.SUCCESS, connection.localResult);
        assertEquals(Arrays.asList("failed 8", "connected"), events.log);
        Bundle later = new Bundle();
        later.putString("b", "2");
        // Later bundles are merged into the first stored hint instead of replacing it, and a null
        // bundle changes nothing. So first ends up holding both a and b.
        holder.setExtras(later);
        holder.setExtras(null);
        assertSame(first, connection.connectionHint);
        assertEquals("1", first.getString("a"));
        assertEquals("2", first.getString("b"));
    }

    @Test
    public void getLanguageReadsTheStoredLanguageOrEnglish() {
        // OneSignal is set up with the application first so that its preference file exists for
        // the holder to read.
        OneSignal.initWithContext(RuntimeEnvironment.getApplication());
        TaggedHolder holder = new TaggedHolder(0, new LocaleContext());
        // With no PREFS_OS_LANGUAGE stored the result is en, and once the OneSignal preferences
        // hold fr, fr is returned.
        assertEquals("en", holder.getLanguage());
        RuntimeEnvironment.getApplication().getSharedPreferences(OneSignalPrefs.PREFS_ONESIGNAL, Context.MODE_PRIVATE).edit()
                .putString("PREFS_OS_LANGUAGE", "fr").commit();
        assertEquals("fr", holder.getLanguage());
        // A holder built with a null LocaleContext throws NullPointerException from getLanguage.
        assertThrows(NullPointerException.class, () -> new TaggedHolder(0, null).getLanguage());
    }

    /**
     * Keeps whichever of the tokens or the failure status the operation delivers, so a test can
     * check that only one of them was set.
     */
    static final class Outcome implements TokenOperation.Callback {
        TokenBundle tokens;
        Status status;

        @Override
        public void onSuccess(TokenBundle tokens) {
            this.tokens = tokens;
        }

        @Override
        public void onFailure(Status status) {
            this.status = status;
        }
    }

    @Test
    public void onErrorFailsTheOperationWithTheErrorAsStatus() {
        Outcome outcome = new Outcome();
        // Runnable::run runs the callback on the calling thread, so the outcome is already filled
        // when onError returns.
        new TaggedHolder(0, new TokenOperation(Runnable::run, outcome)).onError("USER_DISABLED");
        assertEquals("USER_DISABLED", outcome.status.getStatusMessage());
        assertNull(outcome.tokens);
    }

    @Test
    public void onTokenReceivedDeliversBothTokensOrSignsOut() {
        // The middle segment is unpadded base64url JSON with an exp claim, laid out like a JWT, so
        // expiresIn can be read from the access token.
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"exp\":1700000000}".getBytes(StandardCharsets.UTF_8));
        String access = "header." + payload + ".signature";
        Outcome outcome = new Outcome();
        new TaggedHolder(0, new TokenOperation(Runnable::run, outcome)).onTokenReceived(new TokenExchangeResponse(access, "refresh"));
        assertNull(outcome.status);
        // expiresIn is the exp value itself, 1700000000, and the token type is Bearer.
        assertEquals(Arrays.asList("refresh", access, 1700000000L, "Bearer"),
                Arrays.asList(outcome.tokens.refreshToken, outcome.tokens.accessToken, outcome.tokens.expiresIn, outcome.tokens.tokenType));

        // An empty refresh token and a null access token each end in the INTERNAL_SUCCESS_SIGN_OUT
        // failure instead of tokens.
        for (TokenExchangeResponse missing : new TokenExchangeResponse[]{new TokenExchangeResponse(access, ""), new TokenExchangeResponse(null, "refresh")}) {
            Outcome signedOut = new Outcome();
            new TaggedHolder(0, new TokenOperation(Runnable::run, signedOut)).onTokenReceived(missing);
            assertEquals("INTERNAL_SUCCESS_SIGN_OUT", signedOut.status.getStatusMessage());
            assertNull(signedOut.tokens);
        }
    }

    @Test
    public void handleUnsupportedAlwaysThrows() {
        // Holders built from the single and the two-argument constructors both throw
        // NullPointerException here for a null argument.
        assertThrows(NullPointerException.class, () -> new TaggedHolder(0).handleUnsupported(null));
        assertThrows(NullPointerException.class, () -> new TaggedHolder(0, null).handleUnsupported(null));
    }

    @Test
    public void onRefreshFailureDoublesTheDelayUpTo960AndReschedulesOnlyRetryableFailures() {
        // Each pair is a starting delay and the delay expected after one retryable failure. It
        // doubles from 30 to 60 and from 240 to 480, and 480 reaches the cap of 960, where it
        // stays. A start of 45 or 0 both come out as 30.
        int[][] steps = {{30, 60}, {240, 480}, {480, 960}, {960, 960}, {45, 30}, {0, 30}};
        for (int[] step : steps) {
            int[] runs = {0};
            TokenRefresher refresher = new TokenRefresher(new Handler(Looper.getMainLooper()), () -> runs[0]++);
            refresher.delaySeconds = step[0];
            long before = System.currentTimeMillis();
            new TaggedHolder(0, new RefreshRunner(refresher)).onRefreshFailure(new RetryableException("busy"));
            long after = System.currentTimeMillis();
            assertEquals(step[1], refresher.delaySeconds);
            // The next refresh time must fall within the new delay after the clock readings taken
            // around the call. For the first row that is before+60000 to after+60000 ms.
            assertTrue(refresher.nextRefreshMillis >= before + step[1] * 1000L && refresher.nextRefreshMillis <= after + step[1] * 1000L);
            // Idling the main looper one second short of the delay leaves the task unrun, and one
            // more second runs it once, so the task is posted with the new delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(step[1] - 1));
            assertEquals(0, runs[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, runs[0]);
        }

        int[] runs = {0};
        TokenRefresher refresher = new TokenRefresher(new Handler(Looper.getMainLooper()), () -> runs[0]++);
        refresher.delaySeconds = 30;
        // An IOException is not treated as retryable. The delay stays 30, no time is set and
        // nothing runs even after a simulated day.
        new TaggedHolder(0, new RefreshRunner(refresher)).onRefreshFailure(new IOException("offline"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertEquals(30, refresher.delaySeconds);
        assertEquals(0, refresher.nextRefreshMillis);
        assertEquals(0, runs[0]);
    }

    @Test
    public void getConfiguresEveryPriority() {
        Clock clock = () -> 42L;
        // get builds an AutoSchedulerConfig that keeps the very clock instance the provider
        // returns and has one value per Priority.
        AutoSchedulerConfig config = (AutoSchedulerConfig) new TaggedHolder(0, (Provider<Clock>) () -> clock).get();
        assertSame(clock, config.clock);
        assertEquals(Priority.values().length, config.values.size());
        // Only three priorities are checked: DEFAULT at 30 s, HIGHEST at 1 s, and VERY_LOW at one
        // day needing unmetered network and device idle. All of them allow a one-day maximum
        // delay.
        Object[][] expected = {
            {Priority.DEFAULT, 30000L, EnumSet.noneOf(SchedulerConfig.Flag.class)},
            {Priority.HIGHEST, 1000L, EnumSet.noneOf(SchedulerConfig.Flag.class)},
            {Priority.VERY_LOW, 86400000L, EnumSet.of(SchedulerConfig.Flag.NETWORK_UNMETERED, SchedulerConfig.Flag.DEVICE_IDLE)},
        };
        for (Object[] row : expected) {
            AutoConfigValue value = config.values.get(row[0]);
            assertEquals(row[1], value.delta);
            assertEquals(86400000L, value.maxAllowedDelay);
            assertEquals(row[2], value.flags);
        }
        // A provider that yields null fails with a NullPointerException whose message names the
        // missing clock.
        NullPointerException e = assertThrows(NullPointerException.class, () -> new TaggedHolder(0, (Provider<Clock>) () -> null).get());
        assertEquals("missing required property: clock", e.getMessage());
    }

    /**
     * Wraps a Play services task in the local Task type and returns what a RegistrationRpc
     * holder's onSuccess makes of it.
     */
    static Object registration(com.google.android.gms.tasks.Task<Bundle> task) {
        return new TaggedHolder(0, new RegistrationRpc()).onSuccess(new Task<>(task));
    }

    /**
     * Reads its arguments as key, value pairs, so the count must be even.
     */
    static Bundle bundle(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /**
     * Returns the message of the IOException that onSuccess raises for the given response bundle.
     */
    static String registrationError(Bundle bundle) {
        return assertThrows(IOException.class, () -> registration(Tasks.forResult(bundle))).getMessage();
    }

    @Test
    public void onSuccessReadsTheRegistrationResponseKeysInOrder() {
        // registration_id wins over unregistered, which wins over error, whatever else the bundle
        // holds.
        assertEquals("id", registration(Tasks.forResult(bundle("error", "e", "unregistered", "u", "registration_id", "id"))));
        assertEquals("u", registration(Tasks.forResult(bundle("error", "e", "unregistered", "u"))));
        // An error value of RST is reported as INSTANCE_ID_RESET, while TOO_MANY_REGISTRATIONS
        // passes through unchanged.
        assertEquals("INSTANCE_ID_RESET", registrationError(bundle("error", "RST")));
        assertEquals("TOO_MANY_REGISTRATIONS", registrationError(bundle("error", "TOO_MANY_REGISTRATIONS")));
        // A bundle with none of the known keys, or no bundle at all, gives SERVICE_NOT_AVAILABLE.
        assertEquals("SERVICE_NOT_AVAILABLE", registrationError(bundle("other", "x")));
        assertEquals("SERVICE_NOT_AVAILABLE", registrationError(null));
        // A failed task rethrows its IOException with the message intact.
        assertEquals("TIMEOUT", assertThrows(IOException.class, () -> registration(Tasks.forException(new IOException("TIMEOUT")))).getMessage());
    }

    @Test
    public void doExecuteSendsEachCallThroughItsService() throws Exception {
        List<Object> sent = new ArrayList<>();
        // The fake service records a label and the callbacks for whichever send method is used, so
        // each row can check both the route and the request.
        AuthClient client = new AuthClient(new AuthClient.Service() {
            @Override
            public void sendRequest(String request, TokenCallback callbacks) {
                sent.addAll(Arrays.asList("request " + request, callbacks));
            }

            @Override
            public void sendTokenRequest(String request, TokenCallback callbacks) {
                sent.addAll(Arrays.asList("token " + request, callbacks));
            }

            @Override
            public void sendProfileRequest(ProfileRequest request, TokenCallback callbacks) {
                sent.addAll(Arrays.asList("profile " + request.request + " " + request.uid, callbacks));
            }

            @Override
            public void sendLinkRequest(String request, TokenCallback callbacks) {
                sent.addAll(Arrays.asList("link " + request, callbacks));
            }
        });
        // A holder built from an int alone serves as the TokenCallback given to every call.
        TokenCallback callbacks = new TaggedHolder(0);
        // Tag 10 goes to sendTokenRequest and 11 to sendProfileRequest with the uid from the
        // supplier. Tags 12 and 0 go to sendRequest, and 13 goes to sendLinkRequest.
        Object[][] cases = {
            {10, new TokenAuthCall("t", callbacks), "token t"},
            {11, new ProfileAuthCall("p", () -> "uid7", callbacks), "profile p uid7"},
            {12, new SecondaryAuthCall("s", callbacks), "request s"},
            {13, new LinkAuthCall("l", callbacks), "link l"},
            {0, new DefaultAuthCall("d", callbacks), "request d"},
        };
        for (Object[] row : cases) {
            DefaultAuthCall call = (DefaultAuthCall) row[1];
            TaskSource<Object> source = new TaskSource<>();
            sent.clear();
            new TaggedHolder((Integer) row[0], call).doExecute(client, source);
            assertEquals(Arrays.asList(row[2], callbacks), sent);
            // doExecute also records the call and its task source on the call's pendingCall.
            assertSame(call, call.pendingCall.call);
            assertSame(source, call.pendingCall.source);
        }
        // A holder built without a call throws ClassCastException from doExecute.
        assertThrows(ClassCastException.class, () -> new TaggedHolder(0).doExecute(client, new TaskSource<>()));

        ResultCallback[] pending = new ResultCallback[1];
        TaskSource<Object> source = new TaskSource<>();
        // Tag 3 with a null target goes through the ServiceClient instead. The result handed to
        // the captured callback completes the task source with that value.
        new TaggedHolder(3, null).doExecute(new ServiceClient((RemoteService) callback -> pending[0] = callback), source);
        pending[0].onResult("answer");
        assertEquals("answer", source.getTask().getResult());
    }

    @Test
    public void splitIteratorGivesThePiecesBetweenSeparators() {
        List<Object> pieces = new ArrayList<>();
        // Empty pieces between adjacent separators are kept, so a,b,,c gives four pieces.
        new TaggedHolder(0).splitIterator(new Splitter(','), "a,b,,c").forEachRemaining(pieces::add);
        assertEquals(Arrays.asList("a", "b", "", "c"), pieces);
    }

    @Test
    public void parseSettingsChoosesTheParserBySettingsVersion() throws Exception {
        TaggedHolder holder = new TaggedHolder(0, new ResponseParser());
        // With settings_version 3, cache_duration is read as given, 60 seconds.
        assertEquals(60, holder.parseSettings(new JSONObject("{\"settings_version\":3,\"cache_duration\":60}")).cacheDurationSeconds);
        // With version 2 the same cache_duration of 60 is not used, and the parsed value is 3600.
        assertEquals(3600, holder.parseSettings(new JSONObject("{\"settings_version\":2,\"cache_duration\":60}")).cacheDurationSeconds);
        // Without settings_version no parser can be chosen, and parseSettings throws
        // JSONException.
        assertThrows(JSONException.class, () -> holder.parseSettings(new JSONObject("{\"cache_duration\":60}")));
    }
}
