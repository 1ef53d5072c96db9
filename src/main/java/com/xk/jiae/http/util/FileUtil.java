/*
 * Creates a directory along with any parent directories it needs.
 */
package com.xk.jiae.http.util;

import java.io.File;

public class FileUtil {
	public static void makeDir(String path) {
		new File(path).mkdirs();
	}
}
