/*
 * Writes one object per file with Java serialization under the external storage directory, and
 * reads it back; both methods print and swallow any exception.
 */
package com.galveto.zhagen.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把对象序列化保存到外部存储下的相对路径（如 Constants.FILE_INTENTION），再读回。
 */
public class FileUtil {

	private static File getFile(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	public static void setFileObject(String path, Object object) {
		File file = getFile(path);
		// Creates any missing parent folders so the output stream can open the file.
		file.getParentFile().mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			// The inner try closes the stream even when writing fails; the outer catch then only
			// logs, for example when the object is not Serializable.
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 文件不存在或读不出时返回 null */
	public static Object getFileObject(String path) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFile(path)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
