/*
 * Runs the SDK the way a game would, inside Robolectric. It puts the SDK's settings into the
 * manifest meta-data, starts the SDK's content provider and then an activity. It then calls three
 * SDK functions in turn. Each call gets a Printer, which logs the answer and marks itself done,
 * and await pumps the main looper until that flag is set, so each step ends before the next
 * begins.
 */
package com.q1.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.expand.ExpandPlatformManager;
import com.q1.sdk.expand.server.data.ImageStatusResult;
import com.q1.sdk.expand.server.data.ImageUploadResult;
import com.q1.sdk.expand.server.ext.BcUploadExtra;
import com.q1.sdk.login.LoginPlatformManager;
import com.q1.sdk.login.server.constants.EmailType;
import com.q1.sdk.login.server.ext.EmailExt;
import com.q1.sdk.report.base.ReportProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A game using the SDK, with Robolectric as the Android host and the SDK server at
 * localhost:8765 (`java stubs/SdkServer.java 8765`).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // What the game's manifest gives.
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("Q1_APP_ID", "1001");
        meta.putString("Q1_APP_KEY", "example-key");
        meta.putString("Q1_HOST", "http://localhost:8765");
        // The meta-data has to be in place before the provider is set up, so that anything reading
        // the manifest settings at start finds them.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

        // Android creates the SDK's provider at the app's start, then the game's activity.
        Robolectric.setupContentProvider(ReportProvider.class);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        File image = new File(game.getCacheDir(), "screenshot.png");
        // Writes a small file in the activity's cache directory for the upload to send.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        BcUploadExtra upload = (BcUploadExtra) ExpandPlatformManager.getInstance().getPlatform(PlatformConstants.BC_UPLOAD);
        Printer<ImageUploadResult> uploaded = new Printer<>("uploadImage");
        upload.uploadImage(image.getPath(), "1", "1", "1", "20001", "Hero", 0, "", false, uploaded);
        uploaded.await();

        Printer<ImageStatusResult> status = new Printer<>("getImageReviewStatus");
        // result is set only by onSuccess; if the upload answered with onError it stays null and
        // this line throws a NullPointerException.
        upload.getImageReviewStatus(uploaded.result.getImageId(), status);
        status.await();

        EmailExt email = (EmailExt) LoginPlatformManager.getInstance().getPlatform(PlatformConstants.Email);
        Printer<Integer> sent = new Printer<>("sending");
        email.sending("player@example.com", EmailType.Login.getType(), sent);
        sent.await();
    }

    /** Prints what the SDK answers. */
    static class Printer<T> implements IQ1Callback<T> {
        final String call;
        /**
         * volatile because the answer may arrive on another thread; result is written before done,
         * so once await sees done it also sees result.
         */
        volatile boolean done;
        T result;

        Printer(String call) {
            this.call = call;
        }

        @Override
        public void onSuccess(T result) {
            this.result = result;
            System.out.println(call + " onSuccess: " + GsonUtils.toJson(result));
            done = true;
        }

        @Override
        public void onError(int code, String msg) {
            System.out.println(call + " onError: " + code + " " + msg);
            done = true;
        }

        void await() throws InterruptedException {
            // At most 1000 rounds of about 10 ms each, so roughly ten seconds before giving up.
            for (int i = 0; i < 1000 && !done; i++) {
                // The test itself runs on the main thread, so work posted to the main looper runs
                // only when idled here; the sleep gives network threads real time to progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            if (!done) {
                throw new AssertionError(call + " had no answer");
            }
        }
    }
}
