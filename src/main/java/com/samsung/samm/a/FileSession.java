/*
 * Keeps one RandomFile at a time for the path given to setPath, reopening it on each open() call
 * and tracking whether the last open succeeded. I/O errors are printed and swallowed, so callers
 * learn of a failure only through isOpen().
 */
package com.samsung.samm.a;

import java.io.IOException;

public class FileSession {
    private RandomFile mAccessFile = null;
    private String mPath = null;
    private boolean mOpened = false;

    public void setPath(String str) {
        mPath = str;
    }

    /**
     * Any earlier file is closed first, so calling open() twice never leaves two files held.
     */
    public void open() {
        if (mAccessFile != null) {
            try {
                mAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mAccessFile = null;
            mOpened = false;
        }
        
        if (mPath != null) {
            mAccessFile = new RandomFile(mPath);
            try {
                mAccessFile.open();
                mOpened = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        if (mOpened && mAccessFile != null) {
            try {
                mAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOpened = false;
        }
    }

    public boolean isOpen() {
        return mOpened;
    }
}
