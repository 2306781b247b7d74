/*
 * Debug dialog for reading and writing named property values on note objects through the engine
 * interface. onCreateView inflates the layout, binds the fields, sets up the property list and
 * wires the page/ID, get-value and video buttons. onActivityCreated then wires the remaining
 * buttons, so it relies on the views bound in onCreateView. The set, add and remove buttons send
 * the typed name and value to the engine, while Load asks the engine for the selected items and
 * fills mTempArray and the adapter row by row. The add, remove, load and search paths end in
 * clear(), which empties the input fields and redraws the list.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.List;

public class UiDebugPropertyDialog extends DialogFragment {
	public static final String LOG_TAG = "UiDebugPropertyDialog";
	
	/**
	 * Host activity, used for its core interface and as the toast context. The no-arg constructor
	 * leaves it null until onActivityCreated fills it in from getActivity().
	 */
	private UxNoteActivity m_oUxNoteActivity;
	
	/**
	 * Engine interface, fetched once when the dialog object is built and shared by the handlers
	 * below.
	 */
	ICoEngineInterface evInterface = ICoEngineInterface.getInterface(); 
	
	public UiDebugPropertyDialog() {
	}
	
	public UiDebugPropertyDialog(UxNoteActivity a_oUxNoteActivity) {
		
		m_oUxNoteActivity = a_oUxNoteActivity;
	}
	
	private EditText mTypeText;
	private EditText mNameText;
	private EditText mIntText;
	private EditText mStringText;
	private EditText mLeftText;
	private EditText mTopText;
	private EditText mRightText;
	private EditText mBottomText;
	private TextView m_ResultName;
	private TextView m_ResultType;
	
	// Button
	private Button m_SetTypeButton;
	private Button m_GetTypeButton;
	private Button m_AddIntButton;
	private Button m_AddStringButton;
	private Button m_AddRectButton;
	private Button m_RemoveButton;
	private Button m_LoadButton;
	private Button m_ChangeButton;
	private Button m_SearchTypeButton;
	private Button m_SearchButton;
	private Button m_ClearButton;
	private Button m_GetTextButton;
	
	private Button m_PageAndID;
	private Button m_GetValue;
	private EditText m_IndexObj;
	private EditText m_ObjID;
	
	private Button m_getVideo;
	
	// ListView
	ArrayList<String> mPropertyList;
	ListView mPropertyListView;
	PropertyAdapter mPropertyAdapter;
	
	/**
	 * Display values for each list row: column 0 is the kind label and columns 1 to 4 hold the
	 * value or the rect edges. getView reads the row at the same position as mPropertyList.
	 */
	String mTempArray[][];
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
    	View oView = inflater.inflate(R.layout.dialog_debug_property, container, false);
    	
    	mTypeText = (EditText) oView.findViewById(R.id.type);
    	mNameText = (EditText) oView.findViewById(R.id.name);
    	mIntText = (EditText) oView.findViewById(R.id.int_value);
    	mStringText = (EditText) oView.findViewById(R.id.string_value);
    	mLeftText = (EditText) oView.findViewById(R.id.left_value);
    	mTopText = (EditText) oView.findViewById(R.id.top_value);
    	mRightText = (EditText) oView.findViewById(R.id.right_value);
    	mBottomText = (EditText) oView.findViewById(R.id.bottom_value);
    	
    	m_ResultName = (TextView) oView.findViewById(R.id.nameresult);
    	m_ResultType = (TextView) oView.findViewById(R.id.typeresult);
    	
    	m_AddIntButton = (Button) oView.findViewById(R.id.add_int);
    	m_AddStringButton = (Button) oView.findViewById(R.id.add_string);
    	m_AddRectButton = (Button) oView.findViewById(R.id.add_rect);
    	m_RemoveButton = (Button) oView.findViewById(R.id.remove);
    	m_LoadButton = (Button) oView.findViewById(R.id.load);
    	m_ChangeButton = (Button) oView.findViewById(R.id.change);
    	m_SetTypeButton = (Button) oView.findViewById(R.id.settype);
    	m_GetTypeButton = (Button) oView.findViewById(R.id.gettype);
    	m_SearchTypeButton = (Button) oView.findViewById(R.id.typesearch);
    	m_SearchButton = (Button) oView.findViewById(R.id.search);
    	m_ClearButton = (Button) oView.findViewById(R.id.clear);
    	
    	m_GetTextButton = (Button) oView.findViewById(R.id.get_text);
    	
    	mPropertyList = new ArrayList<String>();
		// The adapter wraps mPropertyList, so the adapter add and clear calls in onLoad change the
		// same list that the row click handler reads.
		mPropertyAdapter = new PropertyAdapter(getActivity(), mPropertyList);
		
		mPropertyListView = (ListView) oView.findViewById(R.id.list);
		mPropertyListView.setItemsCanFocus(true);
		mPropertyListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		// Tapping a row copies its name into the name field, so the add, remove and load buttons
		// then act on it.
		mPropertyListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mNameText.setText(mPropertyList.get(position));
			}
		});
		mPropertyListView.setAdapter(mPropertyAdapter);
		
		m_IndexObj = (EditText) oView.findViewById(R.id.et_page_index);
    	m_ObjID = (EditText) oView.findViewById(R.id.et_object_id);
    	
    	m_PageAndID = (Button) oView.findViewById(R.id.get_page_and_id); 
    	m_GetValue = (Button) oView.findViewById(R.id.get_value);
    	m_PageAndID.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CharSequence szObjName = mNameText.getText();
				// An empty name does nothing. Otherwise the name is searched with type 0 and mode
				// 3, the same call onSearch makes for a name.
				if(szObjName == null || szObjName.length() == 0) {
					return;
				}
				m_oUxNoteActivity.getCoreInterface().ISNoteSearchObject(szObjName.toString(), 0, 3);
			}
		});
    	
    	m_GetValue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				CharSequence szObjName = mNameText.getText();
				CharSequence szPageIndex = m_IndexObj.getText();
				CharSequence szObjId = m_ObjID.getText();
				
				// The page index and object ID must both be non-empty, and Integer.valueOf parses
				// them. The name field is passed as typed.
				if(szPageIndex == null || szObjId == null || szPageIndex.length() == 0 || szObjId.length() == 0)
					return;
				
				// The engine fills the shared value-data object, and only its string value is
				// logged.
				EV.SNOTE_VALUEDATA oData = ICoEngineInterface.getInterface().EV().getSnoteValueData();
				m_oUxNoteActivity.getCoreInterface().IGetObjectDataOfID(Integer.valueOf(szPageIndex.toString()) , Integer.valueOf(szObjId.toString()), szObjName.toString(), oData);
					
				CoLog.e("min", oData.stringValue);
			}
		});

		m_getVideo = (Button) oView.findViewById(R.id.get_video);
		m_getVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Logs the video count for the current page, then each path for index 0 to
				// count-1. A count of 0 or less logs only the count.
				int nPage = CoCoreFunctionInterface.getInstance().getCurrentPageIndex();
				int nCount = evInterface.IGetVideoCnt(nPage);
				CoLog.e(LOG_TAG, "VideoCnt=" + String.valueOf(nCount));

				for( int i = 0; i < nCount; i++ )
				{
					String path = evInterface.IGetVideoPath(nPage, i);
					CoLog.e(LOG_TAG, "Video index=" + i + " path=" + path);
				}
			}
		});
		
		return oView;
	}
	private class PropertyAdapter extends ArrayAdapter<String>{
		private Context mContext;
		
		public PropertyAdapter(Context context, List<String> objects){
			// Resource ID 0 is passed because getView inflates property_item itself.
			super(context, 0, objects);
			mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			// A recycled row view is reused when one is given, so inflation happens only for new
			// rows.
			if(v == null){
				LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.property_item, null);
			}
			
			TextView oNameText = (TextView)v.findViewById(R.id.property_name);
			oNameText.setText(mPropertyList.get(position));
			
			TextView oValueText = (TextView) v.findViewById(R.id.property_value);
			// The value line joins columns 0 to 4 with " || ", and unset cells print as "null". A
			// string row reads "String value || abc || null || null || null", and a rect 1,2,3,4
			// reads "Rect value || 1 || 2 || 3 || 4".
			oValueText.setText("");
			oValueText.append(mTempArray[position][0]+" || ");
			oValueText.append(mTempArray[position][1]+" || ");
			oValueText.append(mTempArray[position][2]+" || ");
			oValueText.append(mTempArray[position][3]+" || ");
			oValueText.append(mTempArray[position][4]);
			
			return v;
		}
	}
	
	/**
	 * Empties every input field and both result labels, then redraws the list. The list entries
	 * themselves are kept.
	 */
	public void clear()
	{
		mNameText.setText("");
		mIntText.setText("");
		mStringText.setText("");
		mLeftText.setText("");
		mRightText.setText("");
		mTopText.setText("");
		mBottomText.setText("");
		mTypeText.setText("");
		
		m_ResultName.setText("");
		m_ResultType.setText("");
		
		mPropertyAdapter.notifyDataSetChanged();
		
	}
	
		public void onLoad(String a_name) {
			
			// The same name and value data objects are reused for every row. Each is cleared
			// before its engine call so that one row's values do not carry into the next.
			EV.SNOTE_NAMEDATA oNameData = evInterface.EV().getSnoteNameData();
			EV.SNOTE_VALUEDATA oValueData = evInterface.EV().getSnoteValueData();
			int nCnt = evInterface.IGetSelectedDataCount();
			mPropertyAdapter.clear();
			// A negative count yields an empty array and skips the loop. Each selected index gets
			// one row of six cells, replacing the 50-row array made in onActivityCreated.
			mTempArray = new String[Math.max(nCnt, 0)][6];
			
			for(int i = 0; i < nCnt; i++) {
				
				oNameData.clear();
				evInterface.IGetObjectNameString(i, oNameData);
				
				int nObjectID = oNameData.nObjectID;
				String name = oNameData.strName;
				
				oValueData.clear();
				evInterface.IGetObjectValueData(name, oValueData);
				
				String strValue = oValueData.stringValue;
				int intValue = oValueData.intValue;
				int intLeft = oValueData.rcLeft;
				int intTop = oValueData.rcTop;
				int intRight = oValueData.rcRight;
				int intBottom = oValueData.rcBottom;
				
				// The checks run string, then int, then rect, and each later match overwrites
				// columns 0 and 1. A value with string "abc" and int 5 therefore shows as "int
				// value || 5 || null || null || null". A rect is recognised only when all four
				// edges are non-zero, so one with left 0 keeps its string or int label, or all
				// nulls.
				if(strValue.length() != 0) {
					mTempArray[i][0] = "String value";
					mTempArray[i][1] = strValue;
				}
				
				if(intValue != 0) {
					mTempArray[i][0] = "int value";
					mTempArray[i][1] = String.valueOf(intValue);
				}
				
				if(intLeft != 0 && intTop != 0 && intRight != 0 && intBottom != 0) {
					// Columns 2 to 4 are only written for a rect. For other types they stay
					// null.
					mTempArray[i][0] = "Rect value";
					mTempArray[i][1] = String.valueOf(intLeft);
					mTempArray[i][2] = String.valueOf(intTop);
					mTempArray[i][3] = String.valueOf(intRight);
					mTempArray[i][4] = String.valueOf(intBottom);	
				}
				// One list entry is added per selected index, and each carries the name passed in,
				// not oNameData.strName.
				mPropertyAdapter.add(a_name);
			}
			// Refreshes the list after the rows are added and empties the inputs.
			clear();
			
		}
		/**
		 * A non-null name is searched with type 0 in mode 3, and a non-zero type is searched with
		 * a null name in mode 2. Both searches run when both are given. An empty name string still
		 * searches, because only null skips it.
		 */
		public void onSearch(String name, int type) {
			if(name != null) {
				evInterface.ISNoteSearchObject(name, 0, 3);
			}
			if(type != 0) {
				evInterface.ISNoteSearchObject(null, type, 2);
			}
			clear();
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState){
		
			super.onActivityCreated(savedInstanceState);
			// A dialog built with the no-arg constructor gets its activity here, but only when the
			// host is a UxNoteActivity.
			if(m_oUxNoteActivity == null && getActivity() instanceof UxNoteActivity) {
				m_oUxNoteActivity = (UxNoteActivity) getActivity();
			}
			
			
			// mTempArray is first created here, so it stays null until onActivityCreated runs, and
			// both getView and onLoad read it. Rows are indexed by the selection index in onLoad,
			// which replaces the array with one row per selected item. getView reads columns 0 to 4.
			int[] size = {50,6};
			mTempArray = new String[size[0]][size[1]];
			 // The buttons are wired here instead of in onCreateView. Their fields were bound
			 // there, and that runs earlier in the fragment lifecycle.
			 m_SetTypeButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String strType = mTypeText.getText().toString();
							// parseInt throws NumberFormatException on empty or non-numeric input,
							// and then nothing is set.
							int type;
							try {
								type = Integer.parseInt(strType);
							} catch (NumberFormatException e) {
								return;
							}
							
							evInterface.ISetSNoteObjType(type);
						}
					});
			 m_GetTypeButton.setOnClickListener(new OnClickListener() {
				 
				 public void onClick(View v) {
					
					 // Shows the engine's current object type in the type field, the same field
					 // that Set Type reads.
					 int type = evInterface.IGetSNoteObjType();
					 mTypeText.setText(String.valueOf(type));					 
				 }
				 
			 });
		 m_AddIntButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String strName = mNameText.getText().toString();
				String intValue = mIntText.getText().toString();
				
				// An empty name shows a toast and sends nothing. clear() still runs afterwards, so
				// the typed values are emptied either way.
				if(strName.equals(null) || strName.equals("")) {
					Toast.makeText(m_oUxNoteActivity, "값을 입력하세요", Toast.LENGTH_SHORT).show();
				}
				else {
					// An empty or non-numeric int field throws here, and nothing is sent.
					try {
						int value = Integer.parseInt(intValue);
						evInterface.ISetObjectValueInt(strName, value);
					} catch (NumberFormatException e) {
						Toast.makeText(m_oUxNoteActivity, "값을 입력하세요", Toast.LENGTH_SHORT).show();
					}
				}
				
				clear();
			}
		});
		 
		m_AddStringButton.setOnClickListener(new OnClickListener() {
			 
			 @Override
			 public void onClick(View v) {
				 
				 String strName = mNameText.getText().toString();
				 // Only the name is required here: an empty string value is sent as it is.
				 String strValue = mStringText.getText().toString();
				 
				 if(strName.equals(null) || strName.equals("")) {
					 Toast.makeText(m_oUxNoteActivity, "값을 입력하세요", Toast.LENGTH_SHORT).show();
				 }
				 else {
					 evInterface.ISetObjectValueString(strName, strValue);
				 }
				 
				 clear();
			}
		 });
		 
		 m_AddRectButton.setOnClickListener(new OnClickListener() {
			 
			 @Override
			 public void onClick(View v) {
				 
				String strName = mNameText.getText().toString();
				
				if(strName.equals(null) || strName.equals("")) {
					Toast.makeText(m_oUxNoteActivity, "값을 입력하세요", Toast.LENGTH_SHORT).show();
				}
				else {
					try {
						// All four edges must parse, or nothing is sent. The fields are read as
						// left, right, top, bottom but passed in left, top, right, bottom order.
						int intLeft = Integer.parseInt(mLeftText.getText().toString());
						int intRight = Integer.parseInt(mRightText.getText().toString());
						int intTop = Integer.parseInt(mTopText.getText().toString());
						int intBottom = Integer.parseInt(mBottomText.getText().toString());
						
						evInterface.ISetObjectValueRect(strName, intLeft, intTop, intRight, intBottom);
					} catch (NumberFormatException e) {
						Toast.makeText(m_oUxNoteActivity, "값을 입력하세요", Toast.LENGTH_SHORT).show();
					}
				}
				clear();
			}
		});
		 
		m_RemoveButton.setOnClickListener(new OnClickListener() {
			 
			 @Override
			 public void onClick(View v) {
				 
				 String strName = mNameText.getText().toString();
				 
				 // Whatever is in the name field, including an empty string, is passed to the
				 // engine.
				 evInterface.IDeleteObjectName(strName);
				 clear();
			}
		});
		
		m_LoadButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 String strName = mNameText.getText().toString();
				 // onLoad fills the list from the current selection. The name field only supplies
				 // the label used for every row.
				 onLoad(strName);
				 clear();
			}
		});
		
		m_ChangeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		m_SearchTypeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty type text returns early. Otherwise the text is parsed and searched as a
				// type with no name.
				if(mTypeText.getText() == null || mTypeText.getText().length() == 0) {
					return;
				}
				
				int type = Integer.parseInt(mTypeText.getText().toString());
				onSearch(null, type);
			}
		});
		
		m_SearchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = mNameText.getText().toString();
				onSearch(name, 0);
			}
		});
		
		m_ClearButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clear();
			}
		});
		
		m_GetTextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Shows the current page's text in the name result label. A null result leaves the
				// label unchanged.
				int nPage = m_oUxNoteActivity.getCoreInterface().getCurrentPageIndex();
				String szMsg = m_oUxNoteActivity.getCoreInterface().getTextOnPage(nPage);
				if(szMsg != null) {
					m_ResultName.setText(szMsg);
				}
			}
		});
	}
}
