/*
 * Decides whether the drawing engine may run on the current device, and logs build information.
 * isSupportedModel first looks up Build.MODEL in a set of model names that is built lazily on the
 * first call. A model not in the set can still pass if the output of the getprop command mentions
 * a pen digitizer and the vendor check succeeds. When both checks fail, the model and the check
 * results are logged at error level. printReleaseInfo formats the fixed version and date arrays
 * into one log line.
 */
package com.samsung.sdraw;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;

public class SDrawLibrary {

    /**
     * getVersionString reads this array and handles only lengths 2 and 3.
     */
    private static int engineVersion[] = new int[]{1, 5, 2};
    private static int releaseDate[] = new int[]{2012,1,11};
    /**
     * Null until the first isSupportedModel call fills it.
     */
    private static HashSet<String>	supportedModels;
    /**
     * Lookups compare the exact string, case included, so names that differ only in case are added
     * separately. Some names are added more than once; the set keeps a single copy.
     */
    private static void initSupportedModels()
    {
    	supportedModels = new HashSet<String>();
        supportedModels.add("google_sdk");
        supportedModels.add("sdk");
        supportedModels.add("GT-N5100");
        supportedModels.add("GT-N5110");


        supportedModels.add("GT-N8013");
        supportedModels.add("GT-N8000");
        supportedModels.add("GT-N8005");
        supportedModels.add("GT-N8010");
        supportedModels.add("GT-N8020");

        supportedModels.add("GT-N7000");
        supportedModels.add("GT-N7005");
        supportedModels.add("GT-N7100");
        supportedModels.add("GT-N7105");
        supportedModels.add("GT-N7102");
        supportedModels.add("GT-N7108");
        
        supportedModels.add("GT-I9300");
        supportedModels.add("GT-I9305");
        
        supportedModels.add("GT-I9260");
        supportedModels.add("GT-I9305T");
        
        supportedModels.add("SHV-E160S");
        supportedModels.add("SHV-E160K");
        supportedModels.add("SHV-E160L");
        
        supportedModels.add("SHV-E250K");
        supportedModels.add("SHV-E250L");
        supportedModels.add("SHV-E250S");
        
        supportedModels.add("SHV-E210S");
        supportedModels.add("SHV-E210K");
        supportedModels.add("SHV-E210L");
        
        supportedModels.add("SHV-E230S");
        supportedModels.add("SHV-E230K");
        supportedModels.add("SHV-E230L");
        
        supportedModels.add("SGH-I717");
        supportedModels.add("SGH-I717D");
        supportedModels.add("SGH-I717M");
        supportedModels.add("SGH-I717R");
        supportedModels.add("SGH-I9300");
        supportedModels.add("SGH-T879");
        supportedModels.add("GT-I9220");
        supportedModels.add("GT-I9260");
        supportedModels.add("SAMSUNG-GT-N7005");
        supportedModels.add("Samsung-SGH-I317");
        supportedModels.add("SAMSUNG-SGH-I317");
        supportedModels.add("SAMSUNG-SGH-I717");
        supportedModels.add("SAMSUNG-SGH-I747");
        supportedModels.add("GT-N7000B");
        supportedModels.add("GT-I9228");
        
        supportedModels.add("SHW-M480W");
        supportedModels.add("SHW-M480K");
        supportedModels.add("SHW-M480S");
        supportedModels.add("SHW-M440S");
        
        supportedModels.add("SC-05D");
        supportedModels.add("SCH-i889");
        supportedModels.add("SCH-I605");
        supportedModels.add("SCH-R950");
        supportedModels.add("SCH-I535");
        supportedModels.add("SCH-N719");
        supportedModels.add("SCH-I939D");
        supportedModels.add("SPH-L900");
        supportedModels.add("SPH-L700");
        
        supportedModels.add("SGH-I317");
        supportedModels.add("SGH-T889");
        supportedModels.add("SGH-T999");
        supportedModels.add("Sailor");
        supportedModels.add("SC-02E");
        supportedModels.add("SCL21");
        supportedModels.add("SCH-I939D");
        supportedModels.add("SCH-I939");
        supportedModels.add("GravityQuad");
        supportedModels.add("SC-03E");
        supportedModels.add("SGH-I317M");
        
        supportedModels.add("SCH-R530C");
        supportedModels.add("SCH-I925");
        
        supportedModels.add("GT-N7105T");
        
        supportedModels.add("SGH-T889V");
        
        supportedModels.add("SGH-I267");
        
        supportedModels.add("GravityQuad");
        supportedModels.add("SC-03E");
        
        supportedModels.add("SHV-E220S");

        supportedModels.add("GT-I8190");
        supportedModels.add("SPH-P600");
        supportedModels.add("GT-N7100T");

        supportedModels.add("GT-N5120");
        supportedModels.add("GT-I9500");
        supportedModels.add("SGH-I467");
        supportedModels.add("GT-I9505");

        supportedModels.add("SAMSUNG-SGH-I337");
        supportedModels.add("SGH-I337");

        supportedModels.add("SGH-M919");
        supportedModels.add("SCH-I925U");
        supportedModels.add("GT-N5110_CHN_CHN");
    }

    /**
     * checks, this engine runs on supported devices.
     * @return boolean isSupportedModel
     */
    public static final boolean isSupportedModel() {
    	// Starts true, so a listed model returns true without running any external command.
    	boolean result = true;
    	if(supportedModels == null) {
    		initSupportedModels();
    	}
        if (supportedModels == null || supportedModels.contains(android.os.Build.MODEL) == false) {
	        // isSupportedVendor always returns true, so for an unlisted model the result depends
	        // only on the getprop scan.
	        result = (hasPenDigitizer() && isSupportedVendor());
	        if(result == false)
	        	logUnsupportedDevice();
        }

        return result;
    }

    /**
     * Check the device has a pen digitizer by "getprop" command.<br/>
     * 
     * @return true is the device has a pen digitizer. false is not.
     */
    private static boolean hasPenDigitizer() {
        BufferedReader br = null;
        InputStream stream = null;
        Process p = null;
        try {
            // Runs getprop with no arguments, which prints every system property, one per line.
            p = Runtime.getRuntime().exec("getprop");
            stream = p.getInputStream();
            br = new BufferedReader(new InputStreamReader(stream));

            String ln;
            while ((ln = br.readLine()) != null) {
                // A substring match on any line is enough. The first match returns true at once,
                // and the finally block still closes the reader and the stream.
                if (ln.contains("sec_e-pen")) {
                    return true;
                }
            }                        
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) { try { br.close(); } catch (IOException e) { e.printStackTrace(); } }
            if (stream != null) { try { stream.close(); } catch (IOException e) { e.printStackTrace(); } }
            if (p != null) {
                try { p.getOutputStream().close(); } catch (IOException e) { e.printStackTrace(); }
                try { p.getErrorStream().close(); } catch (IOException e) { e.printStackTrace(); }
                p.destroy();
            }
        }

        return false;
    }

    private static boolean isSupportedVendor() {
        return true;
    }

    private static void logUnsupportedDevice() {
        // Calls hasPenDigitizer again, so getprop runs a second time just to fill in the message.
        Log.e("SPen", String.format("This engine isn't supported to run on %s. (vendor : %b, pen : %b)",
                android.os.Build.MODEL, isSupportedVendor(), hasPenDigitizer()));
    }

    private static String getVersionString() {
        String version = "";
        // A three-part array gives a.b.c, a two-part one gives a.b, and any other length gives an
        // empty string; for example, {2, 3} gives 2.3.
        if (engineVersion.length == 3) {
            version = String.format("%d.%d.%d",
                    engineVersion[0],
                    engineVersion[1],
                    engineVersion[2]);
        } else if (engineVersion.length == 2) {
            version = String.format("%d.%d",
                    engineVersion[0],
                    engineVersion[1]);
        }

        return version;
    }

    private static String getReleaseDateString() {
        String date = "";
        // Pads the second and third values to two digits, so a 1 becomes 01; the first value is
        // printed as is.
        date = String.format("%d/%02d/%02d",
                releaseDate[0],
                releaseDate[1],
                releaseDate[2]);
        return date;
    }

    public static final void printReleaseInfo() {
        // Logs at error level under the tag SDraw, with version and date on separate lines.
        Log.e("SDraw", String.format("Version : %s.\n" +
                "Release Date : %s.", getVersionString(), getReleaseDateString()));
    }
}
