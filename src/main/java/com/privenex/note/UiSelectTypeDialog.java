/*
 * Builds a list dialog that lets the user pick a share or export format, and reports the chosen
 * entry's resource id to a listener the caller supplies. The constructor fills a list of ItemInfo
 * entries based on the context type. Type 2 offers plain text, image, notebook and PDF sharing,
 * and adds the email and Gmail apps for meeting-note templates. Type 3 offers only image and PDF
 * export. show() wraps that list in ChooseAppAdapter, which sorts it by title, then creates and
 * shows an AlertDialog; a tap closes the dialog and passes the tapped row's id to the listener.
 * onDismiss and isShowing act on the dialog that show() creates, so show() must run first.
 */
package com.privenex.note;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.UxDocViewerBase;
import com.sec.android.app.snotebook.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UiSelectTypeDialog {

    private AlertDialog.Builder alertDialog;
    private OnItemClickListener itemOnClickListener;
    private UxDocViewerBase mActivity;
    
    private List<ItemInfo> itemInfos;
    private String mainTitle;
    private AlertDialog m_AlertDialog = null;
    
    /**
     * Selects which entries setItemInfos builds: 2 for sharing, 3 for export. Any other value
     * leaves the list empty, so the dialog shows no rows.
     */
    private int m_nContextType = -1;
    
    public interface OnItemClickListener{
        /**
         * Receives the resource id stored in the chosen ItemInfo, such as
         * R.id.menu_context_export_pdf, not the row position.
         */
        public abstract void onClick(int dialogType_Id);
    }
    
    public UiSelectTypeDialog(UxDocViewerBase activity , String title, int contextType, OnItemClickListener dialogItemOnClickListener){
        mActivity = activity;                
        mainTitle = title;
        m_nContextType = contextType;
        itemOnClickListener = dialogItemOnClickListener;
        
        // The list is built once here, so a later change to the activity's template type has no
        // effect unless setItemInfos is called again.
        setItemInfos();
    }
    
    public void setItemInfos(){
        // A fresh list replaces the old one on each call, so calling this twice does not duplicate
        // entries.
        itemInfos = new ArrayList<ItemInfo>();
        
        if( m_nContextType == UDM.NoteContextType.SHARE_VIA ){
            if(((UxNoteActivity)mActivity).getTemplateType() == CoCoreFunctionInterface.TemplateType.MEETING_NOTE){ // Meeting note
                // Both apps are looked up in one try block. If either package is missing, the
                // exception skips both entries and only the four format entries are added.
                try {
                    ApplicationInfo applicationInfo_email = mActivity.getPackageManager().getApplicationInfo("com.android.email", PackageManager.GET_META_DATA);
                    ApplicationInfo applicationInfo_gmail = mActivity.getPackageManager().getApplicationInfo("com.google.android.gm", PackageManager.GET_META_DATA);
                    
                    CharSequence text_e = applicationInfo_email.loadLabel(mActivity.getPackageManager());
                    Drawable imageIcon_e = applicationInfo_email.loadIcon(mActivity.getPackageManager());
                    CharSequence text_g = applicationInfo_gmail.loadLabel(mActivity.getPackageManager());
                    Drawable imageIcon_g = applicationInfo_gmail.loadIcon(mActivity.getPackageManager());
                    
                    itemInfos.add( new ItemInfo(text_e, imageIcon_e, R.id.posting_as_email) );
                    itemInfos.add( new ItemInfo(text_g, imageIcon_g, R.id.posting_as_gmail) );
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
            }
            
            // These four entries are added whether or not the email and Gmail lookup succeeded.
            itemInfos.add( new ItemInfo(mActivity.getResources().getString(R.string.string_context_textonly_plain), 
                                        mActivity.getResources().getDrawable(R.drawable.snote_icon_planttxt), 
                                        R.id.menu_context_sharevia_textonly_plain) );
            itemInfos.add( new ItemInfo(mActivity.getResources().getString(R.string.string_context_image_no_ext), 
                                        mActivity.getResources().getDrawable(R.drawable.snote_icon_imagefile), 
                                        R.id.menu_context_sharevia_image) );
            itemInfos.add( new ItemInfo(mActivity.getResources().getString(R.string.string_context_snotebook_no_ext), 
                                        mActivity.getResources().getDrawable(R.drawable.snote_icon_snotefile), 
                                        R.id.menu_context_sharevia_snotebook) );
            itemInfos.add( new ItemInfo(mActivity.getResources().getString(R.string.string_context_pdf_no_ext), 
                                        mActivity.getResources().getDrawable(R.drawable.snote_icon_pdf), 
                                        R.id.menu_context_sharevia_pdf) );
        }
        else if( m_nContextType == UDM.NoteContextType.EXPORT ){
            itemInfos.add( new ItemInfo(mActivity.getResources().getString(R.string.string_context_image_no_ext), 
                    mActivity.getResources().getDrawable(R.drawable.snote_icon_imagefile), 
                    R.id.menu_context_export_image) );
            itemInfos.add( new ItemInfo(mActivity.getResources().getString(R.string.string_context_pdf_no_ext), 
                    mActivity.getResources().getDrawable(R.drawable.snote_icon_pdf), 
                    R.id.menu_context_export_pdf) );            
        }
    }
    
    public void show(){
        // The adapter sorts itemInfos in place by title, so the dialog rows appear in collated
        // title order rather than the order they were added.
        final ChooseAppAdapter adapter = new ChooseAppAdapter(itemInfos, mActivity.getApplicationContext());
        
        alertDialog = new AlertDialog.Builder(mActivity);
        
        if(mainTitle != null){
            alertDialog.setTitle(mainTitle);
        }
        
        // The which argument is a row position in the sorted list, so it is mapped back through
        // mDialogList to get the item's id.
        alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the listener is called, so the listener always runs
                // with this dialog already dismissed.
                dialog.dismiss();
                
                if(itemOnClickListener != null){
                    itemOnClickListener.onClick(adapter.mDialogList.get(which).id);
                }
            }
        });
                      
        // The created dialog is kept so that onDismiss and isShowing can reach it. Each call to
        // show() replaces it with a new dialog.
        m_AlertDialog = alertDialog.create();
        m_AlertDialog.show();
    }
    
    /**
     * Requires show() to have run; until then m_AlertDialog is still null.
     */
    public void onDismiss(){
        m_AlertDialog.dismiss();
    }
    
    public boolean isShowing(){
        return m_AlertDialog.isShowing();
    }
    
    /**
     * Holds one dialog row: the label and icon that getView draws, and the id passed to the
     * listener.
     */
    protected class ItemInfo{
        public CharSequence title;
        public Drawable icon;
        public int id;
        
        public ItemInfo(CharSequence t, Drawable i, int id) {
            this.title = t;
            this.icon = i;
            this.id = id;         
        }  
    }
    
    protected class ChooseAppAdapter extends BaseAdapter {
        
        /**
         * Refers to the same list object passed in, not a copy, so sorting or releaseData also
         * changes the dialog's itemInfos.
         */
        protected List<ItemInfo> mDialogList = null;
        private LayoutInflater mInflater = null;
        
        public ChooseAppAdapter(List<ItemInfo> dialogList, Context context) {
            this.mDialogList = dialogList;
            sort();
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public int getCount() {
            return mDialogList != null ? mDialogList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            
            // A position past the end of the list yields a null view instead of a row.
            if(position >= mDialogList.size()){
                v = null;   
            }
            else{
                // A recycled row view is reused as it is; a new one is inflated from
                // snote_share_menu_item only when none is given.
                if(v == null){ 
                        v = mInflater.inflate(R.layout.snote_share_menu_item, parent, false);
                }

                //아이콘 설정
                ImageView categoryIcon = (ImageView) v.findViewById(R.id.menu_icon);
                
                // VISIBLE is set again because a recycled view may have had its icon hidden by an
                // earlier row. A row with no icon uses GONE, so the title takes the freed space.
                if( mDialogList.get(position).icon != null ){ 
                    categoryIcon.setVisibility(View.VISIBLE);
                    categoryIcon.setImageDrawable(mDialogList.get(position).icon) ;
                }
                else{
                    categoryIcon.setVisibility(View.GONE);
                }
    
                //타이틀 설정
                TextView categoryName = (TextView) v.findViewById(R.id.menu_title);
                categoryName.setText(mDialogList.get(position).title);

            }
            return v;
        }
        
        /**
         * Empties the shared list, which is also itemInfos, so the dialog has no rows until
         * setItemInfos rebuilds it.
         */
        public void releaseData(){
            mDialogList.clear();
            mInflater = null;
        }
        
        public void sort() {
            // A list with zero or one item is left as it is.
            if (this.getCount() > 1 ) {
                Collections.sort(mDialogList, myComparator);
            }
        }
        private Comparator<ItemInfo> myComparator = new Comparator<ItemInfo>() {

            // The Collator uses the default locale, so titles sort by that language's dictionary
            // rules rather than by raw char codes.
            Collator collator = Collator.getInstance();


            @Override
            public int compare(ItemInfo object1, ItemInfo object2) {
                return collator.compare(object1.title, object2.title);
            }
        };
    
    }
}
