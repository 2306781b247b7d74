/*
 * A nested response that photos and posts carry and pass through Android Parcels; no field of it is
 * read, so it holds none.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.app.sns3.svc.sp.SnsSpResponse;

public final class SnsFbResponseLike extends SnsSpResponse implements Parcelable {

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<SnsFbResponseLike> CREATOR = new Parcelable.Creator<SnsFbResponseLike>() {
        public SnsFbResponseLike createFromParcel(Parcel value) {
            return new SnsFbResponseLike();
        }

        public SnsFbResponseLike[] newArray(int size) {
            return new SnsFbResponseLike[size];
        }
    };
}
