/*
 * Gathers a note's selected pages into an outgoing email and hands it to a mail app. A
 * Handler-driven chain collects a subject, contact names and contact URIs, body text and
 * attachments (voice recordings, videos, rendered page images and the note file itself), then
 * builds a send intent. Each step runs on the handler's thread after a 50 ms delayed message.
 * Steps that query EvSearchDocumentHelper continue later through onSearchDocument, while the
 * others advance directly through sendAfterProcess. Every exit path dismisses the progress
 * indicator and calls onDestroy, which releases the collected state, so an instance serves one
 * posting that starts with startPosting.
 */
package com.privenex.note;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.helper.EvSearchDocumentHelper;
import com.privenex.common.helper.EvThumbnailMakerTaskHelper;
import com.privenex.filemanager.FmFileDefine;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the search listener so that asynchronous text and value lookups report back into the
 * same step chain that issued them.
 */
public class UiPostingMailHelper implements EvSearchDocumentHelper.OnSearchDocumentListener {
    
    /**
     * These codes serve both as Handler message types and as request IDs given to the search
     * helper, which echoes them back in onSearchDocument; this is why sendAfterProcess can be
     * driven from either path.
     */
    private static final int GET_CONTACT_URI = 0;
    private static final int GET_CONTACT_TEXT = 1;
    private static final int GET_TITLE = 2;
    private static final int GET_ATTACHMENTS = 3;
    private static final int GET_CONTENTS = 4;
    private static final int SEND_MAIL = 5;
    
    boolean m_bDone = false;
    /**
     * Checked before every step and once more before thumbnail generation starts; when set, the
     * next check ends the chain through onCancelled.
     */
    boolean m_bCancelled = false;
    /**
     * Compared with R.id.posting_as_email and R.id.posting_as_gmail in sendMailProc to pick the
     * target mail activity; any other value ends the chain without sending.
     */
    int m_nID = -1;
    
    /**
     * Matched as substrings against the class names of resolved activities, not as exact package
     * names.
     */
    private static final String EMAIL_SEND = "com.android.email";
    private static final String GMAIL_SEND = "com.google.android.gm";
    
    UxNoteActivity m_oActivity;
    CoCoreFunctionInterface m_oCoreInterface;
    EvSearchDocumentHelper m_oSearchHelper;
    Handler m_oHandler;
    List<Integer> m_aoSelectedPages;
    String m_szTitle;
    /**
     * Filled from search results; after filtering, sendMailProc pairs this list with
     * m_aszContactText by index.
     */
    ArrayList<String> m_aszContactUris;
    ArrayList<String> m_aszContactText;
    String m_szContents;
    String[] m_aszEmails;
    /**
     * Filled in order: per-page voice copies and videos, then page images, and finally the note
     * file appended by attachSNB.
     */
    ArrayList<Uri> m_aoAttachments; 
    private ArrayList<EvThumbnailMakerTaskHelper.ThumbnailMakerItem> m_lstThumbnailItem;
    
    /**
     * Result codes that an onPostedMail listener receives.
     */
    public interface OnPostingMailListener {
        int POST_SUCCESS = 0;
        int POST_FAILED = 1;
        int POST_CANCELLED = 2;
        
        public void onPostedMail(int nResult);
    }

    /**
     * Stores the caller's page list by reference, so the clear in onDestroy also empties the
     * caller's list.
     */
    public UiPostingMailHelper(UxNoteActivity a_oActivity, List<Integer> a_oSelectedPages, int a_nID) {
        m_oActivity = a_oActivity;
        m_aoSelectedPages = a_oSelectedPages;
        m_oCoreInterface = m_oActivity.getCoreInterface();
        m_nID = a_nID;
    }
    
    /**
     * After this runs, m_oActivity and m_oHandler are null, so the instance cannot start or
     * continue a posting.
     */
    public void onDestroy() {
        m_oHandler = null;
        if(m_aoSelectedPages != null)
            m_aoSelectedPages.clear();
        m_aoSelectedPages = null;
        m_oSearchHelper = null;
        
        m_szTitle = null;
        if(m_aszContactUris != null)
            m_aszContactUris.clear();
        m_aszContactUris = null;
        if(m_aszContactText != null)
            m_aszContactText.clear();
        m_aszContactText = null;
        m_aszEmails = null;
        if(m_aoAttachments != null)
            m_aoAttachments.clear();
        m_aoAttachments = null;
        m_oActivity.dismissProgress();
        m_oActivity = null;
    }
    
    /**
     * createHandler must run before the first message is sent. The search helper is rebuilt on
     * each start, and the chain always begins with GET_TITLE.
     */
    public void startPosting() {
        m_oActivity.showProgress();
        createHandler();
        m_bCancelled = false;
        m_bDone = false;
        m_oSearchHelper = new EvSearchDocumentHelper(m_oActivity, m_oCoreInterface);
        m_oHandler.sendEmptyMessageDelayed(GET_TITLE, 50);
    }
    
    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called on a
     * thread that has one; every step then runs on that thread.
     */
    private void createHandler() { 
        m_oHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // Each case checks cancellation first, so a cancel between steps stops the chain
                // before the next step runs.
                case GET_CONTACT_URI:
                    if (m_bCancelled)
                    {
                        onCancelled();
                        break;
                    }
                    getContactUriProc();
                    break;
                case GET_CONTACT_TEXT:
                    if (m_bCancelled)
                    {
                        onCancelled();
                        break;
                    }
                    getContactTextProc();
                    break;
                case GET_TITLE:
                    if (m_bCancelled)
                    {
                        onCancelled();
                        break;
                    }
                    getTitleProc();
                    break;
                case GET_ATTACHMENTS:
                    if (m_bCancelled)
                    {
                        onCancelled();
                        break;
                    }
                    getAttachmentsProc();
                    break;
                case GET_CONTENTS:
                    if (m_bCancelled)
                    {
                        onCancelled();
                        break;
                    }
                    getContentsProc();
                    break;
                case SEND_MAIL:
                	if (m_bCancelled)
                    {
                        onCancelled();
                        break;
                    }
                    sendMailProc();
                    break;
                }
            }
        };
    }
    
    /**
     * Cleanup shared by cancellation and failed thumbnail generation; nothing is sent.
     */
    private void onCancelled() {        
        m_oActivity.dismissProgress();
        onDestroy();
    }
    
    // Steps run in order: title, contact text, contact URI, contents, attachments, send.
    private void sendAfterProcess(int a_nLastProc) {
        // Maps a finished step to the next one after a 50 ms delay. SEND_MAIL and unknown IDs
        // match no case, which ends the chain.
        switch(a_nLastProc) {
        case GET_TITLE: 
            m_oHandler.sendEmptyMessageDelayed(GET_CONTACT_TEXT, 50);
            break;
        case GET_CONTACT_TEXT:
            m_oHandler.sendEmptyMessageDelayed(GET_CONTACT_URI, 50);
            break;
        case GET_CONTACT_URI:
            m_oHandler.sendEmptyMessageDelayed(GET_CONTENTS, 50);
            break;
        case GET_CONTENTS:
            m_oHandler.sendEmptyMessageDelayed(GET_ATTACHMENTS, 50);
            break;
        case GET_ATTACHMENTS:
            m_oHandler.sendEmptyMessageDelayed(SEND_MAIL, 50);
            break;    
        }
    }

    /**
     * Every listed template type reads object type 21 from the first selected page only, so at
     * least one page must be selected. Other template types get an empty title and advance
     * immediately without a search.
     */
    private void getTitleProc() {
        int nTitleId = -1;
        
        switch(m_oActivity.getTemplateType()) {
        case TRAVEL: /* fall through */
        case DIARY: /* fall through */
        case RECIPE: /* fall through */
        case NOTE: /* fall through */
        case MEETING_NOTE: /* fall through */
        case MAGAZINE:
            nTitleId = 21;
            break;
        }
        if (nTitleId == -1)
        {
            m_szTitle = "";
            sendAfterProcess(GET_TITLE);
        }
        else
        {
            m_oSearchHelper.getObjectTextByType(m_aoSelectedPages.get(0), nTitleId, GET_TITLE, this);
        }
    }
    
    /**
     * Only TRAVEL and MEETING_NOTE run a search, over a copy of all selected pages. The result
     * arrives in onSearchDocument, while other templates skip straight to the next step.
     */
    private void getContactTextProc() {
        int nContactTextId = -1;
        
        if(m_oActivity.getTemplateType() == CoCoreFunctionInterface.TemplateType.TRAVEL)
        	nContactTextId = 19;
        else if(m_oActivity.getTemplateType() == CoCoreFunctionInterface.TemplateType.MEETING_NOTE)
        	nContactTextId = 19;
        
        if(nContactTextId == -1) {
            sendAfterProcess(GET_CONTACT_TEXT);
        } else {
            m_oSearchHelper.getObjectTextByType(new ArrayList<Integer>(m_aoSelectedPages), nContactTextId, GET_CONTACT_TEXT, this);
        }
    }

    /**
     * The ID only decides whether to search. The lookup itself goes by the CONTACT_URI object
     * name, and the numeric ID is not passed.
     */
    private void getContactUriProc() {
        int nContactUriID = -1;
        
        if(m_oActivity.getTemplateType() == CoCoreFunctionInterface.TemplateType.TRAVEL)
        	nContactUriID = 19;
        else if(m_oActivity.getTemplateType() == CoCoreFunctionInterface.TemplateType.MEETING_NOTE)
        	nContactUriID = 19;
        
        if(nContactUriID == -1) {
            sendAfterProcess(GET_CONTACT_URI);
        } else {
            m_oSearchHelper.getObjectValueStringByName(new ArrayList<Integer>(m_aoSelectedPages), TemplateObjectDefine.CONTACT_URI, GET_CONTACT_URI, this);
        }
    }
    /**
     * Joins the trimmed page texts with newlines. For example, pages " A ", "" and "B" give "A",
     * then "A\n" (a separator is added even for the empty page), then "A\n\nB". A null page text
     * adds nothing, and m_szContents starts as null on a new instance.
     */
    private void getContentsProc() {
        for(int i = 0; i < m_aoSelectedPages.size(); i++) {
            int nPageId = m_aoSelectedPages.get(i);
            String szTxt = m_oCoreInterface.getTextOnPage(nPageId + 1);
            if(szTxt != null)
            {
                szTxt = szTxt.trim();
                if(i !=0 && m_szContents != null && m_szContents.length() != 0)
                    m_szContents += "\n";
                if(szTxt.length() > 0)
                {
                    if(m_szContents != null && m_szContents.length() != 0)
                        m_szContents += szTxt;
                    else
                        m_szContents = szTxt;
                }
                    
            }
        }
        sendAfterProcess(GET_CONTENTS);
    }
    
    /**
     * Runs synchronously for voice and video files, then renders page images on a background task
     * whose callback continues the chain.
     */
    private void getAttachmentsProc() {
        m_aoAttachments = new ArrayList<Uri>();
        
        m_lstThumbnailItem = new ArrayList<EvThumbnailMakerTaskHelper.ThumbnailMakerItem>();        
        for(int i = 0; i < m_aoSelectedPages.size(); i++) {
        	int nPageIdx = m_aoSelectedPages.get(i);
        	
        	EvThumbnailMakerTaskHelper.ThumbnailMakerItem oThumbnailItem = new EvThumbnailMakerTaskHelper.ThumbnailMakerItem();
			oThumbnailItem.m_nPageIndex = nPageIdx;
			m_lstThumbnailItem.add(oThumbnailItem);
        	
            // The voice record and video lookups take the 1-based page number, the index plus one.
            String szVoicePath = m_oCoreInterface.getVoiceRecordFile(nPageIdx + 1);
            if(szVoicePath != null && szVoicePath.length() > 0) {
                File oFile = new File(szVoicePath);
                if(oFile != null && oFile.exists()) {
                    // Copies the recording into the external cache "/sync/" folder under a unique
                    // name, and attaches only the copy, only when the copy succeeds.
                    String szCachePath = m_oActivity.getExternalCacheDir().getAbsolutePath() + "/sync/";
                    Utils.checkDir(szCachePath);
                    String szFilePre = Utils.getFileNamewithoutExtFromPath(szVoicePath);
                    String szFilePost = "." + Utils.getExtensionFromFilePath(szVoicePath);
                    szCachePath = Utils.getUniqueName(szCachePath, szFilePre, szFilePost, nPageIdx);
                    if(Utils.copyFile(m_oActivity, szVoicePath, szCachePath, false))
                        m_aoAttachments.add(Uri.fromFile(new File(szCachePath)));
                }               
            }
            
            ArrayList<String> aoVideos = m_oCoreInterface.getVideoPath(nPageIdx + 1);
            if(aoVideos != null && aoVideos.size() > 0) {
                String szVideoPath = null;
                File oFile;
                // A path is used as-is if the file exists; otherwise a file with the same name
                // beside the opened document is tried. Resetting szVideoPath keeps a missing entry
                // from re-adding the previous file.
                for(String filepath : aoVideos)
                {
                    oFile = new File(filepath);
                    if(oFile.exists())
                        szVideoPath = filepath;
                    else
                    {
                        String szDocPath = new File(m_oActivity.m_strOpenPath).getParent();
                        String szFileName = Utils.getFileNameFromPath(filepath);
                        oFile = new File(szDocPath, szFileName);
                        if(oFile != null && oFile.exists())
                            szVideoPath = oFile.getAbsolutePath();
                    }
                    if(szVideoPath != null)
                        m_aoAttachments.add(Uri.fromFile(new File(szVideoPath)));
                    szVideoPath = null;
                }
            }                
        }
        
        // Last cancellation check before the thumbnail task starts; after that point only a failed
        // render stops the chain.
        if (m_bCancelled)
        {
            onCancelled();
        }
        else
        {        
    		String szDestFolder = FmFileDefine.SNOTE_EXPORT_DEFAULT;
    		// On success, the images are scanned into the media store and attached as media URIs,
    		// then the chain moves to SEND_MAIL. A failed render is handled the same way as a
    		// cancel.
    		EvThumbnailMakerTaskHelper.OnPageImageFileCreateListener oListener = new EvThumbnailMakerTaskHelper.OnPageImageFileCreateListener() {
    			@Override
    			public void onPageImageFileCreated(boolean a_bResult, ArrayList<String> a_aszImagePathList) {
    				if(a_bResult) {
    					Utils.syncMediaStoreFiles(m_oActivity, a_aszImagePathList);
    					for(String szPath : a_aszImagePathList)
                            m_aoAttachments.add(Utils.getMediaUriFromPath(m_oActivity, new File(szPath).getAbsolutePath()));
    					
    					sendAfterProcess(GET_ATTACHMENTS);
    				} else {
    					onCancelled();
    				}
    			}        			
    		};
    		// Renders the selected pages at the default document size into the export folder. It
    		// runs on the thread-pool executor so the handler thread is not blocked.
    		EvThumbnailMakerTaskHelper oThumbnailHelper = new EvThumbnailMakerTaskHelper(m_oActivity, m_lstThumbnailItem, szDestFolder, false, oListener, null, UDM.DEFAULT_DOCUMENT_WIDTH, UDM.DEFAULT_DOCUMENT_HEIGHT, false);
    		oThumbnailHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    
    @Override
    public void onSearchDocument(int a_nSearchID, int a_nRequestedId, ArrayList<String> a_oResult) {
        switch (a_nRequestedId)
        {
        case GET_CONTACT_URI:
            if(a_oResult != null && a_oResult.size() > 0)
                m_aszContactUris = a_oResult;
            break;
        case GET_CONTACT_TEXT:
            if(a_oResult != null && a_oResult.size() > 0)
                m_aszContactText = a_oResult;
            break;
        case GET_TITLE:
            if(a_oResult != null && a_oResult.size() > 0)
            {
                String szTitle = a_oResult.get(0);
                if(szTitle != null && !"".equals(szTitle.trim()))
                    m_szTitle = szTitle.trim();
                else
                    m_szTitle = "";
            }
            break;
        }
        sendAfterProcess(a_nRequestedId);        
    }
    
    /**
     * Builds recipients, subject, body and attachments into one intent, then launches it only in
     * the selected mail app.
     */
    private void sendMailProc() {
        ArrayList<String> szContactAddress = new ArrayList<String>();
        ArrayList<String> szContactText = new ArrayList<String>();
        
        szContactText = contactStringFilter(m_aszContactText);
        szContactAddress = contactStringFilter(m_aszContactUris);
        
        // The array is sized by the number of filtered contact names. Entries stay null wherever
        // no address was found, or when there are no URIs at all.
        if(szContactText != null)
        {
            m_aszEmails = new String[szContactText.size()];
            if(szContactAddress != null)
            {
                for(int i = 0; i < szContactText.size(); i++)
                {
                    String szContact = szContactText.get(i);
                    String szAttachAddress = null;
                    if(szContact != null && szContact.length() > 0 && i < szContactAddress.size())
                    {
                        // Resolves the i-th contact name together with the i-th contact URI.
                        szAttachAddress = Utils.getEmailAddress(m_oActivity, szContact, szContactAddress.get(i));
                        if(szAttachAddress != null)
                            m_aszEmails[i] = szAttachAddress;
                    }
                }
            }
        }
     
        // Appends the note file last. m_aoAttachments is non-null here because GET_ATTACHMENTS
        // always runs before SEND_MAIL.
        attachSNB();
        
        Intent oIntent;
        // More than one attachment needs ACTION_SEND_MULTIPLE; zero or one uses ACTION_SEND.
        if(m_aoAttachments != null && m_aoAttachments.size() > 1)
        {   
            oIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        }
        else
        {   
            oIntent = new Intent(Intent.ACTION_SEND);
        }
        // The message/rfc822 type limits the resolved activities to email handlers.
        oIntent.setType("message/rfc822");
        if(m_aszEmails != null && m_aszEmails.length > 0)
            oIntent.putExtra(Intent.EXTRA_EMAIL, m_aszEmails);
        if(m_szTitle != null && m_szTitle.length() > 0)
            oIntent.putExtra(Intent.EXTRA_SUBJECT, m_szTitle);
        if(m_aoAttachments != null && m_aoAttachments.size() > 0)
        {
            // ACTION_SEND expects a single Uri in EXTRA_STREAM, while the multiple form takes the
            // whole list.
            if(m_aoAttachments.size() == 1)
                oIntent.putExtra(Intent.EXTRA_STREAM, m_aoAttachments.get(0));
            else
                oIntent.putExtra(Intent.EXTRA_STREAM, m_aoAttachments);
        }
        if(m_szContents != null && m_szContents.length() > 0)
            oIntent.putExtra(android.content.Intent.EXTRA_TEXT, m_szContents);
        
        // Only default-category activities are returned; the loop below searches this list for the
        // chosen app.
        List<ResolveInfo> lStResInfo = m_oActivity.getPackageManager().queryIntentActivities( oIntent, PackageManager.MATCH_DEFAULT_ONLY );

        ResolveInfo selectedResInfo = null;
        String selectedString = null;
        if(m_nID == R.id.posting_as_email)
            selectedString = UiPostingMailHelper.EMAIL_SEND;
        else if(m_nID == R.id.posting_as_gmail)
            selectedString = UiPostingMailHelper.GMAIL_SEND;
        
        // The first activity whose class name contains the chosen substring becomes the explicit
        // component. If none matches, cleanup runs and nothing is sent.
        if(selectedString != null)
        {
            for(ResolveInfo resInfo : lStResInfo)
            {
                if(resInfo.activityInfo.name.contains(selectedString))
                {
                    selectedResInfo = resInfo;
                    break;
                }
            }
            if(selectedResInfo != null)
            {
                oIntent.setClassName(selectedResInfo.activityInfo.packageName, selectedResInfo.activityInfo.name);
                try {
                    m_oActivity.startActivity(oIntent);
                } catch(Exception e) {
                    // A failed launch is only logged, and the cleanup below still runs.
                    e.printStackTrace();
                }
                
                m_oActivity.dismissProgress();
                onDestroy();
            } else {
                m_oActivity.dismissProgress();
                onDestroy();
            }
        }
        else
        {
            m_oActivity.dismissProgress();
            onDestroy();
        }
    }
    
    /**
     * Trims entries, splits on ";" and drops blanks. For example, [" a; b ;", null, "  ", "c"]
     * becomes ["a", "b", "c"]. Null input, or input that leaves nothing, returns null.
     */
    private ArrayList<String> contactStringFilter(ArrayList<String> contact) { 
        if(contact == null)
            return null;
        
        ArrayList<String> szContact = new ArrayList<String>();
        for(int i = 0; i < contact.size(); i++)
        {
            String oString = contact.get(i);
            if(oString == null)
                continue;
            
            oString = oString.trim();
            if(oString.isEmpty())
                continue;
            if(oString.contains(";")){
                String[] szArrayString = oString.split(";");
                for(String s : szArrayString)
                {
                    s = s.trim();
                    if(!s.isEmpty())
                        szContact.add(s);
                }
            } else {
                szContact.add(oString);
            }
        }
        if(szContact.size() <= 0)
            szContact = null;
        
        return szContact;
    }
    
    /**
     * Attaches the note file named by getFileName only if it exists, is a regular file and can be
     * read.
     */
    private void attachSNB() {
        String snbFile = m_oActivity.getFileName();
        if(snbFile != null)
        {
            File oFile = new File(snbFile);
            if(oFile != null && oFile.exists() && oFile.isFile() && oFile.canRead())
                m_aoAttachments.add(Uri.fromFile(oFile));
        }
    }
}
