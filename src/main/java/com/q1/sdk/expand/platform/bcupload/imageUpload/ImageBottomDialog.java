/*
 * Shows a full-width bottom sheet where the user can pick an image from the album, take a photo,
 * or cancel. The constructor stores two request codes and a callback. It then sets up the window
 * before it inflates the layout and wires the three options. Album and camera taps pass a
 * permission check first. When access is granted, ImageUtil opens the picker or camera on the top
 * activity. Cancellation and denials report an error code and a message to the callback: 101 for
 * cancel, 102 for storage denied and 103 for camera denied. Album and camera taps leave the sheet
 * open.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.util.TimeUtils;
import com.q1.sdk.common.R;
import com.q1.sdk.common.app.PermissionConstants;
import com.q1.sdk.common.app.PermissionManagerImp;
import com.q1.sdk.common.app.PermissionsManager;
import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.utils.TextManager;
import com.q1.sdk.common.utils.ToastUtils;
import com.q1.sdk.common.view.Q1Dialog;
import com.q1.sdk.expand.platform.bcupload.imageUpload.utils.ImageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageBottomDialog extends Q1Dialog {

    private String TAG = "ImageDialog";

    private TextView mCancelTv;
    private TextView mAlbumTv;
    private TextView mCameraTv;

    // 拍照和相册页面的请求码
    private int takePhoto;
    private int choosePhoto;

    /**
     * Receives onError for cancellation or denied permissions. It may be null, and every call site
     * checks for that before using it.
     */
    private IQ1Callback imageUploadCallback;

    public ImageBottomDialog(Activity context, int takePhoto, int choosePhoto, IQ1Callback callback) {
        super(context);
        this.takePhoto = takePhoto;
        this.choosePhoto = choosePhoto;
        this.imageUploadCallback = callback;

        // initConfig must run first. It requests FEATURE_NO_TITLE, which Android only accepts
        // before content is set, and it calls setContentView. Without that, the findViewById calls
        // in initView would find no views.
        initConfig();
        initView();
    }

    protected void initConfig() {
        Window win = getWindow();
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Zero decor padding, MATCH_PARENT width and zero horizontal margin together make the
        // sheet span the screen edge to edge.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        win.setAttributes(params);
        // A transparent decor background means only the layout's own background is drawn, not the
        // default dialog frame.
        win.getDecorView().setBackgroundResource(R.color.transparent);

        // 设置Window的内容显示在窗口底部
        win.setGravity(Gravity.BOTTOM);

        setContentView(com.q1.sdk.expand.platform.bcupload.R.layout.image_dialog);
    }

    private void initView() {
        mCancelTv = findViewById(com.q1.sdk.expand.platform.bcupload.R.id.tv_cancel);
        mAlbumTv = findViewById(com.q1.sdk.expand.platform.bcupload.R.id.tv_album);
        mCameraTv = findViewById(com.q1.sdk.expand.platform.bcupload.R.id.tv_camera);

        // This result is only logged. Whether the camera option shows depends on hasCamera below.
        boolean isCanUse = ImageUtil.isCameraCanUse();
        SDKLogger.d(TAG + "isCameraCanUse：" + isCanUse);

        // With no camera the option is set to GONE, so the sheet offers only album and cancel.
        if (!ImageUtil.hasCamera()) {
            mCameraTv.setVisibility(View.GONE);
        }

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same text is used for the toast and for the 101 error message, and the
                // dialog is dismissed afterwards.
                final String tips = TextManager.getTextByResId(R.string.q1_upload_image_cancel);
                ToastUtils.showTips(tips);
                if (imageUploadCallback != null) {
                    imageUploadCallback.onError(101, tips);
                }
                ImageBottomDialog.this.dismiss();
            }
        });

        // Back or a touch outside the sheet cancels as the cancel option does.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCancelTv.performClick();
            }
        });

        mAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that TimeUtils.isNotFastClick rejects are dropped, so a quick double tap
                // starts only one album request.
                if (TimeUtils.isNotFastClick()) {
                    openAlbum();
                }
            }
        });

        mCameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtils.isNotFastClick()) {
                    openCamera();
                }
            }
        });
    }

    /**
     * Below API 33 the album opens with ACTION_PICK only while the SD-card permission set is held,
     * either already or after the request is granted. Both branches pass choosePhoto as the
     * request code.
     */
    private void openAlbum() {
        // API 33+ 使用系统图片选择器，不申请存储权限
        if (Build.VERSION.SDK_INT >= 33) {
            ImageUtil.openAlbum(Q1ContextWrapper.getTopActivity(), "android.provider.action.PICK_IMAGES", choosePhoto);
        } else {
            boolean hasPermissionPerStore = PermissionsManager.getInstance().hasPermission(PermissionConstants.PERMISSIONS_ARR_SDCARD);
            // tips is read before the asynchronous request so the anonymous callbacks can capture
            // it as a final value.
            final String tips = TextManager.getTextByResId(R.string.q1_quanxian_save);
            SDKLogger.d("UPLOAD_TAG" + "hasPermissionPerStore:" + hasPermissionPerStore);
            if (!hasPermissionPerStore) {
                PermissionsManager.getInstance().requestPermissions(PermissionConstants.PERMISSIONS_ARR_SDCARD, new PermissionManagerImp.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(List<String> grantedPermissions) {
                        ImageUtil.openAlbum(Q1ContextWrapper.getTopActivity(), "android.intent.action.PICK", choosePhoto);
                    }

                    // Ordinary and permanent denial are handled the same way: a toast, then error
                    // 102 through noSDPer.
                    @Override
                    public void onPermissionsDenied(List<String> permission) {
                        ToastUtils.showTips(tips);
                        noSDPer(tips);
                    }

                    @Override
                    public void onPermissionsPermanentlyDenied(List<String> deniedPermissions) {
                        ToastUtils.showTips(tips);
                        noSDPer(tips);
                    }
                });
            } else {
                ImageUtil.openAlbum(Q1ContextWrapper.getTopActivity(), "android.intent.action.PICK", choosePhoto);
            }
        }
    }

    /**
     * Builds one permission array. Camera permissions are always included, and storage permissions
     * are added below API 33. For example, on API 30 both sets are checked and requested together,
     * while on API 34 only the camera set is.
     */
    private void openCamera() {
        List<String> permissionList = new ArrayList<>(Arrays.asList(PermissionConstants.PERMISSIONS_ARR_CAMERA));
        if (Build.VERSION.SDK_INT < 33) {
            permissionList.addAll(Arrays.asList(PermissionConstants.PERMISSIONS_ARR_SDCARD));
        }
        String[] permissionArr = permissionList.toArray(new String[0]);
        // A single hasPermission call covers the whole array. When it fails, the whole array is
        // passed to requestPermissions.
        boolean hasPermissionPerStore = PermissionsManager.getInstance().hasPermission(permissionArr);
        final String tips = TextManager.getTextByResId(R.string.q1_quanxian_camera);
        SDKLogger.i(TAG + "hasPermissionPerStore:" + hasPermissionPerStore);
        if (!hasPermissionPerStore) {
            PermissionsManager.getInstance().requestPermissions(permissionArr, new PermissionManagerImp.PermissionCallback() {
                @Override
                public void onPermissionsGranted(List<String> grantedPermissions) {
                    ImageUtil.getInstance().openCamera(Q1ContextWrapper.getTopActivity(), takePhoto);
                }

                // Either kind of denial shows the camera text and reports 103.
                @Override
                public void onPermissionsDenied(List<String> permission) {
                    ToastUtils.showTips(tips);
                    noCameraPer(tips);
                }

                @Override
                public void onPermissionsPermanentlyDenied(List<String> deniedPermissions) {
                    ToastUtils.showTips(tips);
                    noCameraPer(tips);
                }
            });
        } else {
            ImageUtil.getInstance().openCamera(Q1ContextWrapper.getTopActivity(), takePhoto);
        }
    }

    /**
     * noCameraPer and noSDPer only forward a code to the callback. The toast is shown by their
     * callers.
     */
    private void noCameraPer(String tips) {
        if (imageUploadCallback != null) {
            imageUploadCallback.onError(103, tips);
        }
    }

    private void noSDPer(String tips) {
        if (imageUploadCallback != null) {
            imageUploadCallback.onError(102, tips);
        }
    }

    /**
     * show and dismiss only delegate to Q1Dialog.
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
