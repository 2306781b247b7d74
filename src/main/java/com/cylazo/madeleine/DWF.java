/*
 * Stores handwriting samples in a file as a 4-byte sample count followed by one record per sample.
 * write() turns a flat coordinate list and a result string into a DWFBLOCK via makeDWF. It then
 * rewrites the whole file with the count raised by one, the old records copied and the new record
 * appended. open() parses the file back into mDWFBlock, which getInkNum and getDWFBlock expose.
 * Multi-byte values are stored low byte first: the LEWrite helpers emit that order and the BERead
 * helpers reassemble it, so written fields read back unchanged.
 */
package com.cylazo.madeleine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;

public class DWF {

	private String mFilePath = null;
	/**
	 * Filled only by open(); mDWFSize bounds every index into it.
	 */
	private DWFBLOCK[] mDWFBlock = null;
	private int mDWFSize = 0;


	public DWF(String FilePath) {
		mFilePath = FilePath;
	}

	int getInkNum() {
		return mDWFSize;
	}

    /**
     * Get DWFBLOCK
     * @param index
     * @return if invalid index, return null
     */
	DWFBLOCK getDWFBlock(int index) {

		// Also returns null before a successful open(), since mDWFSize is then 0.
		if (index < 0 || index >= mDWFSize){
			return null;
		}
        else {
			return mDWFBlock[index];
		}
	}

    /**
     * Make DWFBlock from Ink data
     */
	private DWFBLOCK makeDWF(ArrayList<Short> coords, char[] result) {

		short count = 0;
		short nStrokes = 0;
		short nPoints = 0;

		// get the result string length
		for (int i = 0; i < result.length; i++) {
			// The length counts characters only up to the first NUL or the end of the array.
			if (result[i] == '\0')
				break;
			count++;
		}

		// get one code info
		DWFBLOCK block = new DWFBLOCK();
		// A single character is stored directly as unCode. Any other length, zero included, stores
		// 0x20 with the letters in strResult, which holds at most 99 entries.
		if (count == 1) {
			block.unCode = (short) result[0];
		} else {
			block.unCode = 0x20;
			block.nLetters = (short) count;

			for (int i = 0; i < count; i++) {
				block.strResult[i] = (short) result[i];
			}
		}

		// make index and coordinate data
		block.nIndex[0] = 0;
		// coords holds x,y pairs, and the pair (-1,0) ends a stroke by recording the running point
		// count as the next stroke's start. For example, (1,2),(3,4),(-1,0),(5,6),(-1,0) gives
		// nPoints 3, nStrokes 2 and nIndex {0,2,3}. The list needs even length, and more than 2500
		// points or 98 strokes overflows the block's arrays.
		for (int i = 0; i < coords.size(); i = i + 2) {
			if (coords.get(i) == -1 && coords.get(i + 1) == 0) {
				nStrokes++;
				block.nIndex[nStrokes] = nPoints;
			} else {
				block.udCoord[nPoints][0] = coords.get(i);
				block.udCoord[nPoints][1] = coords.get(i + 1);
				nPoints++;
			}
		}

		block.nPoints = nPoints;
		block.nStrokes = nStrokes;
		block.udSegment = (short) 0;

		return block;
	}

    /**
     * Delete File
     */
	void delete() {
		File fin = new File(mFilePath);
		fin.delete();
	}

    /**
     * Load File
     */
	boolean open() throws Exception {

		// Returns false when there is no path or the path is not a regular file.
		if (mFilePath != null) {

			File fin = new File(mFilePath);
            if (fin.isFile()) {

                FileInputStream fis;
                try {
                    fis = new FileInputStream(fin);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }

                DataInputStream dis = new DataInputStream(fis);
                try {

                // The count comes first; a count of 0 or less deletes the file and returns false.
                mDWFSize = BEReadInt(dis);
                if (mDWFSize > 0) {

                    mDWFBlock = null;
                    mDWFBlock = new DWFBLOCK[mDWFSize];
                    for (int i = 0; i < mDWFSize; i++) {
                        mDWFBlock[i] = new DWFBLOCK();
                        mDWFBlock[i].unCode = BEReadShort(dis);
                        // Mirrors write(): letters follow only when unCode is 0x20, then come
                        // stroke count, point count, segment, nStrokes+1 stroke starts and nPoints
                        // x,y pairs.
                        if (mDWFBlock[i].unCode == (short)0x0020) {

                            mDWFBlock[i].nLetters = BEReadShort(dis);
                            mDWFBlock[i].strResult = BEReadShortArray(dis, mDWFBlock[i].nLetters);
                        }

                        mDWFBlock[i].nStrokes = BEReadShort(dis);
                        mDWFBlock[i].nPoints  = BEReadShort(dis);
                        mDWFBlock[i].udSegment  = BEReadShort(dis);
                        mDWFBlock[i].nIndex   = BEReadShortArray(dis, mDWFBlock[i].nStrokes + 1);
                        mDWFBlock[i].udCoord  = BEReadShortDoubleArray(dis, mDWFBlock[i].nPoints);
                    }

                    dis.close();
                    fis.close();

                    return true;
                } else {
                    fin.delete();
                }
                } finally {
                    dis.close();
                }
            }
		}

		return false;
	}

	/**
     * Read buffer from handwriting data file
     *
     * @param filePath handwriting data path
     *
     * @return readed buffer
     */
	private byte[] Read(String filePath) throws Exception {

		// Returns the whole file, or null when the path is not a regular file, in which case
		// write() starts a fresh file.
		byte[] fileBuffer = null;

		File fin = new File(filePath);

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fin);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        if (fin.isFile()) {
            DataInputStream dis = new DataInputStream(fis);

            int fileBufferSize = (int) fin.length();
            fileBuffer = new byte[fileBufferSize];

            dis.read(fileBuffer, 0, fileBufferSize);

            dis.close();
        }
		return fileBuffer;
	}

	/**
     * Write handwriting data to handwriting data file
     *
     * @param coords coordinates
     * @param result result of character
     */
	public boolean write(ArrayList<Short> coords, char[] result)
			throws Exception {

		// Nothing is written for an empty coordinate list or a missing path; both return false.
		if (coords.isEmpty() == false && mFilePath != null) {

			// The old contents must be read before the FileOutputStream below truncates the file.
			byte[] fileBuffer = Read(mFilePath);

			File fout = new File(mFilePath);

			FileOutputStream fos;
			try {
				fos = new FileOutputStream(fout);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}
			DataOutputStream dos = new DataOutputStream(fos);
			try {
			// A fresh file starts with count 1. Otherwise the stored count is raised by one (3
			// becomes 4), and the old records after the first 4 bytes are copied before the new
			// one.
			if (fileBuffer == null) {
				LEWriteInt(1, dos);
			} else {
				LEWriteInt((BEReadInt(fileBuffer)+1), dos);
				dos.write(fileBuffer, 4, fileBuffer.length - 4);
			}

			DWFBLOCK block = makeDWF(coords, result);

			LEWriteShort(block.unCode, dos);
			if (block.unCode == (short) 0x0020) {
				LEWriteShort(block.nLetters, dos);
				LEWriteShortArray(block.strResult, dos, block.nLetters);
			}

			LEWriteShort(block.nStrokes, dos);
			LEWriteShort(block.nPoints, dos);
			LEWriteShort(block.udSegment, dos);
			LEWriteShortArray(block.nIndex, dos, block.nStrokes + 1);
			LEWriteShortDoubleArray(block.udCoord, dos, block.nPoints);
			} finally {
				dos.close();
			}

		} else {
			return false;
		}

		return true;
	}

	/**
	 * Writes size rows of x then y, two bytes per value, low byte first. Write errors become a
	 * RuntimeException.
	 */
	private static void LEWriteShortDoubleArray(short[][] v, DataOutputStream dos, int size) {

		byte[] buf = new byte[4];
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < 2; j++) {
				buf[1] = (byte) ((v[i][j] >>> 8) & 0xFF);
				buf[0] = (byte) ((v[i][j] >>> 0) & 0xFF);

				try {
					dos.write(buf, 0, 2);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Writes the first size entries, two bytes each, low byte first.
	 */
	private static void LEWriteShortArray(short[] v, DataOutputStream dos, int size) {

		byte[] buf = new byte[4];
		for (int i = 0; i < size; i++) {
			buf[1] = (byte) ((v[i] >>> 8) & 0xFF);
			buf[0] = (byte) ((v[i] >>> 0) & 0xFF);

			try {
				dos.write(buf, 0, 2);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void LEWriteShort(short v, DataOutputStream dos) {

		byte[] buf = new byte[4];

		buf[1] = (byte) ((v >>> 8) & 0xFF);
		buf[0] = (byte) ((v >>> 0) & 0xFF);

		try {
			dos.write(buf, 0, 2);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes four bytes, lowest first, so 4 becomes 04 00 00 00.
	 */
	private static void LEWriteInt(int v, DataOutputStream dos) {

		byte[] buf = new byte[4];

		buf[3] = (byte) ((v >>> 24) & 0xFF);
		buf[2] = (byte) ((v >>> 16) & 0xFF);
		buf[1] = (byte) ((v >>> 8) & 0xFF);
		buf[0] = (byte) ((v >>> 0) & 0xFF);

		try {
			dos.write(buf, 0, 4);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reassembles four bytes with the first read as the lowest, matching LEWriteInt, so 04 00 00
	 * 00 gives 4.
	 */
	private static int BEReadInt(DataInputStream dis) throws Exception {

		byte[] buf = new byte[4];
		int[] arr = new int[4];
		int v = 0;

		dis.read(buf, 0, 4);

		for (int i = 0; i < 4; i++) {
			arr[i] = (buf[3 - i] & 0xff);
		}

		v = arr[0] << 24;
		v += arr[1] << 16;
		v += arr[2] << 8;
		v += arr[3] << 0;

		return v;
	}

	/**
	 * Same assembly on the first four bytes of a buffer; write() uses it to read the stored count.
	 */
	private static int BEReadInt(byte[] buf) throws Exception {

		int[] arr = new int[4];
		int v = 0;

		for (int i = 0; i < 4; i++) {
			arr[i] = (buf[3 - i] & 0xff);
		}

		v = arr[0] << 24;
		v += arr[1] << 16;
		v += arr[2] << 8;
		v += arr[3] << 0;

		return v;
	}

	/**
	 * The second byte is taken as high and the first as low. The compound += keeps the sign, so FF
	 * FF gives (short)0xFF00 plus 255, which is -1.
	 */
	private static short BEReadShort(DataInputStream dis) throws Exception {

		byte[] buf = new byte[4];
		short[] arr = new short[2];
		short v = 0;

		dis.read(buf, 0, 2);

		for (int i = 0; i < 2; i++) {
			arr[i] = (short) (buf[1 - i] & 0xff);
		}

		v = (short) (arr[0] << 8);
		v += arr[1] << 0;

		return v;
	}

	/**
	 * Reads size values with the same two-byte order as BEReadShort.
	 */
	private static short[] BEReadShortArray(DataInputStream dis, int size) throws Exception {

		byte[] buf = new byte[4];
		short[] arr = new short[2];
		short[] v = new short[size];

		for (int j = 0; j < size; j++) {

			dis.read(buf, 0, 2);

			for (int i = 0; i < 2; i++) {
				arr[i] = (short) (buf[1 - i] & 0xff);
			}

			v[j] = (short) (arr[0] << 8);
			v[j] += arr[1] << 0;

		}

		return v;
	}

	/**
	 * Returns a size-by-2 array filled row by row with x then y, the order LEWriteShortDoubleArray
	 * writes.
	 */
	private static short[][] BEReadShortDoubleArray(DataInputStream dis, int size) throws Exception {

		byte[] buf = new byte[4];
		short[] arr = new short[2];
		int[] dims = {size, 2};
		short[][] v = (short[][])Array.newInstance(short.class,dims);

		for (int j = 0; j < size; j++) {
			for (int k = 0; k < 2; k++) {

				dis.read(buf, 0, 2);

				for (int i = 0; i < 2; i++) {
					arr[i] = (short) (buf[1 - i] & 0xff);
				}

				v[j][k] = (short) (arr[0] << 8);
				v[j][k] += arr[1] << 0;

			}
		}

		return v;
	}
}
