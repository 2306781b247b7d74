/*
 * Maps a file-manager style interface onto the Evernote cloud API, treating notebooks as folders
 * and notes as files whose data is an attached resource. One shared instance holds the session:
 * login sets up a Thrift user store client (kept across logouts), authenticates, and builds a note
 * store client bound to the user's shard. Most operations then first run refreshAuth and return
 * its status unless it is SUCCESS. Folder nesting is encoded as slash-separated notebook names,
 * and the nested EvernoteUtil helpers split, compare and sort those names. Results come back as
 * WSMessage.Response codes, with listings and created items written into caller-supplied
 * FileInfoParcel objects, while a shared cancel flag lets another thread stop work at checkpoints.
 */
package com.privenex.filemanager.webstorage.evernote;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.evernote.android.edam.EDAMUtil;
import com.evernote.android.edam.FileData;
import com.evernote.android.edam.TAndroidHttpClient;
import com.evernote.edam.error.EDAMErrorCode;
import com.evernote.edam.error.EDAMNotFoundException;
import com.evernote.edam.error.EDAMSystemException;
import com.evernote.edam.error.EDAMUserException;
import com.evernote.edam.notestore.NoteFilter;
import com.evernote.edam.notestore.NoteList;
import com.evernote.edam.notestore.NoteStore;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.Notebook;
import com.evernote.edam.type.Resource;
import com.evernote.edam.type.ResourceAttributes;
import com.evernote.edam.type.User;
import com.evernote.edam.userstore.AuthenticationResult;
import com.evernote.edam.userstore.UserStore;
import com.privenex.filemanager.webstorage.google.FileProperty;
import com.privenex.filemanager.webstorage.parcel.FileInfo;
import com.privenex.filemanager.webstorage.parcel.FileInfoParcel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.privenex.filemanager.webstorage.parcel.WSMessage;

public class EvernoteServiceOperation {

    private static final String APP_NAME = "SMemo";
    private static final String COMPANY_NAME = "Examplesoft";
    private static final String CLIENT_NAME = COMPANY_NAME + "/" + APP_NAME;
    private static final String USER_AGENT = CLIENT_NAME + " (Android) 1.20";

    private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
    private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

    private static final String EVERNOTE_HOST = "www.evernote.com";
    private static final String USERSTORE_URL = "https://" + EVERNOTE_HOST + "/edam/user";
    private static final String NOTESTORE_URL_BASE = "https://" + EVERNOTE_HOST + "/edam/note/";

    /**
     * ENML envelope for uploaded notes; upload puts exactly one en-media element between this
     * prefix and NOTE_SUFFIX.
     */
    private static final String NOTE_PREFIX =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
        "<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">" +
        "<en-note>";
    private static final String NOTE_SUFFIX = "</en-note>";

    /**
     * Every notebook made by createFolder is placed in this stack, and a new root folder with
     * exactly this name takes a separate branch there.
     */
    private static final String STACK_NAME = "EXAMPLE_S Note";

    /**
     * Lazily created shared instance; all session fields below live on it, so every caller shares
     * one login.
     */
    private static EvernoteServiceOperation mThis = null;

    private String mPackageName = "";
    /**
     * Set by cancel() from another thread and reset at the start of each operation; read only
     * through the synchronized accessors.
     */
    private boolean mCancelRequest = false;

    private UserStore.Client mUserStore = null;
    private NoteStore.Client mNoteStore = null;
    /**
     * Holds the server's expiration and current time, which refreshAuth uses to compute how long
     * the token lives.
     */
    private AuthenticationResult mAuthResult = null;
    /**
     * Local clock reading in milliseconds taken at login or at the last successful refresh.
     */
    private long mLoginTime = 0;
    private String mAuthToken = null;

    /**
     * Orders notebooks so that each parent name comes just before its children, which the
     * recursive listing depends on.
     */
    private Comparator<Notebook> mComparator = EvernoteUtil.makeComparator();

    private EvernoteServiceOperation() { }

    public static EvernoteServiceOperation instance() {
        if (mThis == null) {
            mThis = new EvernoteServiceOperation();
        }
        return mThis;
    }

    /**
     * Only the user store is checked, because logout clears the note store and token but keeps
     * this client.
     */
    private boolean isAPISetup() {
        return (mUserStore != null);
    }

    /**
     * Builds the user store client over an HTTP transport and accepts it only when the server says
     * this client's protocol version is supported; on any failure the field is left null and false
     * is returned.
     */
    private boolean setupAPI() {
        boolean bSuccess = false;
        try {
            //set up the UserStore
            TAndroidHttpClient userStoreTrans = new TAndroidHttpClient(
                    USERSTORE_URL, USER_AGENT, getTempDir());

            TBinaryProtocol userStoreProt = new TBinaryProtocol(userStoreTrans);
            // mUserStore is assigned before checkVersion and cleared again below when the
            // version check returns false or throws, so later logins run setup again.
            mUserStore = new UserStore.Client(userStoreProt, userStoreProt);

            boolean versionOk = mUserStore.checkVersion("Examplesoft/SMemo",
                    (short) 1,
                    (short) 20);
            if (versionOk == true) {
                bSuccess = true;
            }
        } catch (TException e){
        }
        if (bSuccess == false) {
            mUserStore = null;
        }
        return bSuccess;
    }

    /**
     * Directory under external storage named after the package set by setPackageName, so that name
     * should be set before login builds any transport.
     */
    private File getTempDir()
    {
        File objCacheDir = null;
        String strTempPath = "/Android/data/" + mPackageName + "/files/";
        objCacheDir = new File(Environment.getExternalStorageDirectory(), strTempPath);

        return objCacheDir;
    }

    /**
     * Returns FAILURE before any login, AUTH_EXPIRED once the token's lifetime has run out
     * locally, and SUCCESS otherwise. A refresh that throws is ignored, so the old token stays in
     * use and SUCCESS is still returned.
     */
    private int refreshAuth()
    {
        int nResultCode = WSMessage.Response.SUCCESS;
        if(mAuthResult == null) {
            return WSMessage.Response.FAILURE;
        }
        // Lifetime is taken from server times and elapsed time from the local clock, so clock
        // differences between the two sides do not matter. Example: lifetime 3,600,000 ms and
        // 3,100,000 ms elapsed leave 500,000 ms, under 600,000, so a refresh runs.
        long nServerValidTime = mAuthResult.getExpiration() - mAuthResult.getCurrentTime();
        long nElapsedTime = System.currentTimeMillis()-mLoginTime;
        long nLeftTime = nServerValidTime - nElapsedTime;
        if(nLeftTime<0) {
            return WSMessage.Response.AUTH_EXPIRED;
        }
        // refresh the token when less than ten minutes are left
        if (nLeftTime < 60000 * 10) {
            try{
                mAuthResult = mUserStore.refreshAuthentication(mAuthToken);
                mAuthToken = mAuthResult.getAuthenticationToken();
                mLoginTime = System.currentTimeMillis();
            } catch (EDAMUserException e1){
            } catch (EDAMSystemException e2){
            } catch (TException tex) {
            }
        }

        return nResultCode;
    }

    /**
     * Returns SUCCESS only after both authentication and the note store client are set up; user
     * errors are mapped by convEDAMError (a bad username or password gives INVALID_ACCOUNT).
     */
    public int login(String username, String password) {
        int nResultCode = WSMessage.Response.FAILURE;

        cancelRequest(false);

        logout();

        // Short-circuit keeps an existing user store and runs setupAPI only when none is present.
        if ( isAPISetup() == true || setupAPI() == true ) {
            // Checked after the possibly slow version check and before sending credentials.
            if (isCancelRequest() == true) {
                return WSMessage.Response.CANCEL;
            }

            try {
                //authenticate the user
                mAuthResult = mUserStore.authenticate(username, password, CONSUMER_KEY, CONSUMER_SECRET);
                User user = mAuthResult.getUser();
                mAuthToken = mAuthResult.getAuthenticationToken();
                mLoginTime = System.currentTimeMillis();

                //set up the NoteStore
                String noteStoreUrl = NOTESTORE_URL_BASE + user.getShardId();

                TAndroidHttpClient noteStoreTrans = new TAndroidHttpClient(noteStoreUrl, USER_AGENT, getTempDir());
                TBinaryProtocol noteStoreProt = new TBinaryProtocol(noteStoreTrans);
                mNoteStore = new NoteStore.Client(noteStoreProt, noteStoreProt);
                nResultCode = WSMessage.Response.SUCCESS;
            } catch (EDAMUserException e1) {
                nResultCode = EvernoteUtil.convEDAMError(e1);
            } catch (EDAMSystemException e2) {
                nResultCode = WSMessage.Response.FAILURE;
            } catch (TException e3) {
                nResultCode = WSMessage.Response.FAILURE;
            }
        }
        return nResultCode;
    }

    /**
     * Drops the session so refreshAuth reports FAILURE until the next login; the user store client
     * is kept for reuse.
     */
    public int logout()
    {
        mAuthToken = null;
        mNoteStore = null;
        mAuthResult = null;
        return WSMessage.Response.SUCCESS;
    }

    /**
     * Fills fileList with the children of one folder. At "/" every notebook becomes a folder item;
     * otherwise the notes of the notebook found by id, or by path when id is empty, become file
     * items, up to 1000 of them.
     */
    public int getFileList( String id, String path, ArrayList<FileInfoParcel> fileList)
    {
        cancelRequest(false);
        int nAuthStatus = refreshAuth();
        if(nAuthStatus != WSMessage.Response.SUCCESS) {
            return nAuthStatus;
        }
        int nResultCode = WSMessage.Response.FAILURE;
        try {
            boolean isRoot = false;
            // The root is only the exact string "/"; any other path is looked up as a notebook.
            if(path.equals("/")) isRoot = true;

            // Resolves the notebook by matching its full name against the path without its leading
            // slash.
            if (id == null || id.equals("")) {
                id = getFilePathId(path);
            }

            if (isRoot == true) {
                List<Notebook> noteList = mNoteStore.listNotebooks(mAuthToken);
                getFolderList(noteList, id, path, fileList);
            } else {
                Notebook notebook = mNoteStore.getNotebook(mAuthToken, id);
                NoteFilter filter = new NoteFilter();
                filter.setNotebookGuid(notebook.getGuid());
                // Offset 0 with a limit of 1000, so larger notebooks are listed only partly.
                NoteList notes = mNoteStore.findNotes(mAuthToken, filter, 0, 1000);
                List<Note> noteList = notes.getNotes();
                getFileList(noteList, id, path, fileList);
            }
            nResultCode = WSMessage.Response.SUCCESS;
        } catch (EDAMNotFoundException e) {
        } catch (EDAMUserException e1) {
            nResultCode = EvernoteUtil.convEDAMError(e1);
        } catch (EDAMSystemException e2) {
        } catch (TException e3) {
        }
        return nResultCode;
    }

    /**
     * Creates a notebook whose name is the full slash path of the new folder and writes its
     * details into a_oRetrieveItem. If the name already exists, convEDAMError turns the conflict
     * into SUCCESS and a_oRetrieveItem is left untouched.
     */
    public int createFolder(String targetId, String targetPath, String newFolderPath, FileInfoParcel a_oRetrieveItem)
    {
        cancelRequest(false);
        int nAuthStatus = refreshAuth();
        if(nAuthStatus != WSMessage.Response.SUCCESS) {
            return nAuthStatus;
        }
        int nResultCode = WSMessage.Response.FAILURE;
        try {
            boolean isRoot = false;

            // Only a root target with the stack's own name takes the first branch and uses
            // newFolderPath as the name unchanged.
            if (targetPath.equals("/")) {
                if (newFolderPath.equals(STACK_NAME)) {
                    isRoot = true;

                }
            }

            Notebook newNotebook;
            if (isRoot == true) {
                Notebook notebook = new Notebook();
                notebook.setName(newFolderPath);
                notebook.setStack(STACK_NAME);
                newNotebook = mNoteStore.createNotebook(mAuthToken, notebook);
            } else {
                // Example: target "/Docs" and new folder "Sub" give "/Docs/Sub", then "Docs/Sub"
                // once the leading slash is dropped.
                String strName = EvernoteUtil.combinePath(targetPath, newFolderPath);
                strName = EvernoteUtil.excludeSlash(strName);
                Notebook notebook = new Notebook();
                notebook.setName(strName);
                notebook.setStack(STACK_NAME);
                newNotebook = mNoteStore.createNotebook(mAuthToken, notebook);
            }

            if (newNotebook != null) {
                FileInfo oFileInfo = new FileInfo();
                oFileInfo.id = newNotebook.getGuid();
                oFileInfo.contentSrc = "";
                oFileInfo.isFolder = true;
                oFileInfo.parentPath = targetPath;
                oFileInfo.size = 0;
                oFileInfo.updateTime = newNotebook.getServiceUpdated();

                // The display name is the notebook name relative to the parent, e.g. parent
                // "/Docs" and name "Docs/Sub" give "Sub"; at "/" the parent becomes "" and the
                // name is kept whole.
                oFileInfo.name = EvernoteUtil.getSubPath(EvernoteUtil.excludeSlash(oFileInfo.parentPath), newNotebook.getName());
                oFileInfo.folderId = targetId;
                a_oRetrieveItem.setFileInfo(oFileInfo);
            }

            nResultCode = WSMessage.Response.SUCCESS;
        } catch (EDAMUserException e1) {
            nResultCode = EvernoteUtil.convEDAMError(e1);
        } catch (EDAMSystemException e2) {
        } catch (TException e3) {
        }

        return nResultCode;
    }

    /**
     * Only notes are deleted through the note store, by guid; the path is not used.
     */
    public int delete(String id, String path, boolean isFolder)
    {
        cancelRequest(false);
        int nAuthStatus = refreshAuth();
        if(nAuthStatus != WSMessage.Response.SUCCESS) {
            return nAuthStatus;
        }
        int nResultCode = WSMessage.Response.FAILURE;
        if(isFolder==false) {

            try {
                mNoteStore.deleteNote(mAuthToken, id);
                nResultCode = WSMessage.Response.SUCCESS;
            } catch (EDAMUserException e1) {
                nResultCode = EvernoteUtil.convEDAMError(e1);
            } catch (EDAMSystemException e2) {
            } catch (EDAMNotFoundException e3) {
            } catch (TException e4) {
            }
        }
        else {
            // folders are not deleted on the server
            nResultCode = WSMessage.Response.SUCCESS;
        }
        return nResultCode;
    }


    /**
     * Fetches the note with its content and resource bodies, then writes the resource whose file
     * name equals the last segment of filePath. SUCCESS is also returned when the note has no
     * resources or none matches, in which case no file is written.
     */
    public int download(String id, String filePath)
    {
        cancelRequest(false);

        int nResultCode = WSMessage.Response.FAILURE;
        int nAuthStatus = refreshAuth();
        if(nAuthStatus != WSMessage.Response.SUCCESS) {
            return nAuthStatus;
        }

        try {
            Note note = mNoteStore.getNote(mAuthToken, id, true, true, false, false);
            List<Resource> listResource = note.getResources();

            // A note without attachments is treated as a finished download.
            if ( listResource == null ) {
                nResultCode = WSMessage.Response.SUCCESS;
                return nResultCode;
            }
            if ( isCancelRequest() == true ) {
                return WSMessage.Response.CANCEL;
            }

            // Example: "/sdcard/Download/report.pdf" gives "report.pdf", which is compared with
            // each resource's stored file name.
            String strDownloadName = EvernoteUtil.getFilename(filePath);
            for ( Resource resource : listResource ) {
                // Only the first matching resource is written; the break skips any later ones with
                // the same name.
                if ( strDownloadName.equals(resource.getAttributes().getFileName()) ) {
                    byte[] body = resource.getData().getBody();
                    File file = new File(filePath);
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(body);
                    } finally {
                        fos.close();
                    }
                    break;
                }
            }
            nResultCode = WSMessage.Response.SUCCESS;
        } catch (EDAMUserException e1) {
            nResultCode = EvernoteUtil.convEDAMError(e1);

        } catch (EDAMSystemException e2) {

        } catch (EDAMNotFoundException e) {

        } catch (TException e4) {

        } catch (Exception ex) {

        }
        return nResultCode;
    }

    /**
     * Returns the guid of the notebook whose name equals the path without its leading slash, or
     * null when no name matches or the call fails; it also resets the cancel flag.
     */
    private String getFilePathId(String searchText)
    {
        String strTempID = null;
        cancelRequest(false);

        try {
            String strPath = EvernoteUtil.excludeSlash(searchText);
            List<Notebook> noteList = mNoteStore.listNotebooks(mAuthToken);
            for (Notebook notebook : noteList) {
                if (notebook.getName().equals(strPath)) {
                    strTempID = notebook.getGuid();
                    break;
                }
            }
        } catch (EDAMUserException e) {
        } catch (EDAMSystemException e2) {
        } catch (TException e3) {
        }
        return strTempID;
    }

    /**
     * Uploads a local file as a note with one resource. An empty id creates a new note in the
     * target notebook; otherwise the note with that id has all its resources and content replaced.
     * The created or updated note is written into a_oRetrieveItem.
     */
    public int upload(String id, String path, String targetPath, String targetPathID, FileInfoParcel a_oRetrieveItem)
    {
        cancelRequest(false);
        int nAuthStatus = refreshAuth();
        if(nAuthStatus != WSMessage.Response.SUCCESS) {
            return nAuthStatus;
        }
        int nResultCode = WSMessage.Response.FAILURE;

        try {
            File uploadFile = new File(path);
            // Only the extension is lowercased, e.g. "Photo.JPG" becomes "Photo.jpg", and that
            // name is used for the resource, its MIME lookup and the note title.
            String uploadFilename = EvernoteUtil.lowerExtension(uploadFile.getName());
            InputStream inStream = new BufferedInputStream(new FileInputStream(path));
            FileData data;
            try {
                // The stream is read only to compute the digest, and it is closed even when
                // hashing throws.
                data = new FileData(EDAMUtil.hash(inStream), uploadFile);
            } finally {
                inStream.close();
            }

            String mimeType = EvernoteUtil.getMimeString(uploadFilename);

            ResourceAttributes attributes = new ResourceAttributes();
            attributes.setFileName(uploadFilename);

            Resource resource = new Resource();
            resource.setMime(mimeType);
            resource.setAttributes(attributes);
            resource.setData(data);

            // The en-media element names the resource by MIME type and by the hex form of the body
            // hash, which is how ENML links note content to an attachment.
            String content = NOTE_PREFIX;
            if ( resource != null )
            {
                content += "<en-media type=\"" + mimeType + "\" hash=\"" +
                        EDAMUtil.bytesToHex(resource.getData().getBodyHash()) + "\"/>";
            }
            content += NOTE_SUFFIX;

            Note newNote;
            // A missing target id is resolved from targetPath; if no notebook has that name the
            // upload fails before any note is sent.
            if (id == null || id.equals("")) {
                if (targetPathID == null || targetPathID.equals("")) {
                    targetPathID = getFilePathId(targetPath);
                }
                if (targetPathID == null) {
                    return WSMessage.Response.FAILURE;
                }

                if (isCancelRequest() == true) {
                    return WSMessage.Response.CANCEL;
                }

                Note note = new Note();
                note.setTitle(uploadFilename);
                note.addToResources(resource);
                note.setContent(content);
                note.setNotebookGuid(targetPathID);
                newNote = mNoteStore.createNote(mAuthToken, note);
            }
            else {
                // Fetched without content or resource data, since both are replaced before the
                // update is sent.
                Note note = mNoteStore.getNote(mAuthToken, id, false, false, false, false);
                if (isCancelRequest() == true) {
                    return WSMessage.Response.CANCEL;
                }
                // Old resources are dropped so that the updated note carries only the new file.
                List<Resource> oldResourceList = note.getResources();
                if (oldResourceList != null) {
                    int nResourceCount = oldResourceList.size();
                    for (int i = 0; i < nResourceCount; i++) {
                        Resource itemResource = oldResourceList.get(i);
                        itemResource.clear();
                    }
                    oldResourceList.clear();
                }

                note.setContent(content);
                note.addToResources(resource);
                newNote =  mNoteStore.updateNote(mAuthToken, note);
            }

            if (newNote != null) {
                FileInfo oFileInfo = new FileInfo();
                oFileInfo.id = newNote.getGuid();
                oFileInfo.contentSrc = "";
                oFileInfo.isFolder = false;
                oFileInfo.parentPath = targetPath;
                // Size is the note's total resource size reported by the server, not the local
                // file length.
                oFileInfo.size = newNote.getResourcesSize();
                oFileInfo.updateTime = newNote.getUpdated();

                oFileInfo.name = newNote.getTitle();
                // Left unset when an existing note was updated without a target id.
                if (targetPathID != null) {
                    oFileInfo.folderId = targetPathID;
                }

                a_oRetrieveItem.setFileInfo(oFileInfo);
            }

            nResultCode = WSMessage.Response.SUCCESS;
        } catch (EDAMUserException e1) {
            nResultCode = EvernoteUtil.convEDAMError(e1);
        } catch (EDAMSystemException e2) {
        } catch (EDAMNotFoundException e7) {
        } catch (TException e4) {
        } catch (Exception e) {
        }

        return nResultCode;
    }

    public int rename(String id, String newNamePath, boolean isFolder)
    {
        cancelRequest(false);
        int nAuthStatus = refreshAuth();
        if(nAuthStatus != WSMessage.Response.SUCCESS) {
            return nAuthStatus;
        }

        return WSMessage.Response.SUCCESS;
    }

    public int search(String searchText, ArrayList<FileInfoParcel> fileList) {
        cancelRequest(false);
        int nAuthStatus = refreshAuth();
        if(nAuthStatus != WSMessage.Response.SUCCESS) {
            return nAuthStatus;
        }

        return WSMessage.Response.SUCCESS;
    }

    public int isEmpty(String id, String path)
    {
        cancelRequest(false);
        int nAuthStatus = refreshAuth();
        if(nAuthStatus != WSMessage.Response.SUCCESS) {
            return nAuthStatus;
        }

        return WSMessage.Response.SUCCESS;
    }

    /**
     * Walks a notebook iterator sorted by makeComparator and, from the current position, adds the
     * current folder's notes and its direct child folders, recursing into each child. A nested
     * call stops when it meets a notebook outside its path, stepping back so the caller sees that
     * notebook; the root call just skips such notebooks. Example from "/": "Docs" becomes folder
     * "Docs", the call for "/Docs" lists its notes, and "Docs/Sub" becomes folder "Sub" under
     * "/Docs".
     */
    private int getAllChildFileList(ListIterator<Notebook> iter, String id, String path,
            ArrayList<FileInfoParcel> fileList, boolean isRootFunc) {
        int nResultCode = WSMessage.Response.FAILURE;
        try {
            NoteFilter filter = new NoteFilter();
            // Notebook names carry no leading slash, so the path is stripped before prefix tests.
            String curPath = EvernoteUtil.excludeSlash(path);
            while (iter.hasNext() == true) {
                if (isCancelRequest() == true) {
                    return WSMessage.Response.CANCEL;
                }

                Notebook notebook = iter.next();
                String notebookPath = notebook.getName();
                // True for the current folder itself or a child one level down; deeper names fail
                // and count as outside.
                if (EvernoteUtil.isSubPath(curPath, notebookPath) == true) {
                    // The current folder's own notebook: its notes are listed here and the
                    // iterator moves on.
                    if (EvernoteUtil.isSamePath(path, notebookPath) == true) {
                        filter.setNotebookGuid(notebook.getGuid());
                        List<Note> noteList = mNoteStore.findNotes(mAuthToken, filter, 0, 1000).getNotes();
                        getFileList(noteList, id, path, fileList);
                    } else {
                        // The child's relative name replaces the full notebook name, and the new
                        // path is built from it for the nested call.
                        FileInfoParcel fileInfoParcel = addFolderItem(notebook, id, path, fileList);
                        FileInfo fileInfo = fileInfoParcel.getFileInfo();

                        fileInfo.name = EvernoteUtil.getSubPath(curPath, notebook.getName());
                        String newPath = EvernoteUtil.combinePath(fileInfo.parentPath, fileInfo.name);

                        // step back so the sub folder itself is visited again at the next level
                        iter.previous();
                        nResultCode = getAllChildFileList(iter, fileInfo.id, newPath, fileList, false); 
                        if (nResultCode != WSMessage.Response.SUCCESS) {
                            return nResultCode;
                        }
                    }
                } else {
                    // Sorting puts all descendants right after their parent, so the first notebook
                    // outside the path ends this level.
                    if (isRootFunc == false) {
                        iter.previous();
                        break;
                    }
                }
            }
            nResultCode = WSMessage.Response.SUCCESS;
        } catch (EDAMUserException e1) {
            nResultCode = EvernoteUtil.convEDAMError(e1);
        } catch (EDAMSystemException e2) {
            nResultCode = WSMessage.Response.FAILURE;
        } catch (EDAMNotFoundException e7) {
            nResultCode = WSMessage.Response.FAILURE;
        } catch (TException e4) {
            nResultCode = WSMessage.Response.FAILURE;
        }
        return nResultCode;
    }
    /**
     * Lists everything below path recursively, starting with the sorted notebook list; the result
     * comes from the recursive walk unless the list call itself throws.
     */
    public int getAllChildFileList(String id, String path, ArrayList<FileInfoParcel> fileList)
    {
        cancelRequest(false);
        int nAuthStatus = refreshAuth();
        if(nAuthStatus != WSMessage.Response.SUCCESS) {
            return nAuthStatus;
        }

        int nResultCode = WSMessage.Response.FAILURE;
        try {
            List<Notebook> notebookList = mNoteStore.listNotebooks(mAuthToken);
            // The walk assumes parent-before-child order; without this sort children could be met
            // before their parent and skipped.
            Collections.sort(notebookList, mComparator);
            ListIterator<Notebook> notebookIter = notebookList.listIterator();
            nResultCode = getAllChildFileList(notebookIter, id, path, fileList, true); 
        } catch (EDAMUserException e1) {
            nResultCode = EvernoteUtil.convEDAMError(e1);
        } catch (EDAMSystemException e2) {
        } catch (TException e4) {
        }
        return nResultCode;
    }

    public int getProperty(String id, FileProperty property)
    {
        return WSMessage.Response.SUCCESS;
    }

    /**
     * Only affects the temp directory used when transports are built, so it must be set before
     * setupAPI runs to take effect.
     */
    public void setPackageName(String packageName)
    {
        mPackageName = packageName;
    }

    /**
     * Adds a folder item for a notebook with its full name; callers that need a relative name
     * change it on the returned parcel.
     */
    private FileInfoParcel addFolderItem(Notebook notebook, String id, String path, ArrayList<FileInfoParcel> fileList)
    {
        FileInfoParcel fileInfoParcel = new FileInfoParcel();
        FileInfo fileInfo = new FileInfo();

        fileInfo.id = notebook.getGuid();
        fileInfo.contentSrc = "";
        fileInfo.isFolder = true;
        fileInfo.parentPath = path;
        fileInfo.size = 0;
        fileInfo.updateTime = notebook.getServiceUpdated();

        fileInfo.name = notebook.getName();
        fileInfo.folderId = id;
        fileInfoParcel.setFileInfo(fileInfo);

        fileList.add(fileInfoParcel);

        return fileInfoParcel;
    }

    /**
     * Adds a file item for a note, with the title as its name and the note's resource size as its
     * size.
     */
    private FileInfoParcel addFileItem(Note note, String id, String path, ArrayList<FileInfoParcel> fileList)
    {
        FileInfoParcel fileInfoParcel = new FileInfoParcel();
        FileInfo fileInfo = new FileInfo();

        fileInfo.id = note.getGuid();
        fileInfo.contentSrc = "";
        fileInfo.isFolder = false;
        fileInfo.parentPath = path;
        fileInfo.size = note.getResourcesSize();
        fileInfo.updateTime = note.getUpdated();

        fileInfo.name = note.getTitle();
        fileInfo.folderId = id;
        fileInfoParcel.setFileInfo(fileInfo);

        fileList.add(fileInfoParcel);

        return fileInfoParcel;
    }

    /**
     * Adds every notebook as a folder directly under path, with no nesting by name.
     */
    private void getFolderList(List<Notebook> noteList, String id, String path, ArrayList<FileInfoParcel> fileList)
    {
        for (Notebook notebook : noteList) {
            addFolderItem(notebook, id, path, fileList);
        }
    }

    /**
     * Adds every note under path, tagging each with the containing folder's id.
     */
    private void getFileList(List<Note> noteList, String id, String path, ArrayList<FileInfoParcel> fileList) {
        for (Note note : noteList) {
            addFileItem(note, id, path, fileList);
        }
    }

    /**
     * Only sets the flag; each operation clears it at its start, so a cancel sent before an
     * operation begins has no effect.
     */
    public void cancel() {
        cancelRequest(true);
    }

    /**
     * Synchronized so that the flag written by cancel() on one thread is seen by the worker
     * thread.
     */
    private synchronized void cancelRequest(boolean a_bRequest) {
        mCancelRequest = a_bRequest;
    }

    private synchronized boolean isCancelRequest() {
        return mCancelRequest;
    }

    private static class EvernoteUtil {
        /**
         * Drops one leading slash only, e.g. "/Docs" gives "Docs" and "//Docs" gives "/Docs".
         */
        public static String excludeSlash(String strPath)
        {
            String strName = strPath;
            if ( strPath.startsWith("/") ) {
                strName = strPath.substring(1);
            }
            return strName;
        }

        /**
         * Drops one trailing slash only, e.g. "Docs/" gives "Docs".
         */
        public static String excludeLastSlash(String strPath)
        {
            String strName = strPath;
            if ( strPath.endsWith("/") == true ) {
                strName = strPath.substring(0, strPath.length()-1);
            }
            return strName;
        }

        /**
         * Adds a slash only when the first part lacks one, e.g. "/" and "Docs" give "/Docs", while
         * "/Docs" and "Sub" give "/Docs/Sub".
         */
        public static String combinePath(String strPath1, String strPath2)
        {
            String strTempPath;
            if ( strPath1.endsWith("/") == true ) {
                strTempPath = strPath1 + strPath2;
            } else  {
                strTempPath = strPath1 + "/" + strPath2;
            }
            return strTempPath;
        }

        /**
         * Lowercases from the last dot onward; names without a dot are returned unchanged.
         */
        public static String lowerExtension(String strFilename) {
            int nIndex = strFilename.lastIndexOf(".");
            if ( nIndex < 0 ) {
                return strFilename;
            }
            return strFilename.substring(0, nIndex) + strFilename.substring(nIndex).toLowerCase();
        }

        /**
         * Looks up the extension after the last dot through the platform map; with no dot or no
         * match it returns "application/file", and "hwp" is given its own fallback type.
         */
        public static String getMimeString(String strFilename) {
            int nIndex = strFilename.lastIndexOf('.');
            String strExtension = null;
            String strMime = null;
            if ( nIndex >= 0 ) {
                strExtension = strFilename.substring(nIndex + 1);
                strMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(strExtension);
            }
            if (strMime == null) {
                if ( strExtension == null ) 
                    strMime = "application/file";
                else if (strExtension.equals("hwp"))
                    strMime = "application/msword";
                else 
                    strMime = "application/file";
            }
            return strMime;
        }

        /**
         * Returns the text after the last slash, or the whole string when there is none.
         */
        public static String getFilename(String strPath)
        {
            int nIndex = strPath.lastIndexOf('/');
            String strFilename = strPath;
            if ( nIndex >= 0 ) {
                strFilename = strPath.substring(nIndex + 1);
            }
            return strFilename;
        }

        /**
         * True when strPath equals strParentPath or is exactly one level below it. Examples:
         * ("Docs", "Docs/Sub") is true, ("Docs", "Docs/Sub/Deep") is false, ("", "Docs") is true,
         * ("", "Docs/Sub") is false, and ("Doc", "Docs") fails the boundary test because the
         * character after "Doc" is not a slash.
         */
        public static boolean isSubPath(String strParentPath, String strPath) {
            boolean bSuccess = false;

            if ( strPath.startsWith(strParentPath) && (strParentPath.equals("")
                    || strPath.length() == strParentPath.length()
                    || strPath.charAt(strParentPath.length()) == '/') ) {
                int nSlashIndex = strPath.indexOf('/', strParentPath.length());
                int nLastSlashIndex = strPath.lastIndexOf('/');
                if (nSlashIndex == -1) {
                    bSuccess = strPath.equals(strParentPath) || strParentPath.equals("");
                } else if (strParentPath.equals("")) {
                    bSuccess = (nSlashIndex == strPath.length() - 1);
                } else if (nSlashIndex == nLastSlashIndex || nLastSlashIndex >= strPath.length() - 1) {
                    bSuccess = true;
                }
            }
            return bSuccess;
        }

        /**
         * Ignores one leading and one trailing slash, so "/Docs/" and "Docs" compare equal.
         */
        public static boolean isSamePath(String path1, String path2) {
            return excludeLastSlash(excludeSlash(path1)).equals(excludeLastSlash(excludeSlash(path2)));
        }

        /**
         * Cuts the parent and the slash after it, e.g. ("Docs", "Docs/Sub") gives "Sub"; an empty
         * parent returns the path unchanged and an unrelated path gives "".
         */
        public static String getSubPath(String strParentPath, String strPath) {
            String strResult = strPath;
            if ( !strParentPath.equals("")) {
                if ( !strPath.startsWith(strParentPath) ) {
                    strResult = "";
                } else {
                    strResult = strPath.substring(strParentPath.length() + 1);
                }
            }
            return strResult;
        }

        /**
         * Maps a user exception to a response code using both its error code and the parameter it
         * names; combinations not listed give FAILURE.
         */
        public static int convEDAMError(EDAMUserException e) {
            int nResult = WSMessage.Response.FAILURE;
            EDAMErrorCode code = e.getErrorCode();
            String param = e.getParameter();

            switch (code) {
            case DATA_CONFLICT:
                // a notebook with that name already exists
                if (param.equals("Notebook.name")) {
                    nResult = WSMessage.Response.SUCCESS;
                }
                break;
            case QUOTA_REACHED:
                if (param.equals("Accounting.uploadLimit")) {
                    nResult = WSMessage.Response.UPLOAD_ACCOUNT_LIMIT;
                }
                break;
            case AUTH_EXPIRED:
                nResult = WSMessage.Response.AUTH_EXPIRED;
                break;
            case BAD_DATA_FORMAT:
                if (param.equals("Notebook.name")) {
                    nResult = WSMessage.Response.FOLDER_LENGTH_LIMIT;
                }
                break;
            case INVALID_AUTH:
                if (param.equals("username") || param.equals("password")) {
                    nResult = WSMessage.Response.INVALID_ACCOUNT;
                }
                break;
            default:
                nResult = WSMessage.Response.FAILURE;
                break;
            }
            return nResult;
        }


        /**
         * Returns the text before the a_depth-th slash, or the whole path when it has fewer
         * slashes. Example: "A/B/C" gives "A" at depth 1, "A/B" at depth 2 and "A/B/C" at depth 3.
         */
        private static String getSubPath(String a_path, int a_depth) {
            int nIndex = 0;
            int nDepth = 0;
            int nMaxDepth = a_depth;
            String strSubPath;

            while (true) {
                nIndex = a_path.indexOf('/', nIndex);
                if ( nIndex != -1 ) {
                    ++nDepth;
                    ++nIndex;
                    if ( nDepth == nMaxDepth ) {
                        break;
                    }
                } else {
                    break;
                }
            }

            if ( nIndex == -1 ) {
                strSubPath = a_path.substring(0);
            } else {
                strSubPath = a_path.substring(0, nIndex-1);
            }
            return strSubPath;
        }

        /**
         * Depth is the count of slashes in a notebook name. Names at equal depth compare
         * case-insensitively; otherwise both are cut to the shallower depth's prefix and compared.
         * Equal prefixes mean one is the other's ancestor, which sorts first. Example: "Docs"
         * against "Docs/Sub" gives prefixes "Docs" and "Docs", so "Docs" comes first, while
         * "Docs/Sub" against "Music" compares "Docs" with "Music".
         */
        public static Comparator<Notebook> makeComparator() {
            Comparator<Notebook> oComparator = new Comparator<Notebook>() {
                @Override
                public int compare(Notebook o1, Notebook o2) {
                    int result = -1;
                    String path1 = o1.getName();
                    String path2 = o2.getName();
                    int nDepth1 = 0;
                    int nDepth2 = 0;
                    int nIndex = 0;

                    while(true) {
                        nIndex = path1.indexOf('/', nIndex);
                        if (nIndex == -1) break;
                        ++nDepth1;
                        ++nIndex;
                    }

                    nIndex = 0;

                    while(true) {
                        nIndex = path2.indexOf('/', nIndex);
                        if (nIndex == -1) break;
                        ++nDepth2;
                        ++nIndex;
                    }

                    if (nDepth1 == nDepth2) {
                        result = path1.compareToIgnoreCase(path2);
                    } else {
                        int nMinDepth = (nDepth1 < nDepth2) ? nDepth1 : nDepth2;
                        String subPath1 = EvernoteUtil.getSubPath(path1, nMinDepth + 1);
                        String subPath2 = EvernoteUtil.getSubPath(path2, nMinDepth + 1);
                        int nResult = subPath1.compareToIgnoreCase(subPath2);
                        if (nResult == 0) {
                            // parent
                            if (nDepth1 < nDepth2) {
                                result = -1;
                            } else {
                                result = 1;
                            }
                        } else {
                            result = nResult;
                        }
                    }
                    return result;
                }
            };
            return oComparator;
        }
    }
}
