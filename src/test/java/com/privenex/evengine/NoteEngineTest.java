package com.privenex.evengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.host.HostSurface;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The note screen on the engine: it starts, opens a note, saves it and closes it. */
@RunWith(RobolectricTestRunner.class)
public class NoteEngineTest {
    private File note;
    private ActivityController<UxNoteActivity> controller;
    private UxNoteActivity screen;
    private CoCoreFunctionInterface core;

    @Before
    public void openNote() throws Exception {
        note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Meeting.snb");
        note.createNewFile();
        // as the launcher's FmFileOperator.excuteFile starts the note screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UxNoteActivity.class)
                .putExtra("file_type", 38).putExtra("key_filename", note.getAbsolutePath()).putExtra("template_type", 0);
        controller = Robolectric.buildActivity(UxNoteActivity.class, intent).setup();
        screen = controller.get();
        HostSurface.create(screen);
        ShadowLooper.idleMainLooper();
        core = CoCoreFunctionInterface.getInstance();
    }

    @After
    public void closeScreen() {
        core.closeEngine();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void engineStartsWhenTheNoteScreenHasItsSurface() {
        assertTrue(core.isCloseEngine());
        assertNotNull(ICoEngineInterface.getInterface().getFontFileList());
    }

    @Test
    public void noteOpensOnTheNoteScreen() {
        assertTrue(screen.isLastLoadComplete());
        assertEquals(1, core.getPageCount());
        assertEquals(note.getAbsolutePath(), screen.getCurrentOpenPath());
    }

    @Test
    public void saveCompletes() {
        Shadows.shadowOf(screen).clickMenuItem(R.id.note_save);
        Dialog saving = ShadowDialog.getLatestDialog();
        assertEquals(screen.getText(R.string.progress_saving), Shadows.shadowOf((ProgressDialog) saving).getMessage());
        assertTrue(saving.isShowing());
        ShadowLooper.idleMainLooper();
        assertFalse(saving.isShowing());       // onSaveComplete closed it
    }

    @Test
    public void backClosesTheNoteAndTheEngine() {
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertFalse(core.isCloseEngine());
    }
}
