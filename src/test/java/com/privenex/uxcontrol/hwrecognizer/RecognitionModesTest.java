package com.privenex.uxcontrol.hwrecognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.note.NoteFiles;
import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbar;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The handwriting modes of the note screen. The toolbar builds the text, question and equation
 * result bars with the note; picking a recognition mode starts the recognition engine, whose licence
 * certificate this build does not have, so the recognizers stop there.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionModesTest {
    /** Where the device keeps the handwriting engine; the text recognizer runs only when it is there. */
    static final File DHWR_LIBRARY = new File("/system/lib/libdhwrex.so");
    boolean madeLibrary;
    UxNoteActivity note;
    ActivityController<UxNoteActivity> controller;

    /** Puts the library in place (true when this made it) and drops the text recognizer, which is made once per process and looks for the library then. */
    static boolean freshRecognizer() throws Exception {
        boolean made = false;
        if (!DHWR_LIBRARY.exists()) {
            DHWR_LIBRARY.getParentFile().mkdirs();
            made = DHWR_LIBRARY.createNewFile();
        }
        java.lang.reflect.Field instance = TextRecognizeController.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return made;
    }

    @Before
    public void openNewNote() throws Exception {
        madeLibrary = freshRecognizer();
        Intent intent = new Intent().putExtra("key_filename", RuntimeEnvironment.getApplication().getFilesDir() + "/Rec.snb")
                .putExtra("new_file", true);
        controller = NoteFiles.open(intent);
        note = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        idle(0);
        if (madeLibrary) DHWR_LIBRARY.delete();
    }

    static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void textBarLanguageButtonPicksTheHandwritingLanguage() {
        Button language = note.findViewById(R.id.text_recognize_view).findViewById(R.id.btn_lang_select);
        language.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertTrue(list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        idle(0);
        TextRecognizeController.AvailableLanguage picked = (TextRecognizeController.AvailableLanguage) list.getItemAtPosition(0);
        assertEquals(picked.language, TextRecognizeController.getInstance().getCurrentLang());
        assertEquals(picked.languageName, language.getText().toString());
    }

    @Test
    public void aHeldBackspaceWhoseTouchIsCancelledStopsErasing() throws Exception {
        java.lang.reflect.Field field = UiNoteToolbar.class.getDeclaredField("mQuestionView");
        field.setAccessible(true);
        ((UiQuestionRecognizeView) field.get(note.getNoteToolbar())).setText("question");
        View bar = note.findViewById(R.id.question_recognize_view);
        EditText text = bar.findViewById(R.id.result_text);
        View backspace = bar.findViewById(R.id.input_backspace);
        backspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(100);
        idle(0);
        String held = text.getText().toString();
        backspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        Thread.sleep(1000);
        idle(0);
        assertEquals(held, text.getText().toString());
    }
}
