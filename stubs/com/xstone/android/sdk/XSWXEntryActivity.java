// Stand-in for the WeChat sign-in SDK's entry activity: a plain Activity, as no sign-in service is reached here.
package com.xstone.android.sdk;

import android.app.Activity;

public class XSWXEntryActivity extends Activity {
}
