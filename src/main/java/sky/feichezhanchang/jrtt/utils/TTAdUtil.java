/*
 * Builds ad requests from JSON sent by the game script and loads reward video, banner and
 * interstitial ads through the ad SDK. Each outcome goes to a MyTTAdListener as a JSON string with
 * a code and a message. Each slot builder starts from AppConfig and built-in defaults and
 * overrides them from the message's fields. An empty or unparseable message keeps every default.
 * getUserId supplies a persistent user ID kept in SettingManager, which the reward slot also
 * reads.
 */
package sky.feichezhanchang.jrtt.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ss.android.common.applog.TeaAgent;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import sky.feichezhanchang.jrtt.app.AppConfig;

public class TTAdUtil {

    /**
     * 创建激励视频广告请求参数AdSlot
     */
    public static AdSlot getRewardVideoAdSlot(String message) {
        // userId is null here if no ticket has been stored yet, for example before getUserId has
        // run.
        String codeId = AppConfig.VIDEO_CODE_ID;
        String userId = SettingManager.getInstance().get(SettingManager.USER_TICKET);
        int rewardAmount = 0;
        String rewardName = "";
        // Example: {codeId: a, rewardName: gold, rewardAmount: 5} overrides all three values.
        // Malformed JSON throws in the constructor, so every default remains, and a missing field
        // falls back to its own default through opt.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject json = new JSONObject(message);
                codeId = json.optString("codeId", AppConfig.VIDEO_CODE_ID);
                rewardName = json.optString("rewardName", "");
                rewardAmount = json.optInt("rewardAmount", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName(rewardName) //奖励的名称
                .setRewardAmount(rewardAmount)  //奖励的数量
                .setUserID(userId)//用户id
                .setOrientation(1)//视频播放方向：竖版
                .build();
    }

    /**
     * 显示激励视频广告
     *
     * @param context 当前需要广告的activity
     */
    public static void showRewardVideoAd(Context context, TTAdNative ttAdNative, String message, @NonNull MyTTAdListener listener) {
        // context must be an Activity because the loaded ad is shown with a cast to Activity. The
        // result is -1 on a load or play error, 0 when the video was shown and played to the end
        // before closing, and -2 when it was closed earlier.
        AdSlot adSlot = getRewardVideoAdSlot(message);
        //请求广告
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.result("{\"code\": -1,\"message\": \"load ad error\"}");
            }

            //视频广告加载后，视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {

            }

            //视频广告的素材加载完毕
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (ad == null) {
                    listener.result("{\"code\": -1,\"message\": \"load ad error\"}");
                    return;
                }
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // These flags belong to one loaded ad and are read by onAdClose. Closing after
                    // onAdShow but before onVideoComplete gives -2.
                    boolean isShow = false;
                    boolean isComplete = false;

                    public void onAdShow() {
                        isShow = true;
                    }

                    public void onAdVideoBarClick() {
                    }

                    public void onAdClose() {
                        if (isShow && isComplete) {
                            listener.result("{\"code\": 0,\"message\": \"video complete\"}");
                        } else {
                            listener.result("{\"code\": -2,\"message\": \"video not complete\"}");
                        }

                    }

                    //视频播放完成回调
                    public void onVideoComplete() {
                        isComplete = true;
                    }

                    public void onVideoError() {
                        listener.result("{\"code\": -1,\"message\": \" show video error\"}");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }
                });
                //该方法直接展示广告
                ad.showRewardVideoAd((Activity) context);
            }
        });
    }


    /**
     * 创建banner广告请求参数AdSlot
     */
    public static AdSlot getBannerAdSlot(String message) {
        String codeId = AppConfig.BANNER_CODE_ID;

        int width = 600;
        int height = 300;
        // Parsing works as in the reward slot. Width and height default to 600 by 300 and go to
        // setImageAcceptedSize.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject json = new JSONObject(message);
                codeId = json.optString("codeId", AppConfig.BANNER_CODE_ID);
                width = json.optInt("width", 600);
                height = json.optInt("height", 300);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
    }

    /**
     * 加载Banner广告, Banner广告被添加到mBannerContainer里，
     * mBannerContainer放置在rootLayout中。
     */
    public static void showBannerAd(FrameLayout rootLayout, FrameLayout mBannerContainer, TTAdNative ttAdNative, String message, @NonNull MyTTAdListener listener) {
        // The container is placed before loading starts, so it sits in rootLayout even if the load
        // fails.
        setContainerLayout(rootLayout, mBannerContainer, message);

        ttAdNative.loadBannerAd(getBannerAdSlot(message), new TTAdNative.BannerAdListener() {

            @Override
            public void onError(int code, String message) {
                listener.result("{\"code\": -1,\"message\": \"load ad error\"}");
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // A null ad or a null view sends no result, so the script gets no callback for
                // that request.
                if (ad == null) {
                    return;
                }

                final View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }

                //设置轮播的时间间隔
                ad.setSlideIntervalTime(30 * 1000);
                // A click reports code 1 and each show reports code 0, so the listener can fire
                // many times for a single load.
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.result("{\"code\": 1,\"message\": \"click ad\"}");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.result("{\"code\": 0,\"message\": \"show ad success\"}");
                    }
                });
                // Any previous banner is replaced, so only one is shown at a time.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);
            }
        });
    }

    /**
     * 将bannerContainer放置在最底部，占满屏幕宽度
     */
    private static void setContainerLayout(FrameLayout rootLayout, FrameLayout mBannerContainer, String message) {
        // Full width and wrapped height, anchored to the bottom centre of the root FrameLayout.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.BOTTOM | Gravity.CENTER;

        int leftMargin = 0;
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject json = new JSONObject(message);
                // getInt throws when margin is missing or not a number, and the catch then leaves
                // the margin at 0.
                leftMargin = json.getInt("margin");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A positive margin is read as dp and converted to pixels: 10 dp at a density of 3.0 gives
        // 30 px. Other values are used as they are, and the same value sets both sides.
        if (leftMargin > 0) {
            leftMargin = dp2px(rootLayout.getContext(), leftMargin);
        }
        flp.leftMargin = leftMargin;
        flp.rightMargin = leftMargin;
        // 容器已被添加过时先移除，避免重复添加
        if (mBannerContainer.getParent() != null) {
            ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
        }
        rootLayout.addView(mBannerContainer, flp);
    }

    private static int dp2px(Context context, float dp) {
        // Multiplies dp by the display density and truncates the result toward zero, so 2.5 px
        // becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * 插屏广告
     */

    public static AdSlot getInteractionAdSlot(String message) {
        String codeId = AppConfig.INT_CODE_ID;

        int width = 600;
        int height = 600;
        // Defaults here are 600 by 600. Otherwise parsing matches the banner slot.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject json = new JSONObject(message);
                codeId = json.optString("codeId", AppConfig.INT_CODE_ID);
                width = json.optInt("width", 600);
                height = json.optInt("height", 600);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
    }

    /**
     * 显示插屏广告
     *
     * @param context 当前需要广告的activity
     */
    public static void showInteractionAd(Context context, TTAdNative ttAdNative, String message, @NonNull MyTTAdListener listener) {
        // As with the reward ad, context must be an Activity. The result is 0 when the ad shows
        // and -1 both on a load error and on dismissal, so only the message tells those apart.
        ttAdNative.loadInteractionAd(getInteractionAdSlot(message), new TTAdNative.InteractionAdListener() {

            @Override
            public void onError(int code, String message) {
                listener.result("{\"code\": -1,\"message\": \"load ad error\"}");
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd interactionAd) {
                interactionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {
                        listener.result("{\"code\": 0,\"message\": \"show ad success\"}");
                    }

                    @Override
                    public void onAdDismiss() {
                        listener.result("{\"code\": -1,\"message\": \"ad dismiss\"}");
                    }
                });
                interactionAd.showInteractionAd((Activity) context);
            }
        });
    }

    /**
     * Uses the stored ticket first, then TeaAgent's unique ID, then a random UUID with the dashes
     * removed, which gives 32 lowercase hex characters. A new value is stored and saved, so later
     * calls return the same ID.
     */
    public static String getUserId() {
        String userId = SettingManager.getInstance().get(SettingManager.USER_TICKET);
        if (TextUtils.isEmpty(userId)) {
            //从TeaAgent中获取uniqueid
            userId = TeaAgent.getUserUniqueID();
            if (TextUtils.isEmpty(userId)) {
                //为空自己生成
                userId =  UUID.randomUUID().toString().replace("-", "").toLowerCase();
            }

            //保存穿山甲需要的user id
            if (!TextUtils.isEmpty(userId)) {
                SettingManager.getInstance().put(SettingManager.USER_TICKET, userId);
                SettingManager.getInstance().save();
            }
        }
        return userId;
    }


    /**
     * Receives each ad outcome as a JSON string, which MainActivity forwards to the script.
     */
    public interface MyTTAdListener {
        void result(String adResult);
    }
}
