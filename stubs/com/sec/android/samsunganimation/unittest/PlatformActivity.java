/*
 * Stand-in for the SamsungAnimation library's test harness activity (not served): shows the
 * page-turn demo window full screen, offers the demo's menu and hands the chosen item to it.
 */
package com.sec.android.samsunganimation.unittest;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class PlatformActivity extends Activity {
    private PlatformWindow mWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWindow = new PageTurnEffectWindow(this);
        setContentView(mWindow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Reverse Paging");
        menu.add("Paging Vertical / Horizon");
        menu.add("Auto Flip / On");
        menu.add("One Page");
        menu.add("Two Page");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mWindow.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWindow.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWindow.onResume();
    }
}
