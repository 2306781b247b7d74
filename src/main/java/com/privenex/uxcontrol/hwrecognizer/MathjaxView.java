/*
 * WebView client for the equation page: it keeps navigation inside the same view, logs load
 * errors, and forwards page-start and page-finish events to one optional listener.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privenex.common.CoLog;

public class MathjaxView extends WebViewClient {
	private OnPageLoadStateListener mPageLoadStateListener = null;
	
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true keeps links from being handed to
        // another app.
        view.loadUrl(url);
        return true;
    }
    
    @Override
    public void onReceivedError(WebView webview, int errorCode, String desc, String failUrl)
    {
    	CoLog.e( "MathjaxView", "errorCode:" + errorCode + " desc:" + desc + " failUrl:" + failUrl );
    }

    @Override 
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	if(mPageLoadStateListener != null){
    		mPageLoadStateListener.onPageStarted();
    	}
    }
 
    @Override
    public void onPageFinished(WebView view, String url) {
    	if(mPageLoadStateListener != null){
    		// Finish is reported only for one fixed result URL, compared ignoring case; when any
    		// other page finishes, nothing is reported.
    		if(url.equalsIgnoreCase("http://result.com/")){
    			mPageLoadStateListener.onPageLoadFinished();
    		}
    	}
    }
 
    public void setOnPageLoadStateListener(OnPageLoadStateListener listener){
    	mPageLoadStateListener = listener;
    }
    
    public interface OnPageLoadStateListener{
    	public void onPageStarted();
    	public void onPageLoadFinished();
    }
}
