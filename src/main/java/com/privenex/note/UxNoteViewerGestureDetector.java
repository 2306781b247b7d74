/*
 * Handles a confirmed single tap in the note viewer. After the base class records the touched
 * string, it asks the engine for a hyperlink at the tap point. For tel, http, https, rtsp or
 * mailto links it posts a message to m_oIntentHandler, which opens a matching app and re-enables
 * link taps 400 ms later. Taps that hit no such link clear the hyperlink fields and toggle the
 * note toolbar, unless a video was hit, a page slide is dragging or an animation is playing.
 * bTouchable is shared between the tap path and the handler as a debounce.
 */
package com.privenex.note;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.animation.UiAnimPteSlideOperator;
import com.privenex.animation.UiAnimationManager;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;

public class UxNoteViewerGestureDetector extends UxViewerGestureDetector implements E, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_ZOOM_TYPE
{
	private static final String KEY_ADDRESS_PARSED_DATA = "address_data";
	/**
	 * Link kinds carried in the message bundle under KEY_ADDRESS_PARSED_DATA; NONE means the
	 * scheme is not handled and no app is opened.
	 */
	static final int NONE = 0;
	static final int TEL = 1;
	static final int WEB = 2;
	static final int MAIL = 3;
	private static final int MSG_INTENT_PROC = 1;
	private static final int MSG_TOUCH_AVAILABLE = 255;
	
	/**
	 * Hides the base class field of the same name; the base getCurrentSelectedString returns the
	 * base field, which super.onSingleTapConfirmedProc fills.
	 */
	protected String m_strCurrentSelectedString = null;
	
	protected boolean m_bHyperLink = false;
	protected String m_strHyperlinkName = null;
	protected String m_strHyperlinkUrl = null;
	/**
	 * Cleared when a link message is posted and set again by MSG_TOUCH_AVAILABLE, so a second link
	 * tap in between opens nothing.
	 */
	private boolean bTouchable = true;
	/**
	 * Same object as the base m_oContext, kept with its UxNoteActivity type for checkVideo and
	 * getNoteToolbar.
	 */
	UxNoteActivity m_oContext;
	
	public UxNoteViewerGestureDetector(UxNoteActivity a_oContext, View a_oView)
	{
		super(a_oContext, a_oView);
		m_oContext = a_oContext;
	}

	@Override
	protected boolean onSingleTapConfirmedProc(MotionEvent e)
	{
		super.onSingleTapConfirmedProc(e);
		
		EV.HYPERLINK_INFO hyperlinkInfo = m_oNativeInterface.IGetHyperLinkInfoEx((int)e.getX(), (int)e.getY());
		if(hyperlinkInfo.bUse == 1 && hyperlinkInfo.szHyperLink != null && hyperlinkInfo.szHyperLink.length() > 0){
			m_strHyperlinkName = hyperlinkInfo.szHyperText;
			m_strHyperlinkUrl = hyperlinkInfo.szHyperLink;
			
			//Web Parsing
			String szParsingText = null;
			int nParsingMode = NONE;
			
			// The scheme is the text before the first colon, e.g. "Tel:555" gives "Tel"; a URL
			// with no colon takes the non-link path below.
			if(m_strHyperlinkUrl.contains(":"))
				szParsingText = m_strHyperlinkUrl.substring(0, m_strHyperlinkUrl.indexOf(":"));
			
			if(szParsingText != null){
				szParsingText = szParsingText.trim();
				if(!szParsingText.isEmpty()){
					if(szParsingText.equalsIgnoreCase("tel"))
						nParsingMode = TEL;
					else if(szParsingText.equalsIgnoreCase("http") || szParsingText.equalsIgnoreCase("https") || szParsingText.equalsIgnoreCase("rtsp"))
						nParsingMode = WEB;
					else if(szParsingText.equalsIgnoreCase("mailto"))
						nParsingMode = MAIL;
					
					if(nParsingMode != NONE){
						m_bHyperLink = true;
						// Lower-cases the scheme inside the URL, so "Tel:555" becomes "tel:555";
						// the scheme is passed as a regular expression, which for these
						// letter-only schemes matches literally.
						m_strHyperlinkUrl = m_strHyperlinkUrl.replaceFirst(szParsingText, szParsingText.toLowerCase());
						// m_bHyperLink and the URL are already updated here, but while the
						// previous link is still being handled the tap is consumed without opening
						// anything.
						if(!bTouchable)
							return true;
						Message msg = Message.obtain();
						msg.what = MSG_INTENT_PROC;
						Bundle oBundle = new Bundle();
						oBundle.putInt(KEY_ADDRESS_PARSED_DATA, nParsingMode);
						msg.setData(oBundle);
						bTouchable = false;
						// The intent is started from the handler rather than here, and setIntent
						// reads m_strHyperlinkUrl when the message is handled.
						m_oIntentHandler.sendMessage(msg);
						
						return true;
					}
				}
			}
		}
		
		
		// Reached for no link, an empty link, a URL without a colon or an unhandled scheme such as
		// ftp.
		m_bHyperLink = false;
		m_strHyperlinkName = null;
		m_strHyperlinkUrl = null;
		
		boolean bClickedVideo = m_oContext.checkVideo((int)e.getX(), (int)e.getY());
		
		// Any operator state other than idle, ready to drag or short drag counts as a page drag in
		// progress.
		boolean bPageDrag = false;
		if (UiAnimationManager.instance().getPteOperator() != null)
		{
			if (    UiAnimationManager.instance().getPteOperator().getState() != UiAnimPteSlideOperator.STATE_READY_DRAG
				 && UiAnimationManager.instance().getPteOperator().getState() != UiAnimPteSlideOperator.STATE_IDLE
				 && UiAnimationManager.instance().getPteOperator().getState() != UiAnimPteSlideOperator.STATE_SHORT_DRAG )
			{
				bPageDrag = true;
			}
		}
		
		if(!bClickedVideo && !bPageDrag && !UiAnimationManager.instance().isPlaying())
		{
			m_oContext.getNoteToolbar().changeModeByTapConfirmed();
		}
		
		return true;
	}
	
	public Handler m_oIntentHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case MSG_INTENT_PROC:
				Bundle oBundle = new Bundle();
				oBundle = msg.getData();
				int nParsingMode = oBundle.getInt(KEY_ADDRESS_PARSED_DATA, NONE);
				setIntent(nParsingMode);
				// Link taps are re-enabled 400 ms after the app was started or the start failed.
				m_oIntentHandler.sendEmptyMessageDelayed(MSG_TOUCH_AVAILABLE, 400);
				break;
			case MSG_TOUCH_AVAILABLE:
				bTouchable = true;
			}
		}
	};
	
	/**
	 * Builds a dial, view or send-to intent from m_strHyperlinkUrl by link kind; NONE or any other
	 * value builds nothing and starts nothing.
	 */
	public void setIntent(int a_nParsingMode){
		Intent oIntent = null;
		
		switch(a_nParsingMode){
		case TEL:
			oIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(m_strHyperlinkUrl));
			break;
		case WEB:
			oIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_strHyperlinkUrl));
			break;
		case MAIL:
			oIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(m_strHyperlinkUrl));
			break;
		}
		
		if(null != oIntent){
			try {
				m_oContext.startActivity(oIntent);
			} catch (ActivityNotFoundException ex) {
				// No app can handle this link; the tap is ignored.
			}
		}
	}
}
