package com.sysazo.config.api.console;

import com.sysazo.config.api.Message;
import com.sysazo.config.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class ConsoleReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes messages in the engine's console format: id, type and value joined by the field
     * separator, each message ended by the message separator and a newline.
     */
    private static void writeConsole(File file, long modified, String... ids) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String id : ids) {
            text.append(id).append("-#@#-INFO-#@#-").append("text of ").append(id).append(" #1").append("#-#&&#-#\n");
        }
        FileUtils.saveBytesToFile(file, text.toString().getBytes("UTF-8"));
        file.setLastModified(modified);
    }

    private static List<String> ids(List<Message> messages) {
        List<String> ret = new ArrayList<>();
        for (Message message : messages) {
            ret.add(message.getId());
        }
        return ret;
    }

    @Test
    public void readsTheMessagesAfterAnIdAcrossBothFiles() throws Exception {
        File folder = tmp.getRoot();
        assertEquals(0, ConsoleReader.getConsole(folder, "").size());

        // console2.out is older here, so it is read first.
        writeConsole(new File(folder, "console2.out"), 1000000000000L, "m1", "m2", "m3");
        writeConsole(new File(folder, "console1.out"), 1000000060000L, "m4", "m5");

        List<Message> all = ConsoleReader.getConsole(folder, null);
        assertEquals(Arrays.asList("m1", "m2", "m3", "m4", "m5"), ids(all));
        assertEquals("INFO", all.get(1).getType());
        assertEquals("text of m2 #1", all.get(1).getValue());
        assertEquals(Arrays.asList("m3", "m4", "m5"), ids(ConsoleReader.getConsole(folder, "m2")));
        assertEquals(Arrays.asList("m5"), ids(ConsoleReader.getConsole(folder, "m4")));
        assertEquals(0, ConsoleReader.getConsole(folder, "m5").size());
        // An id that is in neither file gives everything again.
        assertEquals(5, ConsoleReader.getConsole(folder, "gone").size());
    }
}
