package com.sysazo.commander.customEditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * One side of a comparison: the text, its lines, and cumulative offsets used to turn line numbers
 * into text offsets.
 */
public class DiffNode {

    private final boolean readableOnly;
    /**
     * Name of file or some custom label
     */
    private final String nameLabel;

    /**
     * Whole text, line separators included
     */
    private String text;

    /**
     * Lines in file, line separators are included
     */
    private final List<String> lines = new ArrayList<>();

    /**
     * List of cumulative length of lines, where every L[i] item is sum of lines lengths <0-i> <br>
     * Mainly used for something like converting (line, position) to whole-text position
     */
    private List<Integer> cumulativeLineLength;
    /**
     * May be null - may be only one save handler!
     */
    private SaveHandler saveHandler;

    public DiffNode(byte[] dataToCompare, boolean readableOnly) {
        this.readableOnly = readableOnly;
        this.nameLabel = "";
        // Bytes are decoded as UTF-8, as readFile does, so the same bytes give the same text and
        // offsets.
        updateLines(new String(dataToCompare, Charset.forName("utf-8")));
    }

    public DiffNode(File file, boolean readableOnly) throws IOException {
        if (file == null) {
            throw new IllegalArgumentException("File in diff node must not be null");
        }
        // Rejects paths that don't exist and directories.
        if (!file.exists() || file.isDirectory()) {
            throw new IllegalArgumentException("File to compare must exist(" + file.exists() + ") " +
                    "and must not be directory(" + !file.isDirectory() + ")!");
        }
        this.readableOnly = readableOnly;
        this.nameLabel = file.getName();
        readFile(file);
    }

    /**
     * Reads file content, decoded as UTF-8
     * @throws IOException
     */
    private void readFile(File file) throws IOException {
        StringBuilder sb = new StringBuilder(1024);
        lines.clear();

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName("utf-8")))) {
            int c;
            while ((c = reader.read()) != -1) {
                sb.append((char) c);
            }
        }
        updateLines(sb.toString());
    }


    /**
     * Splits text into lines (keeping line separators) and recomputes cumulative line lengths.
     *
     * @param text - text to set
     */
    void updateLines(String text) {
        this.text = text;
        lines.clear();
        StringBuilder line = new StringBuilder(128);

        // "\r\n" stays together as one separator, and a lone '\r' stays inside the line. Example:
        // "a\r\nb\n" gives ["a\r\n", "b\n"]. Empty text gives no lines.
        for (int i = 0; i < text.length(); i++) {
            char currentChar = text.charAt(i);
            if (currentChar == '\n') {
                line.append('\n');
                lines.add(line.toString());
                line = new StringBuilder(128);
            } else if (i < text.length() - 1 && (currentChar == '\r') && text.charAt(i + 1) == '\n') {
                line.append("\r\n");
                i++;
                lines.add(line.toString());
                line = new StringBuilder(128);
            } else if (i == text.length() - 1) {
                line.append(currentChar);
                lines.add(line.toString());
            } else {
                line.append(currentChar);
            }
        }
        countLinesLength();
    }

    /**
     * Computes sum of lines lengths <0-i>, i = number of line, starting from 0 <br>
     * Called always when text lines changes.
     */
    private void countLinesLength() {
        // Example: lines ["ab\n", "c"] give [3, 4].
        cumulativeLineLength = new ArrayList<>(lines.size());

        int lineOffset = 0;
        for (String s : lines) {
            lineOffset += s.length();
            cumulativeLineLength.add(lineOffset);
        }
    }

    public String getText() {
        return text;
    }

    public List<String> getLines() {
        return lines;
    }

    /**
     * Returns offset where the previous line ends, i.e. where the given line starts
     */
    public int getLineEndOffsetPosition(int lineNumber) {
        // lineNumber == size() is allowed and returns the total text length. With [3, 4]: line 0
        // gives 0, line 1 gives 3, line 2 gives 4.
        if (lineNumber < 0 || lineNumber > cumulativeLineLength.size()) {
            throw new IllegalArgumentException("Line number(" + lineNumber + ") is out of bounds in your text");
        }
        return (lineNumber == 0) ? 0 : cumulativeLineLength.get(lineNumber - 1);
    }

    public String getNameLabel() {
        return nameLabel;
    }

    public void registerSaveHandler(SaveHandler handler) {
        this.saveHandler = handler;
    }

    public void writeFile(String text) {
        // Without write access or a handler, the text is silently not written.
        if (readableOnly || saveHandler == null) {
            return;
        }
        saveHandler.save(text);
    }

    public boolean isReadableOnly() {
        return readableOnly;
    }
}
