/*
 * Adapts a List to an Android AdapterView by inflating one layout resource per row. Each
 * constructor stores that resource id and one owning control, list or grid. getView reuses a
 * recycled row when the framework offers one and otherwise inflates a new one; it binds no item
 * data itself.
 */
package com.privenex.uxcontrol.uiunit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class UiCustomAdapter<T> extends ArrayAdapter<T> {

    protected int m_nItemViewResourceId;
    /**
     * Each constructor sets only one owner, so the other field stays null until the matching
     * setOwner overload is called.
     */
    protected UiUnit_ListControl m_oOwner;
    protected UiUnit_GridControl m_oGridOwner;
    
    public UiCustomAdapter(Context a_oContext, int a_nItemViewResourceId, List<T> a_oItemList, UiUnit_ListControl a_oOwner) {
        super(a_oContext, a_nItemViewResourceId, a_oItemList);
        this.m_nItemViewResourceId = a_nItemViewResourceId;        
        this.m_oOwner = a_oOwner;
    }
    
    public UiCustomAdapter(Context a_oContext, int a_nItemViewResourceId, List<T> a_oItemList, UiUnit_GridControl a_oOwner) {
        super(a_oContext, a_nItemViewResourceId, a_oItemList);
        this.m_nItemViewResourceId = a_nItemViewResourceId;        
        this.m_oGridOwner = a_oOwner;
    }

    public void setOwner(UiUnit_ListControl a_oOwner) {            
        m_oOwner = a_oOwner;
    }
    
    public void setOwner(UiUnit_GridControl a_oOwner) {            
        m_oGridOwner = a_oOwner;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        if (convertView == null) {
            LayoutInflater oInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false so the parent's layout params apply, and the AdapterView adds
            // the row itself; attaching here would make AdapterView.addView throw.
            convertView = oInflater.inflate(m_nItemViewResourceId, parent, false);
        }
        
        return convertView;
    }   
    
}
