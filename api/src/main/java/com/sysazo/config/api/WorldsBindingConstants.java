/*
 * Shared names, paths and separators: the engine entry class and the step method that
 * WorldBindingUtils calls reflectively, the class-path files it parses, and the console separators
 * that ConsoleReader splits on.
 */
package com.sysazo.config.api;

public class WorldsBindingConstants {

    /**
     * Loaded by name through WorldBindingUtils.loadEngineClass, so it must be on that loader's
     * path.
     */
    public static final String ENGINE_MAIN_CLASS_NAME = "com.sysazo.medicalflow.MedicalBoxManager";
    /**
     * runStep looks this up as a public static method taking String, String, Map and
     * WorldsBindingStepRequestHandler, and casts its result to String.
     */
    public static final String ENGINE_RUN_STEP_METHOD_NAME = "worldsBindingRunStep";
    public static final String ENGINE_MODEL_DIR = "hieengine_config/src/com/sysazo/config/modules";
    /**
     * Both class-path paths begin with "/" because they are appended to a root dir path as
     * strings.
     */
    public static final String ENGINE_IDEA_CLASS_PATH_FILE = "/build/libraries/idea-classpath.xml";
    public static final String ENGINE_BUILD_CLASS_PATH = "/build/libraries/classpath.xml";

    /**
     * Ends each console message. ConsoleReader sizes its pushback buffer to this length and starts
     * checking for it at every '#'.
     */
    public static final String ENGINE_CONSOLE_MESSAGES_SEPARATOR = "#-#&&#-#";
    /**
     * Splits a message into at most three fields; the third keeps any later occurrences of this
     * separator.
     */
    public static final String ENGINE_CONSOLE_FIELD_SEPARATOR = "-#@#-";

    public static final String CONTROL_CLASS_NAME = "com.sysazo.config.api.control.ControlProcess";

    public static final String ENGINE_XML = "engine.xml";
    public static final String REDEPLOY_FILE_NAME = "redeploy.txt";

    public static final String ENGINE_RELEASE_INFO_JAR_NAME = "hieengine_release.jar";
    public static final String ENGINE_RELEASE_INFO_FILE_NAME = "hieengine_jars.xml";
    public static final String ENGINE_VERIFICATION_CERTIFICATE_PATH = "com/sysazo/config/api/release/certificate.pem";

    public static final String VERSION = "31";

    public static final String[] TEAM_JARS = new String[]{"api.jar", "jgate.jar", "utils.jar", "worlds_binding.jar","team.jar", "mchange-commons-java.jar", "ojdbc6.jar", "core.jar", "c3p0.jar", "commons-exec.jar", "xercesImpl.jar"};

    public static final String[] DIRS_FOR_CALCULATING_DEVEL_HASH = new String[]{"configs", "settings", "macros"};
}
