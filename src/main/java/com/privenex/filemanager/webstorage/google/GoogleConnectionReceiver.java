/*
 * Answers any broadcast it receives with a broadcast describing this storage service: a display
 * name, five icon bitmaps, the action string to use for requests and a flag saying it reports no
 * size. The reply goes to the package and action named in the incoming intent's extras, so the
 * sender decides where the answer lands. peekService only defers to the base class.
 */
package com.privenex.filemanager.webstorage.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.sec.android.app.snotebook.R;

public class GoogleConnectionReceiver extends BroadcastReceiver {
	
	@Override
	public IBinder peekService(Context myContext, Intent service) {
		
		return super.peekService(myContext, service);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Intent i = new Intent();
		
		
		i.putExtra("com.privenex.filemanager.webstorage.WS_NAME", "Google Docs");
		
	    // The first three icons decode the same drawable; the last two are separate normal and
	    // pressed drawables.
	    Bitmap bm1 = android.graphics.BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_file_google);
	    Bitmap bm2 = android.graphics.BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_file_google);
	    Bitmap bm3 = android.graphics.BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_file_google);
	    Bitmap bm4 = android.graphics.BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_clouds_google_normal);
	    Bitmap bm5 = android.graphics.BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_clouds_google_pressed);
	    
		i.putExtra("com.privenex.filemanager.webstorage.WS_ICON1", bm1);
		i.putExtra("com.privenex.filemanager.webstorage.WS_ICON2", bm2);
		i.putExtra("com.privenex.filemanager.webstorage.WS_ICON3", bm3);
		i.putExtra("com.privenex.filemanager.webstorage.WS_ICON4", bm4);
		i.putExtra("com.privenex.filemanager.webstorage.WS_ICON5", bm5);

		
		i.putExtra("com.privenex.filemanager.webstorage.WS_ACTION", "com.sec.android.app.snotebook.WS_GOOGLE");
		i.putExtra("com.privenex.filemanager.webstorage.WS_NO_SIZE", true);
		
		// If the sender left out either extra, getStringExtra yields null and that part of the
		// reply's addressing stays unset.
		i.setPackage(intent.getStringExtra("com.privenex.filemanager.webstorage.FM_PACKAGE"));
		i.setAction(intent.getStringExtra("com.privenex.filemanager.webstorage.FM_ACTION"));
		
		context.sendBroadcast(i);
		
	}

}
