// Stand-in for the Pangle ad SDK: a feed (native express) ad (see TTAdObjects for the objects behind it).
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {
}
