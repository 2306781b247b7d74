/*
 * Requests and releases Android audio focus for a caller-supplied listener, and remembers the
 * context, listener and focus type of the last request that was granted. A new request of a
 * different type first abandons the focus still held, and finish() abandons it at teardown. The
 * public unregister overload works only on the arguments it is given.
 */
package com.privenex.common.helper;

import android.content.Context;
import android.media.AudioManager;

public class EvAudioFocusHelper {

    private AudioManager.OnAudioFocusChangeListener mListener;
    private Context mContext;
	private AudioFocusType mType = AudioFocusType.none;

	public enum AudioFocusType { none, video, record }

    // 오디오 포커스 요청
    public boolean requestAudioFocus(Context a_oContext, AudioManager.OnAudioFocusChangeListener a_olistener, AudioFocusType a_eType) {
    	
    	// Switching type releases the held focus first; a repeat request of the same type skips
    	// this and simply asks again.
    	if (mContext != null && mListener != null && mType != a_eType ) {
    		unregisterAudioFocus();
    	}
    	
    	int nResult = -1;
    	if (a_oContext != null) {
	    	AudioManager am = (AudioManager) a_oContext.getSystemService(Context.AUDIO_SERVICE);
	    	
	    	// AudioFocusType.none matches neither branch, so nResult stays -1 and the method
	    	// returns false.
	    	if (a_eType == AudioFocusType.record) {
				nResult = am.requestAudioFocus(a_olistener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);			
	    	} else if (a_eType == AudioFocusType.video) {
	    		nResult = am.requestAudioFocus(a_olistener, 11, AudioManager.AUDIOFOCUS_GAIN);
	    	}
	    	
	    	// State is stored only on a grant, so a refused request leaves the earlier holder
	    	// recorded.
	    	if (nResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
	        	this.mContext = a_oContext;
	        	this.mListener = a_olistener;
	        	this.mType = a_eType;
	    		return true;
	    	}
    	}
    	
        return false;
    }
    
    private void unregisterAudioFocus() {

    	if(mContext != null) {
    		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    		// 오디오 포커스 끊기  
    		try {
    			am.abandonAudioFocus(mListener);
    		}
    		catch (Exception e) {
				e.printStackTrace();
    		}
    	}
    }
    
    public void unregisterAudioFocus(Context context, AudioManager.OnAudioFocusChangeListener a_olistener) {
    	
    	if (context != null) 
    	{
    		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    		if (null != am) {
	    		try {
		    		am.abandonAudioFocus(a_olistener);
	    		}
	    		catch (Exception e) {
					e.printStackTrace();
	    		}
			}
		}
    }
    
    public void finish() {
    	
    	if(mContext != null && mListener != null) {
            unregisterAudioFocus();
    	}
    }
}
