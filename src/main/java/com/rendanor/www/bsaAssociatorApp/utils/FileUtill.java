/*
 * Deletes a file or a whole folder tree depth-first, emptying each folder before removing it;
 * delete results are not checked.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import java.io.File;

public class FileUtill {

	/** 删除文件或整个目录 */
	public static void deleteFile(String path) {
		delete(new File(path));
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
