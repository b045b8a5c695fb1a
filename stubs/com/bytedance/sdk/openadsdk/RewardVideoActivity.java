// Stand-in for the Pangle ad SDK: the activity that plays a reward video. Started with the ad's app JSON,
// creative JSON and video url as extras, it keeps them as strings inside mTargetActivity, as the SDK's does.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class RewardVideoActivity extends Activity {
    public static final String EXTRA_APP_JSON = "app_json";
    public static final String EXTRA_CREATIVE_JSON = "creative_json";
    public static final String EXTRA_VIDEO_URL = "video_url";

    private Target mTargetActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTargetActivity = new Target(getIntent().getStringExtra(EXTRA_APP_JSON),
                new Creative(getIntent().getStringExtra(EXTRA_CREATIVE_JSON), getIntent().getStringExtra(EXTRA_VIDEO_URL)));
    }

    static final class Creative {
        private final String json;
        private final String videoUrl;

        Creative(String json, String videoUrl) {
            this.json = json;
            this.videoUrl = videoUrl;
        }
    }

    static final class Target {
        private final String appJson;
        private final Creative creative;

        Target(String appJson, Creative creative) {
            this.appJson = appJson;
            this.creative = creative;
        }
    }
}
