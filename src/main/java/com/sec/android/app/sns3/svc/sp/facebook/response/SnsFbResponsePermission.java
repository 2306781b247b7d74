/*
 * Holds one permission name with an integer value and links further permissions through mNext. The
 * chain is written to and read from an Android Parcel as nested values, and
 * SnsFbResponsePermissions carries its head.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.app.sns3.svc.sp.SnsSpResponse;

public final class SnsFbResponsePermission extends SnsSpResponse implements Parcelable {
    
    public String mPermission;
    public int mValue;
    public SnsFbResponsePermission mNext;
    
    public SnsFbResponsePermission() {		
    }
    
    private SnsFbResponsePermission(Parcel value) {
            readFromParcel(value);
    }
    
    public int describeContents() {
            return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPermission);
        // mValue is written as a 32-bit int and must be read with readInt at the same position, or
        // the following nested permission would be read from the wrong offset.
        dest.writeInt(mValue); 
        dest.writeParcelable(mNext, flags);
    }

    public void readFromParcel(Parcel parcel) {
        mPermission = parcel.readString();
        mValue = parcel.readInt();
        // Reads the rest of the chain, or null when the writer's mNext was null.
        mNext = parcel.readParcelable(SnsFbResponsePermission.class.getClassLoader());
        
    }

    public static final Parcelable.Creator<SnsFbResponsePermission> CREATOR = new Parcelable.Creator<SnsFbResponsePermission>() {
            public SnsFbResponsePermission createFromParcel(Parcel value) {
                return new SnsFbResponsePermission(value);
            }

            public SnsFbResponsePermission[] newArray(int size) {
                return new SnsFbResponsePermission[size];
            }
    };
    
}
