// Stand-in for the Kuaishou ad SDK: a feed ad (see KsAdObjects for the objects behind it).
package com.kwad.sdk.api;

public interface KsFeedAd {
}
