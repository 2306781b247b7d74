/*
 * Boots one activity of the app under Robolectric with native graphics. The activity comes from
 * the launch.activity property, or else from the launcher entry, and it can take an action from
 * launch.action and a file URI from launch.data. The file service is bound first. The main looper
 * then runs through about two seconds of sleeps so background loads can land. Last, the decor
 * view's tree is printed and the view is drawn into target/launch.png.
 */
package com.privenex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.privenex.service.SNoteUtilService;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The start: opens an activity of the app under Robolectric, prints its view tree and saves target/launch.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("launch.activity", "");
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
            // With several launcher activities the last one returned wins, since each pass
            // overwrites name.
            for (ResolveInfo ri : ctx.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL))
                name = ri.activityInfo.name;
        }
        if (System.getProperty("launch.action") != null) intent.setAction(System.getProperty("launch.action"));
        // The data is read as a file path and turned into a file: URI.
        if (System.getProperty("launch.data") != null) intent.setData(Uri.fromFile(new File(System.getProperty("launch.data"))));
        intent.setClassName(ctx, name);
        // This must run before the activity is built, so that a bind made while the activity is
        // created already finds the service.
        bindFileService();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        com.privenex.host.HostSurface.create(a); // the platform's surface callbacks, which Robolectric leaves out
        for (int i = 0; i < 20; i++) { // what the screen loads in the background (thumbnails) comes within two seconds
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = a.getWindow().getDecorView();
        dump(root, "");
        // Math.max keeps each side at least 1 pixel, since a view that was never laid out reports
        // 0 and createBitmap refuses a zero size.
        Bitmap bm = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        // The path is relative to the working directory, and the target folder there must already
        // exist.
        try (FileOutputStream o = new FileOutputStream("target/launch.png")) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("activity " + name + " -> target/launch.png");
    }

    /** The platform's part: binding the file service's action reaches the app's own service (note thumbnails). */
    public static void bindFileService() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent service = new Intent("com.privenex.snoteutil.FILE").setPackage(ctx.getPackageName());
        // Robolectric's bindService does not start services by itself, so the intent is mapped to
        // the component and to the binder of a service set up here.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(ctx, SNoteUtilService.class), Robolectric.setupService(SNoteUtilService.class).onBind(service));
    }

    static void dump(View v, String ind) {
        String id = "";
        // Only positive ids are looked up; if no resource name is found, the raw number is printed
        // instead.
        if (v.getId() > 0) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = " #" + v.getId(); }
        }
        System.out.println(ind + v.getClass().getSimpleName() + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        // Children are printed depth first, two spaces deeper than their parent.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
