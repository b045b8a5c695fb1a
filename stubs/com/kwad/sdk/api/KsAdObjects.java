// Stand-in for the Kuaishou ad SDK: the ad objects it hands out. Each keeps the ad's JSON in a template's
// mOriginJString, reached from a feed ad through the fields c.h.b and from an interstitial through b.
package com.kwad.sdk.api;

public final class KsAdObjects {

    public static KsFeedAd feedAd(String originJson) {
        return new FeedAd(new FeedPresenter(new FeedData(new AdTemplate(originJson))));
    }

    public static KsInterstitialAd interstitialAd(String originJson) {
        return new InterstitialAd(new AdTemplate(originJson));
    }

    static final class AdTemplate {
        private final String mOriginJString;

        AdTemplate(String originJson) {
            mOriginJString = originJson;
        }
    }

    static final class FeedData {
        private final AdTemplate b;

        FeedData(AdTemplate template) {
            b = template;
        }
    }

    static final class FeedPresenter {
        private final FeedData h;

        FeedPresenter(FeedData data) {
            h = data;
        }
    }

    static final class FeedAd implements KsFeedAd {
        private final FeedPresenter c;

        FeedAd(FeedPresenter presenter) {
            c = presenter;
        }
    }

    static final class InterstitialAd implements KsInterstitialAd {
        private final AdTemplate b;

        InterstitialAd(AdTemplate template) {
            b = template;
        }
    }
}
