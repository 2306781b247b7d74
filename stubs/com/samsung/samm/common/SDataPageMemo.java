/*
 * Stand-in for the S Memo (SAMM) page memo com.samsung.samm.common.SDataPageMemo (not served by any
 * registry): the text memo of one page.
 */
package com.samsung.samm.common;

public class SDataPageMemo {
    private final String mText;

    public SDataPageMemo(String text) { mText = text; }

    public String getText() { return mText; }
}
