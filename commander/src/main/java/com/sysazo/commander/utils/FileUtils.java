/*
 * Static helpers for files and path strings: recursive delete, byte copy, reading and writing
 * text, and splitting names at the last '/' or '.'. Each method works only on its arguments and
 * shares no state.
 */
package com.sysazo.commander.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

	/**
	 * Depth first: children go before their directory, and the first failure stops the walk and
	 * returns false, leaving the rest in place.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			final String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				final boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}

	public static String getDirectoryFromURL(String url) {
		// Keeps the trailing slash, e.g. "a/b/c.txt" gives "a/b/"; without any slash the whole
		// string comes back.
		int start = url.lastIndexOf('/');
		if (start >= 0) {
			return url.substring(0, start + 1);	
		} else {
			return url;
		}
	}

	public static boolean copyFile2File(File inputFile, File outputFile) throws Exception {
		byte buffer[] = new byte[2000];
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(inputFile));
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile));
		int m_length = 0;
		while ((m_length = in.read(buffer)) != -1)
			out.write(buffer, 0, m_length);
		out.close();
		in.close();
		return true;
	}

	public static String loadFileToString(File sFile) throws Exception {
		BufferedReader in = new BufferedReader(new FileReader(sFile));
		String s;
		StringBuffer out = new StringBuffer();
		// readLine drops line endings, so each line is rejoined with '\n'; "\r\n" becomes "\n",
		// and the result ends in a newline unless the file is empty.
		while ((s = in.readLine()) != null) {
			out.append(s);
			out.append('\n');
		}
		return out.toString();
	}

	public static String loadInputStreamToString(InputStream in, String charset) throws IOException {
		InputStreamReader isReader = new InputStreamReader(in, charset);
		BufferedReader bReader = new BufferedReader(isReader);

		String thisLine;
		StringBuffer result = new StringBuffer();
		while ((thisLine = bReader.readLine()) != null) {
			result.append(thisLine + "\n");
		}
		return result.toString();
	}
	
	public static void saveStringToFileWithEncoding(File file, String content,String encoding) throws Exception {
		FileOutputStream stream=new FileOutputStream(file);
		stream.write(content.getBytes(encoding));
		stream.close();
	}

	public static String getFileNameWithoutExtension(String nameFile) {
		int start = nameFile.lastIndexOf('.');
		// start > 0 keeps a leading dot as part of the name, so ".profile" comes back whole and
		// has no extension.
		if (start > 0) {
			return nameFile.substring(0, start);
		} else {
			return nameFile;
		}
	}

	public static String getExtension(String nameFile) {
		int start = nameFile.lastIndexOf('.');
		if (start > 0) {
			return nameFile.substring(start + 1);
		} else {
			return "";
		}
	}

	public static String getNameFileFromURL(String url) {
		int start = url.lastIndexOf('/');
		// A slash only at index 0 also returns the whole input: "/x" gives "/x", while "a/x" gives
		// "x".
		if (start > 0) {
			return url.substring(start + 1);
		} else {
			return url;
		}
	}
}
