/*
 * Turns a system search request into an app broadcast and closes without showing anything.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

public class FmQuickCommandReceiverActivity extends Activity 
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Intent ointent = getIntent();
		if( "android.intent.action.SEARCH".equals( ointent.getAction()) )
		{
            Intent SearchIntent = new Intent("android.intent.action.SEARCH_START");
            // The query text from SearchManager.QUERY is relayed under the extra search_keyword.
            SearchIntent.putExtra("search_keyword", ointent.getStringExtra(SearchManager.QUERY));
            
            sendBroadcast(SearchIntent);
    
            // Both branches finish, so this activity never stays on the stack.
            finish();
		}
		else
			finish();
	}

	
}
