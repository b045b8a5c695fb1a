/*
 * Inherits all behaviour from XSWXEntryActivity unchanged, adding only a log call whenever an
 * instance is constructed.
 */
package xx.hz.kuaile.wxapi;

import com.zenreren.adsdk.utils.JkLogUtils;
import com.xstone.android.sdk.XSWXEntryActivity;

public class WXEntryActivity extends XSWXEntryActivity {
    public WXEntryActivity(){
        super();
        JkLogUtils.e("WXEntryActivity");
    }
}
