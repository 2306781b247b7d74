/*
 * Wraps an Android Button as a UiUnitView. createNativeView builds the widget and registers it,
 * and constructEvent turns the inherited event-to-command map into listeners that forward to
 * onCommand. The setters and getXPosition reach the widget through getNativeView, so the native
 * view must exist before they are called.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;

public class UiUnit_Button extends UiUnitView
{



	public UiUnit_Button( Activity a_oActivity, int a_nResourceId )
	{
		super( a_oActivity, a_nResourceId );
	}


	@Override
	protected void createNativeView (int a_nResourceId)
	{
		m_oView = new Button(m_oActivity);

		// A background resource id of 0 keeps the Button's default background.
		if ( a_nResourceId != 0 )
		{
			m_oView.setBackgroundResource( a_nResourceId );
		}

		setNativeView(m_oView);
	}


	@Override
	public Button getNativeView()
	{
	    
	    // The cast relies on the stored native view being the Button that createNativeView set.
	    return (Button) super.getNativeView();
	}


	@Override
	protected void constructEvent()
	{
		// Each map entry becomes one listener, and the command is captured per iteration so each
		// listener fires its own command. Events other than click and long click are ignored.
		for ( final EUnitEvent eUnitEvent : m_oEventMap.keySet() )
		{
			final EUnitCommand eUnitCommand = m_oEventMap.get (eUnitEvent);

			switch (eUnitEvent)
			{
				case eUE_Click :
					m_oView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
						    
							UiUnit_Button.this.onCommand ( UiUnit_Button.this, eUnitCommand );
						}
					});
					break;

				case eUE_ItemLongClicked :
					 m_oView.setOnLongClickListener( new View.OnLongClickListener ()
					 {
						 @Override
						 public boolean onLongClick(View v)
						 {
						     UiUnit_Button.this.onCommand( UiUnit_Button.this, eUnitCommand ) ;
	                         // Returning false leaves the long press unconsumed, as the Android
	                         // listener contract defines.
	                         return false;
	                         
						 }
					 });


					break;

				default : break;
			}


		}
	}





	public int getXPosition ()
	{
	    
		// Gives the left edge relative to the parent, in pixels, so it is 0 until the view has
		// been laid out.
		return getNativeView ().getLeft () ;
	}


	public void setBackgroundImage (int a_nImageResourceId)
	{
	    
		Button oButton = getNativeView();
		oButton.setBackgroundResource(a_nImageResourceId);
	}


	public void setText (CharSequence a_szText)
	{
	    
		Button oButton = getNativeView();
		oButton.setText(a_szText);
	}


	public void setText (int a_nStringId)
	{
	    
		setText(m_oActivity.getText(a_nStringId));
	}


	public void setTextSize(int a_nSize)
	{
	    
		Button oButton = getNativeView();
		// COMPLEX_UNIT_PX makes the size raw pixels, so 24 gives 24 px whatever the screen density
		// or font scale.
		oButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, a_nSize);
	}


	public void setTextColor(int a_nColor)
	{
	    
		Button oButton = getNativeView();
		oButton.setTextColor(a_nColor);
	}


	
}
