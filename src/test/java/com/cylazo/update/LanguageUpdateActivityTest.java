/*
 * Checks the handwriting language update screen end to end. Installed packages go into
 * Robolectric's package manager, and a local AppStoreServer answers with its own versions. The
 * test then waits for the screen's list before checking its rows and the intent that a row click
 * starts. The server is stopped in a finally block, so a failed assertion does not leave it
 * running for later tests.
 */
package com.cylazo.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cylazo.update.local.AppStoreServer;
import com.privenex.SNote;
import com.privenex.snoteutil.SnbTestFiles;
import com.sec.android.app.snotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The handwriting language update screen: it sends the installed engine and language packages to the store and lists what the store has newer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SNote.class)
public class LanguageUpdateActivityTest {
    static final String ENGINE = "com.sec.android.dhwr.addon", KOREAN = "com.cylazo.dhwr.language101",
            ARABIC = "com.cylazo.dhwr.language116", THAI = "com.cylazo.dhwr.language124";

    @Test
    public void listsTheLanguagesTheStoreHasNewerAndInstallOpensTheStore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperator("45005");
        install(ENGINE, "2.0.1");
        install(KOREAN, "1.0.9");
        install(THAI, "1.1.0");
        // KOREAN should be listed because 1.0.10 is newer than 1.0.9 when the parts compare as
        // numbers, although as plain text 1.0.10 sorts first. ARABIC should be listed because it
        // is not installed. ENGINE and THAI should not be listed, because the store and the device
        // hold the same version of each.
        AppStoreServer store = new AppStoreServer().offer(ENGINE, "2.0.1").offer(KOREAN, "1.0.10").offer(ARABIC, "1.0.0")
                .offer(THAI, "1.1.0").start();
        try {
            LanguageUpdateActivity activity = Robolectric.buildActivity(LanguageUpdateActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.update_list);
            // The store's answer arrives off the main thread, so the list stays empty until it
            // lands.
            SnbTestFiles.waitFor(() -> list.getAdapter().getCount() > 0);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("KOREAN", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
            assertEquals("ARABIC", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

            // Position 1 is the ARABIC row, so the store should open on that package with request
            // code 201.
            list.performItemClick(null, 1, 1);
            ShadowActivity.IntentForResult install = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("com.sec.android.app.samsungapps.Main", install.intent.getComponent().getClassName());
            assertEquals(ARABIC, install.intent.getStringExtra("GUID"));
            assertEquals(201, install.requestCode);
        } finally {
            store.stop();
        }
    }

    static void install(String packageName, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
