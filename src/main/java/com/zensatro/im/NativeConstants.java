/*
 * Integer codes grouped in nested holders that cannot be instantiated. The error-code group is
 * compared against the value read back from the engine in NativeLibrary.getErrorException. The
 * other three groups each reserve -1 as ERR.
 */
package com.zensatro.im;

final class NativeConstants {

    final class voResultItemType {

	static final int CHARACTER = 0;

	static final int ERR = -1;

	static final int WORD = 1;

	private voResultItemType() {
	}

    }

    final class voInputType {

	static final int ERR = -1;

	static final int MULTIPLE_LINE_TEXT = 2;

	static final int SINGLE_CHARACTER = 0;

	static final int SINGLE_LINE_TEXT = 1;

	private voInputType() {
	}
    }

    final class voYesNo {

	static final int ERR = -1;

	static final int NO = 0;

	static final int YES = 1;

	private voYesNo() {
    }

    }

    /**
     * Error codes have no ERR entry; NO_ERROR is zero and the others are distinct bit patterns
     * matched exactly, not as masks.
     */
    final class voimErrorCode {

	static final int INTERNAL_ERROR = 0x04000004;

	static final int INVALID_INDEX = 0x01020002;

	static final int INVALID_OPERATION = 0x02000000;

	static final int INVALID_VALUE = 0x01000000;

	static final int IO_FAILURE = 0x04000002;

	static final int NO_ERROR = 0x00000000;

	static final int OUT_OF_MEMORY = 0x04000001;

	private voimErrorCode() {
	}

    }

}
