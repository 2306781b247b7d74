package com.privenex.evengine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.note.NoteFiles;
import com.privenex.note.UxNoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The note screen on the engine: back closes the note and the engine (opening and saving are UxNoteActivityTest's). */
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
        controller = NoteFiles.open(NoteFiles.noteIntent(note).putExtra("template_type", 0));
        screen = controller.get();
        core = CoCoreFunctionInterface.getInstance();
    }

    @After
    public void closeScreen() {
        core.closeEngine();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backClosesTheNoteAndTheEngine() {
        assertTrue("the engine is open", core.isCloseEngine());
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertFalse(core.isCloseEngine());
    }
}
