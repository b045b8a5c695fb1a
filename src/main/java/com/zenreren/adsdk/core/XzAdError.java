/*
 * Holds an immutable error code and message whose only output is toString.
 */
package com.zenreren.adsdk.core;

/**
 * 广告错误：错误码和错误信息
 */
public class XzAdError {
    private final int code;
    private final String msg;

    public XzAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        // The result reads XzAdError{code=3, msg='x'} for code 3 and msg x, and is what the
        // example and the tests print.
        return "XzAdError{code=" + code + ", msg='" + msg + "'}";
    }
}
