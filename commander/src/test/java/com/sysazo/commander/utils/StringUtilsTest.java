/*
 * Checks StringUtils.wildCardMatch for the '*' and '?' wildcards, whole-name matching and letter
 * case.
 */
package com.sysazo.commander.utils;

import static com.sysazo.commander.utils.StringUtils.wildCardMatch;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    /** '*' is any run (also empty), '?' exactly one character, and the whole name must match. */
    @Test
    public void wildCardPatterns() {
        assertTrue(wildCardMatch("*.txt", "notes.txt"));
        assertTrue(wildCardMatch("*", ""));
        // The first '*' must not stop at the first 'b': only the later "bc" lets the final 'c'
        // match.
        assertTrue(wildCardMatch("a*b*c", "aXbYbc"));
        assertTrue(wildCardMatch("file?.txt", "file1.txt"));
        assertFalse(wildCardMatch("file?.txt", "file.txt"));
        // The trailing ".bak" is left unmatched, so the match fails.
        assertFalse(wildCardMatch("*.txt", "notes.txt.bak"));
        assertFalse(wildCardMatch("abc", "ab"));
        // Matching is case-sensitive.
        assertFalse(wildCardMatch("*.TXT", "notes.txt"));
    }
}
