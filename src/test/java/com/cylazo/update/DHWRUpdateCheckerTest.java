package com.cylazo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DHWRUpdateCheckerTest {
    private static final String ADDON = "com.sec.android.dhwr.addon";
    private static final String STORE_ANSWER =
            "<result><appInfo><appId>" + ADDON + "</appId><resultCode>2</resultCode><resultMsg>ok</resultMsg></appInfo></result>";

    private DHWRUpdateChecker checker() {
        return new DHWRUpdateChecker(RuntimeEnvironment.getApplication());
    }

    @Test
    public void refreshWithoutStoreAnswerOffersNothing() {
        DHWRUpdateChecker checker = checker();
        assertFalse(checker.refresh());
        assertEquals(ADDON, checker.getEngineInfo().packages);
        assertTrue(checker.getList().isEmpty());
        assertFalse(checker.isLibraryUpdate());
        assertFalse(checker.launch(0));
    }

    @Test
    public void storeAnswerMakesMissingEngineInstallableAndInstalledOneUpdateable() {
        DHWRUpdateChecker missing = checker();
        missing.checkInstalled();
        missing.parserSamsungAppsQuery(STORE_ANSWER, null);
        assertTrue(missing.isLibraryUpdate());
        assertTrue(missing.launch(0));

        PackageInfo installed = new PackageInfo();
        installed.packageName = ADDON;
        installed.versionName = "1.2.03";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        DHWRUpdateChecker present = checker();
        present.checkInstalled();
        assertEquals("1.2.03", present.getEngineInfo().version);
        assertFalse(present.isLibraryUpdate());
        present.parserSamsungAppsQuery(STORE_ANSWER, null);
        assertTrue(present.isLibraryUpdate());
    }
}
