/*
 * Represents one member, an id and a name, and links to the next member through mNext, so a list
 * of members travels through an Android Parcel as one nested value. Write and read handle mID,
 * mName and then the nested member in the same order.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.app.sns3.svc.sp.SnsSpResponse;

public final class SnsFbResponseMembers extends SnsSpResponse implements Parcelable {

    public String mID;
    public String mName;
    public SnsFbResponseMembers mNext;    
  
    public SnsFbResponseMembers() {       
    }
    
    private SnsFbResponseMembers(Parcel value) {
            readFromParcel(value);
    }
    
    public int describeContents() {
            return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mID);
	    dest.writeString(mName);
        dest.writeParcelable(mNext, flags); 
    }

    public void readFromParcel(Parcel parcel) {
        mID = parcel.readString();
		mName = parcel.readString();
        // Null comes back when the writer had no next member, ending the list.
        mNext = parcel.readParcelable(SnsFbResponseMembers.class.getClassLoader());
    }

    public static final Parcelable.Creator<SnsFbResponseMembers> CREATOR = new Parcelable.Creator<SnsFbResponseMembers>() {
            public SnsFbResponseMembers createFromParcel(Parcel value) {
                return new SnsFbResponseMembers(value);
            }

            public SnsFbResponseMembers[] newArray(int size) {
                return new SnsFbResponseMembers[size];
            }
    };
    
}
