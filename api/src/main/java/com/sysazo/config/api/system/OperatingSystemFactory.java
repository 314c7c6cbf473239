/*
 * Picks the OperatingSystem subclass. getOperatingSystem maps an explicit type to a new instance
 * without calling init. getCurrentOperatingSystem matches the lowercased os.name property and
 * returns an initialized instance.
 */
package com.sysazo.config.api.system;

public class OperatingSystemFactory {

    public static OperatingSystem getOperatingSystem(OperatingSystemType type) throws Exception {
        switch (type) {
            case Windows:
                return new WindowsOperatingSystem();
            case Unix:
                return new UnixOperatingSystem();
            default:
                throw new Exception("Unknown operating system");
        }
    }

    public static OperatingSystem getCurrentOperatingSystem(String javaBinDir, String oracleLibraryDir, String oracleDriverPath) throws Exception {
        String osName = System.getProperty("os.name");

        String osNameMatch = osName.toLowerCase();
        OperatingSystem system = null;
        // Linux, Solaris or SunOS, and macOS or Darwin names map to the Unix variant; any other
        // name lacking "windows" is rejected.
        if (osNameMatch.contains("linux")) {
            system = new UnixOperatingSystem();
        } else if (osNameMatch.contains("windows")) {
            system = new WindowsOperatingSystem();
        } else if (osNameMatch.contains("solaris") || osNameMatch.contains("sunos")) {
            system = new UnixOperatingSystem();
        } else if (osNameMatch.contains("mac os") || osNameMatch.contains("macos") || osNameMatch.contains("darwin")) {
            system = new UnixOperatingSystem();
        } else {
            throw new Exception("Unsupported operating system");
        }
        // init also sets up JpsManager, whose bin directory is fixed by the first call.
        system.init(javaBinDir, oracleLibraryDir, oracleDriverPath);
        return system;
    }

}
