/*
 * Tests two command-line tools by calling their main methods directly on files made in a temporary
 * folder that JUnit deletes after each test. Results are read back as UTF-8 text and compared with
 * exact strings or sets. The classpath test runs the builder once per OS word, and the comment
 * test checks a nested folder and a non-Java file.
 */
package com.sysazo.commander.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolMainsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** ClasspathBuilder.main writes "head jars tail", jars joined by ':' on linux and ';' otherwise. */
    @Test
    public void classpathBuilderListsJars() throws Exception {
        File jars = tmp.newFolder("jars");
        new File(jars, "a.jar").createNewFile();
        new File(jars, "b.jar").createNewFile();
        // A non-jar file, which the expected set leaves out, so only .jar files may appear in the
        // list.
        new File(jars, "readme.txt").createNewFile();
        File out = new File(tmp.getRoot(), "cp.txt");
        // Both passes write the same output file, so the second pass only passes if the file is
        // replaced rather than appended to.
        for (String os : new String[]{"linux", "windows"}) {
            // The argument order is folder, output file, tail, OS word, then head, even though the
            // head is written first.
            ClasspathBuilder.main(new String[]{jars.getPath(), out.getPath(), "tail", os, "head"});
            String text = read(out);
            assertTrue(text, text.startsWith("head ") && text.endsWith(" tail"));
            // Cuts off "head " and " tail", leaving only the joined jar list.
            String list = text.substring("head ".length(), text.length() - " tail".length());
            // Compared as sets so the order of the folder listing does not matter. Each entry is
            // webstart/libs/ plus the jar name, not the temporary folder's path.
            assertEquals(new HashSet<>(Arrays.asList("webstart/libs/a.jar", "webstart/libs/b.jar")),
                    new HashSet<>(Arrays.asList(list.split(os.equals("linux") ? ":" : ";"))));
        }
    }

    /** RemoveComments.main drops the header comment of every .java file under the folder. */
    @Test
    public void removeCommentsStripsHeadersInFolder() throws Exception {
        File root = tmp.newFolder("src");
        File sub = new File(root, "p");
        sub.mkdir();
        String header = "/* Licence\n * text */\npackage p;\n";
        File a = write(new File(root, "A.java"), header + "public class A {}\n");
        // Sits in a subfolder, so the tool must walk the tree; the inner comment must survive,
        // since only the header goes.
        File b = write(new File(sub, "B.java"), header + "public class B { /* kept */ }\n");
        File txt = write(new File(root, "notes.txt"), header + "public text\n");
        RemoveComments.main(new String[]{root.getPath()});
        assertEquals("\npackage p;\npublic class A {}\n", read(a));
        assertEquals("\npackage p;\npublic class B { /* kept */ }\n", read(b));
        // A .txt file with the same header is left byte for byte unchanged.
        assertEquals(header + "public text\n", read(txt));
    }

    private static File write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
