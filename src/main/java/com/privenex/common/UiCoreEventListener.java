/*
 * Gives code that lacks a viewer reference a static handle to the most recently constructed
 * listener, and forwards its calls to that UxDocViewerBase. Drawing calls update the viewer's
 * surface view and then redraw all its contents. Notification calls invoke viewer methods directly
 * on the calling thread, and notifyMessageToDocViewer queues a message on the viewer's handler.
 */
package com.privenex.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

public class UiCoreEventListener
{
	private static UiCoreEventListener m_oThis = null;
	
	private UxDocViewerBase m_oViewerBase = null;
	
	public UiCoreEventListener(UxDocViewerBase a_oViewerBase)
	{
		this.m_oViewerBase = a_oViewerBase;
		// Each construction replaces the shared instance; getInstance returns null until one has
		// been built.
		m_oThis = this;
	}
	
	public static UiCoreEventListener getInstance()
	{
		return m_oThis;
	}

	public void reDrawrect()
	{
		m_oViewerBase.m_oSurfaceView.drawAllContents();
	}
	
	public void drawCaret( boolean a_bDrawCaret )
	{
		m_oViewerBase.m_oSurfaceView.setCaret( a_bDrawCaret );
		m_oViewerBase.m_oSurfaceView.drawAllContents();
	}
	
	public void drawObject( EvObjectProc a_oObject, boolean a_bObjFrame )
	{
		m_oViewerBase.m_oSurfaceView.setObjectHandler ( a_oObject );
		m_oViewerBase.m_oSurfaceView.drawAllContents();
	}
	
	public void notifyLongPressProc( int a_nPosX, int a_nPosY )
	{
		m_oViewerBase.onLongPress( a_nPosX, a_nPosY );
	}
	
	public void notifySheetEditFocus()
	{
		m_oViewerBase.onSheetEditFocus();
	}
	
	public void notifySheetViewTouched()
	{
		m_oViewerBase.onSheetViewTouched();
	}
	
	public void notifyOnHyperLink( String a_szUrl )
	{
		if( a_szUrl == null || a_szUrl.length() <= 0 )
			return;
		
		Intent oHyperlinkIntent = null;
		// "mailto:" is recognised only as the scheme prefix.
		if( a_szUrl.startsWith( "mailto:" ) )
			oHyperlinkIntent = new Intent( Intent.ACTION_SENDTO, Uri.parse( a_szUrl ) );
		else
		{
			if( a_szUrl.indexOf( "://" ) == -1 )
				a_szUrl = "http://" + a_szUrl;
			
			oHyperlinkIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( a_szUrl ) );
		}		
		try
		{
			// If no app can handle the intent, the link is silently ignored.
			m_oViewerBase.startActivity(oHyperlinkIntent);
		}
		catch( ActivityNotFoundException e )
		{
		}
	}
	
	public void notifyMessageToDocViewer( final int a_nMsgWhat )
	{
		if( m_oViewerBase != null )
		{
			// obtainMessage takes a Message from the pool with this handler already set as its
			// target.
			Message oMsg = m_oViewerBase.m_oHandler.obtainMessage();
			oMsg.what = a_nMsgWhat;
			m_oViewerBase.m_oHandler.sendMessage( oMsg );
		}
	}
}
