package com.sysazo.config.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Whole-file reads and writes, copies and recursive deletes.
 */
public class FileUtils {

    /**
     * Copies the contents of sourceDir into destinationDir, which must exist, with all
     * subdirectories. Files already there are overwritten.
     */
    public static void copyDirDeep(String sourceDir, String destinationDir) throws IOException {
        for (File file : new File(sourceDir).listFiles()) {
            File target = new File(destinationDir, file.getName());
            if (file.isDirectory()) {
                target.mkdir();
                copyDirDeep(file.getAbsolutePath(), target.getAbsolutePath());
            } else {
                copyFile2File(file, target);
            }
        }
    }

    public static void copyFile2File(File inputFile, File outputFile) throws IOException {
        Files.copy(inputFile.toPath(), outputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Deletes a file, or a directory with everything in it.
     *
     * @return false as soon as something cannot be deleted
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static void saveBytesToFile(File file, byte[] data) throws IOException {
        Files.write(file.toPath(), data);
    }

    public static byte[] loadFileToBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
