/*
 * Maps a partner code to an SDK core: only FACTORY_TOPON is accepted and yields
 * TopOnFactory.get(); any other value throws IllegalArgumentException.
 */
package com.zenreren.adsdk.factory;

import com.zenreren.adsdk.core.XzSdkCore;

/**
 * 广告工厂，获取实例化对象的方式抽离
 */
public class AdFactory {

    public static final int FACTORY_TOPON = 6;

    public static XzSdkCore assemble(int partner) throws IllegalArgumentException {
        if (partner != FACTORY_TOPON) {
            throw new IllegalArgumentException("找不到该广告平台");
        }
        return TopOnFactory.get();
    }
}
