/*
 * Holds the id and name of whoever an item comes from and passes them through Android Parcels; it
 * has no mNext link and appears nested inside other responses such as posts and photos.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.app.sns3.svc.sp.SnsSpResponse;

public final class SnsFbResponseFrom extends SnsSpResponse implements Parcelable {
    
    public String mFromID;
    public String mFromName;
    
    public SnsFbResponseFrom() {		
    }
    
    private SnsFbResponseFrom(Parcel value) {
            readFromParcel(value);
    }
    
    public int describeContents() {
            return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The name is written before the id, the reverse of the declaration order; readFromParcel
        // follows this same order, and both must change together.
        dest.writeString(mFromName);
        dest.writeString(mFromID); 
    }

    public void readFromParcel(Parcel parcel) {
       mFromName = parcel.readString();
       mFromID = parcel.readString();     
    }

    public static final Parcelable.Creator<SnsFbResponseFrom> CREATOR = new Parcelable.Creator<SnsFbResponseFrom>() {
            public SnsFbResponseFrom createFromParcel(Parcel value) {
                return new SnsFbResponseFrom(value);
            }

            public SnsFbResponseFrom[] newArray(int size) {
                return new SnsFbResponseFrom[size];
            }
    };  
    
}
