/* Stand-in for the ad SDK's interstitial ad (an ad service, not rebuilt here). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTInteractionAd {

    void setAdInteractionListener(AdInteractionListener listener);

    void showInteractionAd(Activity activity);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
