/*
 * Tests that drive the app's ad bridge the way the game would: each test calls an interface by
 * name on the stub engine with a JSON message, then reads back the replies the app sent to the
 * game under a callback name and checks each reply's "code" field. The stub ad manager answers
 * from the slot alone. An empty code id fails, and any other code id plays through at once, so the
 * replies are already recorded when callFromGame returns. The rewardCode and playing helpers skip
 * the engine: they hand TTAdUtil a scripted reward ad, so each listener sequence can be checked on
 * its own.
 */
package sky.feichezhanchang.jrtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import sky.feichezhanchang.jrtt.app.AppConfig;
import sky.feichezhanchang.jrtt.utils.SettingManager;
import sky.feichezhanchang.jrtt.utils.TTAdUtil;

/**
 * Runs under Robolectric so the activity, views, toasts and system services used below work on the
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * Set anew in setUp for every test, so its recorded messages start empty and codes() sees only
     * this test's replies.
     */
    private EgretNativeAndroid engine;

    @Before
    public void setUp() {
        // Done before the launch so the new activity starts from empty settings.
        GameHost.forgetSettings();
        // GL ES 2 makes the activity build the engine and register its interfaces;
        // MainActivityTest shows that a lower version leaves none registered.
        engine = GameHost.engine(GameHost.launch(GameHost.GL_ES_2).get());
    }

    @Test
    public void rewardVideoWatchedToTheEndReportsZero() throws JSONException {
        // A non-empty code id makes the stub load an ad that shows, completes, verifies the reward
        // and closes, all inside this call. The expected single 0 is the reply for that full play.
        engine.callFromGame("showRewardVideoAd", "{\"codeId\":\"945\",\"rewardName\":\"coin\",\"rewardAmount\":5}");
        assertEquals(List.of(0), codes("videoAdCallback"));
    }

    @Test
    public void rewardVideoFailuresReportTheirCodes() throws JSONException {
        // An empty code id makes the stub loader call onError, and the app is expected to answer
        // -1.
        engine.callFromGame("showRewardVideoAd", "{\"codeId\":\"\"}");
        assertEquals(List.of(-1), codes("videoAdCallback"));
        // Shown and then closed, with no onVideoComplete and no onRewardVerify in between: the
        // expected reply is -2.
        assertEquals(-2, rewardCode(playing(listener -> {
            listener.onAdShow();
            listener.onAdClose();
        })));
        // Only onVideoError fires, and the app is expected to answer -1. The method reference
        // works because the Consumer receives the listener the app set.
        assertEquals(-1, rewardCode(playing(RewardAdInteractionListener::onVideoError)));
        // The loader hands over a null ad, and the expected reply is again -1.
        assertEquals(-1, rewardCode(null));
    }

    @Test
    public void rewardSlotComesFromTheMessageElseDefaults() {
        // The ticket stored in settings is expected to become the slot's user id.
        SettingManager.getInstance().put(SettingManager.USER_TICKET, "ticket");
        AdSlot slot = TTAdUtil.getRewardVideoAdSlot("{\"codeId\":\"945\",\"rewardName\":\"coin\",\"rewardAmount\":5}");
        assertEquals("945", slot.getCodeId());
        assertEquals("coin", slot.getRewardName());
        assertEquals(5, slot.getRewardAmount());
        assertEquals("ticket", slot.getUserID());
        // Size and orientation are not in the message, so the values checked here are the ones the
        // app sets by itself.
        assertEquals(1080, slot.getImgAcceptedWidth());
        assertEquals(1920, slot.getImgAcceptedHeight());
        assertEquals(1, slot.getOrientation());
        // An empty message and text that is not JSON both fall back to AppConfig.VIDEO_CODE_ID, an
        // empty reward name and amount 0; neither is expected to throw.
        for (String message : new String[]{"", "not json"}) {
            slot = TTAdUtil.getRewardVideoAdSlot(message);
            assertEquals(AppConfig.VIDEO_CODE_ID, slot.getCodeId());
            assertEquals("", slot.getRewardName());
            assertEquals(0, slot.getRewardAmount());
        }
    }

    /**
     * Under xhdpi the density is 2, so the message's margin of 16 is expected to come out as 16 ×
     * 2 = 32 pixels on each side.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerSitsAtTheBottomWithMarginsAndReportsShowAndClick() throws JSONException {
        engine.callFromGame("showBannerAd", "{\"codeId\":\"b1\",\"width\":600,\"height\":100,\"margin\":16}");
        FrameLayout container = bannerContainer();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(32, params.leftMargin);
        assertEquals(32, params.rightMargin);
        // The stub banner fired onAdShow (code 0) when its view was attached to the window. The
        // click fires onAdClicked (code 1), which gives the replies 0 then 1.
        container.getChildAt(0).performClick();
        assertEquals(List.of(0, 1), codes("bannerAdCallback"));
    }

    @Test
    public void bannerWithDefaultsHasNoMarginAndNoCodeId() throws JSONException {
        // "{}" carries no code id, so the stub loader fails and the reply is -1. The container is
        // still expected under the root, with a margin of 0.
        engine.callFromGame("showBannerAd", "{}");
        assertEquals(0, ((FrameLayout.LayoutParams) bannerContainer().getLayoutParams()).leftMargin);
        assertEquals(List.of(-1), codes("bannerAdCallback"));
    }

    @Test
    public void secondBannerReplacesTheFirstInOneContainer() {
        engine.callFromGame("showBannerAd", "{\"codeId\":\"b1\"}");
        engine.callFromGame("showBannerAd", "{\"codeId\":\"b2\"}");
        // The second banner reuses the one container: the root holds one child, and the container
        // holds only the newest banner view.
        assertEquals(1, engine.getRootFrameLayout().getChildCount());
        assertEquals(1, bannerContainer().getChildCount());
    }

    @Test
    public void hideBannerEmptiesTheContainerAndKeepsIt() {
        engine.callFromGame("showBannerAd", "{\"codeId\":\"b1\"}");
        FrameLayout container = bannerContainer();
        engine.callFromGame("hideBannerAd", "");
        assertEquals(0, container.getChildCount());
        // Hiding removes only the banner view; the container stays attached to the root layout.
        assertSame(engine.getRootFrameLayout(), container.getParent());
    }

    @Test
    public void interactionAdReportsShownThenDismissed() throws JSONException {
        engine.callFromGame("showInteractionAd", "{\"codeId\":\"i1\",\"width\":600,\"height\":400}");
        // The stub interaction ad fires onAdShow and then onAdDismiss when shown, which is
        // expected to come back as 0 and then -1.
        assertEquals(List.of(0, -1), codes("interactionAdCallback"));
    }

    @Test
    public void interactionSlotComesFromTheMessageElseDefaults() {
        // Only the width is given, so the height is expected to fall back to 600.
        AdSlot slot = TTAdUtil.getInteractionAdSlot("{\"codeId\":\"i1\",\"width\":500}");
        assertEquals("i1", slot.getCodeId());
        assertEquals(500, slot.getImgAcceptedWidth());
        assertEquals(600, slot.getImgAcceptedHeight());
        // An empty message gives the default code id and a size of 600 by 600.
        slot = TTAdUtil.getInteractionAdSlot("");
        assertEquals(AppConfig.INT_CODE_ID, slot.getCodeId());
        assertEquals(600, slot.getImgAcceptedWidth());
        assertEquals(600, slot.getImgAcceptedHeight());
    }

    private FrameLayout bannerContainer() {
        // Takes the root layout's first child to be the banner container; if no child was ever
        // added this returns null.
        return (FrameLayout) engine.getRootFrameLayout().getChildAt(0);
    }

    /**
     * Keeps only the messages sent under this callback name, in the order sent, and reads the int
     * "code" of each. A reply with no code throws JSONException and fails the test.
     */
    private List<Integer> codes(String callback) throws JSONException {
        List<Integer> codes = new ArrayList<>();
        for (String message : engine.messagesToGame(callback)) {
            codes.add(GameHost.code(message));
        }
        return codes;
    }

    /** A reward video ad that plays its part as the test says. */
    private static TTRewardVideoAd playing(Consumer<RewardAdInteractionListener> play) {
        // Stores whatever listener the app sets and, when the ad is shown, runs the test's script
        // on that listener; the activity argument is ignored. The app must set the listener before
        // it shows the ad, or the script receives null.
        return new TTRewardVideoAd() {
            private RewardAdInteractionListener listener;

            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                this.listener = listener;
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
                play.accept(listener);
            }
        };
    }

    /** The one code the app reports when the ad loader hands it this ad. */
    private static int rewardCode(TTRewardVideoAd ad) throws JSONException {
        // Each reply the app sends goes into this list through results::add.
        List<String> results = new ArrayList<>();
        TTAdUtil.showRewardVideoAd(null, new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                // The ad is handed over within the load call, so the app's whole handling of it
                // runs before showRewardVideoAd returns.
                listener.onRewardVideoAdLoad(ad);
            }

            // Only the reward video load is used here; banner and interaction loads never answer.
            @Override
            public void loadBannerAd(AdSlot adSlot, BannerAdListener listener) {
            }

            @Override
            public void loadInteractionAd(AdSlot adSlot, InteractionAdListener listener) {
            }
        }, "", results::add);
        // Exactly one reply is expected for each ad; no reply or a second reply fails here.
        assertEquals(1, results.size());
        return GameHost.code(results.get(0));
    }
}
