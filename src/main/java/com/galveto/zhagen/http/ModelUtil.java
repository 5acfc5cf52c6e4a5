/*
 * Builds one fresh RequestParams per call by reflection, reading the object's own class first and
 * then each superclass up to but not including Object.
 */
package com.galveto.zhagen.http;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 把请求对象的字段转成请求参数：参数名即字段名，父类字段也算；static、transient 和 null 的字段不发送，
 * File 字段作为上传文件。
 */
public class ModelUtil {

	public static RequestParams getRequestParamsFromObject(Object object) {
		RequestParams params = new RequestParams();
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Synthetic fields are skipped as well, so only fields declared in source are
				// sent.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				Object value;
				try {
					value = field.get(object);
				} catch (IllegalAccessException e) {
					// A field that cannot be read is left out and the rest of the request is still
					// built.
					continue;
				}
				if (value == null) {
					continue;
				}
				if (value instanceof File) {
					try {
						params.put(field.getName(), (File) value);
					} catch (FileNotFoundException e) {
						// A missing file is only logged, so that parameter is absent and the
						// params are still returned.
						e.printStackTrace();
					}
				} else {
					// Everything else is sent as its string form, so an int 7 goes out as "7" and
					// an unset primitive still goes out as "0".
					params.put(field.getName(), String.valueOf(value));
				}
			}
		}
		return params;
	}
}
