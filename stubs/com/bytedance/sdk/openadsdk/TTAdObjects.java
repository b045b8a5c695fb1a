// Stand-in for the Pangle ad SDK: the feed ad objects it hands out, which keep the ad's JSON at the fields a.M.a.
package com.bytedance.sdk.openadsdk;

public final class TTAdObjects {

    public static TTNativeExpressAd expressAd(String materialJson) {
        return new ExpressAd(new AdModel(new Meta(materialJson)));
    }

    static final class Meta {
        private final String a;

        Meta(String json) {
            a = json;
        }
    }

    static final class AdModel {
        private final Meta M;

        AdModel(Meta meta) {
            M = meta;
        }
    }

    static final class ExpressAd implements TTNativeExpressAd {
        private final AdModel a;

        ExpressAd(AdModel model) {
            a = model;
        }
    }
}
