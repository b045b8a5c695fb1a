/*
 * Checks that the WeChat entry activity is declared exported and starts when opened by explicit
 * component name, the way WeChat calls back into the app.
 */
package xx.hz.kuaile.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void startsWhenOpenedByComponentNameAsWeChatDoes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName("xx.hz.kuaile", "xx.hz.kuaile.wxapi.WXEntryActivity"));
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        assertTrue(info.exported);
        // The class comes from the manifest's info.name, so a wrong class name in the manifest
        // fails here rather than passing by direct reference.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
        assertEquals(WXEntryActivity.class, activity.getClass());
        // The activity stays open after setup and does not finish itself.
        assertFalse(activity.isFinishing());
    }
}
