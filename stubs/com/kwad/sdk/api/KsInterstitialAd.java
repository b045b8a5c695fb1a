// Stand-in for the Kuaishou ad SDK: an interstitial ad (see KsAdObjects for the objects behind it).
package com.kwad.sdk.api;

public interface KsInterstitialAd {
}
