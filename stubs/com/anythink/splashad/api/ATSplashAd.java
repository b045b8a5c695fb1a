// Stand-in for the TopOn (AnyThink) ad SDK: a splash ad. show puts a plain placeholder (a title and a "Skip"
// button) into the container: a tap on it is a click, Skip dismisses it.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATCachedAd;
import com.anythink.core.api.AdError;

public class ATSplashAd extends ATCachedAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    @Override
    protected void onLoaded() {
        // This stub never times out, so isTimeout is always false and onAdLoadTimeout is never
        // called, unlike the SDK, which reports a load that outlasts its timeout.
        listener.onAdLoaded(false);
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onNoAdError(error);
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo ad = take();
        if (ad == null) {
            return;
        }
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.rgb(255, 224, 130));
        TextView title = new TextView(activity);
        title.setText("Ad " + placementId);
        title.setTextColor(Color.BLACK);
        Button skip = new Button(activity);
        skip.setText("Skip");
        view.addView(title);
        view.addView(skip);
        view.setOnClickListener(v -> listener.onAdClick(ad));
        skip.setOnClickListener(v -> {
            container.removeView(view);
            listener.onAdDismiss(ad, new ATSplashAdExtraInfo());
        });
        container.addView(view, new ViewGroup.LayoutParams(extraSize("key_width", ViewGroup.LayoutParams.MATCH_PARENT),
                extraSize("key_height", ViewGroup.LayoutParams.MATCH_PARENT)));
        listener.onAdShow(ad);
    }
}
