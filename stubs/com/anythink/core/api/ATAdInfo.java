// Stand-in for the TopOn (AnyThink) ad SDK: the network ad that filled a placement.
package com.anythink.core.api;

public class ATAdInfo {
    private final int networkFirmId;
    private final String networkPlacementId;
    private final double ecpm;
    private final int segmentId;

    public ATAdInfo(int networkFirmId, String networkPlacementId, double ecpm, int segmentId) {
        this.networkFirmId = networkFirmId;
        this.networkPlacementId = networkPlacementId;
        this.ecpm = ecpm;
        this.segmentId = segmentId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public int getSegmentId() {
        return segmentId;
    }
}
