/*
 * Builds a vertical layout for TopOn self-rendered feed ads with a title, a description and an
 * action button, then fills them from the ad. createView must run before renderAdView, because
 * rendering writes to the views that createView stored. The same three views are also exposed as
 * the clickable views.
 */
package com.zenreren.adsdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * TopOn 自渲染信息流：标题、描述和行动按钮
 */
public class TopOnNativeRender implements ATNativeAdRenderer<CustomNativeAd> {

    private final Context mContext;
    /**
     * One list is reused across ads. createView refills it, so it always holds the views of the
     * latest layout.
     */
    private final List<View> mClickViews = new ArrayList<>();
    private TextView mTitleView;
    private TextView mDescView;
    private Button mCtaView;
    /**
     * 是否给下载类广告设置下载确认弹窗
     */
    private boolean mSettingDownloadConfirmListener;

    public TopOnNativeRender(Context context) {
        mContext = context;
    }

    public void setWhetherSettingDownloadConfirmListener(boolean setting) {
        mSettingDownloadConfirmListener = setting;
    }

    public List<View> getClickView() {
        return mClickViews;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        // The views are built with the constructor's context; the context parameter is not used.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(mContext);
        mDescView = new TextView(mContext);
        mCtaView = new Button(mContext);
        layout.addView(mTitleView);
        layout.addView(mDescView);
        layout.addView(mCtaView);
        // Cleared first so that calling createView again does not leave older views in the list.
        mClickViews.clear();
        mClickViews.add(mTitleView);
        mClickViews.add(mDescView);
        mClickViews.add(mCtaView);
        return layout;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        // Uses the fields from the last createView, so it fills the most recently created layout,
        // whatever the view argument is.
        mTitleView.setText(ad.getTitle());
        mDescView.setText(ad.getDescriptionText());
        mCtaView.setText(ad.getCallToActionText());
    }
}
