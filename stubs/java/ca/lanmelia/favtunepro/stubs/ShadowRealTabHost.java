/*
 * Stand-in for the phone's own TabHost. Robolectric's built-in TabHost and TabSpec shadows keep
 * tabs in lists of their own and never give the TabWidget its indicator views; these empty shadows
 * replace them, so the platform's real TabHost, TabSpec and TabWidget run as on a phone.
 */
package ca.lanmelia.favtunepro.stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
