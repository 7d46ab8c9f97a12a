/*
 * Builds signed requests for the image service. One request uploads a local file together with the
 * player's game, world, actor and channel ids. The other asks for the review status of an image
 * id. Each request hashes its fields plus a key from getSignKey and sends the hash as a sign
 * header. It then hands the call to HttpUtils with the caller's callback.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.util.HMACSHA256Helper;
import com.q1.common.util.HttpUtils;
import com.q1.common.util.TimeUtils;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.RequestKeys;
import com.q1.sdk.common.net.Router;
import com.q1.sdk.expand.platform.bcupload.imageUpload.callback.DefaultUploadCallback;
import com.q1.sdk.expand.platform.bcupload.imageUpload.entity.ImageStatusEntity;
import com.q1.sdk.expand.platform.bcupload.imageUpload.entity.UploadEntity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UploadRequest extends Q1Object.Q1OtherObject {
    private static final String TAG = PlatformConstants.BC_UPLOAD.getPlatformTag() + " ";

    /**
     * 上传图片
     *
     * @param gameId      游戏id
     * @param channelId   渠道id
     * @param worldId     区服id
     * @param actorId     角色id
     * @param actorName   角色名称
     * @param pickImageId 图片id，非空时按id上传
     * @param path        需要上传的图片的绝对路径
     * @param callback    上传回调
     */
    public static void uploadImage(String gameId, String channelId, String worldId, String actorId,
                                   String actorName, String pickImageId, String path,
                                   DefaultUploadCallback<UploadEntity> callback) {
        Map<String, Object> headerMaps = new HashMap<>();

        //签名
        String signKey = getSignKey();

        // The fields are joined as gameId, worldId, actorId, actorName, channelId, then the key,
        // which is not the parameter order. For example, gameId 1, channelId 4, worldId 2, actorId
        // 3 and actorName Bob give "123Bob4" followed by the key.
        String signParams = gameId + worldId + actorId + actorName + channelId + signKey;

        String sign = HMACSHA256Helper.getSHA256StrJava(signParams);
        headerMaps.put("sign", sign);

        //角色名转码
        try {
            // Encoding happens after signing, so the sign covers the raw name while the form field
            // carries the encoded one. If encoding throws, the raw name is sent.
            actorName = URLEncoder.encode(actorName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //上传参数
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("worldId", worldId);
        params.put("actorId", actorId);
        params.put("actorName", actorName);
        params.put("channelId", channelId);
        SDKLogger.d(TAG + "sign:" + sign);
        SDKLogger.d(TAG + "path:" + path);

        String url = Router.getNormalHost(Router.Cmd.UPLOAD_IMAGE) + Router.Cmd.UPLOAD_IMAGE.getPath();
        // A null or empty pickImageId keeps the plain upload endpoint. Otherwise imageId is added
        // and the by-id endpoint replaces the url.
        if (!TextUtils.isEmpty(pickImageId)) {
            params.put("imageId", pickImageId);
            url = Router.getNormalHost(Router.Cmd.UPLOAD_IMAGE_BY_ID) + Router.Cmd.UPLOAD_IMAGE_BY_ID.getPath();
        }
        // The callback stores the final url before the request, so its report names the endpoint
        // actually used.
        callback.setUrl(url);
        SDKLogger.d(TAG + "url:" + url);
        HttpUtils.upload(url, path, headerMaps, params, callback);
    }

    /**
     * 获取图片审核状态
     *
     * @param imageId 图片id
     */
    public static void getImageReviewStatus(String imageId, ResponseCallback<ImageStatusEntity> callback) {
        Map headerMaps = new HashMap();

        String signKey = getSignKey();

        // The same timestamp is both signed and sent as the time parameter, so both must come from
        // this one value.
        String time = TimeUtils.getNowTimeStamp();
        String signParams = time + signKey;

        String sign = HMACSHA256Helper.getSHA256StrJava(signParams);
        SDKLogger.d(TAG + "signParams end:" + sign);

        headerMaps.put("sign", sign);

        SDKLogger.d(TAG + "getImageReviewStatus" + imageId);
        // LinkedTreeMap keeps insertion order, so imageId comes before time.
        Map params = new LinkedTreeMap();
        params.put("imageId", imageId);
        params.put(RequestKeys.TIME, time);
        HttpUtils.get(Router.getNormalHost(Router.Cmd.GET_IMAGE_REVIEW_STATUS) + Router.Cmd.GET_IMAGE_REVIEW_STATUS.getPath(), params, headerMaps, callback);
    }

    /**
     * Returns one of two constant keys depending on CommonConfig.isDebug. Both request types sign
     * with it.
     */
    private static String getSignKey() {
        String key = "YOUR_RELEASE_SIGN_KEY";
        if (CommonConfig.isDebug()) {
            key = "YOUR_DEBUG_SIGN_KEY";
        }
        return key;
    }

}
