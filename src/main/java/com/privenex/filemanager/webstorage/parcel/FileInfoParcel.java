/*
 * Carries one FileInfo between the web storage services and the file manager in Intents.
 */
package com.privenex.filemanager.webstorage.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class FileInfoParcel implements Parcelable {

	private FileInfo m_oFileInfo = null;

	public FileInfoParcel() {
	}

	public FileInfo getFileInfo() {
		return m_oFileInfo;
	}

	public void setFileInfo(FileInfo a_oFileInfo) {
		m_oFileInfo = a_oFileInfo;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// The FileInfo is written as one Java-serialized object; a null field is written as null
		// and comes back as null in createFromParcel.
		dest.writeSerializable(m_oFileInfo);
	}

	public static final Parcelable.Creator<FileInfoParcel> CREATOR = new Parcelable.Creator<FileInfoParcel>() {
		public FileInfoParcel createFromParcel(Parcel source) {
			FileInfoParcel oParcel = new FileInfoParcel();
			// This reads back exactly what writeToParcel wrote, so the cast holds as long as both
			// sides keep to this single serialized field.
			oParcel.m_oFileInfo = (FileInfo) source.readSerializable();
			return oParcel;
		}

		public FileInfoParcel[] newArray(int size) {
			return new FileInfoParcel[size];
		}
	};
}
