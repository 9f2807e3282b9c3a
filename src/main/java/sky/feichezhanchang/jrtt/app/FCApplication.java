/*
 * Initializes process-wide services when the app starts. It loads the stored settings, then the
 * TeaAgent analytics agent, then the ad SDK, taking their values from AppConfig.
 */
package sky.feichezhanchang.jrtt.app;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

import sky.feichezhanchang.jrtt.R;
import sky.feichezhanchang.jrtt.utils.SettingManager;

public class FCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings are loaded first so that later SettingManager reads, such as the stored user ID
        // in TTAdUtil, see saved values rather than null.
        SettingManager.getInstance().setup(this);

        TeaAgent.init(TeaConfigBuilder.create(this)
                .setAppName(AppConfig.SD_APP_NAME)
                // 此处的 channel 名称可以根据您的实际情况进行填写，便于统计
                .setChannel(AppConfig.SD_CHANNEL)
                .setAid(AppConfig.SD_AID)
                .createTeaConfig());

        // The ad SDK's app name comes from the app_name string resource, not from
        // AppConfig.SD_APP_NAME.
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId(AppConfig.APPID)
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(getResources().getString(R.string.app_name))
                        .titleBarTheme(-1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程
                        .build());
    }
}
