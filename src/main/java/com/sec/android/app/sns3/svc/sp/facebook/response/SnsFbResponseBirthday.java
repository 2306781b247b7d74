/*
 * Carries one birthday entry (id, name parts, date and picture URL) across Android Parcels and
 * links further entries through mNext, forming a singly linked list. writeToParcel and
 * readFromParcel must keep the same field order, because a Parcel stores values by position, not
 * by name. CREATOR rebuilds an instance from that stream through the private constructor.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.app.sns3.svc.sp.SnsSpResponse;

public final class SnsFbResponseBirthday extends SnsSpResponse implements Parcelable {
    
    public String mUId;
    public String mFirstName;
    public String mLastName;
    public String mName;
    public String mBirthdayDate;
    public String mPicUrl;
    /**
     * Next entry in the list; null marks the end.
     */
    public SnsFbResponseBirthday mNext;
    
    public SnsFbResponseBirthday() {		
    }
    
    private SnsFbResponseBirthday(Parcel value) {
            readFromParcel(value);
    }
    
    public int describeContents() {
            return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUId);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mName);
        dest.writeString(mBirthdayDate);
        dest.writeString(mPicUrl);
        // Writes the rest of the chain nested inside this entry; a null mNext writes only an end
        // marker, which readParcelable turns back into null.
        dest.writeParcelable(mNext, flags);
    }

    public void readFromParcel(Parcel parcel) {
        mUId = parcel.readString();
        mFirstName = parcel.readString();
        mLastName = parcel.readString();
        mName = parcel.readString();  
        mBirthdayDate = parcel.readString();
        mPicUrl = parcel.readString();   
        // This class's loader is passed so the nested entry's class can be found when it is read
        // back.
        mNext = parcel.readParcelable(SnsFbResponseBirthday.class.getClassLoader());
    }

    public static final Parcelable.Creator<SnsFbResponseBirthday> CREATOR = new Parcelable.Creator<SnsFbResponseBirthday>() {
            public SnsFbResponseBirthday createFromParcel(Parcel value) {
                return new SnsFbResponseBirthday(value);
            }

            public SnsFbResponseBirthday[] newArray(int size) {
                return new SnsFbResponseBirthday[size];
            }
    };  
    
}
