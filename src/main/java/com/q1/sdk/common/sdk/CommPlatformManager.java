/*
 * Turns a list of platform constants into live platform objects by building class names from a
 * template and creating them reflectively. init must run before getPlatform or onActivityResult,
 * because until then the map is empty. Each attempt is reported through initCallback, and the
 * created platforms are kept in the order that getPlatforms lists them.
 */
package com.q1.sdk.common.sdk;

import android.app.Application;
import android.content.Intent;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates the platforms of one function module from their class names and hands them the
 * game's calls. A platform whose class is not packaged is skipped.
 */
public abstract class CommPlatformManager<T extends CommPlatform> extends Q1Object {

    /**
     * Told of each platform the manager tried to create.
     */
    public interface InitCallback {
        void onPlatformInit(FunctionConstants function, PlatformConstants platform, boolean loaded);
    }

    /**
     * Holds only platforms whose class was found; the LinkedHashMap keeps forwarding in
     * getPlatforms order.
     */
    private final Map<PlatformConstants, T> platforms = new LinkedHashMap<>();

    public abstract PlatformConstants[] getPlatforms();

    /**
     * The class-name template, filled with the tag in lower case and the tag.
     */
    public abstract String getPath();

    protected abstract InitCallback initCallback();

    protected abstract FunctionConstants getFunctionConstants();

    @SuppressWarnings("unchecked")
    public void init(CommonConfig commonConfig, Application application) {
        // Clearing first lets a second init replace the platforms instead of keeping stale ones.
        platforms.clear();
        for (PlatformConstants constants : getPlatforms()) {
            String tag = constants.getPlatformTag();
            // Example: the tag BcUpload fills the first placeholder with bcupload for the package
            // and the second with BcUpload for the class part.
            String className = String.format(getPath(), tag.toLowerCase(), tag);
            T platform;
            try {
                // The class needs a no-argument constructor.
                platform = (T) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                SDKLogger.d(getTag() + " not packaged: " + className);
                initCallback().onPlatformInit(getFunctionConstants(), constants, false);
                continue;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + className, e);
            }
            // appInit runs before the platform is stored or reported, so it is set up before
            // anything can reach it.
            platform.appInit(commonConfig, application);
            platforms.put(constants, platform);
            initCallback().onPlatformInit(getFunctionConstants(), constants, true);
        }
    }

    public T getPlatform(PlatformConstants constants) {
        // Null for a constant that was not packaged or not listed.
        return platforms.get(constants);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (T platform : platforms.values()) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }
}
