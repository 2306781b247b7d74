/*
 * Holds one feed item's text, media links, type and timestamps, chained to further items through
 * mNext, and moves the chain through Android Parcels. writeToParcel and readFromParcel walk the
 * same thirteen strings in the same order, then the nested author and the nested next item.
 * CREATOR rebuilds an instance through the private constructor.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.app.sns3.svc.sp.SnsSpResponse;

public final class SnsFbResponseFeed extends SnsSpResponse implements Parcelable {
    
    public String mFeedID;	
    public String mMessage;
    public String mStory;
    public String mPicture;
    public String mLink;
    public String mSource;
    public String mName;
    public String mCaption;
    public String mDescription;
    public String mIcon;    
	public String mType;
    public String mUpdatedTime;
    public String mCreatedTime;
    public SnsFbResponseFeed mNext;
    public SnsFbResponseFrom mFrom;
    
    public SnsFbResponseFeed() {       
    }
    
    private SnsFbResponseFeed(Parcel value) {
            readFromParcel(value);
    }
    
    /**
     * Zero says no file descriptors are among the written values.
     */
    public int describeContents() {
            return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFeedID);
        dest.writeString(mMessage);
        dest.writeString(mStory);
        dest.writeString(mPicture);
        dest.writeString(mLink);    
        dest.writeString(mSource);  
        dest.writeString(mName); 
        dest.writeString(mCaption);   
        dest.writeString(mDescription);   
        dest.writeString(mIcon);  
		dest.writeString(mType);
        dest.writeString(mUpdatedTime);
        dest.writeString(mCreatedTime);
        dest.writeParcelable(mFrom, flags);
        // The next item goes last and carries its own successors inside it, so the whole list
        // becomes one nested value; null ends it.
        dest.writeParcelable(mNext, flags);
    }

    public void readFromParcel(Parcel parcel) {
		mFeedID = parcel.readString();
        mMessage = parcel.readString();
        mStory = parcel.readString();
        mPicture = parcel.readString();
        mLink = parcel.readString();
        mSource = parcel.readString();
        mName = parcel.readString();
        mCaption = parcel.readString();   
        mDescription = parcel.readString();
        mIcon = parcel.readString();   
        mType = parcel.readString();
        mUpdatedTime = parcel.readString();
        mCreatedTime = parcel.readString();
        mFrom = parcel.readParcelable(SnsFbResponseFrom.class.getClassLoader());
        // This must stay the last read, matching the write order; the class's own loader lets the
        // nested item's class be resolved.
        mNext = parcel.readParcelable(SnsFbResponseFeed.class.getClassLoader());              
    }

    public static final Parcelable.Creator<SnsFbResponseFeed> CREATOR = new Parcelable.Creator<SnsFbResponseFeed>() {
            public SnsFbResponseFeed createFromParcel(Parcel value) {
                return new SnsFbResponseFeed(value);
            }

            public SnsFbResponseFeed[] newArray(int size) {
                return new SnsFbResponseFeed[size];
            }
    };
}
