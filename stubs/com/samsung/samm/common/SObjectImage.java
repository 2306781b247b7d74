/*
 * Stand-in for the S Memo (SAMM) image object com.samsung.samm.common.SObjectImage (not served by any
 * registry): the path of an image placed on the memo.
 */
package com.samsung.samm.common;

import org.json.JSONObject;

public class SObjectImage extends SObject {
    private final String mImagePath;

    public SObjectImage(JSONObject o) {
        super(o);
        mImagePath = o.optString("path", null);
    }

    public String getImagePath() { return mImagePath; }
}
