/*
 * Represents one friend list, an id and a name, linked to the next list through mNext, and copies
 * the chain through Android Parcels. Strings go first and the nested next list last, in the same
 * order on both write and read. CREATOR builds instances from a Parcel through the private
 * constructor.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.app.sns3.svc.sp.SnsSpResponse;

public final class SnsFbResponseFriendlists extends SnsSpResponse implements Parcelable {

    public String mFriendlistID;
    public String mName;
    public SnsFbResponseFriendlists mNext;    
  
    public SnsFbResponseFriendlists() {       
    }
    
    private SnsFbResponseFriendlists(Parcel value) {
            readFromParcel(value);
    }
    
    public int describeContents() {
            return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mFriendlistID);
	    dest.writeString(mName);
        // A null mNext writes an end marker, so the chain stops there on read.
        dest.writeParcelable(mNext, flags); 
    }

    public void readFromParcel(Parcel parcel) {
        mFriendlistID = parcel.readString();
		mName = parcel.readString();
        mNext = parcel.readParcelable(SnsFbResponseFriendlists.class.getClassLoader());
    }

    public static final Parcelable.Creator<SnsFbResponseFriendlists> CREATOR = new Parcelable.Creator<SnsFbResponseFriendlists>() {
            public SnsFbResponseFriendlists createFromParcel(Parcel value) {
                return new SnsFbResponseFriendlists(value);
            }

            public SnsFbResponseFriendlists[] newArray(int size) {
                return new SnsFbResponseFriendlists[size];
            }
    };
}
