/*
 * Command-line tool that recursively walks the directory in args[0]. In each .java file it removes
 * the first block comment that starts before the first occurrence of "public" and rewrites the
 * file as UTF-8. A failure on one file is printed, and the walk continues.
 */
package com.sysazo.commander.utils;

import java.io.File;
import java.io.FileInputStream;

public class RemoveComments {
	public static void main(String[] args) throws Exception {
		doDir(new File(args[0]));
	}

	public static void doDir(File root) throws Exception {
		for (final File file : root.listFiles()) {
			if (file.isFile()) {
				if (FileUtils.getExtension(file.getName()).equals("java")) {
					try {
						RemoveComments.removeFromFile(file);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (file.isDirectory()) {
				doDir(file);
			}
		}
	}

	public static void removeFromFile(File file) throws Exception {
		System.out.println(file.getAbsolutePath());
		String source = StreamUtils.loadInputStreamToString(new FileInputStream(file), "UTF-8");

		final int publicPosition = source.indexOf("public");
		if (publicPosition > 0) {
			final int startComment = source.indexOf("/*");
			if (startComment != -1 && startComment < publicPosition) {
				final int endComment = source.indexOf("*/", startComment);
				source = source.substring(0, startComment) + source.substring(endComment + 2);
				FileUtils.saveStringToFileWithEncoding(file, source, "UTF-8");

			}

		}
	}
}
