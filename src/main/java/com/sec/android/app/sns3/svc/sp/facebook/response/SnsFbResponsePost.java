/*
 * Holds one post: twenty-two strings for ids, recipient, text, media, privacy, counts and times,
 * plus nested application, sender, place, tags, comments, likes and the next post in a list.
 * writeToParcel puts all strings first and then the nested objects, and readFromParcel reads them
 * back in exactly that order, because a Parcel keeps no field names. The nested order
 * (application, from, place, tags, comments, likes, next) differs from the declaration order, so
 * adding a field means editing both methods at the same spot.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.android.app.sns3.svc.sp.SnsSpResponse;

public final class SnsFbResponsePost extends SnsSpResponse implements Parcelable {

	public String mPostID;  
	public String mToID;
	public String mToName;
    public String mMessage;
    public String mPicture;
    public String mLink;
    public String mName;
    public String mCaption;
    public String mDescription;
    public String mSource;
    public String mProperties;
	public String mIcon;  
    public String mActions;
	public String mPrivacy;
	public String mType;
	/**
	 * Counts are kept as strings, so they parcel as text and stay null rather than 0 when unset.
	 */
	public String mLikeCount;
	public String mCommentCount;
    public String mObjectID;
	public String mCreatedTime;
	public String mUpdatedTime;
	public String mTargeting;
	public String mStory;
	/**
	 * Next post in the list; null ends it.
	 */
	public SnsFbResponsePost mNext;
    public SnsFbResponseFrom mFrom;
	public SnsFbResponsePlace mPlace;
	public SnsFbResponseComment mCommentList;
	public SnsFbResponseLike mLikeList;
	public SnsFbResponseApplication mApplication;
	public SnsFbResponseTags mTags;
    
    public SnsFbResponsePost() {		
    }
    
    private SnsFbResponsePost(Parcel value) {
            readFromParcel(value);
    }
    
    public int describeContents() {
            return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPostID);
        dest.writeString(mToID);
        dest.writeString(mToName);
        dest.writeString(mMessage);
        dest.writeString(mPicture);
        dest.writeString(mLink);  
        dest.writeString(mName);
        dest.writeString(mCaption);  
        dest.writeString(mDescription);    
        dest.writeString(mSource);
        dest.writeString(mProperties);
        dest.writeString(mIcon);  
        dest.writeString(mActions); 
        dest.writeString(mPrivacy);    
        dest.writeString(mType);              
        dest.writeString(mLikeCount);
        dest.writeString(mCommentCount);
        dest.writeString(mObjectID);
        dest.writeString(mCreatedTime);
        dest.writeString(mUpdatedTime);
        dest.writeString(mTargeting);
        dest.writeString(mStory); 
        
        // Nested objects begin here, after every string; each null one is stored as a marker and
        // read back as null.
        dest.writeParcelable(mApplication, flags);
		dest.writeParcelable(mFrom, flags);
		dest.writeParcelable(mPlace, flags);
		dest.writeParcelable(mTags, flags);
        dest.writeParcelable(mCommentList, flags);
        dest.writeParcelable(mLikeList, flags);
        // The next post is written last, so the rest of the list sits after all of this post's own
        // nested data.
        dest.writeParcelable(mNext, flags);
    }

    public void readFromParcel(Parcel parcel) {
		mPostID = parcel.readString();
        mToID = parcel.readString();
        mToName = parcel.readString();
        mMessage = parcel.readString();
        mPicture = parcel.readString();
        mLink = parcel.readString();
        mName = parcel.readString();
        mCaption = parcel.readString();   
        mDescription = parcel.readString();
        mSource = parcel.readString();
        mProperties = parcel.readString();
        mIcon = parcel.readString();   
        mActions = parcel.readString();
        mPrivacy = parcel.readString();
        mType = parcel.readString();
        mLikeCount = parcel.readString();   
        mCommentCount = parcel.readString();
        mObjectID = parcel.readString();
        mCreatedTime = parcel.readString();
        mUpdatedTime = parcel.readString();
        mTargeting = parcel.readString();
        mStory = parcel.readString();
        
        // This block must keep the same order as the nested writes in writeToParcel; each value is
        // read with its own class's loader.
        mApplication = parcel.readParcelable(SnsFbResponseApplication.class.getClassLoader());
        mFrom = parcel.readParcelable(SnsFbResponseFrom.class.getClassLoader());
        mPlace = parcel.readParcelable(SnsFbResponsePlace.class.getClassLoader());
        mTags = parcel.readParcelable(SnsFbResponseTags.class.getClassLoader());       
        mCommentList = parcel.readParcelable(SnsFbResponseComment.class.getClassLoader());
        mLikeList = parcel.readParcelable(SnsFbResponseLike.class.getClassLoader());
        // Reading the next post last recurses through the rest of the list before this read
        // returns.
        mNext = parcel.readParcelable(SnsFbResponsePost.class.getClassLoader());              
    }

    public static final Parcelable.Creator<SnsFbResponsePost> CREATOR = new Parcelable.Creator<SnsFbResponsePost>() {
            public SnsFbResponsePost createFromParcel(Parcel value) {
                return new SnsFbResponsePost(value);
            }

            public SnsFbResponsePost[] newArray(int size) {
                return new SnsFbResponsePost[size];
            }
    };

}
