/*
 * Checks that SnsFbResponseFeed survives writeParcelable and readParcelable, including an item
 * chained through mNext.
 */
package com.sec.android.app.sns3.svc.sp.facebook.response;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnsFbResponseFeedTest {
    /** A feed item passed through a Parcel keeps its author, and the next item its own. */
    @Test
    public void feedKeepsItsAuthorThroughAParcel() {
        SnsFbResponseFeed feed = new SnsFbResponseFeed();
        feed.mMessage = "hello";
        feed.mFrom = new SnsFbResponseFrom();
        feed.mFrom.mFromName = "Ann";
        // The chained item sets only an author, so its message stays null.
        feed.mNext = new SnsFbResponseFeed();
        feed.mNext.mFrom = new SnsFbResponseFrom();
        feed.mNext.mFrom.mFromName = "Bob";
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(feed, 0);
        // Rewinds to the start; without this the read would begin after the written data.
        parcel.setDataPosition(0);

        // The class loader lets the parcel find the class whose name writeParcelable recorded.
        SnsFbResponseFeed read = parcel.readParcelable(SnsFbResponseFeed.class.getClassLoader());
        assertEquals("hello", read.mMessage);
        assertEquals("Ann", read.mFrom.mFromName);
        assertEquals("Bob", read.mNext.mFrom.mFromName);
    }
}
