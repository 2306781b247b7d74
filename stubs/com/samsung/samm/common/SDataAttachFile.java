/*
 * Stand-in for the S Memo (SAMM) attached file com.samsung.samm.common.SDataAttachFile (not served by
 * any registry): the path of a file attached to the memo.
 */
package com.samsung.samm.common;

public class SDataAttachFile {
    private final String mFilePath;

    public SDataAttachFile(String filePath) { mFilePath = filePath; }

    public String getFilePath() { return mFilePath; }
}
