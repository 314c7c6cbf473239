package com.sysazo.config.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Checks that a jar was signed with a key the given certificate vouches for.
 */
public class JarVerifier {

    private final X509Certificate certificate;

    public JarVerifier(X509Certificate certificate) {
        this.certificate = certificate;
    }

    /**
     * Every entry is read in full, so an entry changed after signing fails its digest check. Every
     * entry outside META-INF/ must then have a signer whose certificate chain holds the
     * certificate; an unsigned jar, an added entry or a jar signed by another key is refused.
     *
     * @throws SecurityException when the jar is refused
     */
    public void verify(File jar) throws IOException {
        byte[] buffer = new byte[8192];
        try (JarFile jarFile = new JarFile(jar, true)) {
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                try (InputStream in = jarFile.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                        // Reading to the end is what checks the entry's digest.
                    }
                }
                if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/") && !isSignedByCertificate(entry.getCodeSigners())) {
                    throw new SecurityException("Jar entry '" + entry.getName() + "' in " + jar.getName() + " is not signed by the expected certificate");
                }
            }
        }
    }

    private boolean isSignedByCertificate(CodeSigner[] signers) {
        if (signers == null) {
            return false;
        }
        for (CodeSigner signer : signers) {
            if (signer.getSignerCertPath().getCertificates().contains(certificate)) {
                return true;
            }
        }
        return false;
    }
}
