/*
 * Dropdown listing handwriting recognition modes with icons; choosing a row switches the note
 * toolbar's recognition mode and closes the dropdown. The constructor registers the given
 * recognition listener on the canvas, onCreateView inflates the list, and onCreate attaches the
 * adapter. The adapter reads names and icons from resource arrays and widens the dropdown to fit
 * the longest name.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.res.TypedArray;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.SNote;
import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.hwrecognizer.EquationRecognizerController;
import com.samsung.sdraw.CanvasView;
import com.sec.android.app.snotebook.R;

public class UiHandwritingDropdown extends UiDropdown 
						implements AdapterView.OnItemClickListener
{
	/**
	 * onItemClick treats these as row positions, so they depend on the order of entries in the
	 * handwriting menu resource arrays.
	 */
	private final int EQUATION = 0;
	private final int SHAPE = 1;
	private final int TEXT = 2;
	private final int KNOWLEDGE = 3;		
	
	private ListView mListView;
	
	public UiHandwritingDropdown( UxNoteActivity activity, CanvasView.OnRecognitionSyncListener recogSyncListener )
	{
		super( activity, R.id.handwriting, 420, 347 );
		setTitle( R.string.string_handwriting_dropdown );		
		
		// The canvas is looked up in the activity's layout, and the listener is attached there so
		// recognition results reach it.
		CanvasView canvasView = ( CanvasView )getActivity().findViewById( R.id.canvas_view );						
		canvasView.setOnRecognitionSyncListener( recogSyncListener );
	
	}

	@Override
	public View onCreateView() 
	{
		mListView = ( ListView )LayoutInflater.from( getActivity() ).inflate( R.layout.handwriting , null );
		return mListView;
	}

	@Override
	public View onCreateRightView() 
	{
		return null;
	}

	@Override
	public View onCreateBottomView()
	{
		return null;
	}

	@Override
	public void onCreate() 
	{
		// Uses mListView, so onCreateView must already have run.
		HandwritingMenuAdapter menuAdapter = new HandwritingMenuAdapter();		
		mListView.setAdapter( menuAdapter );
		mListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		switch ( position )
		{
			case EQUATION:
				 // handleDrawingData runs only when changeRecogMode returns true.
				 if ( getActivity().getNoteToolbar().changeRecogMode( UiNoteToolbar.RecognitionMode.EQUATION ) )
					 getActivity().getNoteToolbar().handleDrawingData();
				 
				 // Equation data is cleared whatever changeRecogMode returned.
				 EquationRecognizerController.getInstance().clearData();
				break;
								
			case SHAPE:
				 if ( getActivity().getNoteToolbar().changeRecogMode( UiNoteToolbar.RecognitionMode.SHAPE ) )
					 getActivity().getNoteToolbar().handleDrawingData();
				break;

			case TEXT:
				 if ( getActivity().getNoteToolbar().changeRecogMode( UiNoteToolbar.RecognitionMode.TEXT ) )
					 getActivity().getNoteToolbar().handleDrawingData();
				break;
				
			case KNOWLEDGE:
				 // The knowledge row maps to the QUESTION recognition mode.
				 if ( getActivity().getNoteToolbar().changeRecogMode( UiNoteToolbar.RecognitionMode.QUESTION ) )
					 getActivity().getNoteToolbar().handleDrawingData();					
				break;
		}
		
		// Any row closes the dropdown, even a position that matches no case.
		dismiss();
	}
	
	/**
	 * Measures with a fresh Paint at text size 34, truncates to int and adds 114 px: a 100.7-wide
	 * string gives 214.
	 */
	public int getStringWidth(String aString) 
	{
		Paint p = new Paint();
		p.setTextSize(34f);
		
		float w = p.measureText(aString, 0, aString.length()); 
		
		// text width plus fixed extra space
		return (int)w + 24 + 20 + 70;
	}
	
	
	public class HandwritingMenuAdapter extends BaseAdapter 
	{
		int[] m_nMenuDrawable;
		String[] m_szMenuName;
		
		public HandwritingMenuAdapter()
		{
			super();
			TypedArray drawable = getActivity().getResources().obtainTypedArray( R.array.handwriting_menu_drawable );
			TypedArray name = getActivity().getResources().obtainTypedArray( R.array.handwriting_menu_name );
			
			// The drawable array's length sizes both arrays, so the name array must have at least
			// as many entries; on a Korean model the last entry is dropped.
			int nLength = drawable.length();				
			SNote.getInstance();
			if(SNote.isKoreanModel())
				nLength = nLength - 1;
			
			m_nMenuDrawable = new int[ nLength ];
			m_szMenuName = new String[ nLength ];
			
			for( int index = 0; index < nLength; index++ )
			{
				m_nMenuDrawable[ index ] = drawable.getResourceId( index, 0 );
				m_szMenuName[ index ] = name.getString( index );
				
				// widen the dropdown to fit the longest entry
				int measuredWidth = getStringWidth( m_szMenuName[ index ] );
				// The width only grows: with a width of 200 and a measured 214 it becomes 234, and
				// a later entry must measure over 234 to widen it again.
				if ( getWidth() < measuredWidth )
					setWidth( measuredWidth + 20 );
			}
			
			// Both typed arrays are released once their values are copied into the adapter's own
			// arrays.
			drawable.recycle();
			name.recycle();
		}
		
		@Override
		public int getCount() 
		{
			// The row count is the length of the icon array built in the constructor.
			return m_nMenuDrawable.length;
		}

		@Override
		public Object getItem(int position) 
		{
			// onItemClick uses only the position, so no item object or id is supplied.
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View view = convertView;
			// A recycled row view is reused and only its text and icon are reset.
			if ( convertView == null )
			{
				LayoutInflater inflater = LayoutInflater.from( getActivity() );
				view = inflater.inflate( R.layout.handwriting_items, parent, false );
			}
			
			TextView textView = ( TextView )view.findViewById( R.id.recognizetext );
			textView.setText( m_szMenuName[ position ] );
			
			textView.setCompoundDrawablesWithIntrinsicBounds( m_nMenuDrawable[ position ], 0, 0, 0 );
			
			return view;
		}		
	}
}
