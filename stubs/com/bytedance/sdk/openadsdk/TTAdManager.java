/*
 * Stand-in for the ad SDK's ad manager and the ads it serves (an ad service, not rebuilt here).
 * With no ad server, each request is answered from its slot: an empty code id gets onError, any
 * other loads an ad that plays through at once when shown.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class TTAdManager {

    /** The interaction type that the stand-in's banner reports. */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private static final int ERROR_NO_CODE_ID = 40004;

    public TTAdNative createAdNative(Context context) {
        return new AdNative(context);
    }

    /** The stand-in serves no ad that needs a permission. */
    public void requestPermissionIfNecessary(Context context) {
    }

    private static class AdNative implements TTAdNative {

        private final Context context;

        AdNative(Context context) {
            this.context = context;
        }

        /**
         * Every load here answers synchronously, before the call returns, so the app's reply
         * reaches the game within the same callFromGame. The real SDK fetches ads over the network
         * and answers later.
         */
        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            if (TextUtils.isEmpty(adSlot.getCodeId())) {
                listener.onError(ERROR_NO_CODE_ID, "empty code id");
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd() {
                private RewardAdInteractionListener interactionListener;

                @Override
                public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                    interactionListener = listener;
                }

                @Override
                public void showRewardVideoAd(Activity activity) {
                    // Ignores the activity and opens nothing. The four callbacks fire at once,
                    // with the reward always verified, where the real SDK plays the video in its
                    // own screen.
                    interactionListener.onAdShow();
                    interactionListener.onVideoComplete();
                    interactionListener.onRewardVerify(true, adSlot.getRewardAmount(), adSlot.getRewardName());
                    interactionListener.onAdClose();
                }
            });
        }

        @Override
        public void loadBannerAd(AdSlot adSlot, BannerAdListener listener) {
            if (TextUtils.isEmpty(adSlot.getCodeId())) {
                listener.onError(ERROR_NO_CODE_ID, "empty code id");
                return;
            }
            View bannerView = new View(context);
            bannerView.setBackgroundColor(Color.rgb(255, 193, 7));
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(adSlot.getImgAcceptedWidth(), adSlot.getImgAcceptedHeight()));
            listener.onBannerAdLoad(new TTBannerAd() {
                @Override
                public View getBannerView() {
                    return bannerView;
                }

                @Override
                public void setSlideIntervalTime(int interval) {
                }

                @Override
                public void setBannerInteractionListener(AdInteractionListener interactionListener) {
                    bannerView.setOnClickListener(view -> interactionListener.onAdClicked(view, INTERACTION_TYPE_BROWSER));
                    bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View view) {
                            interactionListener.onAdShow(view, INTERACTION_TYPE_BROWSER);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View view) {
                        }
                    });
                }
            });
        }

        @Override
        public void loadInteractionAd(AdSlot adSlot, InteractionAdListener listener) {
            if (TextUtils.isEmpty(adSlot.getCodeId())) {
                listener.onError(ERROR_NO_CODE_ID, "empty code id");
                return;
            }
            listener.onInteractionAdLoad(new TTInteractionAd() {
                private AdInteractionListener interactionListener;

                @Override
                public void setAdInteractionListener(AdInteractionListener listener) {
                    interactionListener = listener;
                }

                @Override
                public void showInteractionAd(Activity activity) {
                    interactionListener.onAdShow();
                    interactionListener.onAdDismiss();
                }
            });
        }
    }
}
