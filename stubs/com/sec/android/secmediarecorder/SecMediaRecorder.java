/*
 * Stand-in for the vendor's SecMediaRecorder (not served by any registry): records through the
 * platform MediaRecorder, which pauses and resumes as well.
 */
package com.sec.android.secmediarecorder;

import android.media.MediaRecorder;

import java.io.IOException;

public class SecMediaRecorder
{
	public interface OnErrorListener
	{
		void onError(SecMediaRecorder mr, int what, int extra);
	}

	public interface OnInfoListener
	{
		void onInfo(SecMediaRecorder mr, int what, int extra);
	}

	private final MediaRecorder m_oRecorder = new MediaRecorder();

	public void setAudioSource(int source)
	{
		m_oRecorder.setAudioSource(source);
	}

	public void setOutputFormat(int format)
	{
		m_oRecorder.setOutputFormat(format);
	}

	public void setAudioEncoder(int encoder)
	{
		m_oRecorder.setAudioEncoder(encoder);
	}

	public void setOutputFile(String path)
	{
		m_oRecorder.setOutputFile(path);
	}

	public void setOnErrorListener(final OnErrorListener listener)
	{
		m_oRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
		{
			@Override
			public void onError(MediaRecorder mr, int what, int extra)
			{
				listener.onError(SecMediaRecorder.this, what, extra);
			}
		});
	}

	public void setOnInfoListener(final OnInfoListener listener)
	{
		m_oRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
		{
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra)
			{
				listener.onInfo(SecMediaRecorder.this, what, extra);
			}
		});
	}

	public void prepare() throws IOException
	{
		m_oRecorder.prepare();
	}

	public void start()
	{
		m_oRecorder.start();
	}

	public void pause()
	{
		m_oRecorder.pause();
	}

	public void resume()
	{
		m_oRecorder.resume();
	}

	public void stop()
	{
		m_oRecorder.stop();
	}

	public void release()
	{
		m_oRecorder.release();
	}
}
