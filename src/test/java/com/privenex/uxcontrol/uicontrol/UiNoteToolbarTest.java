package com.privenex.uxcontrol.uicontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UiNoteToolbarTest {

    static UxNoteActivity openNewNote() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes");
        dir.mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UxNoteActivity.class)
            .putExtra("new_file", true)
            .putExtra("key_filename", new File(dir, "Toolbar.snb").getPath())
            .putExtra("file_type", 38)
            .putExtra("template_type", CoCoreFunctionInterface.TemplateType.NOTE.ordinal());
        UxNoteActivity a = Robolectric.buildActivity(UxNoteActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    static void dump(View v, String ind) {
        String id = "";
        if (v.getId() > 0) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = " #" + v.getId(); }
        }
        System.out.println(ind + v.getClass().getSimpleName() + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "") + (v.getVisibility()!=View.VISIBLE?" (hidden)":""));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() {
        UxNoteActivity a = openNewNote();
        dump(a.findViewById(R.id.toolbar), "");
        System.out.println("mode " + a.getNoteViewMode() + " toolbar " + a.getNoteToolbar());
    }
}
