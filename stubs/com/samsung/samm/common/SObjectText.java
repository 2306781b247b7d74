/*
 * Stand-in for the S Memo (SAMM) text object com.samsung.samm.common.SObjectText (not served by any
 * registry): a text box's text.
 */
package com.samsung.samm.common;

import org.json.JSONObject;

public class SObjectText extends SObject {
    private final String mText;

    public SObjectText(JSONObject o) {
        super(o);
        mText = o.optString("text", null);
    }

    public String getText() { return mText; }
}
