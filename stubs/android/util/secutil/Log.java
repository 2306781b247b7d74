/*
 * Stand-in for the vendor framework's android.util.secutil.Log (absent from the platform jar):
 * the called member only, writing to the platform log.
 */
package android.util.secutil;

public class Log {
	public static int e(String a_strTag, String a_strMsg) {
		return android.util.Log.e(a_strTag, a_strMsg);
	}
}
