/*
 * Receives note-engine callbacks and forwards the ones it handles to UxNoteActivity. Search
 * results are posted through a Handler created with this object. Thumbnails and animation frames
 * follow a two-step pattern. A Get call allocates an RGB_565 bitmap of the requested size for the
 * engine to draw into, and the matching Draw call passes the result on.
 */
package com.privenex.note;

import android.graphics.Bitmap;
import android.os.Handler;

import com.privenex.evengine.EvListener;

public class ICoNoteCB implements EvListener.SNoteListener
{
	private UxNoteActivity			m_oActivity = null;

    private OnThumbnailListener     m_oThumbnailListener;
	Bitmap	m_oAnimationBitmap;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this object, so
	 * search results are delivered on that thread.
	 */
	Handler	m_oHandler = new Handler();

	Bitmap  m_oThumbnailBitmap;

    public interface OnThumbnailListener {
        public void onThumbnail( final Bitmap bmp );
    }

	public ICoNoteCB( final UxNoteActivity a_oActivity )
	{
		m_oActivity = a_oActivity;
	}

	public void setOnThumbnailListener( OnThumbnailListener a_oListener )
	{
		m_oThumbnailListener = a_oListener;
	}

	public void OnSNoteObjectSearch( final int a_nSearchMode, final int[] a_oObject )
	{

	}

	public void OnSNoteObjectTypeSearch( final int a_nSearchMode, final int[] a_nPages, final int[] a_nObjIDs )
	{
		m_oHandler.post( new Runnable() {

			@Override
			public void run()
			{
				// Type search has no name indexes, so null is passed in their place.
				m_oActivity.onSearchResult( a_nPages, a_nObjIDs, null );
			}
		});
	}

	public void OnSNoteObjectNameSearch( final int[] a_nPages, final int[] a_nObjIDs, final int[] a_nNameIndexes )
	{
		m_oHandler.post( new Runnable() {

			@Override
			public void run()
			{
				m_oActivity.onSearchResult( a_nPages, a_nObjIDs, a_nNameIndexes );
			}
		});
	}

	public Bitmap OnSNoteGetPageThumbnail( final int a_nRetVal, final int a_nWidth, final int a_nHeight )
	{
		// A bitmap left over from an earlier request is recycled first, so at most one thumbnail
		// buffer is held at a time.
		if( m_oThumbnailBitmap != null )
		{
			if( !m_oThumbnailBitmap.isRecycled() )
				m_oThumbnailBitmap.recycle();
			m_oThumbnailBitmap = null;
		}

		// A zero or negative size returns null and leaves no bitmap, so the following draw call
		// does nothing.
		if( a_nWidth > 0 && a_nHeight > 0 )
		{
			m_oThumbnailBitmap = Bitmap.createBitmap( a_nWidth, a_nHeight, Bitmap.Config.RGB_565 );
			return m_oThumbnailBitmap;
		}
		return null;
	}

	public void OnSNoteDrawPageThumbnail( final int a_nRetVal, final int nUserMode )
	{
		// Returns early when OnSNoteGetPageThumbnail did not provide a bitmap for this
		// draw.
		if( m_oThumbnailBitmap == null || m_oThumbnailBitmap.getWidth() <= 0 || m_oThumbnailBitmap.getHeight() <= 0 )
			return;

		// With a listener set, a copy goes straight to it on the calling thread. Without one, a
		// copy is posted to the activity's handler. Either way the buffer is recycled after
		// copying, so a second Draw without a new Get returns early.
		if( m_oThumbnailListener != null )
		{
		    m_oThumbnailListener.onThumbnail( Bitmap.createBitmap( m_oThumbnailBitmap ) );

			if( m_oThumbnailBitmap != null )
			{
				if( !m_oThumbnailBitmap.isRecycled() )
					m_oThumbnailBitmap.recycle();
				m_oThumbnailBitmap = null;
			}
		}
		else
		{
			if( m_oThumbnailBitmap != null )
			{
				if( m_oThumbnailBitmap.isRecycled() )
					return;

				final Bitmap bitmap = Bitmap.createBitmap( m_oThumbnailBitmap );

				if( m_oThumbnailBitmap != null )
				{
					if( !m_oThumbnailBitmap.isRecycled() )
						m_oThumbnailBitmap.recycle();
					m_oThumbnailBitmap = null;
				}

				m_oActivity.m_oHandler.post( new Runnable() {
					public void run()
					{
						m_oActivity.onThumbnailLoad( a_nRetVal, bitmap, nUserMode );
					}
				});
			}
		}
	}

	public void OnSNoteOverFrame( final int nLeft, final int nTop, final int nRight, final int nBottom )
	{

	}

	public void OnSNoteReleaseOverFrame( final int nLeft, final int nTop, final int nRight, final int nBottom )
	{

	}

	public void OnSNoteSetGroupObject( final int a_nResult )
	{

	}

	public void OnSNoteShowDrawingImage( final int a_nResult )
	{

	}

	public void OnSNoteMovePrevPageByFlick()
	{
		m_oActivity.onMovePrevPageByFlick();
	}

	public void OnSNoteMoveNextPageByFlick()
	{
		m_oActivity.onMoveNextPageByFlick();
	}

	public void OnSNoteInsertSignature( final int a_nResult )
	{

	}

	public void OnSNoteDeleteSignature( final int a_nResult )
	{

	}

	public void OnSNoteContactTextBoxEdited()
	{

	}

	public void OnSNoteInsertRecognizedStr( final int a_nResult )
	{

	}

	/**
	 * Unlike the thumbnail, this bitmap is kept after drawing. It is recycled only when the next
	 * valid-size frame is requested, and an invalid size keeps the old one.
	 */
	public Bitmap OnSNoteGetAnimationImage( final int a_nRetVal, final int a_nWidth, final int a_nHeight )
	{
		if( a_nWidth <= 0 || a_nHeight <= 0 )
		{
			return null;
		}

		if( m_oAnimationBitmap != null )
		{
			if( !m_oAnimationBitmap.isRecycled() )
				m_oAnimationBitmap.recycle();
			m_oAnimationBitmap = null;
		}

		m_oAnimationBitmap = Bitmap.createBitmap( a_nWidth, a_nHeight, Bitmap.Config.RGB_565 );

		return m_oAnimationBitmap;
	}

	public void OnSNoteDrawAnimationImage( final int a_nRetVal )
	{
		// Hands over the live buffer rather than a copy, and calls the activity directly on the
		// calling thread.
		m_oActivity.onDrawAnimationImage( a_nRetVal, m_oAnimationBitmap );
	}

	public boolean IsForegroundDrawing()
	{
		if( m_oActivity == null )
			return false;

		if( m_oActivity.getNoteToolbar() == null )
			return false;

		return m_oActivity.getNoteToolbar().isCanvasViewModified();
	}

	public void OnCaretInPos( final int a_nPosInfo )
	{
		
	}
}
