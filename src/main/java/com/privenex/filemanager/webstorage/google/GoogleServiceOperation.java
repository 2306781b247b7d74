/*
 * Wraps the Google Documents List feed protocol (Atom with GData version 3.0) in one shared
 * instance that lists, searches, creates, renames, deletes, downloads and uploads entries. login
 * or setAuthToken puts Atom parsers and ClientLogin credentials on two transports. The "writely"
 * one carries nearly every call, and the "wise" one is used only to download spreadsheets. Each
 * public operation first clears a shared cancel flag, then checks it between network round trips
 * so that cancel() on another thread can end it with CANCEL. Results are WSMessage.Response codes,
 * and entry details go into FileInfoParcel objects or lists that the caller supplies. Folder paths
 * are resolved to ids by getFilePathId, which reads the whole document list and rebuilds each
 * entry's path through getParentTitle.
 */
package com.privenex.filemanager.webstorage.google;

import android.webkit.MimeTypeMap;

import com.google.api.client.apache.ApacheHttpTransport;
import com.google.api.client.googleapis.GoogleHeaders;
import com.google.api.client.googleapis.GoogleTransport;
import com.google.api.client.googleapis.GoogleUrl;
import com.google.api.client.googleapis.auth.clientlogin.ClientLogin;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.xml.XmlNamespaceDictionary;
import com.google.api.client.xml.atom.AtomContent;
import com.google.api.client.xml.atom.AtomParser;
import com.privenex.filemanager.webstorage.objects.google.DocumentsEntry;
import com.privenex.filemanager.webstorage.objects.google.DocumentsFeed;
import com.privenex.filemanager.webstorage.objects.google.DocumentsListUrl;
import com.privenex.filemanager.webstorage.objects.google.Entry;
import com.privenex.filemanager.webstorage.objects.google.FolderEntry;
import com.privenex.filemanager.webstorage.parcel.FileInfo;
import com.privenex.filemanager.webstorage.parcel.FileInfoParcel;
import com.privenex.filemanager.webstorage.parcel.WSMessage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class GoogleServiceOperation
{
	/**
	 * Created on the first instance() call; the constructor is private, so callers reach the
	 * shared transports, tokens and cancel flag only through this object.
	 */
	private static GoogleServiceOperation mThis = null;
	/**
	 * Alias-to-URI table given to every AtomParser and AtomContent here, so that docs:, gd: and
	 * other prefixed elements are read and written under the right namespaces.
	 */
	private static final XmlNamespaceDictionary NAMESPACE_DICTIONARY = new XmlNamespaceDictionary();
	
	/**
	 * Set on both transports by the constructor, by logout and by setAuthToken.
	 */
	private static final String GOOGLE_APPLICATION_NAME = "Privenex-PolarisOffice-3.5";

	/**
	 * Bare token text taken from the Authorization header after login; setAuthToken can restore a
	 * session from it without sending the password again.
	 */
	private String	authToken1 = null;		// doc, ppt login token
	private String	authToken2 = null;		// xls login token
	
	/**
	 * Raised by cancel() and cleared at the start of each public operation; read and written only
	 * through the synchronized accessors, so a change made on another thread is seen.
	 */
	private boolean mCancelRequest = false;
	
	/**
	 * Carries the "writely" token; every request in this class is built from it except spreadsheet
	 * downloads.
	 */
	private GoogleTransport docTransport = new GoogleTransport();
	/**
	 * Carries the "wise" token; only download uses it, and only for ids whose type prefix is
	 * "spreadsheet".
	 */
	private GoogleTransport xlsTransport = new GoogleTransport();

	/**
	 * The empty alias makes Atom the default namespace, so unprefixed elements in feeds map to
	 * Atom fields.
	 */
	static 
	{
		Map<String, String> map = NAMESPACE_DICTIONARY.namespaceAliasToUriMap;
		map.put("", "http://www.w3.org/2005/Atom");
		map.put("app", "http://www.w3.org/2007/app");
		map.put("atom", "http://www.w3.org/2005/Atom");
		map.put("xml", "http://www.w3.org/XML/1998/namespace");
		map.put("docs", "http://schemas.google.com/docs/2007");
		map.put("gd", "http://schemas.google.com/g/2005");
		map.put("gs", "http://schemas.google.com/spreadsheets/2006");
		map.put("gsx", "http://schemas.google.com/spreadsheets/2006/extended");
	}

	/**
	 * Returns the same object on every later call, so login state and transports are shared by all
	 * callers.
	 */
	public static GoogleServiceOperation instance()
	{
		if(mThis == null)
		{
			mThis = new GoogleServiceOperation();
		}
		return mThis;
	}

	
	/**
	 * Only names the application; parsers and credentials are added later by login or
	 * setAuthToken.
	 */
	private GoogleServiceOperation()
	{
		docTransport.applicationName = GOOGLE_APPLICATION_NAME;
		xlsTransport.applicationName = GOOGLE_APPLICATION_NAME;
	}

	
	/** Authenticate the user with GoogleDocs */
	public int login(String login_id, String password)
	{
		// Clears a cancel left over from an earlier operation, so only a cancel raised during this
		// login has any effect.
		cancelRequest(false);
		// The low-level transport is set through a static call, so it applies to every
		// HttpTransport in the process, not just these two.
		HttpTransport.setLowLevelHttpTransport(ApacheHttpTransport.INSTANCE);

		// One authenticator serves both services; only authTokenType changes between the two
		// requests.
		ClientLogin authenticator = new ClientLogin();
		authenticator.username = login_id;
		authenticator.password = password;
		AtomParser parser;

		// Without a registered parser, parseAs on this transport's responses could not build
		// DocumentsFeed objects from the Atom XML.
		parser = new AtomParser();
		parser.namespaceDictionary = NAMESPACE_DICTIONARY;
		docTransport.addParser(parser);

		try
		{
			authenticator.authTokenType = "writely";
			// On success the token becomes the transport's default Authorization header, so every
			// request later built from docTransport carries it.
			authenticator.authenticate().setAuthorizationHeader(docTransport);
		}
		catch (HttpResponseException e)
		{
			// Rejected credentials and network errors are not told apart; both return FAILURE.
			return WSMessage.Response.FAILURE;
		}
		catch (IOException e)
		{
			return WSMessage.Response.FAILURE;
		}

		// Checked only between the two authentications, so a cancel here returns with docTransport
		// already authorized and xlsTransport not.
		if (isCancelRequest()) {
			return WSMessage.Response.CANCEL;
		}
		
		parser = new AtomParser();
		parser.namespaceDictionary = NAMESPACE_DICTIONARY;
		xlsTransport.addParser(parser);

		try
		{
			authenticator.authTokenType = "wise";
			authenticator.authenticate().setAuthorizationHeader(xlsTransport);
		}
		catch (HttpResponseException e)
		{
			return WSMessage.Response.FAILURE;
		}
		catch (IOException e)
		{
			return WSMessage.Response.FAILURE;
		}

		// Keeps the text after the first '=' of each header; for example "GoogleLogin auth=abc"
		// yields "abc", which setAuthToken later passes back to setClientLoginToken.
		authToken1 = docTransport.defaultHeaders.authorization.substring(docTransport.defaultHeaders.authorization.indexOf("=")+1);
		authToken2 = xlsTransport.defaultHeaders.authorization.substring(xlsTransport.defaultHeaders.authorization.indexOf("=")+1);
		
		return WSMessage.Response.SUCCESS;
	}


	/** Logout from Google services */
	public int logout()
	{
		// New transports drop the old Authorization headers and parsers; authToken1 and authToken2
		// are not cleared, so the getters still return the last tokens.
		docTransport = new GoogleTransport();
		xlsTransport = new GoogleTransport();
		docTransport.applicationName = GOOGLE_APPLICATION_NAME;
		xlsTransport.applicationName = GOOGLE_APPLICATION_NAME;
		return WSMessage.Response.SUCCESS;
	}


	/** get file list which is located in folder "a_sFolderId" */
	public int getFileList(String a_sFolderId, String a_sPath, ArrayList<FileInfoParcel> a_oFileList)
	{
		cancelRequest(false);
		// The root path "/" always lists folder:root, whatever id was passed. For any other path
		// an empty id is resolved from the path, which costs a full walk of the document list.
		if(a_sPath.equalsIgnoreCase("/"))
		{
			// Used only as the folderId recorded in each result; the root URL below does not
			// include it.
			a_sFolderId = "0";
		}
		else
		{
			if(a_sFolderId == null || a_sFolderId.equals(""))
				a_sFolderId = getFilePathId(a_sPath);
		}
				
		if (isCancelRequest()) {
			return WSMessage.Response.CANCEL;
		}
		
		GoogleUrl url = null;
		if(a_sPath.equalsIgnoreCase("/"))
		{
			// %3A is the encoded ':' of "folder:root".
			url = DocumentsListUrl.fromRelativePath(DocumentsFeed.RELATIVE_URL + "/folder%3Aroot/contents");
		}
		else
		{
			// Appends "/<id>/contents" to the feed path, so only the folder's direct children are
			// returned.
			url = DocumentsListUrl.fromRelativePath(DocumentsFeed.RELATIVE_URL + "/" + a_sFolderId + "/contents");
		}
		
		HttpRequest request = docTransport.buildGetRequest();
		// Selects protocol version 3.0; every request in this class sets the same header.
		request.headers.put("GData-Version", "3.0");
		request.url = url;
		DocumentsFeed feed;
		try
		{
			HttpResponse responseGet = request.execute();
			feed = responseGet.parseAs(DocumentsFeed.class);
		}
		catch (IOException e)
		{
			if(e instanceof HttpResponseException)
			{
				HttpResponseException exc = (HttpResponseException)e;
				// A 401 is reported apart as UNAUTHORIZED; every other error, parse failures
				// included, gives FAILURE.
				if(exc.response.statusCode == 401)
				{
					return WSMessage.Response.UNAUTHORIZED;
				}
			}
			
			return WSMessage.Response.FAILURE;
		}

		if (isCancelRequest()) {
			return WSMessage.Response.CANCEL;
		}
		
		ArrayList<DocumentsEntry> totalEntries = new ArrayList<DocumentsEntry>();

		// Starts with the first page, then keeps following each feed's next link, reusing the same
		// request and headers with only the URL changed, until a page has no next link.
		if (feed.documents != null)
			totalEntries.addAll(feed.documents);
		while (!(feed.getNextLink() == null))
		{
			request.url = new GoogleUrl(feed.getNextLink());
			try
			{
				HttpResponse responseGet = request.execute();
				feed = responseGet.parseAs(DocumentsFeed.class);
			}
			catch (IOException e)
			{
				// A failure on a later page discards everything gathered so far; nothing has been
				// added to a_oFileList yet.
				return WSMessage.Response.FAILURE;
			}
			totalEntries.addAll(feed.documents);
		}

		// Results are appended in feed order; a_oFileList is not cleared, so they follow anything
		// the caller put there.
		for (int index = 0; index < totalEntries.size(); index++)
		{
			DocumentsEntry entry = totalEntries.get(index);
			FileInfoParcel oRetReturn = new FileInfoParcel();

			FileInfo oFileInfo = new FileInfo();
			oFileInfo.id = entry.getEntryId();			
			oFileInfo.contentSrc = entry.getContentSrc();
			// An entry counts as a folder when its id begins with "folder", as in "folder:abc";
			// this relies on ids carrying a type prefix.
			oFileInfo.isFolder = oFileInfo.id.substring(0, 6).equals("folder") ? true : false;
			oFileInfo.parentPath = a_sPath;
			oFileInfo.size = entry.getSize();
			// Scaled by 1000, so an update time of 1300000000 is stored as 1300000000000, the
			// millisecond form.
			oFileInfo.updateTime = entry.getUpdated() * 1000L;
			oFileInfo.name = entry.getEntryTitle();
			// For the root this is the placeholder "0", not "folder:root".
			oFileInfo.folderId = a_sFolderId;
			if(entry.getExportFormat() != null)
				oFileInfo.exportFormat = entry.getExportFormat().toString();

			oRetReturn.setFileInfo(oFileInfo);
			a_oFileList.add(oRetReturn);
		}

		return WSMessage.Response.SUCCESS;
	}


	/**
	 * Creates a folder under the given parent folder
	 * #a_sTargetPath : parent folder path. 
	 * #a_sTargetId   : parent folder id. 
	 * #newFolderPath : new folder full path. ex. "/newfolder" 
	 */
	public int createFolder(String a_sTargetId, String a_sTargetPath, String newFolderPath, FileInfoParcel a_oRetrieveItem)
	{
		cancelRequest(false);
		// At the root the id is nulled, so the POST goes to the feed itself rather than to a
		// folder's contents URL.
		if (a_sTargetPath.equalsIgnoreCase("/")) {
			a_sTargetId = null;
		} else {
			if(a_sTargetId == null || a_sTargetId.equals(""))
				a_sTargetId = getFilePathId(a_sTargetPath);
		}

		if (isCancelRequest()) {
			return WSMessage.Response.CANCEL;
		}		

		String a_sURL = "";
		if(a_sTargetId != null)
		{
			// Encoding turns the ':' of an id such as "folder:abc" into %3A, giving
			// "/folder%3Aabc/contents".
			a_sURL = "/" + URLEncoder.encode(a_sTargetId) + "/contents";
		}

		FolderEntry entry = new FolderEntry();
		// Only the last path segment becomes the title: "/a/newfolder" gives "newfolder". The
		// parent is chosen by a_sTargetId, not by the rest of newFolderPath.
		entry.setEntryTitle(newFolderPath.substring(newFolderPath.lastIndexOf("/") + 1));
		// The folder category makes the server create a folder rather than an empty document.
		entry.addCategories("folder");
        final AtomContent atomContent = new AtomContent();
        atomContent.namespaceDictionary = NAMESPACE_DICTIONARY;
        atomContent.entry = entry;		
		
		GoogleUrl url = DocumentsListUrl.fromRelativePath(DocumentsFeed.RELATIVE_URL + a_sURL);
		
		HttpRequest request = docTransport.buildPostRequest();
		request.headers.put("GData-Version", "3.0");
		request.url = url;
		request.content = atomContent;
		
		HttpResponse responseGet = null;
		try
		{
			responseGet = request.execute();
		}
		catch (IOException e)
		{
			return WSMessage.Response.FAILURE;
		}
		
		// A status outside the success range that raised no exception also counts as FAILURE.
		if(!responseGet.isSuccessStatusCode)
		{
			return WSMessage.Response.FAILURE;
		}

		DocumentsFeed feed;
		try
		{
			// The created entry is parsed as a feed so that getFileInfoFromFeed can read its self
			// link.
			feed = responseGet.parseAs(DocumentsFeed.class);
		}
		catch (IOException e)
		{
			return WSMessage.Response.FAILURE;
		}

		// getFileInfoFromFeed stores a new FileInfo holding only the id decoded from the self
		// link; the path, name and parent id are then written into that same object.
		getFileInfoFromFeed(feed, a_oRetrieveItem);

		FileInfo oFileInfo = a_oRetrieveItem.getFileInfo();
		oFileInfo.parentPath = a_sTargetPath;
		oFileInfo.name = newFolderPath.substring(newFolderPath.lastIndexOf("/") + 1);
		// Null when the folder was created at the root.
		oFileInfo.folderId = a_sTargetId;
				

		return WSMessage.Response.SUCCESS;
	}


	/** Deleted the Document or folder with the entryID */
	public int delete(String a_sID)
	{
		cancelRequest(false);
		// The id is URL-encoded into the entry's own address; "document:abc" becomes
		// "/document%3Aabc".
		GoogleUrl url = DocumentsListUrl.fromRelativePath(DocumentsFeed.RELATIVE_URL + "/" + URLEncoder.encode(a_sID));
	
		HttpRequest request = docTransport.buildDeleteRequest();
		request.headers.put("GData-Version", "3.0");
		// If-Match "*" matches whatever version is current, so the delete does not depend on a
		// known ETag.
		request.headers.ifMatch = "*";
		request.url = url;

		try {
			// The response body is not read; any status that raises no exception is reported as
			// SUCCESS.
			request.execute();
		}
		catch (IOException e) {
			return WSMessage.Response.FAILURE;
		}
		
		return WSMessage.Response.SUCCESS;
	}
	
	
	/** Download the file with the entryID and the exportFormat */
	public int download(String a_sID, String a_sContentSrc, String a_sExportFormat, String a_sExportFormatEx, String a_sLocalDestPathFile)
	{
		cancelRequest(false);
		
		// Requires an id of the form "type:key"; the type is the text before the first ':', so
		// "spreadsheet:k1" gives "spreadsheet".
		int nIndex = a_sID.indexOf(":");
		String a_sDocType = a_sID.substring(0,nIndex);
		HttpTransport httpTransport = null;
		// Spreadsheet exports need the "wise" token, so they go through xlsTransport.
		if(a_sDocType.equalsIgnoreCase("spreadsheet"))
		{
			httpTransport = xlsTransport;
		}
		else
		{
			httpTransport = docTransport;
		}
		
		// Entries that are not documents, presentations or spreadsheets are fetched directly from
		// their content source URL.
		String a_sReqUrl = a_sContentSrc;
		if(a_sDocType.equals("document"))
		{
			if(a_sID.substring(0,9).equals("document:"))
			{
				// Drops the 9-character "document:" prefix, so "document:abc" requests id "abc".
				a_sReqUrl = DOWNLOAD_PATH_DOC + a_sID.substring(9);
			}
			else
			{
				a_sReqUrl = DOWNLOAD_PATH_DOC + a_sID;
			}
		}
		else if(a_sDocType.equals("presentation"))
		{
			// Presentation ids are appended whole, type prefix included.
			a_sReqUrl = DOWNLOAD_PATH_PPT + a_sID;
		}
		else if(a_sDocType.equals("spreadsheet"))
		{
			// Drops the 12-character "spreadsheet:" prefix, so "spreadsheet:k1" requests key "k1".
			a_sReqUrl = DOWNLOAD_PATH_SHEET + a_sID.substring(12);
		}
		
		// The entry's own export format is used first; a_sExportFormatEx is the fallback when it
		// is null or empty.
		String exportFormat = a_sExportFormat;
		if(a_sExportFormat == null || a_sExportFormat.length() == 0)
			exportFormat = a_sExportFormatEx;

		DocumentsEntry.ExportFormat format = getExportFormat(a_sDocType, exportFormat);
		// getExportFormat returns null for other types, so content source URLs stay unchanged. The
		// '&' works because each export path already holds a query string.
		if(format != null)
			a_sReqUrl = a_sReqUrl + "&exportFormat" + "=" + format;

		GoogleUrl url = new GoogleUrl(a_sReqUrl);

		HttpRequest request = httpTransport.buildGetRequest();
		request.headers.put("GData-Version", "3.0");
		request.url = url;
		
		FileOutputStream fos = null;
		boolean bFosOpened = false;
		InputStream is = null;
		boolean bIsOpened = false;

		try {
			HttpResponse responseGet = request.execute();
			
			// A cancel seen after the response arrives drops its body and returns before any local
			// file is created.
			if (isCancelRequest()) {
				responseGet.ignore();
				return WSMessage.Response.CANCEL;
			}
			
			File file = new File(a_sLocalDestPathFile);
			// createNewFile keeps an existing file, and the FileOutputStream then truncates it, so
			// an older copy is overwritten.
			file.createNewFile();
			fos = new FileOutputStream(file);
			bFosOpened = true;
			is = responseGet.getContent();
			bIsOpened = true;

			// Copies through a 4 KB buffer, writing only the bytes each read returned.
			int iBufferSize = 4096;
			byte[] buffer = new byte[iBufferSize];
			int iReadSize = 0;
			while ((iReadSize = is.read(buffer)) != -1) {
				if (iReadSize > 0) {
					fos.write(buffer, 0, iReadSize);
				}
			}

			// Flags are cleared after closing so that the finally block does not close the streams
			// a second time.
			fos.close();
			is.close();
			bFosOpened = false;
			bIsOpened = false;

		} catch (SocketTimeoutException e) {
			if(bFosOpened)
			{
				try {
					fos.close();
				} catch (IOException e2) {
					return WSMessage.Response.FAILURE;
				}
			}
			if(bIsOpened)
			{
				try {
					is.close();
				} catch (IOException e2) {
					return WSMessage.Response.FAILURE;
				}
			}
			return WSMessage.Response.TIMEOUT;
		} catch (IOException e) {
			if(bFosOpened)
			{
				try {
					fos.close();
				} catch (IOException e2) {
					return WSMessage.Response.FAILURE;
				}
			}
			if(bIsOpened)
			{
				try {
					is.close();
				} catch (IOException e2) {
					return WSMessage.Response.FAILURE;
				}
			}
			
			return WSMessage.Response.FAILURE;
		} finally {
			if(bFosOpened)
			{
				try {
					fos.close();
				} catch (IOException e2) {
					return WSMessage.Response.FAILURE;
				}
			}
			if(bIsOpened)
			{
				try {
					is.close();
				} catch (IOException e2) {
					return WSMessage.Response.FAILURE;
				}
			}			
		}
		
		return WSMessage.Response.SUCCESS;
	}
	
	
	/** get fileID from file fullPath. ex:getFilePathId("/new_folder");  */
	private String getFilePathId(String oFileFullPath)
	{		
		// showfolders=true adds folder entries to the full document list, which is then paged
		// through and matched locally, so the cost grows with the size of the account.
		GoogleUrl url = DocumentsListUrl.fromRelativePath(DocumentsFeed.RELATIVE_URL + "?showfolders=true");
		
		HttpRequest request = docTransport.buildGetRequest();
		request.headers.put("GData-Version", "3.0");
		request.url = url;
		DocumentsFeed feed = null;
		try
		{
			HttpResponse responseGet = request.execute();
			feed = responseGet.parseAs(DocumentsFeed.class);
		}
		catch (IOException e)
		{
			// Callers receive null both when the request fails and when no folder matches.
			return null;
		}

		ArrayList<DocumentsEntry> totalEntries = new ArrayList<DocumentsEntry>();

		if (feed.documents != null)
			totalEntries.addAll(feed.documents);
		while (!(feed.getNextLink() == null))
		{
			request.url = new GoogleUrl(feed.getNextLink());
			try
			{
				HttpResponse responseGet = request.execute();
				feed = responseGet.parseAs(DocumentsFeed.class);
			}
			catch (IOException e)
			{
				return null;
			}
			totalEntries.addAll(feed.documents);
		}

		for (int index = 0; index < totalEntries.size(); index++)
		{
			DocumentsEntry entry = totalEntries.get(index);
			FileInfoParcel oRetReturn = new FileInfoParcel();

			FileInfo oFileInfo = new FileInfo();
			oFileInfo.id = entry.getEntryId();
			oFileInfo.isFolder = oFileInfo.id.substring(0, 6).equals("folder") ? true : false;
			// Entries with no parent link are treated as sitting at the root.
			if(entry.getParentLink() == null)
			{
				oFileInfo.parentPath = "/";
			}
			else
			{
				// getParentTitle returns the ancestors above the parent, and the parent's title is
				// then appended. For an entry in "/a/b" this gives "/a" + "/" + "b". Each entry
				// with a parent costs at least one more request.
				oFileInfo.parentPath = getParentTitle(entry.getParentLink()) + "/" + entry.getParentTitle();
			}
			oFileInfo.name = entry.getEntryTitle();
			
			String a_sFileFullPath = "";
			// Avoids a double slash at the root: "/" with "x" gives "/x", while "/a" gives "/a/x".
			if(oFileInfo.parentPath.equals("/"))
				a_sFileFullPath = oFileInfo.parentPath + oFileInfo.name;
			else
				a_sFileFullPath = oFileInfo.parentPath + "/" + oFileInfo.name;
			// Only folders match, and the first in feed order wins, so two folders with the same
			// path resolve to whichever the feed lists first.
			if(oFileInfo.isFolder && a_sFileFullPath.equals(oFileFullPath))
			{
				oRetReturn.setFileInfo(oFileInfo);
				return oFileInfo.id;
			}
		}
		return null;
	}
	

	/** return exportFormat from file extension */	 
	private DocumentsEntry.ExportFormat getExportFormat(String documentType, String exportFormat)
	{
		// Maps a format name to the export constant for the document type, ignoring case. Unknown
		// names fall back to DOC, PPT or XLS, while a null or empty name, or a type outside the
		// three, gives null.
		DocumentsEntry.ExportFormat ExportFile = null;
		if(exportFormat != null && exportFormat.length() != 0)
		{
			if(documentType.equals("document"))
			{
				// Image names such as jpg, bmp and gif are all sent as PNG.
				if(exportFormat.equalsIgnoreCase("html"))
					ExportFile = DocumentsEntry.ExportFormat.Document.HTML;
				else if(exportFormat.equalsIgnoreCase("odt"))
					ExportFile = DocumentsEntry.ExportFormat.Document.ODT;
				else if(exportFormat.equalsIgnoreCase("pdf"))
					ExportFile = DocumentsEntry.ExportFormat.Document.PDF;
				else if(exportFormat.equalsIgnoreCase("png") || 
						exportFormat.equalsIgnoreCase("jpg") || exportFormat.equalsIgnoreCase("bmp") || exportFormat.equalsIgnoreCase("gif"))
					ExportFile = DocumentsEntry.ExportFormat.Document.PNG;
				else if(exportFormat.equalsIgnoreCase("rtf"))
					ExportFile = DocumentsEntry.ExportFormat.Document.RTF;
				else if(exportFormat.equalsIgnoreCase("txt"))
					ExportFile = DocumentsEntry.ExportFormat.Document.TXT;	
				else if(exportFormat.equalsIgnoreCase("zip"))
					ExportFile = DocumentsEntry.ExportFormat.Document.ZIP;
				else
					ExportFile = DocumentsEntry.ExportFormat.Document.DOC;				
			}
			else if(documentType.equals("presentation"))
			{
				if(exportFormat.equalsIgnoreCase("pdf"))
					ExportFile = DocumentsEntry.ExportFormat.Presentation.PDF;
				else if(exportFormat.equalsIgnoreCase("png"))
					ExportFile = DocumentsEntry.ExportFormat.Presentation.PNG;
				else if(exportFormat.equalsIgnoreCase("swf"))
					ExportFile = DocumentsEntry.ExportFormat.Presentation.SWF;
				else if(exportFormat.equalsIgnoreCase("txt"))
					ExportFile = DocumentsEntry.ExportFormat.Presentation.TXT;				
				else
					ExportFile = DocumentsEntry.ExportFormat.Presentation.PPT;					
			}
			else if(documentType.equals("spreadsheet"))
			{
				if(exportFormat.equalsIgnoreCase("csv"))
					ExportFile = DocumentsEntry.ExportFormat.Spreadsheet.CSV;
				else if(exportFormat.equalsIgnoreCase("pdf"))
					ExportFile = DocumentsEntry.ExportFormat.Spreadsheet.PDF;
				else if(exportFormat.equalsIgnoreCase("ods"))
					ExportFile = DocumentsEntry.ExportFormat.Spreadsheet.ODS;
				else if(exportFormat.equalsIgnoreCase("tsv"))
					ExportFile = DocumentsEntry.ExportFormat.Spreadsheet.TSV;					
				else if(exportFormat.equalsIgnoreCase("html"))
					ExportFile = DocumentsEntry.ExportFormat.Spreadsheet.HTML;
				else
					ExportFile = DocumentsEntry.ExportFormat.Spreadsheet.XLS;					
			}
		}
		return ExportFile;
	}
	

	/**
	 * Upload the Document or PDF file to Google Doc
	 *	#Param
	 *	 - a_sEntryId:  	if file is overwriting, you must set Document ID.
	 *	 - a_sLocalPathFile:SDCard's file path.  ex) "/sdcard/myPicture.jpg" 
	 *	 - a_sTargetPath:   A path of Google Doc. ex) a_sLocalPathFile's file upload to "/folder1/folder2"'  
	 *					    This parameter get file path of upload folder. 
	 *	 - a_sTargetId:     a path id of Google Doc.
	 * 	This function is synchronizing method. 
	 */
	public int upload(String a_sEntryId, String a_sLocalPathFile, String a_sTargetPath, String a_sTargetId, FileInfoParcel a_oRetrieveItem)
	{
		cancelRequest(false);
		
		// A new upload needs a target folder id; an overwrite addresses the existing entry by id
		// and skips folder resolution.
		if (a_sEntryId == null || a_sEntryId.equals(""))
		{
			if(a_sTargetPath == null || a_sTargetPath.equalsIgnoreCase("/"))
			{
				// The root is the literal "folder:root" here, unlike the "0" placeholder that
				// getFileList records.
				a_sTargetId = "folder:root";
			}
			else
			{
				if(a_sTargetId == null || a_sTargetId.equals(""))
					a_sTargetId = getFilePathId(a_sTargetPath);
			}

			// An unresolved target path stops the upload before anything is sent.
			if(a_sTargetId == null)
				return WSMessage.Response.FAILURE;
		}
		
		if (isCancelRequest()) {
			return WSMessage.Response.CANCEL;
		}
		
		InputStreamContent streamContent = new InputStreamContent();
		// The request that opens the session has an empty body; the file's bytes follow in later
		// PUTs.
		streamContent.inputStream = new ByteArrayInputStream(new byte[0]);
		
		File file = new File(a_sLocalPathFile);
		String fileName = file.getName();
		// Lowercasing the extension lets "Report.DOC" match "doc" in the size checks and the MIME
		// lookup below.
		String finalName = changeNameExtension(fileName);
		String fileExtention = finalName.substring(finalName.lastIndexOf(".") + 1);
		// Size caps by type: 10485760 bytes (10 MB) for ppt and pptx, 20971520 (20 MB) for xls and
		// xlsx, 2097152 (2 MB) for doc, docx and txt. Other extensions have no cap here.
		if(fileExtention.equals("ppt") || fileExtention.equals("pptx"))
		{
			if(file.length() > 10485760L)
				return WSMessage.Response.UPLOAD_LIMIT;
		}
		else if(fileExtention.equals("xls") || fileExtention.equals("xlsx"))
		{
			if(file.length() > 20971520L)
				return WSMessage.Response.UPLOAD_LIMIT;
		}
		else if(fileExtention.equals("doc") || fileExtention.equals("txt") || fileExtention.equals("docx"))
		{
			if(file.length() > 2097152L)
				return WSMessage.Response.UPLOAD_LIMIT;
		}		

		String contentType = getMimetypeFromFilename(finalName);
		long length = file.length();
		String URLpostfix = null;
		// An overwrite targets the entry's own URL; a new file targets the folder's contents, for
		// example "/folder%3Aroot/contents".
		if ((a_sEntryId != null) && !(a_sEntryId.equals("")))
		{
			URLpostfix = "/" + URLEncoder.encode(a_sEntryId);
		}
		else
		{
			URLpostfix = "/" + URLEncoder.encode(a_sTargetId) + "/contents";
		}
		
		// Images and unknown types get convert=false, so they are stored as files rather than
		// turned into native documents.
		if(contentType.substring(0,5).equals("image") || contentType.equals("unknown"))
			URLpostfix += "?convert=false";

		// Opens a resumable upload session; a 200 answer's Location header becomes the URL for the
		// chunk PUTs.
		GoogleUrl url = DocumentsListUrl.fromRelativePath("upload/create-session/default/private/full" + URLpostfix);		
		// The type is replaced after the URL was built, so an unknown file keeps convert=false
		// even when it is sent as application/msword.
		if(contentType.equals("unknown"))
		{
			if(fileExtention.equals("hwp"))
			{
				contentType = "application/msword";
			}
			else
			{
				contentType = "application/file";
			}
				
		}
		streamContent.type = contentType;
		streamContent.length = 0;

		// The Slug title drops only a .doc, .docx, .xls, .xlsx, .ppt or .pptx extension, compared
		// case-sensitively; other names keep their extension.
		fileName = cutExtension(fileName);
		
		HttpRequest request;
		if ((a_sEntryId != null) && !(a_sEntryId.equals(""))) 
		{
			// Overwriting uses PUT with If-Match "*", so the current version is replaced whatever
			// its ETag.
			request = docTransport.buildPutRequest();
			request.headers.ifMatch  = "*";
		}
		else
		{
			request = docTransport.buildPostRequest();	
		}

		request.headers.put("GData-Version", "3.0");
		request.url = url;
		GoogleHeaders.setSlug(request.headers, fileName);
		request.content = streamContent;
		// These headers describe the whole file still to come, while this request itself has
		// length 0.
		request.headers.put("X-Upload-Content-Type", contentType);
		request.headers.put("X-Upload-Content-Length", String.valueOf(length));
		HttpResponse responsePut = null;
		try {
			responsePut = request.execute();
		} 
		catch (IOException e) {
			if(e instanceof HttpResponseException)
			{
				HttpResponseException exc = (HttpResponseException)e;
				if(exc.response.statusCode == 401)
				{
					return WSMessage.Response.UNAUTHORIZED;
				}
				else if(exc.response.statusCode == 400)
				{
					return WSMessage.Response.BAD_REQUEST;
				}
			}
			
			return WSMessage.Response.FAILURE;
		}

		// Only a 200 starts sending data; any other status that raised no exception gives FAILURE.
		if (responsePut.statusCode == 200)
		{
			InputStream inputStream;
			try
			{
				inputStream = new FileInputStream(file);
			}
			catch (FileNotFoundException e1)
			{				
				return WSMessage.Response.FAILURE;
			}
			
			byte[] data = null, cur_buf = null;
			long final_offset = 0, prev_offset = 0;
			int lastbuf_size = 0, countBufIndex = 0;
			HttpResponse uploadResponse = null;
			HttpResponseException exception = null;
			final_offset = length;
			GoogleUrl finalUrl = new GoogleUrl(responsePut.headers.get("Location").toString());
			// Chunks are 256 KB (262144 bytes); the last may be shorter.
			int bufferSize = 256 * 1024;
			
			// send the file in chunks, resuming from the range the server reports
			try
			{
			// prev_offset counts the bytes the server has confirmed. The loop ends when that
			// reaches the file length or when a chunk PUT succeeds outright. A zero-length file
			// never enters it.
			while (final_offset > prev_offset)
			{
				if (isCancelRequest()) {
					return WSMessage.Response.CANCEL;
				}
				request = docTransport.buildPutRequest();
				request.headers.put("GData-Version", "3.0");
				request.url = finalUrl;

				try
				{
					data = new byte[bufferSize];
					
					// carry over the bytes the server did not accept last time
					for ( int i=countBufIndex ; i<lastbuf_size ; i++ )
					{
						data[i-countBufIndex] = cur_buf[i];
					}
					lastbuf_size -= countBufIndex;
					// Fills the buffer after any carried-over bytes, so each PUT resends the
					// unconfirmed tail first and then new bytes from the file.
					long countBytes = inputStream.read(data, lastbuf_size, bufferSize - lastbuf_size);
					if(countBytes != -1)
					{
						lastbuf_size += countBytes;
						countBytes = lastbuf_size;
					}
					
					streamContent.type = contentType;					
					streamContent.length = countBytes;
					streamContent.inputStream = new ByteArrayInputStream(data);
					// For a 1000000-byte file the first chunk is sent as "bytes 0-262143/1000000".
					request.headers.put("Content-Range", "bytes " + String.valueOf(prev_offset) + "-" + String.valueOf(prev_offset + countBytes - 1) + "/" + String.valueOf(final_offset));					
					request.content = streamContent;
					uploadResponse = request.execute();
				}
				catch (IOException e)
				{
					exception = e instanceof HttpResponseException ? (HttpResponseException)e : null;

					// The class name is compared exactly, so only a plain HttpResponseException
					// can continue; any other I/O error gives FAILURE, and a 400 gives
					// BAD_REQUEST.
					if(e.getClass().getName().compareTo(GOOGLE_EXCEPTION_CLASS) != 0)
					{
						return WSMessage.Response.FAILURE;
					}
					else if( exception.response.statusCode == 400)
					{	
						return WSMessage.Response.BAD_REQUEST;
					}
					else
					{
						exception = (HttpResponseException)e;
					}

				}

				// No exception means the server accepted the last chunk, so uploadResponse holds
				// the finished entry.
				if (exception == null) {
					break;
				} else if (exception.response.statusCode == 503) {
					// After a 503 the chunk's fate is unknown, so an empty PUT asks how many bytes
					// the server holds. Only a 308 reply lets the loop go on, using that reply's
					// Range.
					HttpRequest requestQuery = docTransport.buildPutRequest();
					requestQuery.url = finalUrl;
					streamContent.inputStream = new ByteArrayInputStream(new byte[0]);
					streamContent.type = "text/html";
					streamContent.length = 0;
					requestQuery.headers.put("Content-Range", "bytes * /" + String.valueOf(final_offset));
					requestQuery.content = streamContent;
					try
					{
						requestQuery.execute().ignore();
					} catch (IOException e) {
						if(e.getClass().getName().compareTo(GOOGLE_EXCEPTION_CLASS) != 0)
						{
							return WSMessage.Response.FAILURE;
						}
						else
						{
							exception = (HttpResponseException)e;
							if (exception.response.statusCode != 308)
							{
								return WSMessage.Response.FAILURE;
							}
						}
					}
				}

				// Any status but 308, which marks a resumable upload as still incomplete, ends the
				// upload with FAILURE.
				if (exception.response.statusCode != 308)
				{
					return WSMessage.Response.FAILURE;
				}
				else
				{
					// A new Location from the server replaces the session URL for the remaining
					// chunks.
					if (exception.response.headers.get("Location") != null)
					{
						finalUrl = new GoogleUrl(exception.response.headers.get("Location").toString());
					}
					if (exception.response.headers.get("Range") != null)
					{
						// A Range such as "bytes=0-399999" is reduced to its end byte, "399999".
						String strRange = exception.response.headers.get("Range").toString();
						if(strRange.startsWith("bytes="))
							strRange = strRange.substring(6);
						int nIndex = strRange.indexOf('-');
						if(nIndex != -1)
						{
							strRange = strRange.substring(nIndex + 1);
						}
						// countBufIndex becomes the number of this chunk's bytes that were
						// accepted. With prev_offset 262144 and end byte 399999 it is 400000 -
						// 262144 = 137856, and prev_offset moves to 400000.
						countBufIndex = Integer.valueOf(strRange).intValue() + 1;
						countBufIndex -= (int)prev_offset;
						prev_offset += countBufIndex;
					}
					// Keeps this chunk so that bytes from countBufIndex to lastbuf_size, 124288 in
					// the example, are copied to the front of the next chunk.
					cur_buf = data.clone();
				}

				// Cleared so the next pass judges only its own outcome.
				exception = null;
			}

			}
			finally
			{
				// Closes the local file on every exit from the loop, cancel included.
				try
				{
					inputStream.close();
				}
				catch (IOException e1)
				{
				}
			}

			// Stays null when no chunk PUT succeeded, for example when the file is empty.
			if (uploadResponse == null)
				return WSMessage.Response.FAILURE;

			DocumentsFeed feed;
			try
			{
				feed = uploadResponse.parseAs(DocumentsFeed.class);
			}
			catch (IOException e)
			{
				return WSMessage.Response.FAILURE;
			}

			// As in createFolder, only the id comes from the self link; the caller's path data is
			// added below.
			getFileInfoFromFeed(feed, a_oRetrieveItem);

			FileInfo oFileInfo = a_oRetrieveItem.getFileInfo();
			oFileInfo.parentPath = a_sTargetPath;
			// The local name with its extension is reported back, not the Slug title sent to the
			// server.
			oFileInfo.name = file.getName();
			if ((a_sTargetId != null))
				oFileInfo.folderId = a_sTargetId;

			return WSMessage.Response.SUCCESS;

		}
		else
		{
			return WSMessage.Response.FAILURE;
		}
	}


	/** Change the multimedia's extention name to lower case  */
	private String changeNameExtension(String a_sFileName)
	{
		String sFullName = "", sPreFix, sPostFix;
		// Lowercases only the part from the last dot: "Photo.JPG" becomes "Photo.jpg".
		int nIndex = a_sFileName.lastIndexOf(".");
		if(nIndex < 0)
		{
			return sFullName;
		}

		sPreFix = a_sFileName.substring(0, nIndex);
		sPostFix = a_sFileName.substring(nIndex);
		
		sFullName = sPreFix + sPostFix.toLowerCase();

		return sFullName;
	}
	

	/** Returns the MimeType of the passed in file */
	private static String getMimetypeFromFilename(String a_sFileName)
	{
		String extension, mimetype;
		// Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole name
		// is used as the extension.
		extension = a_sFileName.substring(a_sFileName.lastIndexOf(".") + 1, a_sFileName.length());
		mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		if (mimetype == null)
		{
			// "unknown" is the marker upload checks to choose convert=false and a fallback content
			// type.
			mimetype = "unknown";
		}
		return mimetype;
	}


	/** Cut off the file's extension */
	private static String cutExtension(String a_sFileName)
	{
		String sName = "";

		int nIndex = a_sFileName.lastIndexOf(".");
		// Names shorter than five characters come back unchanged; "a.doc" has five, so it becomes
		// "a".
		if((nIndex == -1) || (a_sFileName.length() < 5))
			return a_sFileName;
		
		String sExt = a_sFileName.substring(nIndex);
		// compareTo is case-sensitive, so ".DOC" does not match and keeps its extension.
		if(sExt.compareTo(".doc") == 0 || sExt.compareTo(".docx") == 0)
			sName = a_sFileName.substring(0, nIndex);
		else if(sExt.compareTo(".xls") == 0 || sExt.compareTo(".xlsx") == 0)
			sName = a_sFileName.substring(0, nIndex);
		else if(sExt.compareTo(".ppt") == 0 || sExt.compareTo(".pptx") == 0)
			sName = a_sFileName.substring(0, nIndex);
		else
			sName = a_sFileName;

		return sName;
	}
	

	/**
	 * Updates the Document or folder metadata with changes contained in the provided
	 * DocumentsEntry. NOTE: "a_sID" is ID to change file name or folder name.
	 */
	public int rename(String a_sID, String a_sNewNamePath, boolean a_bIsFolder)
	{
		cancelRequest(false);
		
		Entry entry = null;
		
		// The category marks the Atom entry as a folder or a file; only its title is sent to
		// change.
		if (a_bIsFolder == true)
		{
			entry = new FolderEntry();
			entry.addCategories("folder");
		}
		else
		{
			entry = new DocumentsEntry();
			entry.addCategories("file");
		}

		// The new title is the last path segment: "/docs/new.doc" gives "new.doc", extension
		// included.
		entry.setEntryTitle(a_sNewNamePath.substring(a_sNewNamePath.lastIndexOf("/") + 1));
		final AtomContent atomContent = new AtomContent();
		atomContent.namespaceDictionary = NAMESPACE_DICTIONARY;
		atomContent.entry = entry;
		GoogleUrl url = DocumentsListUrl.fromRelativePath(DocumentsFeed.RELATIVE_URL + "/" + URLEncoder.encode(a_sID));
		HttpRequest request = docTransport.buildPutRequest();
		request.headers.put("GData-Version", "3.0");
		// If-Match "*" applies the rename to whatever version is current.
		request.headers.ifMatch = "*";
		request.url = url;
		request.content = atomContent;
		try {
			request.execute();
		}
		catch (IOException e) {
			return WSMessage.Response.FAILURE;
		}
		
		return WSMessage.Response.SUCCESS;
	}

	/**
	 * Fetches the entry at parentLink and returns the path of the ancestors above it. It appends
	 * that entry's parent title to a recursive call on the parent link, stopping where a feed has
	 * no parent title. For folder b inside a at the root it returns "/a". A failed request yields
	 * "" for that level, and each level costs one request.
	 */
	private String getParentTitle(String parentLink)
	{
		GoogleUrl url = new GoogleUrl(parentLink);
		HttpRequest request = docTransport.buildGetRequest();
		request.headers.put("GData-Version", "3.0");
		request.url = url;
		DocumentsFeed feed;
		String newName = "";
		try
		{
			HttpResponse responseGet = request.execute();
			feed = responseGet.parseAs(DocumentsFeed.class);
		}
		catch (IOException e)
		{
			return newName;
		}
		// ParentName 구하기
		String strParentTitle = feed.getParentTitle();		
		if(strParentTitle == null)
			newName = "";
		else
			newName = getParentTitle(feed.getParentLink()) + "/" + strParentTitle;

		return newName;
	}


	/**	Searches for the files matching the search_text and displays remaining entries. */
	public int search(String a_sSearchtext, ArrayList<FileInfoParcel> a_oFileList)
	{
		cancelRequest(false);
		// The search text goes URL-encoded into the title query between %22 quotes.
		GoogleUrl url = DocumentsListUrl.fromRelativePath(DocumentsFeed.RELATIVE_URL + "?title=%22" + URLEncoder.encode(a_sSearchtext) + "%22");
		// Unlike getFileList, each result below gets a full parent path, costing extra requests
		// for every entry that has a parent.
		HttpRequest request = docTransport.buildGetRequest();
		request.headers.put("GData-Version", "3.0");
		request.url = url;
		DocumentsFeed feed;
		try {
			HttpResponse responseGet = request.execute();
			feed = responseGet.parseAs(DocumentsFeed.class);
		}
		catch (IOException e) {
			return WSMessage.Response.FAILURE;
		}

		ArrayList<DocumentsEntry> totalEntries = new ArrayList<DocumentsEntry>();

		if (feed.documents != null)
			totalEntries.addAll(feed.documents);
		while (!(feed.getNextLink() == null))
		{
			request.url = new GoogleUrl(feed.getNextLink());
			try
			{
				HttpResponse responseGet = request.execute();
				feed = responseGet.parseAs(DocumentsFeed.class);
			}
			catch (IOException e)
			{
				return WSMessage.Response.FAILURE;
			}
			totalEntries.addAll(feed.documents);
		}

		String sFolderId = "";
		for (int index = 0; index < totalEntries.size(); index++)
		{
			DocumentsEntry entry = totalEntries.get(index);

			FileInfoParcel oRetReturn = new FileInfoParcel();
			FileInfo oFileInfo = new FileInfo();

			oFileInfo.id = entry.getEntryId();
			oFileInfo.contentSrc = entry.getContentSrc();
			if (oFileInfo.id.substring(0, 6).equals("folder"))
			{
				oFileInfo.isFolder = true;
				sFolderId = entry.getEntryId();
			}
			oFileInfo.folderId = sFolderId;

			// Root entries get path "/" and an empty folder id.
			if (entry.getParentLink() == null)
			{
				oFileInfo.parentPath = "/";
				oFileInfo.folderId = "";
			}
			else
			{
				oFileInfo.parentPath = getParentTitle(entry.getParentLink()) + "/" + entry.getParentTitle();
				// Rebuilds the parent id from the text two characters past the first '%' of the
				// link, the encoded ':'. A link ending in "folder%3Aabc" gives "folder:abc".
				oFileInfo.folderId = "folder:" + entry.getParentLink().substring(entry.getParentLink().indexOf("%") + 3);
			}
			oFileInfo.size = entry.getSize();
			oFileInfo.updateTime = entry.getUpdated() * 1000L;
			oFileInfo.name = entry.getEntryTitle();
			if(entry.getExportFormat() != null)
				oFileInfo.exportFormat = entry.getExportFormat().toString();

			oRetReturn.setFileInfo(oFileInfo);
			a_oFileList.add(oRetReturn);
		}

		return WSMessage.Response.SUCCESS;
	}


	/**
	 * This method was checked file or folder is empty or not.
	 *	#Param
	 *	 - a_sEntryId: 		if you want to check is file or folder empty, you must set Document ID.
	 *	 - a_sPath:		Folder Path
	 */
	public int isEmpty(String a_sEntryId, String a_sPath)
	{
		cancelRequest(false);
		GoogleUrl url = null;
		if(a_sPath.equalsIgnoreCase("/"))
		{
			// At the root the entry id is ignored and folder:root is read instead.
			url = DocumentsListUrl.fromRelativePath(DocumentsFeed.RELATIVE_URL + "/folder%3Aroot/contents");
		}
		else
		{
			url = DocumentsListUrl.fromRelativePath(DocumentsFeed.RELATIVE_URL + "/" + a_sEntryId + "/contents");
		}
		
		HttpRequest request = docTransport.buildGetRequest();
		request.headers.put("GData-Version", "3.0");
		request.url = url;
		DocumentsFeed feed;
		try
		{
			HttpResponse responseGet = request.execute();
			feed = responseGet.parseAs(DocumentsFeed.class);
		}
		catch (IOException e)
		{
			return WSMessage.Response.FAILURE;
		}

		int nRet = WSMessage.Response.SUCCESS;
		// Only the first page is read. Any entry on it means not empty, reported as FAILURE, and
		// SUCCESS means the folder is empty.
		if(feed.documents != null && !feed.documents.isEmpty())
		{			
			nRet = WSMessage.Response.FAILURE;
		}		
		
		return nRet;
	}


	/**	Get the property informations of file or folder */
	public int getProperty(String a_sEntryId, FileProperty a_oFileProperty)
	{
		cancelRequest(false);
		GoogleUrl url = DocumentsListUrl.fromRelativePath(DocumentsFeed.RELATIVE_URL + "/" + a_sEntryId + "/contents");
		HttpRequest request = docTransport.buildGetRequest();
		request.headers.put("GData-Version", "3.0");
		request.url = url;
		DocumentsFeed feed;
		try
		{
			HttpResponse responseGet = request.execute();
			feed = responseGet.parseAs(DocumentsFeed.class);
		}
		catch (IOException e)
		{
			return WSMessage.Response.FAILURE;
		}

		ArrayList<DocumentsEntry> totalEntries = new ArrayList<DocumentsEntry>();

		if (feed.documents != null)
			totalEntries.addAll(feed.documents);
		while (!(feed.getNextLink() == null))
		{
			request.url = new GoogleUrl(feed.getNextLink());
			try
			{
				HttpResponse responseGet = request.execute();
				feed = responseGet.parseAs(DocumentsFeed.class);
			}
			catch (IOException e)
			{
				return WSMessage.Response.FAILURE;
			}
			totalEntries.addAll(feed.documents);
		}
		
		DocumentsEntry entry;
		for(int index=0;index<totalEntries.size();index++)
		{					
			entry = totalEntries.get(index);
			// Each folder is counted and then descended into, so the counts cover the whole
			// subtree below a_sEntryId.
			if(entry.getEntryId().regionMatches(0, "folder", 0, 6))
			{
				// Counts are added to the object's current values, which are not reset here.
				a_oFileProperty.folderCount++;
				getProperty(entry.getEntryId(), a_oFileProperty);
			}
			else 
				a_oFileProperty.fileCount++;
		}
				
		return WSMessage.Response.SUCCESS;
	}


	/** Get file list which is located in folder "a_sFolder" recursively */
	public int getAllChildFileList(String a_sFolder, String a_sParentPath, ArrayList<FileInfoParcel> a_oFileList)
	{
		// The cancel flag is cleared only here, not in the recursive helper, so one cancel stops
		// every level of the walk.
		cancelRequest(false);
		return getAllChildFileListSub(a_sFolder, a_sParentPath, a_oFileList);
	}


	/** get file list which is located in folder "a_sFolderId" recursively */
	private int getAllChildFileListSub(String a_sFolderId, String a_sPath, ArrayList<FileInfoParcel> a_oFileList)
	{
		// Resolves the folder the same way getFileList does: the root path always reads
		// folder:root, and other paths with an empty id are looked up.
		if(a_sPath.equalsIgnoreCase("/"))
		{
			a_sFolderId = "0";
		}
		else
		{
			if(a_sFolderId == null || a_sFolderId.equals(""))
				a_sFolderId = getFilePathId(a_sPath);
		}
		
		if (isCancelRequest()) {
			return WSMessage.Response.CANCEL;
		}
		
		GoogleUrl url = null;
		if(a_sPath.equalsIgnoreCase("/"))
		{
			url = DocumentsListUrl.fromRelativePath(DocumentsFeed.RELATIVE_URL + "/folder%3Aroot/contents");
		}
		else
		{
			url = DocumentsListUrl.fromRelativePath(DocumentsFeed.RELATIVE_URL + "/" + a_sFolderId + "/contents");
		}
		
		HttpRequest request = docTransport.buildGetRequest();
		request.headers.put("GData-Version", "3.0");
		request.url = url;
		DocumentsFeed feed;
		try
		{
			HttpResponse responseGet = request.execute();
			feed = responseGet.parseAs(DocumentsFeed.class);
		}
		catch (IOException e)
		{
			if(e instanceof HttpResponseException)
			{
				HttpResponseException exc = (HttpResponseException)e;
				if(exc.response.statusCode == 401)
				{
					return WSMessage.Response.UNAUTHORIZED;
				}
			}
			
			return WSMessage.Response.FAILURE;
		}

		if (isCancelRequest()) {
			return WSMessage.Response.CANCEL;
		}
		
		ArrayList<DocumentsEntry> totalEntries = new ArrayList<DocumentsEntry>();

		if (feed.documents != null)
			totalEntries.addAll(feed.documents);
		while (!(feed.getNextLink() == null))
		{
			request.url = new GoogleUrl(feed.getNextLink());
			try
			{
				HttpResponse responseGet = request.execute();
				feed = responseGet.parseAs(DocumentsFeed.class);
			}
			catch (IOException e)
			{
				return WSMessage.Response.FAILURE;
			}
			totalEntries.addAll(feed.documents);
		}

		for (int index = 0; index < totalEntries.size(); index++)
		{
			// Checked before each entry, so a cancel can stop a long walk between entries.
			if (isCancelRequest()) {
				return WSMessage.Response.CANCEL;
			}
			DocumentsEntry entry = totalEntries.get(index);
			FileInfoParcel oRetReturn = new FileInfoParcel();

			FileInfo oFileInfo = new FileInfo();
			oFileInfo.id = entry.getEntryId();			
			oFileInfo.contentSrc = entry.getContentSrc();
			oFileInfo.isFolder = oFileInfo.id.substring(0, 6).equals("folder") ? true : false;
			oFileInfo.parentPath = a_sPath;
			oFileInfo.size = entry.getSize();
			oFileInfo.updateTime = entry.getUpdated() * 1000L;
			oFileInfo.name = entry.getEntryTitle();
			oFileInfo.folderId = a_sFolderId;
			if(entry.getExportFormat() != null)
				oFileInfo.exportFormat = entry.getExportFormat().toString();

			oRetReturn.setFileInfo(oFileInfo);
			// Each folder is added before its children, giving a depth-first, parent-first list.
			a_oFileList.add(oRetReturn);

			if (oFileInfo.isFolder)
			{
				String sPath = "";
				// Builds the child's path without a double slash at the root: "/" with "a" gives
				// "/a", and "/a" with "b" gives "/a/b".
				if(oFileInfo.parentPath.equals("/"))
					sPath = oFileInfo.parentPath + oFileInfo.name;
				else
					sPath = oFileInfo.parentPath + "/" + oFileInfo.name;
				// The real folder id is passed down, so child folders need no path lookup.
				int nRet = getAllChildFileListSub(oFileInfo.id, sPath, a_oFileList);
				// The first non-success code is returned at once; entries added before it stay in
				// a_oFileList.
				if (nRet != WSMessage.Response.SUCCESS)
				{
					return nRet;
				}
			}
		}

		return WSMessage.Response.SUCCESS;
	}

	
	public String getAuthToken1()
	{
		return authToken1;
	}

	
	public String getAuthToken2()
	{
		return authToken2;
	}
	

	/**
	 * Restores a session from saved tokens with no network call: sets the application name and
	 * parsers again and puts each token on its transport as the ClientLogin Authorization header.
	 */
	public void setAuthToken(String token1, String token2)
	{
		authToken1 = token1;
		authToken2 = token2;
		
		docTransport.applicationName = GOOGLE_APPLICATION_NAME;
		xlsTransport.applicationName = GOOGLE_APPLICATION_NAME;
		HttpTransport.setLowLevelHttpTransport(ApacheHttpTransport.INSTANCE);
		AtomParser parser;

		parser = new AtomParser();
		parser.namespaceDictionary = NAMESPACE_DICTIONARY;
		docTransport.addParser(parser);

		parser = new AtomParser();
		parser.namespaceDictionary = NAMESPACE_DICTIONARY;
		xlsTransport.addParser(parser);
		
		docTransport.setClientLoginToken(token1);
		xlsTransport.setClientLoginToken(token2);
	}
	
	
	/**
	 * Only raises the flag; a running operation sees it at its next check, and a request already
	 * in flight runs to completion.
	 */
	public void cancel()
	{
		cancelRequest(true);
	}
	
	
	/**
	 * Synchronized so a flag written by cancel() on one thread is seen by the worker thread.
	 */
	private synchronized void cancelRequest(boolean a_bRequest)
	{
		mCancelRequest = a_bRequest;
	}
	
	
	private synchronized boolean isCancelRequest()
	{
		return mCancelRequest;
	}
	
	
	/**
	 * Takes the entry id from the URL-decoded self link, after "/contents/" or, failing that,
	 * "/full/". For example ".../folder%3Aroot/contents/document%3Aabc" yields "document:abc".
	 * Other fields are set to empty or zero for the caller to fill, and a missing self link leaves
	 * a_oRetrieveItem untouched.
	 */
	private void getFileInfoFromFeed(DocumentsFeed a_oFeed, FileInfoParcel a_oRetrieveItem)
	{
		String sSelfLink = a_oFeed.getSelfLink();

		if (sSelfLink != null)
		{
			sSelfLink = URLDecoder.decode(sSelfLink);
			int nIndex = sSelfLink.indexOf("/contents/");
			String sEntryID = null;
			
			if(nIndex == -1)
			{
				nIndex = sSelfLink.indexOf("/full/");
				if(nIndex != -1)
				{
					sEntryID = sSelfLink.substring(nIndex + "/full/".length());
				}
			}
			else
			{
				sEntryID = sSelfLink.substring(nIndex + "/contents/".length());
			}

			if(sEntryID != null)
			{
				FileInfo oFileInfo = new FileInfo();

				oFileInfo.id = sEntryID;
				oFileInfo.contentSrc = "";
				oFileInfo.isFolder = oFileInfo.id.substring(0, 6).equals("folder") ? true : false;
				oFileInfo.parentPath = "";
				oFileInfo.size = 0;
				oFileInfo.updateTime = 0;
				oFileInfo.name = "";
				oFileInfo.folderId = "";

				a_oRetrieveItem.setFileInfo(oFileInfo);
			}
		}
	}


	/**
	 * upload compares exception class names against this exact string.
	 */
	private static final String GOOGLE_EXCEPTION_CLASS = "com.google.api.client.http.HttpResponseException";
	/**
	 * Export endpoints used by download; the id or key is appended right after the query parameter
	 * name.
	 */
	private static String DOWNLOAD_PATH_DOC = "https://docs.google.com/feeds/download/documents/Export?id=";
	private static String DOWNLOAD_PATH_PPT = "https://docs.google.com/feeds/download/presentations/Export?docId=";
	private static String DOWNLOAD_PATH_SHEET = "https://docs.google.com/feeds/download/spreadsheets/Export?key=";
}
