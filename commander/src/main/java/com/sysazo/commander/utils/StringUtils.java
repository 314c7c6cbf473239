package com.sysazo.commander.utils;

public class StringUtils {

	/**
	 * Matches the whole text against a pattern where '*' stands for any run of characters
	 * (also none) and '?' for exactly one character. The match is case sensitive.
	 */
	public static boolean wildCardMatch(String pattern, String text) {
		int p = 0, t = 0, star = -1, mark = 0;
		while (t < text.length()) {
			if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == text.charAt(t))) {
				p++;
				t++;
			} else if (p < pattern.length() && pattern.charAt(p) == '*') {
				star = p++;
				mark = t;
			} else if (star != -1) {
				p = star + 1;
				t = ++mark;
			} else {
				return false;
			}
		}
		while (p < pattern.length() && pattern.charAt(p) == '*') {
			p++;
		}
		return p == pattern.length();
	}
}
