/*
 * Wraps a type string and the head of a linked chain of SnsFbResponsePermission entries, so the
 * whole set travels through an Android Parcel in one call. The type is written first and the chain
 * nested after it; readFromParcel reads in that same order, and the nested permissions carry their
 * own mNext links.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.app.sns3.svc.sp.SnsSpResponse;

public final class SnsFbResponsePermissions extends SnsSpResponse implements Parcelable {
    
    public String mType;    
    public SnsFbResponsePermission mPermissions;

    public SnsFbResponsePermissions() {		
    }
    
    private SnsFbResponsePermissions(Parcel value) {
            readFromParcel(value);
    }
    
    public int describeContents() {
            return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeParcelable(mPermissions, flags);
    }

    public void readFromParcel(Parcel parcel) {
        mType = parcel.readString(); 
        // SnsFbResponsePermission's loader is used because the nested value is of that class, not
        // this one.
        mPermissions = (SnsFbResponsePermission)parcel.readParcelable(SnsFbResponsePermission.class.getClassLoader());
        
    }

    public static final Parcelable.Creator<SnsFbResponsePermissions> CREATOR = new Parcelable.Creator<SnsFbResponsePermissions>() {
            public SnsFbResponsePermissions createFromParcel(Parcel value) {
                return new SnsFbResponsePermissions(value);
            }

            public SnsFbResponsePermissions[] newArray(int size) {
                return new SnsFbResponsePermissions[size];
            }
    };
}
