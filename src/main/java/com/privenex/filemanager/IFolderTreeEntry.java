package com.privenex.filemanager;

import java.io.Serializable;

/**
 * An entry of the folder tree, holding one folder's file item (implemented by FolderTreeEntry).
 */
public interface IFolderTreeEntry extends Serializable {
	FmFileItem getFileItem();
}
