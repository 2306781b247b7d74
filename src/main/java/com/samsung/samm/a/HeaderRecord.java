/*
 * Reads and writes a record that adds a small header block after the base fields from RecordBase:
 * a 4-byte size followed by two 16-bit values. Both directions run the base step first and touch
 * the header only when that step moved exactly getBaseSize() + 4 bytes, returning the running byte
 * count.
 */
package com.samsung.samm.a;

import java.io.IOException;
import java.io.RandomAccessFile;

public class HeaderRecord extends RecordBase {
    private int mVersion = 0;
    private int mFlags = 0;

    public HeaderRecord(RecordBase record, String strLocation) {
        setSourceRecord(record);
        setOption(5);
        if (record != null) {
            setData(record.getData());
            setData(record.getName());
            setStyle(record.getStyle());
            setBounds(record.getBounds());
            setOption(record.getOption());
            setOption(record.getMode());
            setOrigin(record.getOrigin());
            setData(record.getUserData());
            setOption(record.getState());
        }
    }

    @Override
    public int getHeaderSize() {
        return 4;
    }

    @Override
    public int readFields(RandomAccessFile mDataFile, int readSize, int position, int offset) {
        int localReadSize = readBase(mDataFile, readSize, position, offset);
        // fieldSize counts the header bytes read so far, so a read failing after the version still
        // reports 2 of them; a stored size of 10 skips 6 extra bytes and returns base + 4 + 4 +
        // 10.
        if (localReadSize == getBaseSize() + 4) {
            int fieldSize = 0;
            try {
                int headerSize = DataIo.readInt(mDataFile);
                localReadSize += 4;
                mVersion = DataIo.readShort(mDataFile);
                fieldSize = 2;
                mFlags = DataIo.readShort(mDataFile);
                fieldSize = 4;
                // skip any bytes stored beyond the two known fields
                if (4 < headerSize) {
                    fieldSize += mDataFile.skipBytes(headerSize - 4);
                }
            } catch (IOException e) { // mDataFile 로 부터 read 가 실패한 경우 발생
                e.printStackTrace();
            }
            localReadSize = fieldSize + localReadSize;
        }
        return localReadSize;
    }
    

    @Override
    public int writeFields(RandomAccessFile mDataFile, int writeSize) {
        int localReadSize = writeBase(mDataFile, writeSize);
        if (localReadSize == getBaseSize() + 4) {
            // Always writes a size of 4, so a later read skips nothing and the write reports
            // getBaseSize() + 12 bytes.
            DataIo.writeInt(mDataFile, getHeaderSize());
            localReadSize += 4;
            DataIo.writeShort(mDataFile, mVersion);
            localReadSize += 2;
            DataIo.writeShort(mDataFile, mFlags);
            localReadSize += 2;
        } 
        return localReadSize;
    }
}
