/*
 * Shows a dialog about location access whose Settings button opens the system location-source
 * settings, with a bullet line about location settings and, unless the network flag is set, a
 * bullet line about turning on Wi-Fi. onCreateDialog inflates the layout, fills the bullet texts,
 * builds an AlertDialog with Settings and Skip buttons and tracks the "don't show" checkbox in
 * m_bIsChecked. Both buttons call editPreferences first, so the checkbox state is saved to the
 * "gps" preferences whichever button is pressed. onlocale can be called later, while the dialog is
 * showing, to reload the visible strings from resources and re-apply the checkbox state.
 */
package com.privenex.common.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.sec.android.app.snotebook.R;

public class MapviewDialogFragment extends DialogFragment
{
    private static final String SYMBOL = "● ";
    
    private AlertDialog mDialog;
    private View mView;
    private CheckBox m_CheckBox;
    /**
     * Mirrors the "don't show" checkbox; editPreferences stores its inverse as isShow, and
     * onlocale pushes it back onto the checkbox.
     */
    private boolean m_bIsChecked = false;
    /**
     * Set only in onCreateDialog; onlocale reuses it, which is fine because onlocale does nothing
     * until mDialog exists.
     */
    private String m_szSymbol;
    /**
     * True leaves the Wi-Fi line as the layout has it; false makes onCreateDialog fill it and make
     * it visible.
     */
    private boolean m_bNetworkSetting;
    
    /**
     * Used when the framework recreates the fragment; m_bNetworkSetting is then restored from the
     * arguments bundle in onCreateDialog.
     */
    public MapviewDialogFragment()
    {
    }
    
    /**
     * The flag goes into the arguments as well as the field, since only the arguments bundle
     * survives a recreation through the no-argument constructor.
     */
    public MapviewDialogFragment(boolean a_bNetworkSetting)
    {
        m_bNetworkSetting = a_bNetworkSetting;
        Bundle oArgs = new Bundle();
        oArgs.putBoolean("networkSetting", a_bNetworkSetting);
        setArguments(oArgs);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Arguments take precedence over the field; with no arguments the field keeps its default
        // false, so the Wi-Fi line is shown.
        if (getArguments() != null)
            m_bNetworkSetting = getArguments().getBoolean("networkSetting");
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.mapview_gps_error_dialog, null);
        
        // The converted symbol is prefixed to each bullet text, here and again in onlocale.
        m_szSymbol = Utils.hexaToString(SYMBOL);
        
        // The Wi-Fi line is only made visible in this branch; when the flag is true its visibility
        // stays as set by the layout.
        if(m_bNetworkSetting == false)
        {
            TextView oText = (TextView)mView.findViewById(R.id.wifi_off);
            oText.setText(new StringBuilder(String.valueOf(m_szSymbol)).append(getString(R.string.string_mapview_wifi_turn_on)).toString());
            
            if (oText.getVisibility() == View.GONE) 
            {
                oText.setVisibility(View.VISIBLE);
            }
        }
        
        TextView oText = (TextView)mView.findViewById(R.id.gps_setting);
        oText.setText(new StringBuilder(String.valueOf(m_szSymbol)).append(getString(R.string.string_mapview_gps_newtwork_setting_message)).toString());
        
        // Kept in mDialog so onlocale can retitle it and relabel its buttons in place.
        mDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.string_mapview_gps_error_title)
                        .setView(mView)
                        .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() 
                        {
                            public void onClick(DialogInterface dialog, int which) 
                            {
                                // Saved before launching settings so the choice is recorded even
                                // if the activity cannot start.
                                editPreferences();
                                
                                Intent oIntent = new Intent();
                                oIntent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // If no activity handles the location-settings action, the error
                                // is logged and the dialog closed instead of the exception
                                // escaping the click handler.
                                try
                                {
                                    startActivity(oIntent);
                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                    
                                    dialog.dismiss();                                                        
                                }
                            }
                        })
                        .setNegativeButton(R.string.string_mapview_gps_button_skip, new DialogInterface.OnClickListener() 
                        {
                            public void onClick(DialogInterface dialog, int which) 
                            {
                                editPreferences();
                                
                                dialog.dismiss();
                            }
                        })
                        .create();
        
        // The listener only records the state; nothing is written until a button is pressed, so
        // closing the dialog any other way discards the choice.
        m_CheckBox = (CheckBox)mView.findViewById(R.id.gps_dont_show);
        m_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                m_bIsChecked = isChecked;
            }
        });
        
        return mDialog;
    }
    
    /**
     * Writes isShow as the opposite of the checkbox: checked gives false, unchecked gives true;
     * commit writes synchronously before the button handler goes on.
     */
    private void editPreferences()
    {
        SharedPreferences pref;
        SharedPreferences.Editor oEditor;
        pref = getActivity().getSharedPreferences("gps", Context.MODE_PRIVATE);
        oEditor = pref.edit();
        
        if(m_bIsChecked)
        {
            oEditor.putBoolean("isShow", false);
        }
        else
        {
            oEditor.putBoolean("isShow", true);
        }
        
        oEditor.commit();
    }
    
    public void onlocale()
    {
        // Does nothing unless the dialog exists and is on screen; getActivity is read for each
        // string and must be non-null then.
        if((mDialog != null) && (mDialog.isShowing()))
        {        
            mDialog.setTitle(getActivity().getResources().getString(R.string.string_mapview_gps_error_title));
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(getActivity().getResources().getString(R.string.settings));
            mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(getActivity().getResources().getString(R.string.string_mapview_gps_button_skip));
            
            // Also resets the gps_error and dontshow texts, which onCreateDialog leaves as the
            // layout sets them.
            TextView oText = (TextView)mView.findViewById(R.id.gps_error);
            oText.setText(R.string.string_mapview_gps_error_message);
            oText = (TextView)mView.findViewById(R.id.gps_setting);
            oText.setText(new StringBuilder(String.valueOf(m_szSymbol)).append(getString(R.string.string_mapview_gps_newtwork_setting_message)).toString());
            // The Wi-Fi text is reloaded whatever m_bNetworkSetting is; its visibility is not
            // touched.
            oText = (TextView)mView.findViewById(R.id.wifi_off);
            oText.setText(new StringBuilder(String.valueOf(m_szSymbol)).append(getString(R.string.string_mapview_wifi_turn_on)).toString());
            oText = (TextView)mView.findViewById(R.id.dontshow);
            oText.setText(R.string.string_tutorial_dontshow);
            
            // Re-applied from the field so the visible checkbox matches what editPreferences would
            // save.
            m_CheckBox.setChecked(m_bIsChecked);
        }
    }
}
