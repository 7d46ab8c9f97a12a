/*
 * Drives the email login platform through LoginPlatformManager against canned HTTP answers and
 * checks both sides of each call: the form body posted to each /email path, the value or error
 * code that reaches the caller, the toast shown, and the reports that follow. Login and binding
 * outcomes land in the shared game Result through the login callback, while sending, check and
 * emailQueryBind each take their own Result. A test that reuses a Result clears done before its
 * next call, so that await waits for the new answer instead of the old one.
 */
package com.q1.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.q1.sdk.SdkTestBase;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.login.server.constants.EmailType;
import com.q1.sdk.login.server.data.LoginEntity;
import com.q1.sdk.login.server.ext.EmailExt;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

public class EmailTest extends SdkTestBase {
    private final Result<LoginEntity> game = new Result<>();

    private EmailExt email() {
        // The platform registered under PlatformConstants.Email must be an EmailExt, or this cast
        // throws ClassCastException and the test fails.
        return (EmailExt) LoginPlatformManager.getInstance().getPlatform(PlatformConstants.Email);
    }

    @Before
    public void setLoginCallback() {
        LoginPlatformManager.getInstance().setLoginCallback(game);
    }

    @Test
    public void loginPostsTheCaptchaAndGivesTheGameItsUserOrError() {
        answer("/email/login", "{\"code\":0,\"userId\":\"u1\",\"token\":\"t1\"}");
        email().login("a@b.c", "123456");
        await(() -> game.done);
        assertEquals("u1", game.value.getUserId());
        assertEquals("t1", game.value.getToken());
        // The body is checked only after await, when the request has certainly been made; '@'
        // arrives form-encoded as %40 and the captcha is sent as typed.
        assertEquals("email=a%40b.c&captcha=123456", body(take("/email/login")));
        assertTrue(report("platform_call").contains("platform=Email&funModule=Login"));
        report("platform_suc");

        // The same Result is reused, so done must be cleared or the next await would return at
        // once on the first answer.
        game.done = false;
        answer("/email/login", "{\"code\":100201470,\"message\":\"wrong captcha\"}");
        email().login("a@b.c", "1");
        await(() -> game.done);
        // A nonzero server code reaches the game unchanged, along with the server's message,
        // unlike sending and check below, which replace failures with codes of their own.
        assertEquals(100201470, game.code);
        assertEquals("wrong captcha", game.msg);
    }

    @Test
    public void emptyEmailOrCaptchaShowsItsTipAndSendsNothing() {
        email().login("", "1");
        idle();
        // The empty email comes with a non-empty captcha, so this tip can only come from the email
        // check.
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        email().login("a@b.c", "");
        idle();
        // With the email present, the empty captcha alone has to produce this second tip.
        assertEquals("Please enter the verification code", ShadowToast.getTextOfLatestToast());
        email().login("a@b.c", "2");
        // Only this third call has both fields; after it is taken, the count of 0 shows that the
        // two earlier calls posted nothing.
        assertEquals("email=a%40b.c&captcha=2", body(take("/email/login")));
        assertEquals(0, count("/email/login"));
    }

    @Test
    public void bindingPostsItsTypeOnceThenLoginIsALoginAgain() {
        // Binding outcomes go to the login callback too, so game.done is what is awaited;
        // Change_Bind is sent as type=3.
        email().binding("a@b.c", "1", EmailType.Change_Bind.getType());
        await(() -> game.done);
        assertEquals("email=a%40b.c&captcha=1&type=3", body(take("/email/bind")));
        report("bind_begin");
        // After a bind, login must post to /email/login again rather than to /email/bind.
        email().login("a@b.c", "2");
        take("/email/login");
    }

    @Test
    public void sendingAnswersOnTheMainThreadAndReports() {
        Result<Integer> sent = new Result<>();
        // sending reports to its own Result, not to the login callback; Bind is sent as type=2.
        email().sending("a@b.c", EmailType.Bind.getType(), sent);
        await(() -> sent.done);
        assertEquals(0, (int) sent.value);
        // Result records the thread it was called on, and that thread must be the main looper's.
        assertEquals(Looper.getMainLooper().getThread(), sent.thread);
        assertEquals("Verification code sent", ShadowToast.getTextOfLatestToast());
        assertEquals("email=a%40b.c&type=2", body(take("/email/send")));
        report("send_captcha_begin");
        report("send_captcha_suc");

        sent.done = false;
        answer("/email/send", "{\"code\":7,\"message\":\"busy\"}");
        email().sending("a@b.c", EmailType.Bind.getType(), sent);
        await(() -> sent.done);
        // Server code 7 does not reach the caller: it gets -20003 with a fixed "Server error",
        // while the server's own code and message go into the send_captcha_fail report.
        assertEquals(-20003, sent.code);
        assertEquals("Server error", sent.msg);
        assertTrue(report("send_captcha_fail").contains("develop_code=7&develop_message=busy"));
    }

    @Test
    public void checkAnswers0OrTheErrorsCode() {
        Result<Integer> checked = new Result<>();
        email().check("a@b.c", "1", checked);
        await(() -> checked.done);
        assertEquals(0, (int) checked.value);
        assertEquals("email=a%40b.c&captcha=1", body(take("/email/check")));

        checked.done = false;
        // An HTTP 500 with no JSON body exercises the transport-failure path rather than a code
        // carried in JSON.
        answers.put("/email/check", new MockResponse().setResponseCode(500));
        email().check("a@b.c", "1", checked);
        await(() -> checked.done);
        // That failure gives -20004, and the HTTP status appears as develop_code in the report.
        assertEquals(-20004, checked.code);
        assertTrue(report("check_captcha_fail").contains("develop_code=500"));
    }

    @Test
    public void queryBindSortsTheAnswerByType() {
        Result<String> login = new Result<>();
        // The Login type answers "" with no await, so that query is settled before the call
        // returns.
        email().emailQueryBind("a@b.c", EmailType.Login.getType(), login);
        assertEquals("", login.value);

        // Each row holds the type, the server's answer, and the error code expected, or null where
        // the success callback is expected.
        Object[][] cases = {
                {EmailType.Bind, "{\"code\":100201469}", null},
                {EmailType.Change_Bind, "{\"code\":0}", -20001},
                {EmailType.Bind, "{\"code\":5}", -20003},
                {EmailType.Change_Bind_Before, "{\"code\":0,\"result\":0}", null},
                {EmailType.Un_Bind, "{\"code\":0}", null},
        };
        for (Object[] c : cases) {
            Result<String> queried = new Result<>();
            answer("/email/queryBind", (String) c[1]);
            email().emailQueryBind("a@b.c", ((EmailType) c[0]).getType(), queried);
            await(() -> queried.done);
            // For a null expectation the actual value is null only when queried.value is non-null
            // (success ran), and "onError" otherwise, so the failure shows up readably. For a
            // code, queried.code is compared. For example, Bind with 100201469 must succeed, while
            // Change_Bind with code 0 must fail with -20001.
            assertEquals(c[0] + " " + c[1], c[2], c[2] == null ? queried.value == null ? "onError" : null : queried.code);
            assertEquals("email=a%40b.c", body(take("/email/queryBind")));
        }
        report("queryBindBegin");
        assertTrue(report("queryBindState").contains("bind_state=2"));
    }

    @Test
    public void cooldownIsShownInItsLargestUnit() {
        // Seconds are shown as whole units of the largest unit that fits, with minutes the
        // smallest, truncated rather than rounded. 90061 s is 1 day plus 5661 s, giving "1day(s)";
        // 3700 s gives "1hour(s)"; 59 s, under an hour, gives "0minute(s)". A result of 0 succeeds
        // instead, as in the table above.
        for (String[] c : new String[][]{{"90061", "1day(s)"}, {"3700", "1hour(s)"}, {"59", "0minute(s)"}}) {
            Result<String> queried = new Result<>();
            answer("/email/queryBind", "{\"code\":0,\"result\":" + c[0] + "}");
            email().emailQueryBind("a@b.c", EmailType.Change_Bind_Before.getType(), queried);
            await(() -> queried.done);
            assertEquals(-20002, queried.code);
            // The caller gets -20002 with the raw seconds left as its message; only the toast
            // converts them.
            assertEquals(c[0], queried.msg);
            assertEquals("Please wait before trying again:" + c[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
