/*
 * Shows a small undimmed dialog in the bottom-right corner of a UxNoteActivity with two choices:
 * add a blank page or add a template page. The dialog and its buttons are built once in the
 * constructor, so click listeners can be attached through setAddBlankListner and
 * setAddTemplateListner right away. Each show() swaps the button images to match the template type
 * last given by the constructor or setTemplateType. Types without an image of their own get the
 * layout's original images back. onClear dismisses the dialog and drops the references, after
 * which show() does nothing and the listener setters and isShow must not be called.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

public class UiAddPageMenu {

    private UxNoteActivity mActivity;
    private Dialog mDialog;

    private LinearLayout mAddBlankButton;
    private LinearLayout mAddTemplateButton;
    private Drawable mBlankDefaultImage;
    private Drawable mTemplateDefaultImage;
    /**
     * Read on every show(), so a change through setTemplateType takes effect the next time the
     * menu opens.
     */
    CoCoreFunctionInterface.TemplateType mTemplateType;

    public UiAddPageMenu(UxNoteActivity activity, CoCoreFunctionInterface.TemplateType eType) {

        this.mActivity = activity;
        this.mTemplateType = eType;
        // Built here so the button fields are set before any caller attaches listeners.
        createDialog();
    }

    public void setTemplateType(CoCoreFunctionInterface.TemplateType type) {
        this.mTemplateType = type;
    }

    public void createDialog() {
        this.mDialog = new Dialog(mActivity){
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // a touch above the dialog cancels it
                if(event.getY() < 0 ){
                    cancel();
                    // Returning false after cancel() keeps the touch from reaching the dialog's
                    // default handling.
                    return false;
                }
                return super.onTouchEvent(event);
            }
        };
        this.mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The title feature has to be requested before setContentView, which is why this comes
        // first.
        this.mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mDialog.setCanceledOnTouchOutside(true);
        this.mDialog.setContentView(R.layout.add_page);

        this.mAddBlankButton = (LinearLayout)this.mDialog.findViewById(R.id.add_page_blank);
        this.mAddTemplateButton = (LinearLayout)this.mDialog.findViewById(R.id.add_page_template);
        // The layout's own images are kept so show() can restore them for template types that have
        // no specific selector.
        this.mBlankDefaultImage = ((ImageView)this.mAddBlankButton.findViewById(R.id.blank_image)).getDrawable();
        this.mTemplateDefaultImage = ((ImageView)this.mAddTemplateButton.findViewById(R.id.template_image)).getDrawable();

        this.mDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        // Without the dim flag the note behind the menu stays fully visible.
        this.mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        View oCloseButton = (View)this.mDialog.findViewById(R.id.close);
        oCloseButton.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click arriving after onClear has nulled mDialog or after the
                // dialog has already closed.
                if (mDialog == null || mDialog.isShowing() == false) {
                    return;
                }

                mDialog.dismiss();
            }
        });

        this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (UiAddPageMenu.this == null) {
                    return;
                }

                UiAddPageMenu.this.onDismiss();
            }
        });
    }

    /**
     * Hook run by the dismiss listener; closing through the close button, a touch outside or
     * cancel() all end here.
     */
    protected void onDismiss() {
        if(this.mDialog != null) {
            this.mDialog.dismiss();
        }
    }

    protected void dismiss() {
        if(this.mDialog != null) {
            this.mDialog.dismiss();
        }
    }

    public void show() {
        // Nothing happens while the dialog is already showing, so repeated calls do not reset its
        // images.
        if (this.mDialog != null && this.mDialog.isShowing() == false) {
            int nTemplateBGImage = 0;
            // Types not listed leave the value at 0, which selects the default image below.
            switch(mTemplateType) {
                case DIARY:
                    nTemplateBGImage = R.drawable.snote_add_page_diary_selector;
                    break;
                case NOTE:
                    nTemplateBGImage = R.drawable.snote_add_page_note_selector;
                    break;
                case MEETING_NOTE:
                    nTemplateBGImage = R.drawable.snote_add_page_meeting_note_selector;
                    break;
                case RECIPE:
                    nTemplateBGImage = R.drawable.snote_add_page_recipe_selector;
                    break;
                case TRAVEL:
                    nTemplateBGImage = R.drawable.snote_add_page_travel_selector;
                    break;
                case MAGAZINE:
                    nTemplateBGImage = R.drawable.snote_add_page_magazine_selector;
                    break;
            }
            if(nTemplateBGImage != 0) {
                ImageView oView = (ImageView)mAddTemplateButton.findViewById(R.id.template_image);
                oView.setImageResource(nTemplateBGImage);
            } else {
                ((ImageView)mAddTemplateButton.findViewById(R.id.template_image)).setImageDrawable(mTemplateDefaultImage);
            }

            int nBlankBGImage = 0;
            // Only the three note-like types get the lined-page image; for example, TRAVEL gets
            // the travel template image but keeps the default blank image.
            switch(mTemplateType) {
                case DIARY:
                case NOTE:
                case MEETING_NOTE:
                    nBlankBGImage = R.drawable.snote_add_page_line_page_selector;
                    break;
                default:
                    break;
            }
            if(nBlankBGImage != 0) {
                ImageView oView = (ImageView)mAddBlankButton.findViewById(R.id.blank_image);
                oView.setImageResource(nBlankBGImage);
            } else {
                ((ImageView)mAddBlankButton.findViewById(R.id.blank_image)).setImageDrawable(mBlankDefaultImage);
            }
            this.mDialog.show();

            // Focus starts on the blank-page choice each time the menu opens.
            mAddBlankButton.requestFocus();
        }
    }

    public Dialog getDialog() {
        return this.mDialog;
    }

    public boolean isShow() {
        return this.mDialog.isShowing();
    }

    /**
     * Unlike dismiss(), Dialog.hide() does not fire the dismiss listener, so onDismiss is not run.
     */
    public void Hide() {
        this.mDialog.hide();
    }

    /**
     * Replaces any earlier listener; it works only until onClear nulls the button.
     */
    public void setAddBlankListner(View.OnClickListener a_oOnClickListener) {
        this.mAddBlankButton.setOnClickListener(a_oOnClickListener);
    }

    public void setAddTemplateListner(View.OnClickListener a_oOnClickListener) {
        this.mAddTemplateButton.setOnClickListener(a_oOnClickListener);
    }

    /**
     * Releases view and dialog references so they are not held after the menu is no longer needed;
     * the instance cannot be shown again afterwards.
     */
    public void onClear() {
        if(mAddBlankButton != null) {
            mAddBlankButton = null;
        }

        if(mAddTemplateButton != null) {
            mAddTemplateButton = null;
        }

        if(mDialog != null && mDialog.isShowing() == true) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
