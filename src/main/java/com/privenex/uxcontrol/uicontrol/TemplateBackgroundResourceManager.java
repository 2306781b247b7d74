/*
 * Keeps one shared table of background resource IDs for template pages, held in three parallel
 * arrays for toolbar, navigation bar and thumbnail use. Each getInstance call rebuilds the table
 * for the given template type, or for the type reported by CoCoreFunctionInterface when none is
 * given, so the latest call decides what every holder of the instance sees. Slot 0 of each array
 * holds the basic resource for that type and slots 1 onward hold the common set. getResourceId
 * reads one slot and falls back to white for -1 or for an index past the end.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;

import com.privenex.common.CoCoreFunctionInterface;
import com.sec.android.app.snotebook.R;

public class TemplateBackgroundResourceManager {
	/**
	 * Selects which of the three parallel arrays getResourceId reads.
	 */
	public static enum ResourceType { TOOLBAR, NAVIGATION, THUMBNAIL };
    
	private CoCoreFunctionInterface mCoCoreInterface;
    private int[] mCommonToolbarBackgrounds;
    private int[] mCommonNavigationbarBackgrounds;
    private int[] mCommonThumbnails;
    /**
     * Length of all three arrays: the entries in the chosen thumbnail set plus one for the basic
     * slot at index 0.
     */
    private int mCount;    

    private static TemplateBackgroundResourceManager sInstance;
    
    public static TemplateBackgroundResourceManager getInstance(Context context) {
        return getInstance(context, null);
    }
    
    public static TemplateBackgroundResourceManager getInstance(Context context, CoCoreFunctionInterface.TemplateType eType) {
        if (sInstance == null) {
            sInstance = new TemplateBackgroundResourceManager(context, eType);
        }
        
        // Later calls reuse the instance but still rebuild all three arrays, so a caller that
        // passes another type changes the results for every other user.
        sInstance.constructDataSet(context, eType);
        return sInstance;
    }    
    
    private TemplateBackgroundResourceManager(Context context, CoCoreFunctionInterface.TemplateType eType) {
        mCoCoreInterface = CoCoreFunctionInterface.getInstance();
        constructDataSet(context, eType);
    }
    
    private void constructDataSet(Context context, CoCoreFunctionInterface.TemplateType eType) {
        TypedArray cArray;
        final Resources cResource = context.getResources();
        
        // A null type, as passed by the one-argument getInstance, means the current template type
        // from the core interface.
        if (eType == null) {
            eType = mCoCoreInterface.getTemplateType();
        }
        
        if (eType == CoCoreFunctionInterface.TemplateType.FREENOTE) {
        	
            // E160 models use their own background set
        	if ( Build.MODEL.toString().contains("E160") ) {
        		cArray = cResource.obtainTypedArray(R.array.template_background_grid_thumbnail_korean);
        		
        	} else {
        		cArray = cResource.obtainTypedArray(R.array.template_background_grid_thumbnail);
        	}
            // For example, a thumbnail set of 5 entries gives mCount 6: slot 0 for the basic
            // resource and slots 1 to 5 for the set.
            mCount = cArray.length() + 1;        
            
        } else {
    		cArray = cResource.obtainTypedArray(R.array.template_background_common_thumbnail);
            mCount = cArray.length() + 1;        
        }

        // Fill toolbar assets
        mCommonToolbarBackgrounds = new int[mCount];
        // Slots 1 onward come from the array chosen above, shifted by one, so entry i-1 lands in
        // slot i; slot 0 is filled separately below.
        for(int i = 1; i < mCount; ++i)
            mCommonToolbarBackgrounds[i] = cArray.getResourceId(i - 1, android.R.color.white); 
        // Each TypedArray is recycled once it has been read, since cArray is reused for the next
        // lookup.
        cArray.recycle();

        cArray = cResource.obtainTypedArray(R.array.template_background_basic_toolbar);
        // The basic array is indexed by the template type's ordinal, so its entries have to follow
        // the order of the TemplateType enum.
        mCommonToolbarBackgrounds[0] = cArray.getResourceId(eType.ordinal(), android.R.color.white);
        cArray.recycle();
        
        // Fill navigationbar assets
        cArray = cResource.obtainTypedArray(R.array.template_background_common_navigationbar);
        // Sized by mCount from the thumbnail set rather than by the navigation array's own length,
        // so all three arrays stay parallel.
        mCommonNavigationbarBackgrounds = new int[mCount];
        for(int i = 1; i < mCount; ++i)
            mCommonNavigationbarBackgrounds[i] = cArray.getResourceId(i - 1, android.R.color.white); 
        cArray.recycle();

        cArray = cResource.obtainTypedArray(R.array.template_background_basic_navigationbar);
        mCommonNavigationbarBackgrounds[0] = cArray.getResourceId(eType.ordinal(), android.R.color.white);
        cArray.recycle();
        
        // Fill thumbnail assets
        if (eType == CoCoreFunctionInterface.TemplateType.FREENOTE) {	
        	
            // E160 models use their own background set
        	if ( Build.MODEL.toString().contains("E160") ) {
        		cArray = cResource.obtainTypedArray(R.array.template_background_grid_thumbnail_korean);
        		
        	} else {
        		cArray = cResource.obtainTypedArray(R.array.template_background_grid_thumbnail);
        	}
        	
        } else {
    		cArray = cResource.obtainTypedArray(R.array.template_background_common_thumbnail);
        }
        
        mCommonThumbnails = new int[mCount];
        for(int i = 1; i < mCount; ++i)
            mCommonThumbnails[i] = cArray.getResourceId(i - 1, android.R.color.white); 
        cArray.recycle();

        cArray = cResource.obtainTypedArray(R.array.template_background_basic_thumbnail);
        mCommonThumbnails[0] = cArray.getResourceId(eType.ordinal(), android.R.color.white);
        cArray.recycle();
    }
    
    public int getCount() {
        return mCount;
    }
    
    public int getResourceId(ResourceType eType, int nIndex) {
    	
    	// -1 means no selection and maps to white before the type is looked at.
    	if ( nIndex == -1 )
    		return android.R.color.white;
    	
        switch(eType) {
        case TOOLBAR :
            // An index past mCount - 1, for example 6 when mCount is 6, falls through to the white
            // default below.
            if(nIndex <= mCount - 1) 
                return mCommonToolbarBackgrounds[nIndex];
            break;
            
        case NAVIGATION :
            if(nIndex <= mCount - 1) 
                return mCommonNavigationbarBackgrounds[nIndex];
            break;
            
        case THUMBNAIL :
            if(nIndex <= mCount - 1)
                return mCommonThumbnails[nIndex]; 
            break;
        }
        
        return android.R.color.white;
    }
    
    public int getDefaultIndex(CoCoreFunctionInterface.TemplateType eType) {
        // Always 0, the basic slot for the current type; the argument is not used.
        return 0;
    }
}
