/*
 * Finds an engine JVM's process id by its engine id, using the JDK's jps tool. init stores the JDK
 * bin directory once. findEnginePid reads a map from process id to argument string. This map is
 * held in static fields shared by all callers and is reloaded from "jps -lm" when older than
 * DATA_TTL. The output is parsed on a separate thread, so a hung jps is dropped after
 * TIMEOUT_MILLIS.
 */
package com.sysazo.config.api.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Logger;

public class JpsManager {

    private static final long DATA_TTL = 1000;
    private static final long TIMEOUT_MILLIS = 5000;

    private static final Logger logger = Logger.getLogger(JpsManager.class.getName());

    private static final String ENGINE_CLASSNAME = "com.sysazo.medicalflow.MedicalBoxManager";

    private static boolean initialized = false;
    private static String javaBinPath = "";
    private static Map<String, String> javaProcessArguments;
    private static long lastLoad = 0;

    public static void init(String javaBinPath) {
        synchronized (JpsManager.class) {
            // Only the first call takes effect; later calls with another directory are ignored.
            if (initialized) {
                return;
            }
            initialized = true;
            JpsManager.javaBinPath = javaBinPath;
        }
    }

    public static String findEnginePid(String engineId) throws IOException, InterruptedException {
        Map<String, String> data;
        synchronized (JpsManager.class) {
            // The lock covers the cache check and any reload, so jps never runs twice at once; the
            // scan below uses the returned map outside the lock.
            data = getJavaProcessArguments();
        }

        for (Map.Entry<String, String> entry : data.entrySet()) {
            // The id is a whole argument: "PROJECT_ID" does not match "... PROJECT_ID_2".
            if ((" " + entry.getValue() + " ").contains(" " + engineId + " ")) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static Map<String, String> getJavaProcessArguments() throws IOException, InterruptedException {
        // lastLoad starts at 0, so the first call always loads; it only advances after a
        // successful load, so a failed load is retried on the next call.
        if (System.currentTimeMillis() - DATA_TTL > lastLoad) {
            loadData();
        } else {
            logger.fine("Data loaded from cache.");
        }
        return javaProcessArguments;
    }

    private static void loadData() throws IOException, InterruptedException {
        String jpsCmd = javaBinPath;
        // An empty path leaves plain "jps", found through the system search path.
        if (!jpsCmd.isEmpty() && !jpsCmd.endsWith("/") && !jpsCmd.endsWith("\\")) {
            jpsCmd += File.separator;
        }

        jpsCmd += "jps";

        ProcessBuilder builder = new ProcessBuilder();
        Process process = builder.command(jpsCmd, "-lm").start();
        try {
            FutureTask<Map<String, String>> task = new FutureTask<>(() -> {
                return parseJps(process);
            });
            new Thread(task).start();
            // Waits at most five seconds; an InterruptedException from this wait goes to the
            // caller.
            javaProcessArguments = task.get(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            lastLoad = System.currentTimeMillis();
        } catch (ExecutionException | TimeoutException e) {
            logger.fine("Timeout reading jps");
            if (process.isAlive()) {
                process.destroyForcibly();
            }
            // After a timeout or parse failure the previous map, if any, stays in use; only a
            // failure with nothing cached throws.
            if (javaProcessArguments == null) {
                throw new IOException("Cannot read jps", e);
            }
        }
    }

    private static Map<String, String> parseJps(Process process) throws IOException {
        long start = System.currentTimeMillis();
        Map<String, String> localProcessArguments = new HashMap<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.contains(ENGINE_CLASSNAME)) {
                    continue;                    
                }
                
                // jps -lm prints the id, the main class, then the arguments, so a limit of three
                // keeps the arguments whole: "1234 com.sysazo.medicalflow.MedicalBoxManager /r /p
                // ID" gives key "1234" and value "/r /p ID".
                String[] parts = line.trim().split(" ", 3);
                String lvmid = parts[0].trim();
                String args = parts[2].trim();

                logger.finest("Found '" + lvmid + "' -> '" + args + "', time " + new Date());
                localProcessArguments.put(lvmid, args);
            }
        } finally {
            reader.close();
        }
        logger.finest("jps processed in " + (System.currentTimeMillis() - start) + " ms.");
        return localProcessArguments;
    }

}
