/*
 * Common base of the service provider responses that are passed through Android Parcels.
 */
package com.sec.android.app.sns3.svc.sp;

public abstract class SnsSpResponse {
}
