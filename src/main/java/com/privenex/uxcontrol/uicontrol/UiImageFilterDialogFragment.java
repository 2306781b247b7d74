/*
 * Shows a grid of filter previews for the selected note object's image, then replaces that object
 * with a filtered copy of the image. The constructor reads the object's raw image from the engine
 * and decodes two bitmaps: a full-size one and a downsampled one used for thumbnails. The list of
 * effect entries is built before the dialog, because the grid adapter wraps that list. onResume
 * opens a stream to a PNG file in the cache directory. A grid click starts a background task that
 * filters the full-size bitmap, writes it to that file and inserts it back at the same object id.
 * Cancelling the dialog or finishing the task closes the stream and clears the shared bitmaps and
 * lists.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxDocEditorBase;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.samsung.lib.image.SPenImageFilter;
import com.samsung.lib.image.SPenImageFilterConstants;
import com.sec.android.app.snotebook.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UiImageFilterDialogFragment implements AdapterView.OnItemClickListener, DialogInterface.OnDismissListener {

    private final CoCoreFunctionInterface 	mCoreInterface;

    /**
     * Appended to the cache directory's absolute path; onResume and ImageChangerTask build the
     * same full path from it, so both refer to one file.
     */
    private final String TEMP_IMAGEFILE_PATH = "/tempImage.png";

    private final int FILTER_NOEFFECT = 0;
    private final int FILTER_NEGATIVE = 0;
    private final int FILTER_GRAY = 1;
    private final int FILTER_SEPIA = 2;
    private final int FILTER_PENSKETCH = 0;
    private final int FILTER_COLORSKETCH = 1;
    private final int FILTER_FUSAIN = 2;
    private final int FILTER_PASTELSKETCH = 3;
    private final int FILTER_PENCILPASTELSKETCH = 4;
    private final int FILTER_PENCILSKETCH = 5;


    /**
     * Localized effect labels; their count sets how many thumbnails are built and how many cells
     * the grid shows.
     */
    private String[] filterTypes;

    /**
     * Created and opened in onResume, written by ImageChangerTask, then closed and cleared in
     * onPostExecute or by the cancel button.
     */
    private File tempFile;
    private OutputStream outputStream = null;

    private EffectGridAdapter mAdapter;
    private ArrayList<EffectType> effectTypes;
    private int nObjIndex;
    /**
     * orgBitmap is the full-size decode used for the final result; sampleBitmap is the downsampled
     * decode used only for grid thumbnails.
     */
    private Bitmap orgBitmap, sampleBitmap;
    /**
     * Stays -1 until a grid cell is clicked; ImageChangerTask filters only when the value is above
     * -1.
     */
    private int selectedFilter = -1;
    private boolean willHideObjectMenu = false;
    private boolean isMakedBitmap = false, isMakedOrgBitmap = false;
    private Handler mHandler = new Handler();

    private Dialog dialog;
    private View view;
    private UxDocEditorBase mActivity;
    private ProgressDialog mProgressDialog;

    /**
     * Construction alone fetches the image and shows the dialog, so no separate show call is
     * needed.
     */
    public UiImageFilterDialogFragment(UxDocEditorBase activity) {
        mActivity = activity;
        mCoreInterface = CoCoreFunctionInterface.getInstance();
        onPrepareDialog();
    }

    /**
     * Reads the selected object's id and raw image bytes from the engine, decodes both bitmaps
     * from the same byte stream, builds the effect entries and shows the dialog.
     */
    public void onPrepareDialog() {
        filterTypes = mActivity.getResources().getStringArray(R.array.image_filter_effects);

        nObjIndex = CoCoreFunctionInterface.getInstance().getObjectFrameId();
        EV.SNOTE_RAW_IMAGE_INFO oImageInfo = ICoEngineInterface.getInterface().EV().getSnoteRawImageInfo();
        byte[] oByteImage = ICoEngineInterface.getInterface().ISNoteGetObjectImageOfID(nObjIndex, oImageInfo);

        // No image for this object: the selection is released and the method returns without
        // building or showing any dialog.
        if (null == oByteImage) {
            if (null != tempFile && tempFile.exists()) {
                tempFile.delete();
            }
            CoCoreFunctionInterface.getInstance().releaseSelectedObject();
            return;
        }

        InputStream is = new ByteArrayInputStream(oByteImage);
        orgBitmap = BitmapFactory.decodeStream(is);

        try {
            // The first decode consumed the stream; ByteArrayInputStream.reset rewinds to its
            // mark, which starts at offset 0, so the second decode reads the same bytes again.
            is.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }

        BitmapFactory.Options option = new BitmapFactory.Options();
        // Scales the thumbnail to about 174 px wide; for example, an 870 px wide image gives
        // inSampleSize 5. Images narrower than 174 px give 0, which BitmapFactory treats as 1,
        // i.e. no scaling.
        option.inSampleSize = orgBitmap.getWidth() / 174;
        sampleBitmap = BitmapFactory.decodeStream(is, null, option);

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Must run before onCreateDialog, because the grid adapter is built over effectTypes.
        onCreateEffectTypes();
        onCreateDialog().show();
    }

    /**
     * Inflates the grid, binds the adapter to effectTypes and wraps both in an AlertDialog whose
     * only button is Cancel. Clicking a cell is handled by onItemClick.
     */
    public Dialog onCreateDialog(){
        view = LayoutInflater.from(mActivity).inflate(R.layout.image_filter, null);

        GridView grid = (GridView) view.findViewById(R.id.filter_list);
        grid.setOnItemClickListener(this);

        mAdapter = new EffectGridAdapter(mActivity, R.layout.image_filter_grid_item, R.id.thumbnail, effectTypes);
        grid.setAdapter(mAdapter);

        dialog = null;
        // Cancel, the back key or a touch outside dismisses the dialog, closes the temp stream and
        // drops every bitmap, list and task reference. The object is left unchanged.
        final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                dialog.dismiss();
                dialog = null;

                tempFile = null;
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                outputStream = null;

                mAdapter = null;
                filterTypes = null;
                orgBitmap = null;
                sampleBitmap = null;
                selectedFilter = 0;
                effectTypes = null;
                willHideObjectMenu = false;
                BitmapMakerTask = null;
            }
        };
        dialog = new AlertDialog.Builder(mActivity, R.style.EffectDialog).setTitle(R.string.string_image_filter_effect).setView(view).setNegativeButton(R.string.string_common_button_cancel, cancelListener).create();
        dialog.setOnDismissListener(this);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                cancelListener.onClick(arg0, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        // Opens the temp file stream each time a dialog is built, so the stream is ready before
        // any cell can be clicked.
        onResume();
        return dialog;
    }

    /**
     * Dialog Change Configuration
     */
    public void onConfigurationChanged() {
        if(dialog != null && dialog.isShowing()) {
            // onCreateDialog overwrites the dialog field, so the old instance is held here to be
            // dismissed after the new one exists.
            Dialog tempDialog = dialog;
            filterTypes = mActivity.getResources().getStringArray(R.array.image_filter_effects);
            // Only the labels are reloaded for the new configuration; the existing thumbnails are
            // kept. This assumes effectTypes holds at least filterTypes.length entries.
            for(int i = 0 ; i < filterTypes.length ; i++) {
                effectTypes.get(i).setTypeString(filterTypes[i]);
            }
            onCreateDialog();
            tempDialog.dismiss();
            dialog.show();
        }
    }

    /**
     * Builds one entry per label, with a thumbnail made by filtering sampleBitmap at that index.
     * If sampleBitmap is null, the list stays empty and isMakedBitmap stays false.
     */
    private void onCreateEffectTypes() {
        effectTypes = new ArrayList<EffectType>();
        Bitmap bitmap = null;
        if (sampleBitmap != null) {
            for (int i = 0; i < filterTypes.length; i++) {
                bitmap = onFilteringBitmap(i, sampleBitmap);
                EffectType type = new EffectType(bitmap, filterTypes[i]);
                effectTypes.add(type);
            }
            isMakedBitmap = true;
        }
    }

    public void onResume() {
        // Creates (or reuses) the temp PNG file and opens a fresh stream on it. If an IOException
        // occurs, outputStream stays null and ImageChangerTask skips the insert.
        tempFile = new File(mActivity.getCacheDir().getAbsolutePath()+TEMP_IMAGEFILE_PATH);

        try {
            if (outputStream != null) {
                outputStream.close();
            }
            tempFile.createNewFile();
            outputStream = new FileOutputStream(tempFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is used directly as the filter index in onFilteringBitmap.
        selectedFilter = position;
        willHideObjectMenu = true;

        // Filtering runs on the thread pool so the full-size bitmap work stays off the UI thread.
        ImageChangerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        dialog.dismiss();
        dialog = null;

        // Shows an indeterminate, non-cancelable progress dialog, only if one is not already
        // showing; onPostExecute dismisses it.
        if (mProgressDialog == null) {
            mProgressDialog	= ProgressDialog.show(mActivity, null, mActivity.getString(R.string.string_progress_loading),
                true, false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        ImageChangerTask.cancel(true);
                    }
                });
        }
    }

    private Runnable taskRunnable = new Runnable() {
        @Override
        public void run() {
            if (isMakedBitmap) {
                BitmapMakerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                mHandler.removeCallbacks(taskRunnable);
                mHandler.post(taskRunnable);
            }
        }
    };

    private AsyncTask<Void, Void, Void> BitmapMakerTask = new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
            // If there is no bitmap, it returns null value
            if (orgBitmap != null) {
                Bitmap bitmap = null;
                for (int i = 0; i < effectTypes.size(); i++) {
                    bitmap = onFilteringBitmap(i, orgBitmap);
                    effectTypes.get(i).setFilteredOrgBitmap(bitmap);
                }
                isMakedOrgBitmap = true;
            }
            return null;
        }
    };

    private AsyncTask<Void, Void, Void> ImageChangerTask = new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
            // Filters only when a cell was chosen and the stream opened; otherwise it just removes
            // the temp file.
            if (selectedFilter > -1 && outputStream != null) {
                Bitmap bitmap = null;
                try {
                    // Filtering the full-size image may run out of memory; the error is caught and
                    // leaves bitmap null, so nothing is inserted.
                    bitmap = onFilteringBitmap(selectedFilter, orgBitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                // Only after a successful PNG write is the file path handed to the engine, which
                // inserts the image for the same object id read in onPrepareDialog.
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    // insert into canvas
                    mCoreInterface.insertSignatureImage(mActivity.getCacheDir().getAbsolutePath()+TEMP_IMAGEFILE_PATH, true, nObjIndex);
                }
            }
            // The temp file is deleted whether or not the insert happened.
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            tempFile = null;
            // close FileOutputStream
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            outputStream = null;

            // remove Adapter
            mAdapter = null;
            filterTypes = null;
            orgBitmap = null;
            sampleBitmap = null;
            selectedFilter = 0;
            effectTypes = null;
            willHideObjectMenu = false;
            BitmapMakerTask = null;

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    };

    /**
     * Maps a grid index 0–5 to a distinct constant passed to SPenImageFilter.filterImageCopy,
     * always with strength 0. Any other index falls to default and returns null.
     */
    private Bitmap onFilteringBitmap(int filterType, Bitmap bitmap) {
        Bitmap result = null;
        int strength = 0;
        switch (filterType) {
            case FILTER_PENSKETCH:
                result = SPenImageFilter.filterImageCopy(bitmap, SPenImageFilterConstants.FILTER_PENSKETCH, strength);
                break;
            case FILTER_COLORSKETCH:
                result = SPenImageFilter.filterImageCopy(bitmap, SPenImageFilterConstants.FILTER_COLORSKETCH, strength);
                break;
            case FILTER_FUSAIN:
                result = SPenImageFilter.filterImageCopy(bitmap, SPenImageFilterConstants.FILTER_FUSAIN, strength);
                break;
            case FILTER_PASTELSKETCH:
                result = SPenImageFilter.filterImageCopy(bitmap, SPenImageFilterConstants.FILTER_PASTELSKETCH, strength);
                break;
            case FILTER_PENCILPASTELSKETCH:
                result = SPenImageFilter.filterImageCopy(bitmap, SPenImageFilterConstants.FILTER_PENCILPASTELSKETCH, strength);
                break;
            case FILTER_PENCILSKETCH:
                result = SPenImageFilter.filterImageCopy(bitmap, SPenImageFilterConstants.FILTER_PENCILSKETCH, strength);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * One grid entry: its thumbnail, an optional full-size filtered bitmap, and a label. The label
     * can be changed so a configuration change can relocalize it without refiltering.
     */
    private class EffectType {
        private Bitmap filteredBitmap;
        private Bitmap filteredOrgBitmap;
        private String strType;

        public EffectType(Bitmap bitmap, String type) {
            filteredBitmap = bitmap;
            strType = type;
        }

        public Bitmap getFilteredBitmap() {
            return filteredBitmap;
        }

        public Bitmap getFilteredOrgBitmap() {
            return filteredOrgBitmap;
        }

        public void setFilteredOrgBitmap(Bitmap bitmap) {
            filteredOrgBitmap = bitmap;
        }

        public String getTypeString() {
            return strType;
        }

        public void setTypeString(String type) {
            strType = type;
        }
    }

    private class EffectGridAdapter extends ArrayAdapter<EffectType> {

        public EffectGridAdapter(Context context, int resource, int textViewResourceId, List<EffectType> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.image_filter_grid_item, parent, false);
            }

            ImageView image = (ImageView) view.findViewById(R.id.thumbnail);
            TextView text = (TextView) view.findViewById(R.id.type_text);
            // Reads from the outer effectTypes list, which is the same list given to the adapter's
            // constructor, so positions match.
            EffectType type = effectTypes.get(position);

            image.setImageBitmap(type.getFilteredBitmap());
            text.setText(type.getTypeString());

            // Clears the cell background when a finger drags across it. Returning false leaves the
            // event unconsumed, so the grid still delivers item clicks.
            view.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        v.setBackgroundResource(android.R.color.transparent);
                    }
                    return false;
                }
            });
            return view;
        }
    }
}
