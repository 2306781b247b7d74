/*
 * Shows an Android alert dialog that pages through a list of contact entries one at a time. Left
 * and right controls in a custom title view step a shared index, and a neutral button either opens
 * the shown entry's contact or starts adding it. The constructor inflates both layouts, then
 * builds and shows the dialog before filling in the first entry. Each navigation click changes the
 * index and reruns setDialog, which resets the arrow states and rewrites the photo, texts and
 * button label. The neutral button's action follows the mExist flag set by the most recent fill.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.CoLog;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;

public class UiContactDialog {
    
    Context m_Context;
    
    /**
     * The caller's list, held by reference; m_iMemberIndex indexes into it.
     */
    public ArrayList<ContactsInfo> m_oMembers;
    
    AlertDialog.Builder mBuilder;
    AlertDialog mContactDialog;
    
    View view;  
    View mTitleView;

    LinearLayout mLeftBtn, mRightBtn;
    
    TextView mNameText, mEmailText, mNumberText;
    ImageView mContactImage;
    
    Button mNeutralBtn;
    /**
     * True when the shown entry has a Uri; picks view over add for the neutral button.
     */
    boolean mExist;
    /**
     * String resource id used as the neutral button's label.
     */
    int mBtnName;
    
    /**
     * Position of the shown entry, which the arrow states keep within 0 to size-1.
     */
    private int m_iMemberIndex = 0;
    
    static int LEFT_BTN  = 0;
    static int RIGHT_BTN = 1;
    
    /**
     * Mutable holder for one entry; setDialog treats a null Uri as an entry not yet in the
     * contacts.
     */
    public static class ContactsInfo {
        
        private Uri m_oUri;
        private String m_szPhotoUri;
        private String m_szName;
        private String m_szMail;
        private String m_szNumber;        
        
        public ContactsInfo ( Uri uri, String szPhotoUri, String szName, String szMail, String szNumber )
        {
            m_oUri = uri;
            m_szPhotoUri = szPhotoUri;
            m_szName     = szName;
            m_szMail     = szMail;
            m_szNumber   = szNumber;
        }
        
        public Uri getUri() { return m_oUri; }
        public String getPhotoUri() { return m_szPhotoUri; }
        public String getName() { return m_szName; }
        public String getMail() { return m_szMail; }
        public String getNumber() { return m_szNumber; }
        
        public void setUri(Uri szUri) { m_oUri = szUri; }
        public void setPhotoUri(String szPhotoUri) { m_szPhotoUri = szPhotoUri; }
        public void setName(String szName) { m_szName = szName; }
        public void setMail(String szMail) { m_szMail = szMail; }
        public void setNumber(String szNumber) { m_szNumber = szNumber; } 
    }
    
    public UiContactDialog(Context context, ArrayList<ContactsInfo> a_oMemberList)
    {
        m_Context = context;
        
        // Views are inflated without a parent because the dialog builder attaches them as title
        // and body.
        LayoutInflater inflater = (LayoutInflater)m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.contactdialog, null);
        mTitleView = inflater.inflate(R.layout.contact_title, null);
        
        mNameText=(TextView)view.findViewById(R.id.nametextview);
        mEmailText=(TextView)view.findViewById(R.id.emailtextview);
        mNumberText=(TextView)view.findViewById(R.id.numbertextview);
        mContactImage=(ImageView)view.findViewById(R.id.contactview);      
        
        mLeftBtn = (LinearLayout)mTitleView.findViewById(R.id.button1);
        // The index starts at 0, so left starts disabled; enableLRButton recomputes both once
        // setDialog runs.
        mLeftBtn.setEnabled(false);
        mRightBtn = (LinearLayout)mTitleView.findViewById(R.id.button2);
        mRightBtn.setEnabled(true);
        
        m_oMembers = a_oMemberList;
        InitDialog();
    }
    
    /* dialog 생성 및 setting*/
    public void InitDialog (){  
        creatDialog();
        setDialog();
    }
    
    /**
     * dialog 생성 
     */
    public void creatDialog(){
     
        // Must run before setDialog, because setContactContents writes to mNeutralBtn, which is
        // only fetched after the dialog is shown.
        mBuilder = new AlertDialog.Builder(m_Context);
        mBuilder.setCustomTitle(mTitleView);
        mBuilder.setView(view);

        // This label is replaced with the view or add string on every fill.
        mBuilder.setNeutralButton("hgi", new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialog, int which) {
                if(m_oMembers != null) {
                    if(mExist){                       
                        OnViewContactClick();
                    }else{
                        OnAddToContactClick();
                    };
                }
            }});
   
        mContactDialog = mBuilder.create();
        mContactDialog.show();

        // getButton is called after create and show, when the dialog's buttons have been built.
        mNeutralBtn = mContactDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
  
        mLeftBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(m_oMembers != null) {
                OnLeftClick(mLeftBtn,mRightBtn);}

            }
            
        });
        
        mRightBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(m_oMembers != null) {
                OnRightClick(mLeftBtn,mRightBtn);}
            }
        });                
    }
    
    /**
     * L/R 버튼 enable true,false
     */
    public void enableLRButton(){
        // With three members, index 2 disables right and index 0 disables left; with one member
        // both are disabled.
        if(m_iMemberIndex == (m_oMembers.size()-1) ){
            mRightBtn.setEnabled(false);
        }else{
            mRightBtn.setEnabled(true);
        };
            
        if(m_iMemberIndex == 0 ){
            mLeftBtn.setEnabled(false);
        }else{
            mLeftBtn.setEnabled(true);
        };        
    }
   
    public void setDialog (){
             
        // On an empty list nothing is filled, so the arrows keep their constructor states and the
        // neutral label stays as set in the builder.
        if(m_oMembers.size()>0)
        {
            enableLRButton() ;
            // A non-null Uri passes exist as true, so the neutral button shows the view label and
            // opens that Uri.
            if(m_oMembers.get(m_iMemberIndex).getUri()!=null)
                setContactContents(m_oMembers.get(m_iMemberIndex).getPhotoUri(), m_oMembers.get(m_iMemberIndex).getName(), 
                        m_oMembers.get(m_iMemberIndex).getMail(), m_oMembers.get(m_iMemberIndex).getNumber(), true);
            else 
                setContactContents(m_oMembers.get(m_iMemberIndex).getPhotoUri(), m_oMembers.get(m_iMemberIndex).getName(), 
                        m_oMembers.get(m_iMemberIndex).getMail(), m_oMembers.get(m_iMemberIndex).getNumber(), false);
        } 
        else CoLog.d("DialogInfo","aaaaaa");
        
    }

    
    public void setContactContents (String imagePath, String name, String email, String number, boolean exist){    
        mExist = exist;
        if(mExist){
            mBtnName = R.string.string_contacts_dialog_viewbutton;
        }else{
            mBtnName = R.string.string_contacts_dialog_addbutton;
        };
        
        // A null photo path falls back to the no-image drawable.
        if(imagePath!=null){
            mContactImage.setImageURI(Uri.parse(imagePath));
        }else{
            mContactImage.setImageResource(R.drawable.popup_no_image);
        };
    
        mNameText.setText(name);
        mEmailText.setText(email);
        mNumberText.setText(number);
        mNeutralBtn.setText(mBtnName);

    }
    
    /**
     * Steps back and redraws; the disabled left control at index 0 keeps the index from going
     * negative.
     */
    public void OnLeftClick(LinearLayout lbtn, LinearLayout rbtn){
        m_iMemberIndex --;
        this.setDialog();   
    }
    
    /**
     * Steps forward and redraws; right is disabled on the last entry.
     */
    public void OnRightClick(LinearLayout lbtn, LinearLayout rbtn){
        m_iMemberIndex ++;
        this.setDialog();    
    }
    
    // 밑에는 이벤트 함수들
    public void OnViewContactClick()
    {
        // Only reached when mExist is true, so the entry's Uri was non-null when it was shown.
        Intent oViewIntent = new Intent(Intent.ACTION_VIEW, m_oMembers.get(m_iMemberIndex).getUri());
        m_Context.startActivity(oViewIntent);
    }
    
    public void OnAddToContactClick()
    {
        // Carries the entry's name as the scheme-specific part of a "name:" Uri.
        Uri oUri = Uri.fromParts("name", m_oMembers.get(m_iMemberIndex).getName(), null);
        Intent oAddIntent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", oUri);
        
        // The context must be an Activity, since the result of the started activity comes back
        // through it.
        Activity oActivity = (Activity)m_Context;
        try
        {
            // If no activity handles this action, the catch below tries a plain insert instead.
            oActivity.startActivityForResult(oAddIntent, 3861);
        }        
        catch (android.content.ActivityNotFoundException e)
        {
            e.printStackTrace();
            
            try
            {
                // Fallback insert into the contacts provider, passing the name as an extra.
                Intent oNewAddIntent = new Intent(Intent.ACTION_INSERT, Uri.parse("content://com.android.contacts/contacts"));
                oNewAddIntent.putExtra("name", m_oMembers.get(m_iMemberIndex).getName());
                oActivity.startActivityForResult(oNewAddIntent, 3861);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Lets the caller read which entry is shown.
     */
    public int getIndex(){ return m_iMemberIndex; }
    public void show() { 
        // A touch outside the dialog cancels it; show brings it back with the same index.
        mContactDialog.setCanceledOnTouchOutside(true);
        mContactDialog.show();
    }
    public boolean isShowing() { return mContactDialog.isShowing(); }
    public void dismiss() { mContactDialog.dismiss(); }
}
