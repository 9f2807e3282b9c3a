/*
 * Hosts an Egret native game engine full screen and connects it to the ad helpers. onCreate sets
 * up the engine, then the ad objects, then registers named handlers that the game's script can
 * call. Each handler runs a TTAdUtil routine and sends its JSON result back to the script through
 * a named callback. Subclassing BaseActivity keeps analytics reporting on pause and resume. At the
 * task root, back needs a second press within two seconds to exit.
 */
package sky.feichezhanchang.jrtt;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import sky.feichezhanchang.jrtt.utils.TTAdUtil;

public class MainActivity extends BaseActivity {

    private final String TAG = MainActivity.class.getSimpleName();
    private EgretNativeAndroid nativeAndroid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        nativeAndroid = new EgretNativeAndroid(this);
        // If OpenGL ES 2.0 is missing or initialization fails, onCreate stops early, so no content
        // view, ad objects or script handlers are set up.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 60;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        if (!nativeAndroid.initialize("https://tool.egret-labs.org/Weiduan/game/index.html")) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        setContentView(nativeAndroid.getRootFrameLayout());
        // initAd runs before the handlers are registered because the handlers read rootLayout,
        // mBannerContainer and mTTAdNative whenever the game calls them.
        initAd();
        setExternalInterfaces();
    }

    private FrameLayout rootLayout;
    private FrameLayout mBannerContainer;
    private TTAdNative mTTAdNative;

    /**
     * The banner container is only created here; TTAdUtil attaches it to rootLayout when a banner
     * is first requested.
     */
    private void initAd() {
        rootLayout = nativeAndroid.getRootFrameLayout();
        mBannerContainer = new FrameLayout(MainActivity.this);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        nativeAndroid.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        nativeAndroid.resume();
    }


    @Override
    public void onBackPressed() {
        // At the task root the back action is ignored here, and exiting is left to the double
        // press in onKeyDown.
        if (isTaskRoot()) {
            return;
        }
        super.onBackPressed();
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTaskRoot()) {
                // exitTime starts at 0, so the first press always shows the hint. A second press
                // within 2000 ms stops the engine and finishes: presses at t and t+1500 exit,
                // while presses at t and t+2500 just show the hint again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(this, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    nativeAndroid.exitGame();
                    finish();
                }
            }
        }
        // The key is still passed to the default handling, which for back ends in onBackPressed
        // and so does nothing more at the task root.
        return super.onKeyDown(keyCode, event);
    }


    private void setExternalInterfaces() {
        // 获取唯一userid
        nativeAndroid.setExternalInterface("getUserId", message -> {
            // Replies with code 0 and the uid from getUserId, which creates and stores an ID on
            // first use.
            String userId = TTAdUtil.getUserId();
            nativeAndroid.callExternalInterface("getUserIdCallBack", "{\"code\": 0,\"uid\": \"" + userId + "\"}");
        });

        // 激励视频广告
        nativeAndroid.setExternalInterface("showRewardVideoAd", message -> {
            // The ad result JSON is forwarded unchanged to the script's videoAdCallback.
            TTAdUtil.showRewardVideoAd(this, mTTAdNative, message, adResult -> nativeAndroid.callExternalInterface("videoAdCallback", adResult));
        });

        // 底部banner广告
        nativeAndroid.setExternalInterface("showBannerAd", message -> {
            TTAdUtil.showBannerAd(rootLayout, mBannerContainer, mTTAdNative, message,
                    adResult -> nativeAndroid.callExternalInterface("bannerAdCallback", adResult));
        });

        // 关闭banner广告
        nativeAndroid.setExternalInterface("hideBannerAd", message -> {
            // Hiding only empties the container. It stays attached to rootLayout and is reused by
            // the next showBannerAd.
            if (mBannerContainer != null) {
                mBannerContainer.removeAllViews();
            }
        });

        // 插屏广告
        nativeAndroid.setExternalInterface("showInteractionAd", message -> {
            TTAdUtil.showInteractionAd(this, mTTAdNative, message,
                    adResult -> nativeAndroid.callExternalInterface("interactionAdCallback", adResult));
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
