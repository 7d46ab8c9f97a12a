/*
 * Lets a caller upload a game image, fetch a local image path, or query an image's review status.
 * uploadImage can upload a given path at once. Otherwise it, like getImage, opens an
 * ImageBottomDialog on the main thread, with request codes 1111/1112 for upload or 1113/1114 for
 * fetch. onActivityResult matches those codes and, when cropping is on, waits for a crop result
 * (6709) before the private upload overloads run. The dialog field is a busy flag shared by both
 * flows, and upload parameters travel through ImageSpUtils rather than arguments.
 */
package com.q1.sdk.expand.platform.bcupload;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.R;
import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.common.utils.TextManager;
import com.q1.sdk.common.utils.ToastUtils;
import com.q1.sdk.expand.ExpandPlatform;
import com.q1.sdk.expand.platform.bcupload.imageUpload.ImageBottomDialog;
import com.q1.sdk.expand.platform.bcupload.imageUpload.UploadRequest;
import com.q1.sdk.expand.platform.bcupload.imageUpload.callback.DefaultUploadCallback;
import com.q1.sdk.expand.platform.bcupload.imageUpload.entity.ImageStatusEntity;
import com.q1.sdk.expand.platform.bcupload.imageUpload.entity.UploadEntity;
import com.q1.sdk.expand.platform.bcupload.imageUpload.utils.ImageSpUtils;
import com.q1.sdk.expand.platform.bcupload.imageUpload.utils.ImageUtil;
import com.q1.sdk.expand.server.data.ImageStatusResult;
import com.q1.sdk.expand.server.data.ImageUploadResult;
import com.q1.sdk.expand.server.ext.BcUploadExtra;

import java.io.File;

public class BcUploadSDK extends ExpandPlatform implements BcUploadExtra {

    /**
     * File Uri of the image to upload. It is set before a crop starts so that case 6709 knows
     * which file to send once the crop returns.
     */
    private Uri uploadUri;

    /**
     * Open picker dialog, or null. While it is non-null, both uploadImage and getImage refuse a
     * new request with code 100, and only the dismiss listener clears it.
     */
    private ImageBottomDialog imageBottomDialog;

    /**
     * Latest caller callbacks for the three flows. Each call replaces the stored one, so
     * overlapping requests of one kind all report to the newest caller.
     */
    private IQ1Callback<ImageUploadResult> imageUploadCallback;

    private IQ1Callback<ImageStatusResult> imageStatusCallback;

    private IQ1Callback<String> getImageCallback;

    @Override
    public PlatformConstants getPlatform() {
        return PlatformConstants.BC_UPLOAD;
    }

    @Override
    public void appInit(CommonConfig commonConfig, Application application) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK and CANCELED results are handled; any other result code, or an unlisted request
        // code, is ignored and no callback fires.
        if(resultCode==Activity.RESULT_OK||resultCode==Activity.RESULT_CANCELED){
            switch (requestCode) {
                //裁剪图片回调
                case 6709:
                    // A canceled crop reports 101 to the upload callback. Cases 1111 and 1112
                    // already dismissed the picker dialog before the crop started.
                    if (resultCode==Activity.RESULT_CANCELED){
                        String errorString = TextManager.getTextByResId(R.string.q1_upload_image_cancel);
                        uploadErrorCallback(errorString, 101,"取消裁剪");
                        return;
                    }
                    // Uploads the file behind uploadUri, which uploadImage(path, uri) stored
                    // before starting the crop.
                    uploadImage(ImageUtil.getFile(Q1ContextWrapper.getMainActivity(),uploadUri));
                    break;

                case 1111:
                    dismissImageDialog();
                    // A canceled camera reports code 101, as a canceled crop does, and uploads nothing.
                    if (resultCode==Activity.RESULT_CANCELED){
                        String errorString = TextManager.getTextByResId(R.string.q1_upload_image_cancel);
                        uploadErrorCallback(errorString, 101,"取消拍照");
                        return;
                    }
                    String path ;
                    // The third getFile argument is chosen by ImageUtil.isAndroidQ, and case 1113
                    // makes the same choice.
                    if(ImageUtil.isAndroidQ){
                        path = ImageUtil.getFile(Q1ContextWrapper.getTopActivity(), ImageUtil.imageUri, 1);
                    }else {
                        path = ImageUtil.getFile(Q1ContextWrapper.getTopActivity(), ImageUtil.imageUri, 2);
                    }
                    SDKLogger.d("camera image url:" + path);
                    if(TextUtils.isEmpty(path)){
                        String defaultStr = TextManager.getTextByResId(R.string.q1_upload_image_fail);
                        uploadErrorCallback(defaultStr,100,"相机返回，但是url为空");
                        return;
                    }
                    // The second argument becomes the crop source when cropping is on:
                    // ImageUtil.imageUri on Android Q, otherwise a file Uri built from
                    // ImageUtil.mCameraImagePath.
                    if(ImageUtil.isAndroidQ){
                        uploadImage(path,ImageUtil.imageUri);
                    }else {
                        uploadImage(path,Uri.fromFile(new File(ImageUtil.mCameraImagePath)));
                    }
                    break;

                case 1112:
                    dismissImageDialog();
                    // A null intent, which a cancel can also produce, is reported as failure 100
                    // rather than cancel 101.
                    if(data==null){
                        String defaultStr = TextManager.getTextByResId(R.string.q1_upload_image_fail);
                        uploadErrorCallback(defaultStr,100,"相册返回，但是data为空");
                        return;
                    }
                    String albumPath = ImageUtil.getFile(Q1ContextWrapper.getTopActivity(),data.getData(),1);
                    SDKLogger.d("album image url:"+albumPath);
                    if(TextUtils.isEmpty(albumPath)){
                        String defaultStr = TextManager.getTextByResId(R.string.q1_upload_image_fail);
                        uploadErrorCallback(defaultStr,100,"相册返回，但是url为空");
                        return;
                    }
                    // The picked Uri is passed on as the crop source in case cropping is on.
                    uploadImage(albumPath,data.getData());
                    break;

                // Cases 1113 and 1114 mirror 1111 and 1112 but only hand the local path to the
                // getImage callback; nothing is cropped or uploaded.
                case 1113:
                    dismissImageDialog();
                    if (resultCode==Activity.RESULT_CANCELED){
                        String errorString = TextManager.getTextByResId(R.string.q1_upload_image_cancel);
                        imageErrorCallback(errorString, 101,"取消拍照");
                        return;
                    }
                    String imagePath ;
                    if(ImageUtil.isAndroidQ){
                        imagePath = ImageUtil.getFile(Q1ContextWrapper.getTopActivity(), ImageUtil.imageUri, 1);
                    }else {
                        imagePath = ImageUtil.getFile(Q1ContextWrapper.getTopActivity(), ImageUtil.imageUri, 2);
                    }
                    SDKLogger.w("UPLOAD_TAGcamera image url:" + imagePath);
                    if(TextUtils.isEmpty(imagePath)){
                        String defaultStr = Q1ContextWrapper.getMainActivity().getString(R.string.q1_get_image_fail);
                        imageErrorCallback(defaultStr,100,"相机返回，但是url为空");
                        return;
                    }
                    getImageCallback().onSuccess(imagePath);
                    break;

                case 1114:
                    dismissImageDialog();
                    if(data==null){
                        String defaultStr = Q1ContextWrapper.getMainActivity().getString(R.string.q1_get_image_fail);
                        imageErrorCallback(defaultStr,100,"相册返回，但是data为空");
                        return;
                    }
                    String albumImagePath = ImageUtil.getFile(Q1ContextWrapper.getTopActivity(),data.getData(),1);
                    SDKLogger.w("UPLOAD_TAGalbum image url:"+albumImagePath);
                    if(TextUtils.isEmpty(albumImagePath)){
                        String defaultStr = Q1ContextWrapper.getMainActivity().getString(R.string.q1_get_image_fail);
                        imageErrorCallback(defaultStr,100,"相册返回，但是url为空");
                        return;
                    }
                    getImageCallback().onSuccess(albumImagePath);
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Decides whether to crop. With cropping on, the crop result arrives later as request 6709;
     * otherwise the file is uploaded at once. An empty path returns with no callback at all.
     */
    private void uploadImage(String path,Uri uri){
        if(TextUtils.isEmpty(path)){
            SDKLogger.w("url is null");
            return;
        }
        File f = new File(path);
        if(!f.exists()){
            SDKLogger.w("图片上传错误，文件不存在");
        }
        uploadUri = Uri.fromFile(f);
        if(ImageSpUtils.isCrop()){
            ImageUtil.cropPhoto(uri, uploadUri);
        }else {
            uploadImage(uploadUri.getPath());
        }
    }

    /**
     * Sends the file with the game, channel, world, actor and image id last saved in ImageSpUtils,
     * so saveSelectImageParameter must have run first.
     */
    private void uploadImage(String path){
        try {
            UploadRequest.uploadImage(
                    ImageSpUtils.getGameId(),
                    ImageSpUtils.getChannelId(),
                    ImageSpUtils.getWorld(),
                    ImageSpUtils.getActorId(),
                    ImageSpUtils.getActorName(),
                    ImageSpUtils.getImageId(),
                    path,
                    new DefaultUploadCallback<UploadEntity>() {
                        @Override
                        public void onProgressUpload(int progress) {
                            super.onProgressUpload(progress);
                        }
                        @Override
                        public void onStart() {
                            super.onStart();
                        }
                        @Override
                        public void onSuccess(UploadEntity t) {
                            super.onSuccess(t);
                            SDKLogger.d("upload result onSuccess:" + GsonUtils.toJson(t));
                            dismissImageDialog();
                            // A null entity stops here with the dialog dismissed but no callback
                            // fired.
                            if(t==null){
                                return;
                            }
                            // Only code 200 counts as success. Any other code goes to onError with
                            // the whole entity as JSON, so a code of 500 becomes onError(500,
                            // json).
                            if (t.getCode() == 200) {
                                ToastUtils.showTips(TextManager.getTextByResId(R.string.q1_upload_image_suc));
                                getImageUploadCallback().onSuccess(t.getResult());
                            }else {
                                String errorString = TextManager.getTextByResId(R.string.q1_upload_image_fail);
                                uploadErrorCallback(errorString, t.getCode(),GsonUtils.toJson(t));
                            }
                        }
                        @Override
                        public void onFailure(int statusCode, Throwable error) {
                            super.onFailure(statusCode, error);
                            SDKLogger.d("upload result onFailure:" + error.getMessage());
                            String failureInfo = error.getMessage();
                            if (TextUtils.isEmpty(failureInfo)) {
                                failureInfo = TextManager.getTextByResId(R.string.q1_upload_image_fail);
                            }
                            SDKLogger.d("upload onFailure " + failureInfo);
                            String errorString = TextManager.getTextByResId(R.string.q1_upload_image_fail);
                            // The callback receives the status code and the raw exception message;
                            // failureInfo is only logged.
                            uploadErrorCallback(errorString, statusCode,error.getMessage());
                            dismissImageDialog();
                        }
                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    }
            );
            // The image id is cleared as soon as UploadRequest.uploadImage returns, not when the
            // upload finishes.
            ImageSpUtils.clearImageId();
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void requestApi(ExpandData expandData, ExpandCallback expandCallback) {

    }


    /**
     * A non-empty url skips the dialog and is uploaded directly through the single-argument
     * overload, so the crop flag is not applied. The callback and parameters are stored only for a
     * call that goes ahead; a call turned away gets its error through its own callback.
     */
    @Override
    public void uploadImage(String url, String gameId, String channelId, String world,
                            String actorId, String actorName, int imageId, String extendInfo, boolean crop, IQ1Callback<ImageUploadResult> callback) {
        if(!TextUtils.isEmpty(url)){
            setImageUploadCallback(callback);
            ImageSpUtils.saveSelectImageParameter(gameId, channelId,world,actorId,actorName,imageId, extendInfo,crop);
            uploadImage(url);
        }else {
            // Dialog creation, the busy check and the field writes run on the main thread, which
            // Android requires for showing a dialog.
            ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
                @Override
                public void run() {
                    // An open dialog means a pick is in progress. The new caller gets
                    // onError(100), and the stored callback and parameters stay those of the first
                    // caller.
                    if(imageBottomDialog!=null){
                        SDKLogger.d("当前正在进行，请勿重复调用");
                        ToastUtils.showTips(TextManager.getTextByResId(R.string.q1_upload_image_fail));
                        if(callback!=null){
                            callback.onError(100,"当前正在进行，请勿重复调用");
                        }
                        return;
                    }
                    setImageUploadCallback(callback);
                    ImageSpUtils.saveSelectImageParameter(gameId, channelId,world,actorId,actorName,imageId, extendInfo,crop);
                    // getImageUploadCallback now returns the callback just stored, or a no-op if
                    // the caller passed null.
                    imageBottomDialog = new ImageBottomDialog(Q1ContextWrapper.getTopActivity(), 1111, 1112, getImageUploadCallback());
                    // Clearing the field on dismiss is what frees the busy check, whether the user
                    // closes the dialog or dismissImageDialog does after a result.
                    imageBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            imageBottomDialog = null ;
                        }
                    });
                    imageBottomDialog.show();
                }
            });
        }
    }


    @Override
    public void getImageReviewStatus(String imageId, IQ1Callback<ImageStatusResult> callback) {
        // The callback is stored before the request. A second query started before the first
        // answers therefore sends the first result to the second callback too.
        setImageStatusCallback(callback);
        UploadRequest.getImageReviewStatus(imageId, new ResponseCallback<ImageStatusEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ImageStatusEntity imageStatusEntity) {
                SDKLogger.d("getImageReviewStatus onSuccess " + GsonUtils.toJson(imageStatusEntity));
                // A null entity returns without any callback.
                if(imageStatusEntity==null){
                    return;
                }
                // Upload wants code 200, but this response treats code 0 as success.
                if (imageStatusEntity.getCode() == 0) {
                    String tips = TextManager.getTextByResId(R.string.q1_review_status_fail);
                    // A success code with no result is reported as error 104, with the tip text as
                    // the message.
                    if(imageStatusEntity.getResult()==null){
                        tips = TextManager.getTextByResId(R.string.q1_review_status_suc_null);
                        statusErrorCallback(tips, 104,tips);
                        return;
                    }
                    // Statuses 0 to 6 pick a tip text. Any other status, such as 7, keeps the
                    // review-failed text set above, yet the result still goes to onSuccess.
                    switch (imageStatusEntity.getResult().getStatus()){
                        case 0:
                            tips = TextManager.getTextByResId(R.string.q1_review_status_suc_0);
                            break;
                        case 1:
                            tips = TextManager.getTextByResId(R.string.q1_review_status_suc_1);
                            break;
                        case 2:
                            tips = TextManager.getTextByResId(R.string.q1_review_status_suc_2);
                            break;
                        case 3:
                            tips = TextManager.getTextByResId(R.string.q1_review_status_suc_3);
                            break;
                        case 4:
                            tips = TextManager.getTextByResId(R.string.q1_review_status_suc_4);
                            break;
                        case 5:
                            tips = TextManager.getTextByResId(R.string.q1_review_status_suc_5);
                            break;
                        case 6:
                            tips = TextManager.getTextByResId(R.string.q1_review_status_suc_6);
                            break;
                        default:
                            break;
                    }
                    ToastUtils.showTips(tips);
                    getImageStatusCallback().onSuccess(imageStatusEntity.getResult());
                }else {
                    String errorString = TextManager.getTextByResId(R.string.q1_review_status_fail);
                    statusErrorCallback(errorString, imageStatusEntity.getCode(),GsonUtils.toJson(imageStatusEntity));
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                SDKLogger.d("getImageReviewStatus onFailure " + error.getMessage());
                String errorString = TextManager.getTextByResId(R.string.q1_review_status_fail);
                // On failure, the status code and exception message from ResponseCallback go
                // straight to the status callback.
                statusErrorCallback(errorString, statusCode,error.getMessage());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void getImage(IQ1Callback<String> callback) {
        // Same busy check and main-thread dialog as uploadImage, but with request codes 1113 and
        // 1114 and no saved upload parameters; results go only to the getImage callback.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                if(imageBottomDialog!=null){
                    SDKLogger.d("UPLOAD_TAG当前正在进行，请勿重复调用");
                    ToastUtils.showTips(Q1ContextWrapper.getMainActivity().getString(R.string.q1_get_image_fail));
                    if(callback!=null){
                        callback.onError(100,"当前正在进行，请勿重复调用");
                    }
                    return;
                }
                setGetImageCallback(callback);
                imageBottomDialog = new ImageBottomDialog(Q1ContextWrapper.getTopActivity(), 1113, 1114, getImageCallback());
                imageBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        imageBottomDialog = null ;
                    }
                });
                imageBottomDialog.show();
            }
        });
    }

    /**
     * Does nothing when no dialog is open, as after a direct-url upload. Otherwise the dismiss
     * listener then nulls the field.
     */
    private void dismissImageDialog(){
        if(imageBottomDialog!=null){
            imageBottomDialog.dismiss();
        }
    }

    /**
     * Returns a fresh no-op callback while none is set, so result handlers can call it without a
     * null check; the field itself stays null.
     */
    public IQ1Callback<ImageUploadResult> getImageUploadCallback() {
        if(imageUploadCallback==null){
            return new IQ1Callback<ImageUploadResult>() {
                @Override
                public void onSuccess(ImageUploadResult result) {

                }

                @Override
                public void onError(int code, String msg) {

                }
            };
        }
        return imageUploadCallback;
    }

    public void setImageUploadCallback(IQ1Callback<ImageUploadResult> imageUploadCallback) {
        this.imageUploadCallback = imageUploadCallback;
    }

    /**
     * Same no-op fallback as getImageUploadCallback, for review-status results.
     */
    public IQ1Callback<ImageStatusResult> getImageStatusCallback() {
        if(imageStatusCallback==null){
            return new IQ1Callback<ImageStatusResult>() {
                @Override
                public void onSuccess(ImageStatusResult result) {

                }

                @Override
                public void onError(int code, String msg) {

                }
            };
        }
        return imageStatusCallback;
    }

    public void setImageStatusCallback(IQ1Callback<ImageStatusResult> imageStatusCallback) {
        this.imageStatusCallback = imageStatusCallback;
    }

    /**
     * Same no-op fallback, for the getImage path result.
     */
    public IQ1Callback<String> getImageCallback() {
        if(getImageCallback==null){
            return new IQ1Callback<String>() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onError(int code, String msg) {

                }
            };
        }
        return getImageCallback;
    }

    public void setGetImageCallback(IQ1Callback<String> getImageCallback) {
        this.getImageCallback = getImageCallback;
    }

    /**
     * Shows the user-facing text as a toast, then passes the code and the diagnostic message, not
     * the toast text, to the upload callback.
     */
    private void uploadErrorCallback(String errorString, int code,String msg){
        ToastUtils.showTips(errorString);
        getImageUploadCallback().onError(code, msg);
    }

    /**
     * Same toast-then-callback order, aimed at the review-status callback.
     */
    private void statusErrorCallback(String errorString, int code,String msg){
        ToastUtils.showTips(errorString);
        getImageStatusCallback().onError(code, msg);
    }

    /**
     * Same toast-then-callback order, aimed at the getImage callback.
     */
    private void imageErrorCallback(String errorString, int code,String msg){
        ToastUtils.showTips(errorString);
        getImageCallback().onError(code, msg);
    }
}
