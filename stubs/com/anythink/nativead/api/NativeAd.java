// Stand-in for the TopOn (AnyThink) ad SDK: a loaded native ad. renderAdView runs the app's renderer into the ad
// view; prepare wires the click views, adds a "Close" view that calls the dislike listener, and reports the
// impression.
package com.anythink.nativead.api;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATCachedAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final ATAdInfo info;
    private final CustomNativeAd material;
    private final int width;
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(ATAdInfo info, String title, int width) {
        this.info = info;
        this.material = new CustomNativeAd(title, "Served by the TopOn stand-in", "Open");
        this.width = width;
    }

    public void setNativeEventListener(ATNativeEventExListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View content = renderer.createView(view.getContext(), info.getNetworkFirmId());
        renderer.renderAdView(content, material);
        view.addView(content, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams closeLayoutParams) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> eventListener.onAdClicked(view, info));
        }
        TextView close = new TextView(view.getContext());
        close.setText("Close");
        close.setOnClickListener(v -> dislikeListener.onAdCloseButtonClick(view, info));
        view.addView(close, closeLayoutParams != null ? closeLayoutParams
                : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The impression is reported right after prepare, whether or not the view is ever on
        // screen, while the SDK reports it once the ad is actually shown.
        ATCachedAd.post(() -> eventListener.onAdImpressed(view, info));
    }
}
