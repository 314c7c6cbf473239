/*
 * Checks a release's jars against a signed manifest. verify looks for a jar named
 * hieengine_release.jar and, without one, only logs and returns. With one, that jar's signature is
 * checked first against an X.509 certificate bundled as a classpath resource. Its
 * hieengine_jars.xml entry is then parsed into ReleaseInfo, and each other jar's hash is compared
 * with the listed value. A count or hash mismatch throws ReleaseVerificationException.
 */
package com.sysazo.config.api.release;

import com.sysazo.config.api.hub.JarRecord;
import com.sysazo.config.utils.JarVerifier;
import com.sysazo.config.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xml.sax.SAXException;

public class ReleaseVerifier {

    private static final Logger logger = Logger.getLogger(ReleaseVerifier.class.getName());

    public static void verify(List<JarRecord> jars) throws ReleaseVerificationException, SAXException, IOException, CertificateException {
        JarRecord releaseInfoJar = findReleaseInfoJar(jars);
        if (releaseInfoJar != null) {
            logger.info("Release verification started");
            try {
                verifyReleaseJars(releaseInfoJar, jars);
            } finally {
                // Logged whether verification passes or throws.
                logger.info("Release verification finished");
            }
        } else {
            logger.info("Skipping release verification, no release info jar found.");
        }
    }

    private static JarRecord findReleaseInfoJar(List<JarRecord> jars) {
        for (JarRecord jarRecord : jars) {
            // The match is on the exact file name, case sensitive, and the first match wins.
            if (jarRecord.getName().equals("hieengine_release.jar")) {
                return jarRecord;
            }
        }
        return null;
    }

    private static void verifyReleaseJars(JarRecord releaseInfoJarRecord, List<JarRecord> jars) throws IOException, SAXException, ReleaseVerificationException, CertificateException {
        // The signature check runs first, so the manifest below is only read from a jar whose
        // signature has passed; a failure throws before any hash is compared.
        verifyReleaseInfoJar(releaseInfoJarRecord);
        String releaseInfoXml = null;
        try (ZipFile releaseInfoZip = new ZipFile(releaseInfoJarRecord.getJarFile())) {
            Enumeration<? extends ZipEntry> entries = releaseInfoZip.entries();

            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry.getName().equals("hieengine_jars.xml")) {
                    try (InputStream in = releaseInfoZip.getInputStream(zipEntry)) {
                        byte[] data = StreamUtils.loadInputStreamToBytes(in);
                        releaseInfoXml = new String(data, StandardCharsets.UTF_8);
                    }
                }
            }
        }

        // A missing entry and an empty one are reported with the same IOException.
        if (releaseInfoXml == null || releaseInfoXml.isEmpty()) {
            throw new IOException("Release info file not found or is empty");
        }

        ReleaseInfo releaseInfo = ReleaseInfo.loadFromXml(releaseInfoXml);
        Map<String, JarInfo> jarInfos = releaseInfo.getJars();

        // The list includes the release info jar, which the manifest does not describe, so 5
        // listed jars need exactly 4 manifest entries. This count runs before the loop and
        // includes a jar named ojdbc6.jar.
        if (jarInfos.size() != jars.size() - 1) { //One Jar in release set - Release info
            throw new ReleaseVerificationException("Release jars count is different then expected. Got '" + jars.size() + "', expected '" + jarInfos.size() + " + 1'.");
        }

        for (JarRecord jarRecord : jars) {
            if (jarRecord.getName().equals("hieengine_release.jar")) {
                continue;
            }
            JarInfo jarInfo = jarInfos.get(jarRecord.getName());
            if (jarInfo == null) {
                // A jar named ojdbc6.jar that the manifest does not list skips the hash check; if
                // the manifest lists it, its hash is compared like any other.
                if (jarRecord.getName().equals("ojdbc6.jar")) {
                    continue;
                }
                throw new ReleaseVerificationException("JarInfo for jar '" + jarRecord.getName() + "' not found!");
            }
            // Hashes are compared as strings with equals, so their format in JarRecord and in the
            // manifest must match exactly, including letter case.
            if (!jarRecord.getHash().equals(jarInfo.getHash())) {
                throw new ReleaseVerificationException("Hashes for jar '" + jarRecord.getName() + "' do not match. "
                        + "Got '" + jarRecord.getHash() + "', expected '" + jarInfo.getHash() + "'.");
            }
        }
    }

    private static void verifyReleaseInfoJar(JarRecord jarRecord) throws CertificateException, IOException {
        X509Certificate certificate = loadVerificationCertificate();
        JarVerifier jarVerifier = new JarVerifier(certificate);
        jarVerifier.verify(jarRecord.getJarFile());
    }

    private static X509Certificate loadVerificationCertificate() throws CertificateException, IOException {
        ClassLoader classLoader = ReleaseVerifier.class.getClassLoader();
        // The certificate is read from a PEM resource in this class's package and parsed by the
        // standard X.509 CertificateFactory.
        try (InputStream inputStream = classLoader.getResourceAsStream("com/sysazo/config/api/release/certificate.pem")) {
            CertificateFactory fact = CertificateFactory.getInstance("X.509");
            return (X509Certificate) fact.generateCertificate(inputStream);
        }
    }

}
