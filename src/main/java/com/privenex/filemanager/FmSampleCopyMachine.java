/*
 * Copies preloaded sample files from a system folder into the app's folder on external storage,
 * once per install. copySampleDataToSNote skips the copy on the model named by MODEL_DEFAULT or
 * when a shared-preference flag is already set. It then copies the tree recursively and sets the
 * flag only after every file succeeds, so a failed run is tried again on the next call.
 */
package com.privenex.filemanager;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.privenex.SNote;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FmSampleCopyMachine {
	public static final String ORIGIN_SAMPLE_FOLDER = "/system/preloaddata/SNote/";
	public static final String DESTINATION_SAMPLE_FOLDER = "/mnt/sdcard/S Note/";
	
	public static String MODEL_DEFAULT = "GT-N7000";
	
	public static String SAMPLE_COPY_PREFERENCE_KEY = "sample_copied";
	
	public boolean copySampleDataToSNote(){
		if(isDefaultModel() == false && isSampleAlreadyExist() == false){
			File sampleFolder = new File(ORIGIN_SAMPLE_FOLDER);
			
			if(sampleFolder.exists()){
				File destFolder = new File(DESTINATION_SAMPLE_FOLDER);
				if(!destFolder.exists()){
					destFolder.mkdirs();
				}
				
				if(copyFile(sampleFolder, destFolder)){
					setSampleCopied();
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Recursively copies the contents of sourceFile into destFile and replaces "%" with a space in
	 * each name. For example, "My%Note.snb" becomes "My Note.snb". It stops at the first failure.
	 */
	private boolean copyFile(File sourceFile, File destFile){
		File[] srcFiles = sourceFile.listFiles(); 
        for(File file : srcFiles) {
        	String destFileName = file.getName().replaceAll("%", " ");
        	File destTemp = new File(destFile.getAbsolutePath() + File.separator + destFileName);
        	if(file.isDirectory()) {
        		destTemp.mkdirs();
        		// A failure in a nested folder also returns false.
        		if(!copyFile(file, destTemp)) {
        			return false;
        		}
        	}else {
        		try {
        			// Existing destination files are left untouched, so a retry does not overwrite
        			// files that were already copied; a copy cut short is deleted below.
        			if(!destTemp.exists()) {
        				FileInputStream inputStream = new FileInputStream(file);
        				try {
        					FileOutputStream outStream = new FileOutputStream(destTemp);
        					try {
        						byte[] bytes = new byte[1024];
        						int read;
        						while((read = inputStream.read(bytes)) != -1) {
        							outStream.write(bytes, 0, read);
        						}
        					} finally {
        						outStream.close();
        					}
        				} finally {
        					inputStream.close();
        				}
        			}
        		}catch (Exception e) {
        			// Removes the partly written file so that the next attempt does not skip it as
        			// existing.
        			destTemp.delete();
        			return false;
				}
        	}
        }
		return true;
	}
	
	public boolean isDefaultModel(){
		if(Build.MODEL.equals(MODEL_DEFAULT)){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isSampleAlreadyExist(){
		SharedPreferences oPref = PreferenceManager.getDefaultSharedPreferences(SNote.getInstance().getApplicationContext());
		return oPref.getBoolean(SAMPLE_COPY_PREFERENCE_KEY, false);
	}
	
	public void setSampleCopied(){
		SharedPreferences oPref = PreferenceManager.getDefaultSharedPreferences(SNote.getInstance().getApplicationContext());
		// commit writes synchronously, so the flag is stored before copySampleDataToSNote returns
		// true.
		oPref.edit().putBoolean(SAMPLE_COPY_PREFERENCE_KEY, true).commit();
	}
}
