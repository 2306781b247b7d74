/*
 * Holds one tag: id, name, x and y positions kept as strings, creation time and type, linked to
 * further tags through mNext. Both parcel methods handle the six strings and then the nested next
 * tag in one fixed order, and CREATOR rebuilds tags through the private constructor.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.app.sns3.svc.sp.SnsSpResponse;

public final class SnsFbResponseTags extends SnsSpResponse implements Parcelable {
    
    public String mTagID;
    public String mTagName;
    /**
     * Coordinates are strings, so they cross the Parcel as text and are not parsed here.
     */
    public String mTagX;
    public String mTagY;
    public String mCreatedTime;
	public String mType;

	public SnsFbResponseTags mNext;
    
    public SnsFbResponseTags() {		
    }
    
    private SnsFbResponseTags(Parcel value) {
            readFromParcel(value);
    }
    
    public int describeContents() {
            return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTagID);
		dest.writeString(mTagName);
        dest.writeString(mTagX);
        dest.writeString(mTagY);
        dest.writeString(mCreatedTime);
        dest.writeString(mType);  
		dest.writeParcelable(mNext, flags);
    }

    public void readFromParcel(Parcel parcel) {
        mTagID = parcel.readString();
		mTagName = parcel.readString();
        mTagX = parcel.readString();
        mTagY = parcel.readString();
        mCreatedTime = parcel.readString();
        mType = parcel.readString();
		// Null ends the chain; otherwise the rest of the tags are read nested inside this one.
		mNext = parcel.readParcelable(SnsFbResponseTags.class.getClassLoader());       
		    }

    public static final Parcelable.Creator<SnsFbResponseTags> CREATOR = new Parcelable.Creator<SnsFbResponseTags>() {
            public SnsFbResponseTags createFromParcel(Parcel value) {
                return new SnsFbResponseTags(value);
            }

            public SnsFbResponseTags[] newArray(int size) {
                return new SnsFbResponseTags[size];
            }
    };   
    
}
