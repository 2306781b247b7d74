/*
 * Builds a row of buttons in a ViewGroup from a menu XML resource, one per item element, using the
 * item's id, title, visible and enabled attributes. Buttons are kept in m_oButtons and reused by
 * position across inflate calls. The nth item reconfigures the nth existing button, new buttons
 * are inflated only past the end of the list, and buttons beyond the last item are hidden. Every
 * button passes its clicks to the OnObjectBubbleSelectedListener given at construction.
 * clearVariables detaches the click listeners and releases the list, context and listener that
 * inflate depends on.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sec.android.app.snotebook.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UiObjectBubbleMenuInflator
{
	Context m_oContext;
	UiObjectBubbleMenu.OnObjectBubbleSelectedListener m_oListener;
	ArrayList<Button> m_oButtons = new ArrayList<Button>();
	
	/**
	 * Number of buttons filled by the current parse; parseMenu resets it to 0 and addItem
	 * increments it.
	 */
	int m_nCurIndex = 0;
	
	private static final String XML_MENU = "menu";
	private static final String XML_ITEM = "item";
	
	public UiObjectBubbleMenuInflator( Context a_oContext, UiObjectBubbleMenu.OnObjectBubbleSelectedListener a_oListener ) 
	{
		m_oContext = a_oContext;
		this.m_oListener = a_oListener;
	}
	
	private void parseMenu( XmlResourceParser parser, AttributeSet attrs, ViewGroup a_oViewGroup ) throws XmlPullParserException, IOException
	{
		// One item object serves every item; readItem overwrites its fields at each item start
		// tag.
		ObjectBubbleMenuItem oItem = new ObjectBubbleMenuItem(a_oViewGroup);
	    
	    /**
	     * Looks for the start tag of a <menu> element until it finds it (should
	     * be first tag), breaks when it finds the first one.  Ignores all other
	     * events that come before this.
	     */
	    int eventType = parser.getEventType();
	    String tagName;
	    boolean lookingForEndOfUnknownTag = false;
	    String unknownTagName = null;
	    
	    m_nCurIndex = 0;
	    
	    // The first start tag must be menu, and any other tag throws; a document with no start tag
	    // reaches the second loop at END_DOCUMENT and throws there.
	    do
	    {
	        if (eventType == XmlPullParser.START_TAG) 
	        {
	            tagName = parser.getName();
	            
	            if (tagName.equals(XML_MENU))
	            {
	                // Go to next tag
	                eventType = parser.next();
	                break;
	            }
	
	            throw new RuntimeException("Expecting menu, got " + tagName);
	        }
	        eventType = parser.next();
	    } while (eventType != XmlPullParser.END_DOCUMENT);
	
	    boolean reachedEndOfMenu = false;
	    while (!reachedEndOfMenu)
	    {
	        switch (eventType)
	        {
	            case XmlPullParser.START_TAG:
	                // Tags nested inside an unknown element are ignored until that element's end
	                // tag.
	                if (lookingForEndOfUnknownTag)
	                {
	                    break;
	                }
	
	                tagName = parser.getName();
	                if (tagName.equals(XML_ITEM)) 
	                {
	                    // attrs reads from the parser's current position, so attributes must be
	                    // read while positioned on the item start tag.
	                    oItem.readItem(attrs);
	                } 
	                else 
	                {
	                    // Any element other than item, e.g. a group, is skipped with its contents.
	                    lookingForEndOfUnknownTag = true;
	                    unknownTagName = tagName;
	                }
	                break;
	                
	            case XmlPullParser.END_TAG:
	                tagName = parser.getName();
	                if (lookingForEndOfUnknownTag && tagName.equals(unknownTagName))
	                {
	                    lookingForEndOfUnknownTag = false;
	                    unknownTagName = null;
	                } 
	                else if (tagName.equals(XML_ITEM)) 
	                {
	                    // Add the item if it hasn't been added yet
	                    if (!oItem.hasAddedItem()) 
	                    {
	                        // The button is made at the item's end tag from the attributes read at
	                        // its start; readItem clears the flag, so each item adds one button.
	                        oItem.addItem();
	                    }
	                }
	                else if (tagName.equals(XML_MENU)) 
	                {
	                    reachedEndOfMenu = true;
	                }
	                
	                break;
	
	            case XmlPullParser.END_DOCUMENT:
	                throw new RuntimeException("Unexpected end of document");
	        }
	
	        eventType = parser.next();
	    }
	    
	    // Hide buttons left over from a previous, longer menu
	    if( m_oButtons.size() > m_nCurIndex )
	    {
	    	// E.g. five buttons from an earlier menu and three items now: buttons 3 and 4 are set
	    	// GONE.
	    	for( int i = m_nCurIndex; i < m_oButtons.size(); ++i)
	    		m_oButtons.get(i).setVisibility(View.GONE);
	    }
	}
	
	public void inflate( int menuRes, ViewGroup a_oViewGroup )
	{
		XmlResourceParser parser = null;
		
		try
		{	
			parser = m_oContext.getResources().getLayout(menuRes);
			// attrs reads from the parser's current tag, so it follows the parser as parseMenu
			// advances.
			AttributeSet attrs = Xml.asAttributeSet(parser);
			parseMenu(parser, attrs, a_oViewGroup);
		}
		catch (XmlPullParserException e) 
		{
		    // Parse errors are rethrown as InflateException; the finally block closes the parser
		    // in every case.
		    throw new InflateException("Error inflating menu XML", e);
		}
		catch (IOException e) 
		{
		    throw new InflateException("Error inflating menu XML", e);
		} 
		finally
		{
			if( parser != null )
				parser.close();
		}
	}
	
	private class ObjectBubbleMenuItem implements View.OnClickListener
	{
		private static final int defaultItemId = 0;
	    private static final boolean defaultItemEnabled = true;
	    private static final boolean defaultItemVisible = true;
		private static final int defaultItemDrawableId = 0;
		
		private ViewGroup view;
		
		private int itemId;
	    private boolean itemEnabled;
	    private boolean itemVisible;
	    private CharSequence itemTitle;
	    private int itemDrawableId;
	    
	    private boolean itemAdded;
	    
		public ObjectBubbleMenuItem( ViewGroup a_oViewGroup )
		{
			view = a_oViewGroup;
		}
		
		public void readItem( AttributeSet attrs )
		{
			// The TypedArray must be recycled after the reads below.
			TypedArray a = m_oContext.obtainStyledAttributes( attrs, R.styleable.MenuItem );
			
			// Inflate menu item (indices into R.styleable.MenuItem)
	        itemId = a.getResourceId( R.styleable.MenuItem_android_id, defaultItemId );
	        // getText gives null when the title is absent; addItem turns that into empty text.
	        itemTitle = a.getText( R.styleable.MenuItem_android_title );
	        itemVisible = a.getBoolean( R.styleable.MenuItem_android_visible, defaultItemVisible );
	        itemEnabled = a.getBoolean( R.styleable.MenuItem_android_enabled, defaultItemEnabled );
	        itemDrawableId = a.getResourceId( R.styleable.MenuItem_android_icon, defaultItemDrawableId );
	        
	        a.recycle();

	        // Set the added flag to false (even if we might have added last item)
	        itemAdded = false;
		}
		
		public void addItem()
		{
			itemAdded = true;
			
			Button oButton;
			
			// Reuse an existing button when one is available
			if( m_oButtons.size() == m_nCurIndex )
			{
				// Inflating with attachToRoot false and then calling addView gives the button
				// layout params from view and adds it exactly once.
				oButton = (Button)LayoutInflater.from(m_oContext).inflate( R.layout.object_bubble_item, view, false );
				oButton.setOnClickListener( this );
				view.addView(oButton);
				m_oButtons.add(oButton);
			}
			else
				oButton = m_oButtons.get(m_nCurIndex);
			
			m_nCurIndex++;
			
			// The listener tells items apart by v.getId(); an item without android:id gets 0.
			oButton.setId(itemId);
			
			if( itemTitle != null )
				oButton.setText( itemTitle );
			else
				oButton.setText("");
				
			if( itemVisible )
				oButton.setVisibility(View.VISIBLE);
			else
				oButton.setVisibility(View.GONE);
				
			// A reused button takes visibility and enabled state from the new item, so a button
			// hidden by an earlier shorter menu can become visible again.
			oButton.setEnabled( itemEnabled );
		}
		
		public boolean hasAddedItem()
		{
			return itemAdded;
		}

		@Override
		public void onClick(View v)
		{
			if( m_oListener != null )
				m_oListener.onObjectBubbleSelected(v);
		}
	}
	
	public void clearVariables()
	{
		// After a first call m_oButtons is null, so this check lets a second call pass.
		if( m_oButtons != null )
		{
			for( Button oBtn : m_oButtons )
				oBtn.setOnClickListener(null);
			
			m_oButtons.clear();
		}
		
		// The buttons stay in the view group; only this object's references are released.
		m_oButtons = null;
		m_oContext = null;
		m_oListener = null;
	}
}
