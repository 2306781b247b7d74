package com.privenex.uxcontrol.uicontrol;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list of its own and looks the TabWidget up in
 * the activity, so a TabHost in a dialog (the setting dropdowns) has none: this one, and Spec for
 * its TabSpec, leave tabs to the platform's code.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
