/*
 * Turns a note's event fields into an edit-event intent and starts it for a result from the note
 * activity. addEventOnSPlanner cleans each string with Utils.removeWasteString. It then parses the
 * location, and parses the start date and optional start and end times with the device's date and
 * time formats. It also attaches contacts, a picture, a copied thumbnail, the note path and page.
 * convertUriToStringArray resolves the contacts: it keeps only those whose display name matches an
 * entry of the contact text, each paired with its first email address.
 */
package com.privenex.common.helper;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.format.DateFormat;

import com.privenex.common.Utils;
import com.privenex.note.TemplateObjectDefine;
import com.privenex.note.UxNoteActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EvSyncHelper {
	private final String LOG_TAG = getClass().getSimpleName();
	
	/**
	 * Serves as context for formats, queries and file copies, and as the activity that receives
	 * the result.
	 */
	UxNoteActivity m_oActivity = null;
	
	public EvSyncHelper(UxNoteActivity a_oActivity)
	{
		m_oActivity = a_oActivity;	
	}	
	
	public void addEventOnSPlanner(String    a_szTitle, String a_szLocation, String a_szStartDate  
						, String a_szContact, String a_szContactText, String a_szImagePath, String a_szFilePath
						, String a_szThumbnailPath, String a_szPageIndex, String a_szTime, String a_szEndTime
						, String a_sStartPageName
						)
	{
		// A null argument leaves its extra out, except a_szFilePath, which is put even when null,
		// and a_szPageIndex, which falls back to 0.
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");		
		
		if(a_szTitle != null){
			a_szTitle = Utils.removeWasteString(a_szTitle);
			intent.putExtra("title", a_szTitle);
		}
		
		if(a_szLocation != null)
		{
			a_szLocation = Utils.removeWasteString(a_szLocation);
			// The location is either plain text or three or more ';'-separated fields with the
			// place third: "12;34;Office" gives "Office". A non-numeric first or second field
			// throws NumberFormatException out of this method, so no intent starts.
			String[] aszTemp = a_szLocation.split(";");
			String szLocation = "";
			if(aszTemp.length > 2)
			{
				szLocation = aszTemp[2];
				// 앞의 두 값은 좌표이며 숫자인지 확인만 한다.
				Integer.parseInt(aszTemp[0]);
				Integer.parseInt(aszTemp[1]);
			}
			else
			{
				szLocation =  aszTemp[0];
			}
			
			// An empty location splits into a single empty string, so no extra is added.
			if(szLocation.length() > 0)
			{
				intent.putExtra("eventLocation", szLocation);
			}
		}
		
		//! 시작시간. 
		if(a_szStartDate != null)
		{
			a_szStartDate = Utils.removeWasteString(a_szStartDate);
			
			Date oStartDate = null;
			Date oEndDate = null;
			SimpleDateFormat oDateFormat = (SimpleDateFormat)android.text.format.DateFormat.getDateFormat(m_oActivity);
			try 
			{
				// Parsing and reformatting puts the date into the locale format. The date alone
				// carries no time, so the start is midnight unless a time follows. An unparsable
				// date falls back to now, time included.
				a_szStartDate = oDateFormat.format(oDateFormat.parse(a_szStartDate));
				oStartDate = oDateFormat.parse(a_szStartDate);
			} 
			catch (ParseException e) 
			{
				oStartDate = Calendar.getInstance().getTime();
				e.printStackTrace();
			}
			
			// Only hours and minutes are copied onto the start date. An empty time keeps the
			// start's own time; an unparsable time takes the current time.
			if(a_szTime != null)
			{
				Date oTime = null;
				a_szTime = Utils.removeWasteString(a_szTime);
				if(a_szTime.length()> 0)
				{
					SimpleDateFormat oSimple = (SimpleDateFormat)android.text.format.DateFormat.getTimeFormat(m_oActivity);
					try {
						oTime = oSimple.parse(a_szTime);
					} catch (Exception e) {
						oTime = (Calendar.getInstance()).getTime();
						e.printStackTrace();
					}
				}

				if(oTime == null)
				{
					oTime = new Date(oStartDate.getTime());
				}
				oStartDate.setHours(oTime.getHours());
				oStartDate.setMinutes(oTime.getMinutes());				
			}
			//EndTime Set
			if(a_szEndTime != null)
			{
				// The end begins as a copy of the start, so an empty end time gives an end equal
				// to the start.
				oEndDate = new Date(oStartDate.getTime());
				a_szEndTime = Utils.removeWasteString(a_szEndTime);
				Date oTime = null;
				if(a_szEndTime.length()> 0)
				{
					SimpleDateFormat oSimple = (SimpleDateFormat)android.text.format.DateFormat.getTimeFormat(m_oActivity);
					try 
					{
						oTime = oSimple.parse(a_szEndTime);
					} catch (Exception e) {
						oTime = (Calendar.getInstance()).getTime();
						e.printStackTrace();
					}
				}

				if(oTime == null)
				{
					oTime = new Date(oEndDate.getTime());
				}
				oEndDate.setHours(oTime.getHours());
				oEndDate.setMinutes(oTime.getMinutes());				
			}
			// An end earlier than the start moves to the next day: a start at 23:00 and an end at
			// 01:00 on the same date give an end at 01:00 the following day.
			if(oEndDate != null && (oEndDate.getTime() - oStartDate.getTime())< 0)
			{
				oEndDate.setDate(oEndDate.getDate()+ 1);
			}
			// beginTime is sent whenever a start date is given; endTime only when an end time is
			// given.
			intent.putExtra("beginTime", oStartDate.getTime());
			if(oEndDate != null)
			{
				intent.putExtra("endTime", oEndDate.getTime());
			}
			
		}
		
		//! 초대자 정보
		if(a_szContact != null)
		{
			ArrayList<String> asUri = convertUriToStringArray(a_szContact, a_szContactText);
			if(asUri != null && asUri.size()> 0)
			{
				intent.putExtra("contact_uri", asUri);
			}
		}

		if(a_szImagePath != null)
		{
			Uri oUri = Utils.getMediaUriFromPath(m_oActivity, a_szImagePath);
			if(oUri != null)
			{
				intent.putExtra("picture", oUri.toString());
			}
		}

		if(a_szThumbnailPath != null)
		{
			// The thumbnail is copied into a temp folder under external storage, named with the
			// current milliseconds. It is offered only if the media store returns a URI for the
			// copy.
			String szPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/temp/";
			Utils.checkDir(szPath);
			
			String szDest = szPath + Calendar.getInstance().getTimeInMillis()+ ".png";
			Utils.copyFile(m_oActivity, a_szThumbnailPath, szDest, true);
			Uri oUri = Utils.getMediaUriFromPath(m_oActivity, szDest);
			if(oUri != null)
			{
				intent.putExtra(EvSyncDefine.THUMBNAIL_ID, oUri.toString());
			}
		}

		intent.putExtra("filepath", a_szFilePath);
		// A missing or non-numeric page index becomes 0. Integer.parseInt(null) also throws
		// NumberFormatException, so a null index lands in the catch too.
		int nPageIndex = 0;
		try
		{
			nPageIndex = Integer.parseInt(a_szPageIndex);
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		intent.putExtra("page_index", nPageIndex);
		
		if(a_sStartPageName != null)
		{
			intent.putExtra(EvSyncDefine.PAGE_ID, a_sStartPageName);
		}
		
		intent.putExtra("edit_mode", 1L);
		
		// The result returns to the note activity's onActivityResult under request code 3857.
		m_oActivity.startActivityForResult(intent, 3857);
	}


	private ArrayList<String> convertUriToStringArray(String a_szContact, String a_szContactText)
	{
		// Returns null for an empty contact string or when no contact qualifies, never an empty
		// list.
		if(a_szContact == null || a_szContact.length() == 0 
				|| a_szContactText == null|| a_szContactText == null)
		{
			return null;	
		}
		
		// Tokens and names are matched without pairing by position. A contact qualifies when its
		// trimmed display name equals any trimmed entry of the text, case-sensitively.
		String[] aszUris = a_szContact.split(";");
        ArrayList<String> asEmailList = new ArrayList<String>();
		String[] szUserModifiedList = a_szContactText.split(";");
		for(String szToken : aszUris)
		{
    		// Each token is appended to MEMBERS_URI and resolved with lookupContact; tokens that
    		// resolve to nothing are skipped.
    		Uri oLookURI = Uri.parse(TemplateObjectDefine.MEMBERS_URI + szToken);
    		Uri lookupUri = ContactsContract.Contacts.lookupContact(m_oActivity.getContentResolver(), oLookURI);
			
			final String[] PROJECTION = new String[] {
						ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME
					};
			if(lookupUri != null)
			{
    			Cursor oCursor = m_oActivity.getContentResolver().query(lookupUri, PROJECTION, null, null, null);
    			oCursor.moveToFirst();

    			int nId = 0;
    			// Only the first row is read; when there are no rows, the cursor is closed in the
    			// else branch.
    			if (oCursor.getCount() > 0){
    				nId = Integer.parseInt(oCursor.getString(oCursor
    						.getColumnIndex(ContactsContract.Contacts._ID)));
    				String name = oCursor.getString(oCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
    				oCursor.close();
    				boolean bCheck = false;
    				for(String szUserModifiedName : szUserModifiedList)
    				{
    					if(name != null)
    					{
    						name = name.trim();
    						szUserModifiedName = szUserModifiedName.trim(); 
    						if(name.compareTo(szUserModifiedName)== 0)
    						{
    							bCheck = true;
    							break;		
    						}
    					}
    				}
    							
    				if(bCheck)
    				{
    					Cursor oMailCursor = m_oActivity.getContentResolver().query(
    							ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.Email.DATA },
    							ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
    							new String[] {String.valueOf(nId)},
    							null);
    					oMailCursor.moveToFirst();

    					// Only the first email row is used, so a matched contact without an email
    					// is dropped.
    					String sMail = "";
    					if(oMailCursor.getCount()>0) 
    						sMail = oMailCursor.getString(oMailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

    					oMailCursor.close();
    					if(sMail.length() >0)
    					{
    						// Each entry has the form id;mail;, so contact 42 gives "42;" followed
    						// by its address and ";".
    						asEmailList.add(nId + ";" + sMail + ";");	
    					}
    				}
    				
   				}
    			else{
    				oCursor.close();	
    			}
				
			}
		}
		
		if(asEmailList.size() <= 0)
		{
			return null;
		}
		
		
		return asEmailList;
	}

}
