/*
 * Holds the material fields read from one ad, for Gson to serialise. Gson writes the private
 * fields under their exact Java names, so renaming one changes the JSON key: the tests read keys
 * such as app_name, package_name, h5Url and creative_tags. Every field is a String and is set only
 * through its setter; there are no getters. Gson leaves null fields out by default, so a setter
 * that is never called means the key is missing rather than null.
 */
package com.zenreren.adsdk.entity;

/**
 * 从广告对象中读出的物料信息，由 Gson 写成 JSON
 */
public class MaterialRequest {
    /**
     * The platform name, such as the values getNetWorkFirmNameById returns.
     */
    private String platformType;
    private String sourceType;
    /**
     * Kept as text, so the JSON carries it as a string like "12.5", not a number.
     */
    private String ecpm;
    private String locationCode;
    /**
     * The position id of the ad on its platform.
     */
    private String adPosId;
    private String app_name;
    private String package_name;
    private String developer_name;
    private String app_version;
    private String privacy_policy_url;
    private String score;
    /**
     * The key is adDescription, in camel case, unlike the snake_case app keys above.
     */
    private String adDescription;
    private String h5Url;
    private String appDownloadUrl;
    private String materialUrl;
    private String coverUrl;
    /**
     * Kept as one string; the tests put in and expect a single tag value.
     */
    private String creative_tags;

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setDeveloper_name(String developer_name) {
        this.developer_name = developer_name;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setPrivacy_policy_url(String privacy_policy_url) {
        this.privacy_policy_url = privacy_policy_url;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreative_tags(String creative_tags) {
        this.creative_tags = creative_tags;
    }
}
