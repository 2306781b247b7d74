/*
 * Shows the files found in a directory as a grid of checkable thumbnails, then converts each
 * checked memo in turn into a note file. The directory comes from the "path" intent extra. After
 * Done, convertSmemo adds a hidden CanvasView. Once the canvas has initialized, SmemoToSnote
 * extracts the memo at m_nIndex, and the callback posts to m_Handler. doAction then builds an
 * SnbFile and starts SNoteModify, whose result message on m_oModifyHandler starts the next memo.
 * The chain shares m_oSmemoList, m_nIndex and m_oExtracted and must run one memo at a time; after
 * the last memo it dismisses the dialog and finishes.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.helper.EvSammExtractor;
import com.privenex.snoteutil.config.ModifyConfig;
import com.privenex.snoteutil.modify.SNoteModify;
import com.privenex.snoteutil.snb.SnbFile;
import com.samsung.sdraw.CanvasView;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class UiSmemoSelectActivity extends Activity implements AdapterView.OnItemClickListener
{
	GridView gridview;
	ArrayList<String> mData;
	/**
	 * Bare file names, not full paths, of the directory's entries; a position here is also the
	 * grid position and the index into the adapter's check array.
	 */
	private ArrayList<String> m_oImageList;
	protected LinearLayout	m_oFileManagerList;	
	private CheckBox			m_oSelectAllCheckBox;
    private ImageAdapter        mImageAdapter;
    /**
     * Last orientation seen; onPrepareOptionsMenu reads it to choose between icon and plain menu
     * items.
     */
    private int					m_nOrientation;
    
	Activity					m_oActivity		 	= null;
	/**
	 * onCreate replaces this default with the "path" extra before listing the directory.
	 */
	private String				m_oSmemoPath 		= "/data/data/com.sec.android.app.snotebook/smemo";
	ProgressDialog 				m_oProgressDialog	= null;
	/**
	 * Full paths of the checked memos in grid order; filled only when Done is pressed.
	 */
	ArrayList<String>			m_oSmemoList		= null;
	/**
	 * Index of the next memo to extract; it is post-incremented when an extraction starts, so
	 * m_nIndex-1 is the memo currently being converted.
	 */
	int							m_nIndex			= 0;
	
	/**
	 * Passes one extraction result from the extractor callback to doAction through m_Handler.
	 */
	EvSammExtractor.SammExtracted m_oExtracted 		= null;
	
	BitmapFactory.Options options;
	/**
	 * True while at least one cell is checked; it drives the enabled state of the Done item.
	 */
	private boolean m_bIsDoneButton = false;
	/**
	 * Starts true, so a successful extraction is stored and processed; when false, one result is
	 * dropped and the flag is set back to true.
	 */
	private boolean m_bIsDialogCancel  = true;
	/**
	 * Scale applied to each image rectangle in doAction; for example 100 px becomes 75, and 101 px
	 * also becomes 75 because the cast truncates 75.75.
	 */
	private final static float RATIO_PXTOPT = 0.75f;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_select_smemo);
		
		setTitle(R.string.string_common_button_select);
		
		m_oSmemoPath = getIntent().getStringExtra("path");
		m_nOrientation = getResources().getConfiguration().orientation;		
		
		File[] oFiles = null;	
		
		try
		{
			// listFiles returns null when the path is not a readable directory; the loop below
			// then throws, the empty catch swallows it, and the list stays empty, so the no-memos
			// dialog appears.
			oFiles = new File(m_oSmemoPath).listFiles();  			
			m_oImageList = new ArrayList<String>();
							
			for (File oFileName : oFiles)
			{				
				m_oImageList.add(oFileName.getName()); 				
			}		
		}
		catch(Exception e)
		{			
		}
		
		// The dialog does not stop setup; the grid is still built below, and OK finishes with
		// RESULT_OK.
		if(m_oImageList.size()<=0)
		{
			new AlertDialog.Builder(this)
			.setTitle(R.string.string_filemanager_no_memos)
			.setPositiveButton(R.string.string_common_button_ok, new DialogInterface.OnClickListener() 
		        {                
		            @Override
		            public void onClick(DialogInterface dialog, int whichButton)
		            {
		            	setResult(Activity.RESULT_OK);
		            	finish();
		            }
		      })
		      .show();
		}             
		
		LinearLayout	oUpperFolderHolder	= (LinearLayout) findViewById(R.id.upper_folder_holder);
		m_oSelectAllCheckBox				= (CheckBox) findViewById(R.id.select_all);
		m_oSelectAllCheckBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Select-all sets every cell, then recomputes the Done state and rebuilds the
					// menu so the enabled flag is applied.
					mImageAdapter.setAllChecked(m_oSelectAllCheckBox.isChecked());
					mImageAdapter.notifyDataSetChanged();
					m_bIsDoneButton = mImageAdapter.isChecked();	
					invalidateOptionsMenu();
				}
			});
		oUpperFolderHolder.setVisibility(View.VISIBLE);
		m_oSelectAllCheckBox.setVisibility(View.VISIBLE);	
		
		options = new BitmapFactory.Options();
		// Decodes grid images at a quarter of each dimension, one sixteenth of the pixels; for
		// example 800x1112 becomes 200x278.
		options.inSampleSize = 4;	
		
		gridview = (GridView)findViewById(R.id.import_smemo_gridimage); 
		// The adapter must be created after m_oImageList is filled, because its constructor sizes
		// the check array from the list.
		mImageAdapter = new ImageAdapter(this, R.layout.import_smemo_imagecell);
		gridview.setAdapter(mImageAdapter); 		
		gridview.setOnItemClickListener(this);
		gridview.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{		
		// Toggles the tapped cell, then keeps the header checkbox in step: it becomes checked only
		// when every cell is checked.
		mImageAdapter.setChecked(position);
		mImageAdapter.notifyDataSetChanged();
		m_bIsDoneButton = mImageAdapter.isChecked();
		m_oSelectAllCheckBox.setChecked(mImageAdapter.isCheckedAll());
		invalidateOptionsMenu();
	}	
	
    public class ImageAdapter extends BaseAdapter
    {
        Context context;
        private LayoutInflater  mLiInflater;
        private int mCellLayout;
        /**
         * Check flags parallel to m_oImageList, sized once in the constructor; the list must not
         * change size afterwards.
         */
        private boolean mIsCheckedConfirm[];

        /**
         * Leaves the inflater and check array null, so getView and the check methods need the
         * two-argument constructor used in onCreate.
         */
        public ImageAdapter(Context c) 
        {
            context = c;
        }

        public ImageAdapter(Context c, int cellLayout) 
        {
            context     = c;
            mCellLayout = cellLayout;
            mLiInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            mIsCheckedConfirm= new boolean[m_oImageList.size()];
        }
        
        public void setAllChecked(boolean isChecked)
        {
        	int tempSize = mIsCheckedConfirm.length;
        	for(int i=0;i<tempSize;i++)
        	{
        		mIsCheckedConfirm[i] = isChecked;
        	}
        }
        
        public void setChecked(int position)
        {
        	// Flips the flag; position must lie in 0..size-1.
        	mIsCheckedConfirm[position] = !mIsCheckedConfirm[position];
        }
        
        /**
         * Returns the checked positions in ascending order, which fixes the conversion order in
         * onOptionsItemSelected.
         */
        public ArrayList<Integer> getChecked()
		{
			int tempSize = mIsCheckedConfirm.length;
			ArrayList<Integer> checkedList = new ArrayList<Integer>();			
			for(int b=0 ; b<tempSize ; b++)
			{
				if(mIsCheckedConfirm[b])
				{
					checkedList.add(b);
				}
			}
			
			return checkedList;
		}
        
        public boolean isChecked()
	    {
        	int tempSize = mIsCheckedConfirm.length;
        	boolean bIsChecked = false;
        	
        	for(int i=0;i<tempSize;i++)
        	{
        		if(mIsCheckedConfirm[i])
        		{
        			bIsChecked = true;
        			break;
        		}
        	}	        	
	        return bIsChecked;
	    }
        
        public boolean isCheckedAll()
        {
        	ArrayList<Integer> checkedList = getChecked();
        	
			// Compares the number of checked cells with the list size; with an empty list both are
			// 0, so this returns true.
			if(checkedList.size()==m_oImageList.size())
        		return true;
			else
				return false;
        }

        public int getCount()
        {
            return m_oImageList.size();
        }

        public Object getItem(int position)
        {
            // Builds the same full path that getView and the Done handler build.
            return m_oSmemoPath+"/"+m_oImageList.get(position);
        }

        public long getItemId(int position) 
        {
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The holder is reused for recycled cells, but its views are looked up again on every
            // call.
            ImageViewHolder viewHolder = null;
            
            if (convertView == null)
            {
                convertView     =  mLiInflater.inflate(mCellLayout, parent, false);
                viewHolder      = new ImageViewHolder();
                convertView.setTag(viewHolder);
            }
            else
                viewHolder = (ImageViewHolder)convertView.getTag();
                
            viewHolder.holderImgview   = (ImageView) convertView.findViewById(R.id.smemo_grid_image);
            viewHolder.holderCheckbox  = (CheckBox) convertView.findViewById(R.id.smemo_grid_checkbox);
            
            final String strPath = m_oSmemoPath+"/"+m_oImageList.get(position);
            
            // Decodes synchronously on every bind with the quarter-size options; an unreadable
            // file yields null, which clears the cell's image.
            Bitmap bMapSmemo = BitmapFactory.decodeFile(strPath,options);
            
            viewHolder.holderImgview.setImageBitmap(bMapSmemo);
            viewHolder.m_szImagePath = strPath;
            
            // Rebinding from the array stops a recycled cell from keeping the previous position's
            // check state.
            viewHolder.holderCheckbox.setChecked(mIsCheckedConfirm[position]);
			return convertView;
        }        
    }
    
    static class ImageViewHolder
    {
        ImageView       holderImgview;
        CheckBox        holderCheckbox;
        String          m_szImagePath;
    }	
    
    @Override
	public void onConfigurationChanged(Configuration newConfig)
    {
		super.onConfigurationChanged(newConfig);
		int newOrientation = newConfig.orientation;
		// Only records the new orientation; the icons change the next time the menu is prepared.
		if(m_nOrientation!=newOrientation)
		{
			m_nOrientation = newOrientation;
		}
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{		
    	getActionBar().setDisplayHomeAsUpEnabled(true);
    	getActionBar().setHomeButtonEnabled(true);    	
    	
		getMenuInflater().inflate(R.menu.mainmenu_changeordermode_localfilelist, menu);
		return true;
	}  
    
    @Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
    	boolean bResult = super.onPrepareOptionsMenu(menu);
    	MenuItem operationMenuDone = menu.findItem(R.id.changeorder_done);	
    	MenuItem operationMenuCancel = menu.findItem(R.id.changeorder_cancel);
    			
    	// Landscape shows icons on Done and Cancel; other orientations clear them.
    	if(m_nOrientation==Configuration.ORIENTATION_LANDSCAPE)
    	{
    		operationMenuDone.setIcon(R.drawable.file_operation_done_selector);
    		operationMenuCancel.setIcon(R.drawable.snotebook_ic_menu_cancel);
    	}
    	else
    	{
    		operationMenuDone.setIcon(null);
    		operationMenuCancel.setIcon(null);
    	}
		
		operationMenuDone.setEnabled(m_bIsDoneButton);

		return bResult;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;
			case R.id.changeorder_cancel:
				finish();
				break;			
			case R.id.changeorder_done:
				// Rebuilds the job list from scratch each time Done is pressed, in ascending grid
				// order.
				m_oSmemoList  	= new ArrayList<String>();				
				m_nIndex		= 0;
				
				ArrayList<Integer> checkedIndexList  = mImageAdapter.getChecked();
				
				for(Integer index:checkedIndexList)
				{
					String imagePath = m_oSmemoPath + "/" + m_oImageList.get(index);  
					m_oSmemoList.add(imagePath);
				}
				
				// With nothing checked, this shows the failure toast and closes instead of
				// starting a conversion.
				if(m_oSmemoList.size()==0)
				{
					Toast.makeText(this, R.string.string_import_smemo_modify_fail, Toast.LENGTH_LONG).show();
					finish();
				}
				else
					convertSmemo();				
												
				break;
		}
					
		return true;		
	}
	
	private void convertSmemo()
	{		
		// Non-cancelable indeterminate dialog that stays up until the last memo finishes or
		// m_oModifyHandler reports a failure code.
		m_oProgressDialog = new ProgressDialog(this,android.R.style.Theme_DeviceDefault_Dialog_MinWidth);		
		m_oProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		m_oProgressDialog.setCanceledOnTouchOutside(false);
		m_oProgressDialog.setCancelable(false);		
		m_oProgressDialog.setIndeterminate(true);
		m_oProgressDialog.setMessage(getString(R.string.preparing_pages));
		m_oProgressDialog.show();
		
		LinearLayout oLayout = (LinearLayout) this.findViewById(R.id.import_smemo);
		
		oLayout.removeView(m_oCanvasView);
		// Hidden canvas used by the extractor to render each memo
		m_oCanvasView = new CanvasView(this);
		// The canvas gets the full document size, so extracted coordinates are in that pixel space
		// before doAction scales them.
		ViewGroup.LayoutParams oViewParam = new ViewGroup.LayoutParams(UDM.DOCUMENT_WIDTH,UDM.DOCUMENT_HEIGHT);
		m_oCanvasView.setLayoutParams(oViewParam);
		m_oCanvasView.setVisibility(View.INVISIBLE);
		oLayout.addView(m_oCanvasView);	
				 		
		// Extraction needs an initialized canvas, so the whole conversion chain starts from this
		// callback rather than from convertSmemo.
		m_oCanvasView.setInitializeFinishListener(new CanvasView.InitializeFinishListener() 
		{
			@Override
			public void onFinish() 
			{
				m_oCanvasView.setCanvasSize(UDM.DOCUMENT_WIDTH, UDM.DOCUMENT_HEIGHT);
				m_oCanvasView.setPadding(0,0,0,0);
				m_oCanvasView.panTo(0, 0);
				
				SmemoToSnote();
			}
		});
	}	
	
	CanvasView m_oCanvasView = null;
	
	private void SmemoToSnote()
	{
		// Each call handles one memo; it is called again after a memo succeeds or its modify call
		// is rejected, until the index passes the list end.
		if(m_oSmemoList.size()>m_nIndex)
		{
	 		Log.d("_DEBUG", "SmemoToSnote strMemo:" + m_oSmemoList.get(m_nIndex));		
	 			 		
	 		// The post-increment moves to the next memo before the asynchronous result arrives;
	 		// doAction relies on this by reading m_nIndex-1.
	 		EvSammExtractor samm = new EvSammExtractor(getApplicationContext(), m_oSmemoList.get(m_nIndex++), m_oCanvasView, UDM.DOCUMENT_WIDTH, UDM.DOCUMENT_HEIGHT);
			samm.getData(new EvSammExtractor.OnDataGatheredListener() 
			{
				@Override
				public void onDataGathered(boolean a_bSuccess, EvSammExtractor.SammExtracted oExtracted)
				{					
					if(a_bSuccess == true)
					{
						if(!m_bIsDialogCancel)
						{
							m_bIsDialogCancel = true;
						}
						else
						{
							m_oExtracted = oExtracted;
							// m_Handler was created during activity construction on the main
							// thread, so doAction runs there and not on the extractor's callback
							// thread.
							m_Handler.sendEmptyMessage(0);
						}
					}					
					else
						m_oModifyHandler.sendEmptyMessage(0);
				}
			});	
		}
		else
		{
			// All selected memos have been processed, so this closes the dialog and the activity.
			Utils.safeDismiss(m_oProgressDialog);			
			finish();	
		}
	}
	
    public int convertPxToPt(int a_px)
    {
        // Truncates toward zero; for example 250 becomes 187 (187.5 truncated).
        return (int)(a_px * RATIO_PXTOPT);
    }
    
	private Handler m_Handler =  new Handler()
	{
        public void handleMessage(Message msg)
        {                       
            doAction();
        }
    };
	
	private void doAction()
	{
		SNoteModify oModify = new SNoteModify();
		ModifyConfig oConfig = oModify.getConfig();
		// Titles are numbered automatically with time, and the extracted content is passed as
		// data; the template asset is "smemo.snb".
		oConfig.setTitlePolicy(ModifyConfig.E_TITLE_POLICY.eTITLE_AUTO_NUMBERING_WITH_TIME);
		oConfig.setUserTextArgType(ModifyConfig.E_STRARG_TYPE.eSTRARG_DATA);
		oConfig.setAssetName("smemo.snb");
		oModify.setConfig(oConfig);

		String a_strFilename = "SMemoToSNote";
		
		SnbFile snbFile = new SnbFile();		
		
		// Runs exactly once, adding one entry to snbFile from m_oExtracted.
		for(int n=0; n<1; n++)
		{
			ArrayList<Pair<String, Rect>> a_arrImages = m_oExtracted.arrImages;
			if(a_arrImages != null)
			{
		        for(int nIndex = 0 ; nIndex < a_arrImages.size() ; nIndex++)
		        {
		            Pair<String, Rect> oItem = a_arrImages.get(nIndex);
		            // Rectangles are rewritten in place, so the extractor's own Rect objects end
		            // up holding the scaled values.
		            oItem.second.left = convertPxToPt(oItem.second.left);
		            oItem.second.top = convertPxToPt(oItem.second.top);
		            oItem.second.right = convertPxToPt(oItem.second.right);
		            oItem.second.bottom = convertPxToPt(oItem.second.bottom);
		        }	        	
			}
	        
			ArrayList<String> a_arrTagList = m_oExtracted.arrTagList;
			String a_strTitle = m_oExtracted.szTitle;
			String a_strUserText = m_oExtracted.szContent;
			String a_szVoicememoPath = m_oExtracted.szVoicememoPath;
			String a_szBackgroundImagePath = m_oExtracted.szBackgroundImagePath;			
			
			boolean a_bFavorite = m_oExtracted.bFavorite;
			
			String a_strUserBitmap = m_oExtracted.szDrawingImagePath;
			
			// The memo's own image file is its thumbnail; this is the memo started by the last
			// SmemoToSnote call.
			String a_strThumbBitmap = m_oSmemoList.get(m_nIndex-1);
			// Overwrites that file with a small PNG before its path is handed to AddData.
			ResizeingThumbnail(a_strThumbBitmap);
			
			snbFile.setFavorite(a_bFavorite);
			
			snbFile.AddData(a_arrImages, a_arrTagList, a_strTitle, a_strUserText, a_szVoicememoPath, a_szBackgroundImagePath, a_strUserBitmap, a_strThumbBitmap);				
		}
		
		// Works in a temp folder under the cache directory; a return of 1 means the result will
		// arrive on m_oModifyHandler, and any other value shows a toast and moves on to the next
		// memo.
		int nResult = oModify.SmemoToSnote(this, getCacheDir().getAbsolutePath() + "/" + "unzip_temp/", a_strFilename, snbFile, m_oModifyHandler);
		if(nResult != 1)
		{
			Toast.makeText(this, R.string.string_import_smemo_modify_fail, Toast.LENGTH_LONG).show();
			SmemoToSnote();
		}
	}
	
    private Handler m_oModifyHandler = new Handler()
	{
        public void handleMessage(Message msg) 
        {
            switch(msg.what) 
            {
                case 1:
                {    
                	Bundle extra = msg.getData();
            		// The handler reads the output file name from the "file" key of the message
            		// bundle.
            		String strOutputName = extra.getString("file");
            		
            		Toast.makeText(UiSmemoSelectActivity.this, getString(R.string.string_import_smemo_modify_success) + "(" + strOutputName + ")", Toast.LENGTH_LONG).show();
            		
                	// Success continues the chain with the next memo, or finishes if none remain.
                	SmemoToSnote();
                }
                break;
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                {
                	// Failure codes show a toast and close the dialog; no further memo is started
                	// and the activity stays open.
                	Toast.makeText(UiSmemoSelectActivity.this, R.string.string_import_smemo_modify_fail, Toast.LENGTH_LONG).show();
                	m_oProgressDialog.dismiss();            	
                }
                break;
                
            }		                     
        }    	
	};
	
	// Scales the memo image down and overwrites it as a PNG thumbnail
	private void ResizeingThumbnail(String strpath)
	{		
		// Decodes at full size; if the file cannot be decoded, it is left untouched.
		Bitmap oBitmap	= BitmapFactory.decodeFile(strpath);	
		
		if(oBitmap != null)
		{
			// Forces 200x278 regardless of aspect ratio, without filtering.
			oBitmap = Bitmap.createScaledBitmap(oBitmap, 200, 278, false);		
			
			File oThumbFile            				= new File(strpath);
	    	// Deletes and recreates the file so the PNG fully replaces the original bytes at the
	    	// same path.
	    	if(oThumbFile.exists())	oThumbFile.delete();
	    	
	    	OutputStream fileOut 					= null;
	    	try 
			{
	    		oThumbFile.createNewFile(); 
				fileOut = new FileOutputStream(strpath);
				oBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
			}
			catch (Exception e)	
			{
				e.printStackTrace();
			} 
			finally
			{
				if (fileOut != null)
		        {
		            try
		            {
		            	fileOut.close();
		            }
		            catch (IOException e)
		            {
		                e.printStackTrace();
		            }
		        }	
			}
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		// Deletes every file that was listed in the directory, whether or not it was checked or
		// converted.
		if(m_oImageList != null)
		{			
			for(int i=0;i<m_oImageList.size();i++)
			{
				String imagePath = m_oSmemoPath + "/" + m_oImageList.get(i);  
				Utils.deleteFile(imagePath);	
			}
		}
		
		super.onDestroy();
	}	
}
