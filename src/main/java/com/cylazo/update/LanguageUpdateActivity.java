/*
 * Lists installable language packages taken from a shared update checker and, on a tap, opens an
 * app store page to install that package, or first asks to update the engine when the checker
 * reports a library update is pending. Every onResume starts a background thread that refreshes
 * the checker and reloads its list while a wait dialog blocks the screen. The thread then posts
 * FINISH_LOAD_LANGUAGE to mMessageHandler, which on the main thread closes the dialog, rebuilds
 * the adapter and shows a toast when nothing is available. The click listener, the engine-update
 * dialog and the store launchers all read the same checker field and its market type.
 */
package com.cylazo.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.SNote;
import com.privenex.common.Utils;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;

public class LanguageUpdateActivity extends Activity {
    ListView listView = null;
    LanguageAdapter adapter;
    /**
     * Position of the row most recently tapped, written by the click listener.
     */
    int curPos;

    /**
     * Compared against checker.getMarketType() to pick which store launcher runs; any other market
     * type launches nothing.
     */
    private final int MARKET_TYPE_SAMSUNGAPPS = 0;
    private final int MARKET_TYPE_ANDROIDMARKET = 1;

    private DHWRUpdateChecker checker;
    ArrayList<DHWRUpdateChecker.LanguageInfo> installableList;

    private static final int FINISH_LOAD_LANGUAGE = 300;
    private static final int DIALOG_ENGINE_UPDATE = 100;
    /**
     * Request codes for startActivityForResult; onActivityResult only forwards to super, so the
     * store's result is not acted on here.
     */
    private static final int RESULT_ENGINE_UPDATE = 200;
    private static final int RESULT_LANGUAGE_UPDATE = 201;

    private static final int DIALOG_WAIT_LOADING = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hw_update_layout);

        if (Utils.isICSVersion()) {
            Utils.setActionBarHomeBtnDisable(this);
        }

        listView = (ListView) findViewById(R.id.update_list);


        /**
         *  Select checker class
         */
        checker = SNote.getInstance().getChecker();

        // This first list is soon replaced, because onResume follows onCreate and calls
        // adapterRefresh.
        installableList = checker.getList();

        /**
         *  Make listview
         */
        adapter = new LanguageAdapter(this, 0, installableList);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Returns false when there is no checker, otherwise the checker's library-update flag; the
     * click listener uses it to put the engine update ahead of any language install.
     */
    private boolean checkEngineUpdate() {
        if (checker == null) {
            return false;
        }

        return checker.isLibraryUpdate();
    }

    private void updateEngine() {
        if (checker != null) {
            libraryUpdate();
        }
    }

    /**
     * Does nothing when no update is pending or the engine info is null; passing false makes the
     * launcher use RESULT_ENGINE_UPDATE as the request code.
     */
    private void libraryUpdate() {
        if (checker.isLibraryUpdate()) {
            DHWRUpdateChecker.LanguageInfo libraryInfo = checker.getEngineInfo();
            if (libraryInfo != null) {
                if (checker.getMarketType() == MARKET_TYPE_SAMSUNGAPPS) {
                    launchSamsungApps(libraryInfo.packages, false);
                } else if (checker.getMarketType() == MARKET_TYPE_ANDROIDMARKET) {
                    launchAndroidMarket(libraryInfo.packages, false);
                }
            }
        }
    }

    /**
     * Opens the store's Main activity directly, passing the package name in the GUID extra;
     * languageUpdate only picks the request code, true giving 201 and false giving 200.
     */
    void launchSamsungApps(String packageName, boolean languageUpdate) {
        //Change any apk to Samsung market
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        intent.putExtra("directcall", true);
        intent.putExtra("CallerType", 1);
        intent.putExtra("GUID", packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (languageUpdate== true) {
            startActivityForResult(intent, RESULT_LANGUAGE_UPDATE);
        } else {
            startActivityForResult(intent, RESULT_ENGINE_UPDATE);
        }
    }

    /**
     * Launching the Android Market is not supported.
     */
    void launchAndroidMarket(String packageName, boolean languageUpdate) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // Check status of checker
            curPos =position;
            // Whichever row was tapped, a pending engine update shows the engine dialog instead of
            // installing; otherwise the row's info is launched only when
            // checker.launch(info.index) returns true.
            if(checker!=null){
                if(checkEngineUpdate())
                {
                    showDialog(DIALOG_ENGINE_UPDATE);
                }
                else
                {
                    DHWRUpdateChecker.LanguageInfo info = null;
                    info = installableList.get(position);
                    if(info!=null && checker.launch(info.index)){
                        if (checker.getMarketType() == MARKET_TYPE_SAMSUNGAPPS) {
                            launchSamsungApps(info.packages, true);
                        } else if (checker.getMarketType() == MARKET_TYPE_ANDROIDMARKET) {
                            launchAndroidMarket(info.packages, true);
                        }
                    }
                }
            }
        }
    }; // Item Click Listener

    /**
     * Keeps its own reference to the list so getView can read the language text at a position; the
     * resource id of 0 is never used, since getView inflates hw_item itself.
     */
    private class LanguageAdapter extends ArrayAdapter<DHWRUpdateChecker.LanguageInfo> {
        ArrayList<DHWRUpdateChecker.LanguageInfo> installableList;

        public LanguageAdapter(Context context, int textViewResourceId, ArrayList<DHWRUpdateChecker.LanguageInfo> objects) {
            super(context, textViewResourceId, objects);
            installableList = objects;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when the list supplies one and inflates a new row only
            // when it is null.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.hw_item, parent, false);
            }

            TextView v = (TextView) convertView.findViewById(R.id.language_name);
            v.setText(installableList.get(position).language);
            return convertView;
        }

    }

    /**
     * The wait dialog appears before the thread starts, and its key listener swallows Back and
     * Menu, so it stays until the handler removes it.
     */
    private void adapterRefresh() {
        showDialog(DIALOG_WAIT_LOADING);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Fetches the shared checker again if the field is null, so refresh has an object
                // to work on.
                if(checker == null) {
                    checker = SNote.getInstance().getChecker();
                }
                checker.refresh();
                installableList = checker.getList();
                // The handler is created while the activity is constructed on the main thread, so
                // this message moves the UI update back onto that thread.
                mMessageHandler.sendEmptyMessage(FINISH_LOAD_LANGUAGE);
            }
        }).start();
    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message passes through this
     * switch; what values other than FINISH_LOAD_LANGUAGE are ignored.
     */
    public final Handler mMessageHandler = new Handler() {
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
            case FINISH_LOAD_LANGUAGE:

                removeDialog(DIALOG_WAIT_LOADING);

                // A new adapter is built because the refresh replaced installableList with the
                // object returned by getList, which the old adapter does not reference.
                adapter = new LanguageAdapter(LanguageUpdateActivity.this, 0, installableList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // Tells the user there is nothing to update when the refreshed list is null or
                // empty.
                if(installableList == null || installableList.isEmpty()){
                    Toast.makeText(LanguageUpdateActivity.this, R.string.no_update,  Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dlg = null;
        // showDialog caches the dialog built here per id; each handler calls removeDialog so the
        // next showDialog builds a fresh one.
        switch (id) {
        case DIALOG_ENGINE_UPDATE:
            dlg = new AlertDialog.Builder(this)
                    .setTitle(R.string.string_common_button_cancel)
                    .setIcon(0) // no icon
                    .setTitle(R.string.string_update_engine)
                    .setMessage(R.string.engine_update)
                    .setPositiveButton(R.string.string_common_button_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // OK starts the engine store launch before discarding the dialog;
                            // Cancel only discards it.
                            updateEngine();
                            removeDialog(DIALOG_ENGINE_UPDATE);
                        }
                    }).setNeutralButton(R.string.string_common_button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeDialog(DIALOG_ENGINE_UPDATE);
                        }
                    }).create();
            break;

        case DIALOG_WAIT_LOADING:
            ProgressDialog pDlg = new ProgressDialog(this);
            pDlg.setIcon(0);
            pDlg.setMessage(getResources().getText(R.string.please_wait));
            pDlg.setIndeterminate(true);
            pDlg.setCanceledOnTouchOutside(false);

            pDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming Back and Menu keeps the loading dialog up; returning false leaves
                    // every other key to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                        return true;
                    }

                    return false;
                }
            });
            dlg = pDlg;
            break;


        }
        // Null for any id not handled above.
        return dlg;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the store, so the list is reloaded each
        // time the screen comes back.
        adapterRefresh();
    }

}
