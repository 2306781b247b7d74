/*
 * Shows a titled popup dialog whose list rows come from a string-array resource, using the stored
 * Context both to inflate the contextual_popup layout and to build the dialog.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sec.android.app.snotebook.R;

public class UiContextMenu {
    private AlertDialog m_oDialog;
    private ListView m_oListControl;
    private Context m_oActivity;

    public UiContextMenu(Context a_oActivity) {
        m_oActivity = a_oActivity;
    }

    public void createView(String a_szTitle, int a_nResourceId) {
        View oView = ((LayoutInflater) m_oActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contextual_popup, null);
        // Each entry of the array resource a_nResourceId becomes one row, drawn with the
        // platform's simple one-line item layout.
        ArrayAdapter<CharSequence> Adapter = ArrayAdapter.createFromResource(m_oActivity, a_nResourceId , android.R.layout.simple_list_item_1);
        ListView oListView = (ListView)oView.findViewById(R.id.context_list);
        oListView.setAdapter(Adapter);

        // Each call replaces m_oDialog with the newly built and shown dialog.
        m_oDialog = new AlertDialog.Builder(m_oActivity).setTitle(a_szTitle).setView(oView).show();

        m_oDialog.show();
    }
}
