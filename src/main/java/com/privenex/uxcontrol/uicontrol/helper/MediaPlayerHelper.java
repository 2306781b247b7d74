/*
 * Pauses background audio playback. The constructor fetches the audio service once, isMediaPlaying
 * asks it whether music is active, and pauseMediaPlaying sends a pause command broadcast only when
 * it is.
 */
package com.privenex.uxcontrol.uicontrol.helper;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class MediaPlayerHelper
{

	private Context m_oContext;
	private AudioManager m_oAudioManager;
	private boolean m_bIsPaused;
	
	public MediaPlayerHelper(Context a_oContext)
	{
		m_bIsPaused = true;
		
		m_oContext = a_oContext;
		m_oAudioManager = (AudioManager)m_oContext.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public boolean isMediaPlaying()
	{
		return m_oAudioManager.isMusicActive();
	}
	public void pauseMediaPlaying()
	{
		// Skips the broadcast when nothing is playing, so an idle player is left alone.
		if(isMediaPlaying())
		{
			Intent oIntent = new Intent("com.android.music.musicservicecommand");
			oIntent.putExtra("command", "pause");
			m_oContext.sendBroadcast(oIntent);
		}
	}
}
