/*
 * Drives the BcUpload image platform through its public calls and Android activity results, in a
 * started game Activity. It covers uploading a given file or a saved id, picking from the album or
 * the camera through the SDK's dialog, cropping, permission requests, getImage and the review
 * status. The mock server answers /image/upload, /image/uploadById and /image/status. Each test
 * checks the codes and values the callback receives, the toasts shown and the signed requests
 * sent.
 */
package com.q1.sdk.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.q1.common.util.HMACSHA256Helper;
import com.q1.sdk.SdkTestBase;
import com.q1.sdk.common.R;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.expand.platform.bcupload.imageUpload.utils.ImageSpUtils;
import com.q1.sdk.expand.platform.bcupload.imageUpload.utils.ImageUtil;
import com.q1.sdk.expand.server.data.ImageStatusResult;
import com.q1.sdk.expand.server.data.ImageUploadResult;
import com.q1.sdk.expand.server.ext.BcUploadExtra;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class BcUploadTest extends SdkTestBase {
    /**
     * Extra key under which Android's permission request intent carries the permission names; the
     * results travel under the matching RESULTS key.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * One callback shared by all the calls in a test; tests reset done or code before reusing it.
     */
    private final Result<ImageUploadResult> uploaded = new Result<>();
    private Activity game;

    private BcUploadExtra sdk() {
        return (BcUploadExtra) ExpandPlatformManager.getInstance().getPlatform(PlatformConstants.BC_UPLOAD);
    }

    private void upload(String path, int imageId, boolean crop) {
        // The four ids and the name are fixed values. An empty path opens the picker dialog, and a
        // non-zero imageId uploads by that id.
        sdk().uploadImage(path, "g", "c", "w", "a", "Hero Name", imageId, "", crop, uploaded);
    }

    @Before
    public void startGame() {
        game = startActivity();
    }

    /** Opens the picker dialog, then taps the option, if any. */
    private Dialog pickWith(int option) {
        upload("", 0, false);
        // Running the looper lets the dialog appear.
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        if (option != 0) {
            tap(option);
        }
        return ShadowDialog.getLatestDialog();
    }

    private void tap(int option) {
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // Runs any fragment transaction the click queued, so whatever it starts is recorded before
        // the test reads it.
        game.getFragmentManager().executePendingTransactions();
    }

    private Uri image(Uri uri) {
        // Three bytes, so a copy of the image can be checked by its length.
        shadowOf(game.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        return uri;
    }

    private ShadowActivity.IntentForResult started() {
        // Returns null when nothing more was started for a result.
        return shadowOf(game).getNextStartedActivityForResult();
    }

    /** The player answers what the SDK asked for; it must be {@code expected}. */
    private void answerPermissions(int result, boolean permanently, String... expected) {
        ShadowActivity.IntentForResult asked = started();
        String[] names = asked.intent.getStringArrayExtra(NAMES);
        // Fails if the SDK asked for other permissions, or in a different order.
        assertEquals(Arrays.asList(expected), Arrays.asList(names));
        for (String permission : names) {
            // Android reports a denial the player made permanent by showing no rationale, so a
            // permanent denial is modelled by clearing the rationale.
            shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(permission, !permanently);
        }
        // Gives every permission asked for the same result.
        int[] results = Arrays.stream(names).mapToInt(permission -> result).toArray();
        // Delivers the answer as the system would, as the result of the permission request intent.
        shadowOf(game).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    /** A second screen of the game; it keeps the request codes of the activities it starts. */
    public static class Screen extends Activity {
        /**
         * Request codes passed to this activity's startActivityForResult, in call order.
         */
        final List<Integer> started = new ArrayList<>();

        @Override
        public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
            started.add(requestCode);
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Test
    public void uploadsAGivenFileSignedThenByItsSavedId() throws Exception {
        answer("/image/upload", "{\"code\":200,\"msg\":\"ok\",\"result\":{\"imageId\":7,\"url\":\"u\"}}");
        File file = File.createTempFile("shot", ".png");
        // Three bytes so the file is not empty.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        upload(file.getPath(), 0, false);
        await(() -> uploaded.done);
        // The numeric imageId 7 in the answer comes back as the string "7".
        assertEquals("7", uploaded.value.getImageId());
        assertEquals("Image uploaded", ShadowToast.getTextOfLatestToast());
        RecordedRequest request = take("/image/upload");
        // A fixed expected value, which changes whenever anything that goes into the signature
        // changes.
        assertEquals("88a776dc87a0770cfe7999bdf5de9728e05700f79a0917c2972e607d264aed07", request.getHeader("sign"));
        String body = body(request);
        // Each field name must appear in the multipart body, and the name is sent form-encoded,
        // with + for the space.
        for (String part : new String[]{"gameId\"", "worldId\"", "actorId\"", "channelId\"", "Hero+Name", "filename=\"" + file.getName()}) {
            assertTrue(part, body.contains(part));
        }

        uploaded.done = false;
        upload(file.getPath(), 7, false);
        await(() -> uploaded.done);
        // An upload with an image id goes to /image/uploadById, carrying that id as a one-byte
        // part.
        assertTrue(body(take("/image/uploadById")).contains("name=\"imageId\"\r\nContent-Length: 1\r\n\r\n7"));
        // No saved id is left once the upload by id is done.
        assertEquals("", ImageSpUtils.getImageId());
    }

    @Test
    public void uploadErrorsCarryTheServerCodeOrHttpStatus() throws Exception {
        File file = File.createTempFile("shot", ".png");
        answer("/image/upload", "{\"code\":3,\"msg\":\"too big\"}");
        upload(file.getPath(), 0, false);
        await(() -> uploaded.done);
        // A body code other than 200 reaches the callback as its code, with the server's msg
        // inside the message.
        assertEquals(3, uploaded.code);
        assertTrue(uploaded.msg.contains("too big"));

        uploaded.done = false;
        // answer() only sets a body, so an HTTP status needs its own MockResponse.
        answers.put("/image/upload", new MockResponse().setResponseCode(503));
        upload(file.getPath(), 0, false);
        await(() -> uploaded.done);
        // When there is no usable body, the HTTP status becomes the code.
        assertEquals(503, uploaded.code);
        assertEquals("Image upload failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumPickIsUploaded() {
        answer("/image/upload", "{\"code\":200,\"result\":{\"imageId\":8}}");
        Dialog dialog = pickWith(R.id.tv_album);
        ShadowActivity.IntentForResult picker = started();
        // The album picker is started with code 1112 and the photo picker action.
        assertEquals(1112, picker.requestCode);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.getAction());
        // This test sets no camera feature, so the camera option is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_camera).getVisibility());
        Result<ImageUploadResult> second = new Result<>();
        sdk().uploadImage("", "g", "c", "w", "a", "Second Two", 0, "", false, second);
        idle();
        // A second upload while the first is waiting on the picker ends at once with 100.
        assertEquals(100, second.code);
        ExpandPlatformManager.getInstance().onActivityResult(1112, Activity.RESULT_OK, new Intent().setData(image(Uri.parse("content://media/9"))));
        await(() -> uploaded.done);
        assertEquals("8", uploaded.value.getImageId());
        // The upload carries the first call's name, not the second's.
        assertTrue(body(take("/image/upload")).contains("Hero+Name"));
        assertFalse(dialog.isShowing());
        // A 1114 result with no getImage waiting must pass without an exception; nothing is
        // asserted about it.
        ExpandPlatformManager.getInstance().onActivityResult(1114, Activity.RESULT_OK, new Intent().setData(image(Uri.parse("content://media/9"))));
    }

    @Test
    public void croppedPickIsUploadedAfterTheCrop() {
        answer("/image/upload", "{\"code\":200,\"result\":{\"imageId\":8}}");
        upload("", 0, true);
        idle();
        ExpandPlatformManager.getInstance().onActivityResult(1112, Activity.RESULT_OK, new Intent().setData(image(Uri.parse("content://media/9"))));
        // With crop set, the picked image goes to a crop activity first, started with code 6709.
        ShadowActivity.IntentForResult crop = started();
        assertEquals(6709, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Nothing is uploaded before the crop returns.
        assertEquals(0, count("/image/upload"));
        // An OK crop result needs no data for the upload to proceed.
        ExpandPlatformManager.getInstance().onActivityResult(6709, Activity.RESULT_OK, null);
        await(() -> uploaded.done);
        assertEquals("8", uploaded.value.getImageId());

        ExpandPlatformManager.getInstance().onActivityResult(6709, Activity.RESULT_CANCELED, null);
        // A cancelled crop ends the callback with 101.
        assertEquals(101, uploaded.code);
    }

    @Test
    public void cameraPhotoIsUploadedOnceCameraIsAllowed() {
        // The camera feature makes the dialog show its camera option.
        shadowOf(game.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The dialog and tap() now use this activity, so the activities it starts are recorded.
        game = screen;
        pickWith(R.id.tv_camera);
        answerPermissions(PackageManager.PERMISSION_GRANTED, false, Manifest.permission.CAMERA);
        // Only one start reached this override: the camera, with code 1111.
        assertEquals(Arrays.asList(1111), screen.started);
        ShadowActivity.IntentForResult camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        ExpandPlatformManager.getInstance().onActivityResult(1111, Activity.RESULT_CANCELED, null);
        // A cancelled camera result ends the call with 101.
        assertEquals(101, uploaded.code);

        // With the permission already held, the second camera pick asks for nothing and goes
        // straight to the camera.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pickWith(R.id.tv_camera);
        // The camera writes to ImageUtil.imageUri, so the bytes are registered there and the
        // result itself carries no data.
        image(ImageUtil.imageUri);
        ExpandPlatformManager.getInstance().onActivityResult(1111, Activity.RESULT_OK, null);
        take("/image/upload");
    }

    @Test
    public void pickResultsWithoutAnImageFailWith100() {
        upload("", 0, false);
        idle();
        ExpandPlatformManager.getInstance().onActivityResult(1112, Activity.RESULT_OK, null);
        assertEquals(100, uploaded.code);
        uploaded.code = 0;
        // A URI with no registered content also fails with 100.
        ExpandPlatformManager.getInstance().onActivityResult(1112, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/none")));
        assertEquals(100, uploaded.code);
    }

    @Test
    public void getImageGivesThePickedImagesLocalPath() throws Exception {
        Result<String> got = new Result<>();
        sdk().getImage(got);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Result<String> second = new Result<>();
        sdk().getImage(second);
        idle();
        // getImage also allows only one open call: the second gets 100 while the first stays open.
        assertEquals(100, second.code);
        assertFalse(got.done);
        ExpandPlatformManager.getInstance().onActivityResult(1114, Activity.RESULT_OK, new Intent().setData(image(Uri.parse("content://media/5"))));
        // The result is a local file path holding a copy of the three bytes.
        assertEquals(3, new File(got.value).length());

        ExpandPlatformManager.getInstance().onActivityResult(1114, Activity.RESULT_OK, null);
        // With no data the callback gets 100, and a cancelled 1113 result then gives 101.
        assertEquals(100, got.code);
        ExpandPlatformManager.getInstance().onActivityResult(1113, Activity.RESULT_CANCELED, null);
        assertEquals(101, got.code);
    }

    @Test
    public void reviewStatusIsSignedAndSorted() {
        Result<ImageStatusResult> status = new Result<>();
        answer("/image/status", "{\"code\":0,\"result\":{\"imageId\":7,\"status\":2}}");
        sdk().getImageReviewStatus("7", status);
        await(() -> status.done);
        assertEquals(2, status.value.getStatus());
        // Status 2 shows the approved toast.
        assertEquals("Image approved", ShadowToast.getTextOfLatestToast());
        RecordedRequest request = take("/image/status");
        assertEquals("7", request.getRequestUrl().queryParameter("imageId"));
        String time = request.getRequestUrl().queryParameter("time");
        // The sign is the SHA-256 helper's digest of the time query parameter followed by the key
        // text, so changing either part breaks this check.
        assertEquals(HMACSHA256Helper.getSHA256StrJava(time + "YOUR_RELEASE_SIGN_KEY"), request.getHeader("sign"));

        // An answer with code 0 but no result ends with 104; any other code reaches the callback
        // unchanged, e.g. 9.
        for (String[] answer : new String[][]{{"{\"code\":0}", "104"}, {"{\"code\":9}", "9"}}) {
            status.done = false;
            answer("/image/status", answer[0]);
            sdk().getImageReviewStatus("7", status);
            await(() -> status.done);
            assertEquals(Integer.parseInt(answer[1]), status.code);
        }
    }

    @Test
    public void cancelClosesTheDialogWith101AndASecondCallGets100() {
        // Opens the dialog without tapping any option.
        Dialog dialog = pickWith(0);
        upload("", 0, false);
        idle();
        assertEquals(100, uploaded.code);
        // The dialog's cancel option ends the call with 101 and closes the dialog.
        dialog.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(101, uploaded.code);
        assertEquals("Image upload canceled", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        uploaded.code = 0;
        // Cancelling the dialog itself, as the back key would, also gives 101.
        pickWith(0).cancel();
        idle();
        assertEquals(101, uploaded.code);
    }

    @Test
    public void refusedCameraFailsWith103AndRefusedStorageWith102() {
        pickWith(R.id.tv_camera);
        answerPermissions(PackageManager.PERMISSION_DENIED, false, Manifest.permission.CAMERA);
        // A plain refusal ends the call with 103.
        assertEquals(103, uploaded.code);
        uploaded.code = 0;
        // The dialog is still open, so the camera option can be tapped again.
        tap(R.id.tv_camera);
        answerPermissions(PackageManager.PERMISSION_DENIED, true, Manifest.permission.CAMERA);
        assertEquals(103, uploaded.code);
        // A permanent refusal also gives 103, along with a toast explaining why the permission is
        // needed.
        assertEquals("Camera permission is needed to take a photo", ShadowToast.getTextOfLatestToast());

        // At SDK 32 the album first asks for both read and write external storage, unlike at the
        // level the other tests run with.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            tap(R.id.tv_album);
            answerPermissions(PackageManager.PERMISSION_DENIED, false, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } finally {
            // Restored in finally so that a failure here does not leave the level at 32 for later
            // tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(102, uploaded.code);
        // After the storage refusal, no picker is started.
        assertNull(started());
    }
}
