/*
 * Copies the recognizer's bundled assets into the app-private Data directory and checks whether
 * they are there. The shape set is the circle resource plus the shape resource, and the equation
 * set is the equation resource plus its grammar. Each unsplit method copies its two files with
 * unsplitAdditionalResource and turns any exception into false. The controller uses that result to
 * decide whether to record the current resource version. The exist methods only check that the
 * files are present, not their content or version.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import com.privenex.uxcontrol.uicontrol.common.UiNetworkConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class HWUtils {
	/**
	 * Raising either constant makes the controller recopy that set on the next engine creation,
	 * because the stored preference value no longer matches.
	 */
	public final static int SHAPE_RES_CURRENT_VERSION = 1;
	public final static int EQUATION_RES_CURRENT_VERSION = 1;
	
	// Preference keys holding the version of the copied resources
	public final static String SHAPE_RES_VERSION = "shape_res_version";
	public final static String EQUATION_RES_VERSION = "equation_res_version";
		
	public static boolean unsplitShapeResources(Context context)
	{
		try {
			File bundleDataDir = context.getDir("Data", Context.MODE_PRIVATE);
			// Source paths are asset names relative to the assets root, not filesystem paths; only
			// getPath() is passed to the AssetManager.
			File adSource = new File(HWConfig.ADDITIONAL_RES);
			File adDestination = new File(bundleDataDir, HWConfig.ADDITIONAL_RES);
			// If this first copy throws, the second file is not copied and the method returns
			// false.
			unsplitAdditionalResource(context,adSource, adDestination);
			
			File shapeSource = new File(HWConfig.SHAPE_RES);
			File shapeDestination = new File(bundleDataDir, HWConfig.SHAPE_RES);
			unsplitAdditionalResource(context,shapeSource, shapeDestination);

			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static boolean existShapeResources(Context context)
	{
		File bundleDataDir = context.getDir("Data", Context.MODE_PRIVATE);
		File shape = new File(bundleDataDir, HWConfig.SHAPE_RES);
		File additional = new File(bundleDataDir, HWConfig.ADDITIONAL_RES);
		return shape.exists() && additional.exists();	
	}
	
	public static boolean unsplitEquationResources(Context context)
	{
		File bundleDataDir = context.getDir("Data", Context.MODE_PRIVATE);
		try {
			File adSource = new File(HWConfig.EQUATION_RES);
			File adDestination = new File(bundleDataDir, HWConfig.EQUATION_RES);
			unsplitAdditionalResource(context,adSource, adDestination);
			
			File grmSource = new File(HWConfig.EQUATION_GRAMMAR);
			File grmDestination = new File(bundleDataDir, HWConfig.EQUATION_GRAMMAR);
			unsplitAdditionalResource(context,grmSource, grmDestination);
			return true;
		} catch (Exception e) {
			return false;
		}	
	}
	
	public static boolean existEquationResources(Context context)
	{
		File bundleDataDir = context.getDir("Data", Context.MODE_PRIVATE);
		File equationRes = new File(bundleDataDir, HWConfig.EQUATION_RES);
		File equationGrm = new File(bundleDataDir, HWConfig.EQUATION_GRAMMAR);
		return equationRes.exists() && equationGrm.exists();	
	}
	
	
	/**
	 * Concatenates asset parts from the aSource asset folder into one destination file, stopping
	 * at the first generated name that the listing does not contain.
	 */
	private static void unsplitResource(AssetManager aAssets, File aSource, File aDestination, String aLanguage,String aStyle) throws IOException
	{
		OutputStream lOut = new FileOutputStream(aDestination);
		aDestination.createNewFile();
		byte buffer[] = new byte[1024];
		int length;
		int i = 0;
		String[] lFiles = aAssets.list(aSource.getPath());
		// binarySearch below needs a sorted array, so the listing is sorted first.
		Arrays.sort(lFiles);
		while (true) {
			String lFileName = String.format("%s.res", aLanguage+(aStyle == null ? "" : aStyle),i++);
			if (Arrays.binarySearch(lFiles, lFileName) < 0) {
				break;
			}
			InputStream stream = aAssets.open(aSource.getPath() + '/' + lFileName);
			while (true) {
				length = stream.read(buffer);
				if (length == -1)
					break;
				lOut.write(buffer, 0, length);
			}
			stream.close();
		}
		lOut.close();		
	}
	
	/**
	 * Copies a single asset to the destination in 1024-byte chunks, without first deleting an
	 * existing file.
	 */
	private static void simulateUnsplitResource(AssetManager aAssets, File aSource, File aDestination) throws IOException
	{
		OutputStream lOut = new FileOutputStream(aDestination);
		InputStream stream = aAssets.open(aSource.getPath());
		aDestination.createNewFile();
		byte buffer[] = new byte[1024];
		int length;
		while (true) {
			length = stream.read(buffer);
			if (length == -1)
				break;
			lOut.write(buffer, 0, length);
		}
		stream.close();
	
		lOut.close();		
	}
	
	/* 
	 * Copies an asset to the destination, replacing any existing file.
	 */
	private static void unsplitAdditionalResource(Context context,File aSource, File aDestination) throws IOException
	{
		// Deleting first means the copy always starts from an empty file; if the delete fails, the
		// second check skips the copy and nothing is written.
		if(aDestination.exists())
		{
			aDestination.delete();
		}
		if(!aDestination.exists())
		{
			OutputStream lOut = new FileOutputStream(aDestination);
			InputStream stream = null;
			try {
				stream = context.getAssets().open(aSource.getPath());
				aDestination.createNewFile();
				byte buffer[] = new byte[1024];
				int length;
				while (true) {
					length = stream.read(buffer);
					if (length == -1)
						break;
					lOut.write(buffer, 0, length);
				}
			} finally {
				// The nested finally closes the input first and still closes the output even if
				// closing the input throws.
				try {
					if (stream != null)
						stream.close();
				} finally {
					lOut.close();
				}
			}
		}
	}
	
	/* Wifi,3G등 통신 가능한 상태면 true */
	public static boolean	isNetworkEnable( Activity _oActivity )
	{
		// Any value other than the mobile or Wi-Fi connected constants yields false.
		int 		nNetworkInfo = UiNetworkConnection.getNetworkConnectionInfo( _oActivity );
		if( nNetworkInfo == UiNetworkConnection.MOBILE_CONNECTED || nNetworkInfo == UiNetworkConnection.WIFI_CONNECTED )
			return true;
		return false;
	}
	
	/**
	 * Copies the libvoim.so asset to a fixed destination path; an IOException is only printed.
	 */
	public static void copyVoimLib(Context context){
		File source = new File("libvoim.so");
		File destination = new File("/data/data/com.sec.android.app.snotebook/lib/libvoim.so");
		try {
			unsplitAdditionalResource(context,source, destination);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
