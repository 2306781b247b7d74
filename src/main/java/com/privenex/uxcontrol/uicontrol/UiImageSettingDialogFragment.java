/*
 * Dialog for resizing the object being edited, with width and height fields and a ratio-lock
 * toggle. Sizes are shown in tenths of the object's integer size: a size of 1055 is hinted as
 * 105.5, and typed values are multiplied by 10 on OK. While the lock is on, typing in one field
 * writes the proportional value into the other. Values above the per-field maximum are replaced by
 * that maximum. OK sends the new size to the engine unless it matches the initial size.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.note.UxNoteActivity;
import com.privenex.widget.CheckableLinearLayout;
import com.sec.android.app.snotebook.R;

public class UiImageSettingDialogFragment extends DialogFragment {

    /**
     * The field the user last touched or moved focus to; the text watcher acts only on changes to this field, which
     * keeps the proportional text it writes into the other field from feeding back.
     */
    private EditText        mCurrentEditText;
    private EditText        mWidthEditText;
    private EditText        mHeightEditText;
    private int             m_nInitWidth;;
    private int             m_nInitHeight;
    /**
     * True while the width field is the active one; it decides which maximum to apply and which
     * way calResizeRatio converts.
     */
    private boolean         m_bIsWidthEdit = true;
    /**
     * Ratio-lock state, toggled by the checkable layout; it starts off for each new fragment
     * instance.
     */
    private boolean         m_bIsChecked = false;

    /**
     * Upper limits in display units; setObjectSize compares them ×10, i.e. 211 and 325 in object
     * units.
     */
    private float           MAX_INPUT_WIDTH_NUM     =  21.1f;
    private float           MAX_INPUT_HEIGHT_NUM    =  32.5f;

    private UxNoteActivity  m_oActivity;

    private CheckableLinearLayout mCheckableLayout;

    private CoCoreFunctionInterface mCoreInterface;

    public UiImageSettingDialogFragment() {
        mCoreInterface = CoCoreFunctionInterface.getInstance();
    }

    public UiImageSettingDialogFragment(UxNoteActivity activity) {
        m_oActivity = activity;
        mCoreInterface = CoCoreFunctionInterface.getInstance();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.image_setting, null);

        mWidthEditText      = (EditText) view.findViewById(R.id.image_width_value);
        mHeightEditText     = (EditText) view.findViewById(R.id.image_height_value);
        mCheckableLayout    = (CheckableLinearLayout) view.findViewById(R.id.image_check_layout);

        Dialog dialog = new AlertDialog.Builder(getActivity())
        .setTitle(R.string.string_imagesetting_title)
        .setView(view)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                setObjectSize();
            }
        })
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dismiss();
            }
        })
        .create();

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateDialog, so the field views already exist here.
        super.onActivityCreated(savedInstanceState);

        if (m_oActivity == null) {
            m_oActivity = (UxNoteActivity) getActivity();
        }

        // The initial size is kept so empty fields fall back to it and the ratio is computed from
        // it.
        m_nInitWidth = m_oActivity.getObjectHandler().getEditingObjectSize().x;
        m_nInitHeight = m_oActivity.getObjectHandler().getEditingObjectSize().y;

        mWidthEditText.setHint   ("" + m_nInitWidth / 10.0f);
        mHeightEditText.setHint  ("" + m_nInitHeight / 10.0f);

        mCurrentEditText = mWidthEditText;
        mWidthEditText.addTextChangedListener(new ImageSettingTextWatcher());
        // On ACTION_DOWN the touched field becomes the active one; returning false lets the
        // EditText still handle focus and the cursor.
        mWidthEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCurrentEditText = mWidthEditText;
                    m_bIsWidthEdit = true;
                }

                return false;
            }
        });

        View.OnFocusChangeListener oFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCurrentEditText = (EditText) v;
                    m_bIsWidthEdit = v == mWidthEditText;
                }
            }
        };
        mWidthEditText.setOnFocusChangeListener(oFocusListener);

        mHeightEditText.addTextChangedListener(new ImageSettingTextWatcher());
        mHeightEditText.setOnFocusChangeListener(oFocusListener);
        mHeightEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCurrentEditText = mHeightEditText;
                    m_bIsWidthEdit = false;
                }

                return false;
            }
        });

        // Caps each field at 4 characters, such as "21.1". The filter also applies to text set by
        // code, so a computed ratio value is cut to 4 characters.
        mWidthEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
        mHeightEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});

        mCheckableLayout.setChecked(m_bIsChecked);
        mCheckableLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_bIsChecked = !m_bIsChecked;

                mCheckableLayout.setChecked(m_bIsChecked);
            }
        });
    }

    /**
     * Converts both fields to object units by ×10 and truncation; for example, "12.3" becomes 123,
     * and an empty field keeps the initial size.
     */
    public void setObjectSize() {
        int w,h;

        if(mWidthEditText.getText().toString() == null || mWidthEditText.getText().toString().length() == 0) {
            w = m_nInitWidth;
        } else {
            w = (int) ( Float.parseFloat( mWidthEditText.getText().toString() ) * 10.0f);
        }

        if(mHeightEditText.getText().toString() == null || mHeightEditText.getText().toString().length() == 0) {
            h = m_nInitHeight;
        } else {
            h = (int) ( Float.parseFloat( mHeightEditText.getText().toString() ) * 10.0f);
        }

        // The watcher writes the proportional value into the inactive field, where it is not
        // clamped, so a locked resize can exceed the limits; it is rejected here with no resize
        // call.
        if (m_bIsChecked && (w > (int)(MAX_INPUT_WIDTH_NUM*10) || h > (int)(MAX_INPUT_HEIGHT_NUM*10))) {
            return;
        }

        // An unchanged size just closes the dialog without calling the engine.
        if (m_nInitWidth == w && m_nInitHeight == h) {
            dismiss();
        } else {
            mCoreInterface.setObjectResize(w, h);
        }
    }

    /**
     * Returns the other side while keeping the initial aspect ratio; for example, an initial
     * 200×100 with width 15.0 gives 100 × 15 / 200 = 7.5 for height. Both initial values must be
     * non-zero.
     */
    public float calResizeRatio(boolean a_bWidthEdit, float a_fValue) {
        if(a_bWidthEdit) {
            return m_nInitHeight * a_fValue / m_nInitWidth;
        } else {
            return m_nInitWidth * a_fValue / m_nInitHeight;
        }
    }

    class ImageSettingTextWatcher implements TextWatcher{
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        public void afterTextChanged(Editable s) {
            // Changes to the non-active field, including the ones this watcher makes, are ignored
            // here.
            if(mCurrentEditText.getEditableText() == s) {
                if( s.equals("") && s.length() == 0) {
                    return;
                }

                try {
                    // A value above the active field's maximum is replaced by that maximum.
                    // Selecting all is posted so it runs after the new text is in place.
                    if(m_bIsWidthEdit == false) {
                        if(Float.parseFloat( s.toString() ) > MAX_INPUT_HEIGHT_NUM )
                        {
                            mCurrentEditText.setText(String.valueOf(MAX_INPUT_HEIGHT_NUM));
                            mCurrentEditText.post(new Runnable(){
                                public void run() {
                                    mCurrentEditText.selectAll();
                                }
                            });
                            return;
                        }
                    }
                    else {
                        if(Float.parseFloat( s.toString() ) > MAX_INPUT_WIDTH_NUM )
                        {
                            mCurrentEditText.setText(String.valueOf(MAX_INPUT_WIDTH_NUM));
                            mCurrentEditText.post(new Runnable(){
                                public void run() {
                                    mCurrentEditText.selectAll();
                                }
                            });
                            return;
                        }
                    }

                    // With the lock on, the other field is rewritten in proportion to the value
                    // just typed.
                    if(m_bIsChecked) {
                        if(m_bIsWidthEdit ==  false) {
                            if(mHeightEditText.getText().equals("") || mHeightEditText.getText().toString().length() == 0) {
                                return;
                            } else {
                                // 높이 편집 칸 편집중일때
                                float fResult = Float.parseFloat(s.toString());

                                mWidthEditText.setText(String.valueOf(calResizeRatio(m_bIsWidthEdit, fResult)));
                            }
                        } else {
                            if(mWidthEditText.getText().equals("") || mWidthEditText.getText().toString().length() == 0) {
                                return;
                            } else {
                                // 너비 편집 칸 편집중일때
                                float fResult = Float.parseFloat(s.toString());

                                mHeightEditText.setText(String.valueOf(calResizeRatio(m_bIsWidthEdit, fResult)));
                            }
                        }
                    }
                } catch(NumberFormatException e) {

                    // Text that is not a number, such as "." alone, is cleared; that empty edit
                    // re-enters this watcher and stops at the length check.
                    s.clear();
                    return;
                }
            }
        }
    }
}
