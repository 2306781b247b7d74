/*
 * Holds one photo's ids, names, links, size, timestamps and position, plus nested sender, image,
 * tag and comment objects, and links further photos through mNext. writeToParcel writes strings
 * and ints in declaration order and then five nested parcelables. readFromParcel must mirror that
 * exact sequence, because a Parcel is read by position. CREATOR uses the private constructor to
 * rebuild a photo from the stream.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.app.sns3.svc.sp.SnsSpResponse;

public final class SnsFbResponsePhoto extends SnsSpResponse implements Parcelable {

	public String mPhotoID;
    public String mPhotoName;
    public String mIcon;
    public String mPicture;
    public String mSource;
    /**
     * Height and width are plain ints, so an unset photo parcels them as 0 rather than as null.
     */
    public int mHeight;
    public int mWidth;
    public String mLink;
    public String mCreatedTime;
    public String mUpdatedTime;
    public int mPosition;
    public SnsFbResponseFrom mFrom;
    public SnsFbResponsePhoto mNext;
    public SnsFbResponseImage mImage;
    public SnsFbResponseTags mTags;
    public SnsFbResponseComment mComment;
    
    public SnsFbResponsePhoto() {		
    }
    
    private SnsFbResponsePhoto(Parcel value) {
            readFromParcel(value);
    }
    
    public int describeContents() {
            return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPhotoID);
        dest.writeString(mPhotoName);
        dest.writeString(mIcon);
        dest.writeString(mPicture);
        dest.writeString(mSource);  
		dest.writeInt(mHeight);
		dest.writeInt(mWidth);
        dest.writeString(mLink);    
        dest.writeString(mCreatedTime);   
        dest.writeString(mUpdatedTime);   
        // Nested objects follow; each may be null, which is written as a marker and read back as
        // null.
        dest.writeInt(mPosition); 
        dest.writeParcelable(mFrom, flags);
        dest.writeParcelable(mNext, flags);
        dest.writeParcelable(mImage, flags);
        dest.writeParcelable(mTags, flags);
        dest.writeParcelable(mComment, flags);
    }

    public void readFromParcel(Parcel parcel) {
		mPhotoID = parcel.readString();
        mPhotoName = parcel.readString();
        mIcon = parcel.readString();
        mPicture = parcel.readString();
        mSource = parcel.readString();
		mHeight = parcel.readInt();
		mWidth = parcel.readInt();
        mLink = parcel.readString();
        mCreatedTime = parcel.readString();   
        mUpdatedTime = parcel.readString();
        mPosition = parcel.readInt();
        // Each nested value is read with the loader of its own class, in the write order: from,
        // next, image, tags, comment.
        mFrom = parcel.readParcelable(SnsFbResponseFrom.class.getClassLoader());      
        mNext = parcel.readParcelable(SnsFbResponsePhoto.class.getClassLoader());
        mImage = parcel.readParcelable(SnsFbResponseImage.class.getClassLoader());
        mTags = parcel.readParcelable(SnsFbResponseTags.class.getClassLoader());
        mComment = parcel.readParcelable(SnsFbResponseComment.class.getClassLoader());
    }

    public static final Parcelable.Creator<SnsFbResponsePhoto> CREATOR = new Parcelable.Creator<SnsFbResponsePhoto>() {
            public SnsFbResponsePhoto createFromParcel(Parcel value) {
                return new SnsFbResponsePhoto(value);
            }

            public SnsFbResponsePhoto[] newArray(int size) {
                return new SnsFbResponsePhoto[size];
            }
    };
}
