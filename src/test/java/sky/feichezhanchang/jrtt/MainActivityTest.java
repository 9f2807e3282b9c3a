/*
 * Tests of the activity's start and lifecycle. They cover the configs the application gives the
 * stub SDKs, the full-screen window, the engine URL and layout, and the registered interfaces on a
 * GL ES 2 device, against a toast alone on an older one. They also cover the saved user id across
 * starts, back-key exit at and away from the task root, and pause and resume reaching both the
 * engine and the analytics stub. Every test clears settings first and launches through GameHost.
 */
package sky.feichezhanchang.jrtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.android.common.applog.TeaAgent;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sky.feichezhanchang.jrtt.app.FCApplication;
import sky.feichezhanchang.jrtt.utils.SettingManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The interfaces the app is expected to register; the launch test requires each one, and the
     * old-GL test requires none.
     */
    private static final String[] INTERFACES = {"getUserId", "showRewardVideoAd", "showBannerAd", "hideBannerAd", "showInteractionAd"};

    @Before
    public void setUp() {
        GameHost.forgetSettings();
    }

    /** The start: the README's start command runs this test. */
    @Test
    public void launchStartsTheGameFullScreen() {
        // Robolectric creates the manifest's application before the test body, so the stub SDKs
        // already hold the configs it started them with.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FCApplication);
        assertEquals("fczc", TeaAgent.getConfig().getAppName());
        assertEquals("toutiao", TeaAgent.getConfig().getChannel());
        assertEquals(161872, TeaAgent.getConfig().getAid());
        assertEquals("5019140", TTAdSdk.getConfig().getAppId());
        assertEquals("fczc", TTAdSdk.getConfig().getAppName());

        MainActivity activity = GameHost.launch(GameHost.GL_ES_2).get();
        EgretNativeAndroid engine = GameHost.engine(activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("https://tool.egret-labs.org/Weiduan/game/index.html", engine.getUrl());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine's root layout is expected as the first child of the content view.
        assertSame(engine.getRootFrameLayout(), content.getChildAt(0));
        for (String name : INTERFACES) {
            // callFromGame is true only when an interface is registered under the name; each
            // handler also runs once here with "{}".
            assertTrue(name, engine.callFromGame(name, "{}"));
        }
    }

    @Test
    public void deviceBelowGlEs2OnlyShowsToast() {
        // 0x10000 is GL ES 1.0, below the stub engine's 0x20000 threshold, so the check fails.
        MainActivity activity = GameHost.launch(0x10000).get();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        for (String name : INTERFACES) {
            // The engine object exists, but no interface is registered on it, so every call
            // reports false.
            assertFalse(name, GameHost.engine(activity).callFromGame(name, "{}"));
        }
    }

    @Test
    public void getUserIdGivesOneSavedIdAcrossStarts() {
        EgretNativeAndroid engine = GameHost.engine(GameHost.launch(GameHost.GL_ES_2).get());
        engine.callFromGame("getUserId", "");
        // Two calls are expected to give two replies carrying the same uid, stored under
        // USER_TICKET.
        engine.callFromGame("getUserId", "");
        String uid = SettingManager.getInstance().get(SettingManager.USER_TICKET);
        // Expected to be exactly 32 lowercase hex characters.
        assertTrue(uid, uid.matches("[0-9a-f]{32}"));
        // The reply is compared as exact text, spacing included.
        String reply = "{\"code\": 0,\"uid\": \"" + uid + "\"}";
        assertEquals(List.of(reply, reply), engine.messagesToGame("getUserIdCallBack"));

        // A new start of the app: the map in memory is gone, the saved settings are read again.
        GameHost.forgetSettings();
        // The application's onCreate is run again by hand, and the new reply must carry the uid
        // from the first start.
        RuntimeEnvironment.getApplication().onCreate();
        engine = GameHost.engine(GameHost.launch(GameHost.GL_ES_2).get());
        engine.callFromGame("getUserId", "");
        // Only one reply is expected, since the new engine's message list starts empty.
        assertEquals(List.of(reply), engine.messagesToGame("getUserIdCallBack"));
    }

    @Test
    public void backAtTaskRootExitsOnlyOnSecondPressWithinTwoSeconds() throws InterruptedException {
        MainActivity activity = GameHost.launch(GameHost.GL_ES_2).get();
        pressBack(activity);
        // The first press at the task root only shows the toast and does not finish.
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        // The app reads the wall clock, which the host leaves running.
        Thread.sleep(2100);
        // After more than two seconds this press counts as a first press again: a second toast and
        // no finish.
        pressBack(activity);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // A press within two seconds of the last one finishes the activity and leaves the engine
        // not running.
        pressBack(activity);
        assertTrue(activity.isFinishing());
        assertFalse(GameHost.engine(activity).isRunning());
    }

    @Test
    public void backAwayFromTaskRootFinishesAtOnce() {
        MainActivity activity = GameHost.launch(GameHost.GL_ES_2).get();
        // Away from the task root, no toast is expected and the activity finishes on the first
        // press.
        shadowOf(activity).setIsTaskRoot(false);
        pressBack(activity);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeFollowTheGameAndTheSession() {
        ActivityController<MainActivity> controller = GameHost.launch(GameHost.GL_ES_2);
        EgretNativeAndroid engine = GameHost.engine(controller.get());
        // Pausing is expected to stop the engine and make the analytics stub log a paused session;
        // resuming does the reverse.
        controller.pause();
        assertFalse(engine.isRunning());
        assertTrue(lastAnalyticsLog().startsWith("session paused"));
        controller.resume();
        assertTrue(engine.isRunning());
        assertTrue(lastAnalyticsLog().startsWith("session resumed"));
    }

    private static String lastAnalyticsLog() {
        // ShadowLog keeps the stub TeaAgent's log lines for the test; at least one line must be
        // there.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TeaAgent");
        assertNotEquals(0, logs.size());
        return logs.get(logs.size() - 1).msg;
    }

    private static void pressBack(MainActivity activity) {
        // Sends a full down-and-up pair, so the test holds whichever of the two events the
        // activity acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
