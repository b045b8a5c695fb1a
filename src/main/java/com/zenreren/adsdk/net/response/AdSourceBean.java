/*
 * Mirrors the ad configuration JSON that Gson reads. The nested bean is one ad source of a slot:
 * code id, ad type, location code, a show count and free-form extra fields.
 */
package com.zenreren.adsdk.net.response;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告配置，由 Gson 从接口返回的 JSON 读出
 */
public class AdSourceBean {

    /**
     * 广告位下的一个广告源
     */
    public static class SourceInfoListBean {
        private String codeId;
        private String sourceType;
        private String adLocationCode;
        /**
         * The only access is the setter, so the value reaches nothing but JSON output.
         */
        private int showCount;
        /**
         * 上报时附带的扩展字段
         */
        private Map<String, Object> target;

        public String getCodeId() {
            return codeId;
        }

        public String getSourceType() {
            return sourceType;
        }

        public String getAdLocationCode() {
            return adLocationCode;
        }

        public void setShowCount(int showCount) {
            this.showCount = showCount;
        }

        /**
         * Never returns null. The map is kept in the bean, so entries callers add are part of the
         * bean's Gson output, for example in XzAdReport.
         */
        public Map<String, Object> getTarget() {
            if (target == null) {
                target = new HashMap<>();
            }
            return target;
        }
    }
}
