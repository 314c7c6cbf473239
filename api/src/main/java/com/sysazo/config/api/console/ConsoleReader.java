/*
 * Reads engine console output from console1.out and console2.out in a given folder and returns the
 * messages that follow a given message id. The file modified last is treated as newer. A lookup
 * searches the newer file first, then the older one, and falls back to every message when the id
 * is found in neither. Messages are split byte by byte on the message separator using a pushback
 * stream, then split into three fields. State lives in one shared instance whose file fields are
 * reset on each getConsole call.
 */
package com.sysazo.config.api.console;

import com.sysazo.config.api.Message;
import com.sysazo.config.api.WorldsBindingConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.List;

public class ConsoleReader {


    private static final String CONSOLE_FILE_NAME = "console";

    /**
     * Every call shares this one instance, and getConsole resets its file fields before each read.
     */
    private static final ConsoleReader instance = new ConsoleReader();

    private File console1;
    private File console2;
    /**
     * Set by determineActiveFile; it is null when neither file exists.
     */
    private File newerFile;

    private ConsoleReader(){}


    /**
     * Manual run against a fixed local folder that prints the count and each message, read from
     * the start.
     */
    public static void main(String[] args) throws Exception {
        String fileParentPath = "/Users/sampleuser/workspace/hie-engine/run/";
        List<Message> out = ConsoleReader.getConsole(new File(fileParentPath), "");
        System.out.println(out.size());
        out.stream().forEach(msg -> System.out.println(msg.toString()));
    }


    /**
     * The order is required: initFiles sets both paths, determineActiveFile picks the newer one,
     * and readMessages relies on both. A null or blank id returns all messages.
     */
    public static List<Message> getConsole(File parentFile, String lastMessageId) throws Exception {
        instance.initFiles(parentFile);
        instance.determineActiveFile();
        return instance.readMessages(lastMessageId);
    }

    private void initFiles(File parentFile) {
        console1 = new File(parentFile, "console1.out");
        console2 = new File(parentFile, "console2.out");
    }

    private void determineActiveFile() {
        if (!console1.exists() && !console2.exists()) {
            newerFile = null;
        } else if (console1.exists() && !console2.exists()) {
            newerFile = console1;
        } else if (!console1.exists() && console2.exists()) {
            newerFile = console2;
        } else {
            // Equal timestamps select console2.
            newerFile = console1.lastModified() > console2.lastModified() ? console1 : console2;
        }
    }

    /**
     * Returns the messages after the one whose text starts with lastMessageId, without that
     * message itself. If the id is found only in the older file, the messages after it there are
     * followed by all of the newer file's messages; if it is in neither file, everything is
     * returned. Example: id "7" in older [6, 7, 8] with newer [9, 10] yields 8, 9, 10.
     */
    private List<Message> readMessages(String lastMessageId) throws Exception {
        if (newerFile == null) {
            return new ArrayList<>();
        } else {
            if (lastMessageId == null || lastMessageId.trim().isEmpty()) {
                return getAllExistingMessages();
            } else {
                List<Message> messages = getMessagesFromFile(newerFile, lastMessageId, false);
                if (messages != null) {
                    return messages;
                } else {
                    File olderFile = getOlderFile();
                    if (olderFile == null) {
                        return getMessagesFromFile(newerFile, "", true);
                    } else {
                        messages = getMessagesFromFile(olderFile, lastMessageId, false);
                        if (messages != null) {
                            messages.addAll(getMessagesFromFile(newerFile, lastMessageId, true));
                            return messages;
                        } else {
                            return getAllExistingMessages();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the older file first so messages come out oldest first; a missing file adds nothing.
     */
    private List<Message> getAllExistingMessages() throws Exception {
        List<Message> messages = new ArrayList<>();
        List<Message> olderMsgs = getMessagesFromFile(getOlderFile(), "", true);
        if (olderMsgs != null) {
            messages.addAll(olderMsgs);
        }
        List<Message> newerMsgs = getMessagesFromFile(newerFile, "", true);
        if (newerMsgs != null) {
            messages.addAll(newerMsgs);
        }
        return messages;
    }

    private File getOlderFile() {
        // Compares by reference; when newerFile is console2 or null, console1 is returned.
        return newerFile == console1 ? console2 : console1;
    }


    /**
     * Returns null, not an empty list, when the file is missing or is a directory, when an id is
     * required but blank, or when the id is never found; callers use null to move on. With
     * ignoreLastMessageId true, every complete message is returned.
     */
    private static List<Message> getMessagesFromFile(File file, String lastMessageId, boolean ignoreLastMessageId) throws Exception {
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        if (!ignoreLastMessageId && (lastMessageId == null || lastMessageId.trim().isEmpty())) {
            return null;
        }

        try (FileInputStream fileInputStream = new FileInputStream(file)) {

            // The buffer holds one separator length, the most that isMessageSeparator pushes back.
            PushbackInputStream pushbackInputStream = new PushbackInputStream(fileInputStream, WorldsBindingConstants.ENGINE_CONSOLE_MESSAGES_SEPARATOR.length());
            int nextChar;

            List<Message> messages = new ArrayList<>();
            StringBuilder lineSB = new StringBuilder();
            boolean found = ignoreLastMessageId;
            // Each byte is appended as one char. Text after the last separator is never returned,
            // so a message still being written is left for a later call.
            while ((nextChar = pushbackInputStream.read()) >= 0) {
                if (nextChar == '#') {
                    if (isMessageSeparator(pushbackInputStream, nextChar)) {
                        String line = lineSB.toString();
                        // Without this, the newline after the previous separator would lead the
                        // message text and make the startsWith id match fail.
                        line = line.startsWith("\n") ? line.substring(1) : line;
                        String[] fields = line.split(WorldsBindingConstants.ENGINE_CONSOLE_FIELD_SEPARATOR, 3);
                        // The value is the rest of the line, even if empty. A message with fewer
                        // than three fields throws ArrayIndexOutOfBoundsException.
                        Message message = new Message(fields[0], fields[1], fields[2]);
                        if (found) {
                            messages.add(message);
                        } else {
                            // The match is a prefix test on the whole message text, so the id is
                            // compared against the start of the first field. The matching message
                            // itself is not added.
                            if (line.startsWith(lastMessageId)) {
                                found = true;

                            }
                        }
                        lineSB = new StringBuilder();
                    } else {
                        lineSB.append((char) nextChar);
                    }
                } else {
                    lineSB.append((char) nextChar);
                }
            }
            // Without a match, the collected list is dropped so the caller can try the other file.
            return found ? messages : null;
        }
    }

    /**
     * Puts the '#' back and reads one separator length of bytes. On a match those bytes stay
     * consumed. On a mismatch all bytes but the first are pushed back, so the caller appends the
     * '#' and scanning resumes at the next byte; for example, "#x" followed by text reads 8 bytes
     * and pushes back 7.
     */
    private static boolean isMessageSeparator(PushbackInputStream pushBackInputStream, int first) throws IOException {
        pushBackInputStream.unread(first);
        byte[] bytes = new byte[WorldsBindingConstants.ENGINE_CONSOLE_MESSAGES_SEPARATOR.length()];
        int ret = pushBackInputStream.read(bytes);
        if (ret == -1) {
            return false;
        }
        if (new String(bytes, "UTF-8").equals(WorldsBindingConstants.ENGINE_CONSOLE_MESSAGES_SEPARATOR)) {
            return true;
        } else {
            // push back only the bytes actually read, except the first one already consumed
            pushBackInputStream.unread(bytes, 1, ret - 1);
            return false;
        }
    }


}
