/*
 * An immutable ad slot holding the location code and a flag that marks the request as
 * preload-only. It is set once by the constructor.
 */
package com.zenreren.adsdk.core;

/**
 * 广告位：位置编码，以及是否只预加载
 */
public class XzAdSlot {
    private final String adlocation;
    private final boolean preload;

    public XzAdSlot(String adlocation, boolean preload) {
        this.adlocation = adlocation;
        this.preload = preload;
    }

    public String getAdlocation() {
        return adlocation;
    }

    public boolean isPreload() {
        return preload;
    }
}
