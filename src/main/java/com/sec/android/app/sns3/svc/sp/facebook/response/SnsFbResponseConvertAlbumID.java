/*
 * Holds a pair of album identifiers, mAID and mAlbumObjectID, and moves them through an Android
 * Parcel; it has no mNext link, so it always stands for a single result.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.app.sns3.svc.sp.SnsSpResponse;

public final class SnsFbResponseConvertAlbumID extends SnsSpResponse implements Parcelable {
    
    public String mAID;
	public String mAlbumObjectID;
    
    public SnsFbResponseConvertAlbumID() {		
    }
    
    private SnsFbResponseConvertAlbumID(Parcel value) {
            readFromParcel(value);
    }
    
    public int describeContents() {
            return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
		// The two strings are read back in this same order; swapping either side alone would
		// exchange the two values.
		dest.writeString(mAID);
		dest.writeString(mAlbumObjectID);
    }

    public void readFromParcel(Parcel parcel) {
        mAID = parcel.readString();
		mAlbumObjectID = parcel.readString();
	}

    public static final Parcelable.Creator<SnsFbResponseConvertAlbumID> CREATOR = new Parcelable.Creator<SnsFbResponseConvertAlbumID>() {
            public SnsFbResponseConvertAlbumID createFromParcel(Parcel value) {
                return new SnsFbResponseConvertAlbumID(value);
            }

            public SnsFbResponseConvertAlbumID[] newArray(int size) {
                return new SnsFbResponseConvertAlbumID[size];
            }
    };  
    
}
