/*
 * A nested response that photos and posts carry and pass through Android Parcels; no field of it is
 * read, so it holds none.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.app.sns3.svc.sp.SnsSpResponse;

public final class SnsFbResponseApplication extends SnsSpResponse implements Parcelable {

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<SnsFbResponseApplication> CREATOR = new Parcelable.Creator<SnsFbResponseApplication>() {
        public SnsFbResponseApplication createFromParcel(Parcel value) {
            return new SnsFbResponseApplication();
        }

        public SnsFbResponseApplication[] newArray(int size) {
            return new SnsFbResponseApplication[size];
        }
    };
}
