/*
 * Shared helpers for the Robolectric tests: set the GL ES version the shadowed ActivityManager
 * reports and launch MainActivity, reach the activity's private engine, clear settings between
 * tests and read a reply's code.
 */
package sky.feichezhanchang.jrtt;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import sky.feichezhanchang.jrtt.utils.SettingManager;

/** Launches the app as its host does, on a device with the given GL ES version. */
final class GameHost {

    /**
     * In ConfigurationInfo.reqGlEsVersion the major version sits in the upper 16 bits, so 0x20000
     * is 2.0. The stub engine compares against this same value.
     */
    static final int GL_ES_2 = 0x20000;

    private GameHost() {
    }

    /** The settings map outlives a test in this JVM; a new test starts from empty storage. */
    static void forgetSettings() {
        SettingManager.getInstance().clear();
    }

    static ActivityController<MainActivity> launch(int glEsVersion) {
        // The configuration is set before the build so that the activity's GL check, which runs
        // during setup() (create, start, resume), already sees it.
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = glEsVersion;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static EgretNativeAndroid engine(MainActivity activity) {
        // Reads MainActivity's private field nativeAndroid by reflection; renaming that field
        // breaks every test that uses this helper.
        return ReflectionHelpers.getField(activity, "nativeAndroid");
    }

    static int code(String message) throws JSONException {
        // Throws JSONException when the message is not JSON or has no int "code".
        return new JSONObject(message).getInt("code");
    }
}
