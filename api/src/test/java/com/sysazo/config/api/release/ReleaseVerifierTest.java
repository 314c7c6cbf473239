/*
 * Checks ReleaseVerifier and OperatingSystem.verifyRelease against a small release in a temporary
 * lib folder. The release holds two plain jars and a release info jar that lists their hashes in
 * hieengine_jars.xml. makeRelease runs before each test and signs that info jar with the test key.
 * releaseInfoJar can rebuild it with another key or unsigned. It lists whatever lib holds when
 * called, so the order of file changes and calls matters. records turns names into JarRecords, and
 * assertRefused expects verify to throw a given type.
 */
package com.sysazo.config.api.release;

import com.sysazo.config.api.FileInfoList;
import com.sysazo.config.api.WorldBindingUtils;
import com.sysazo.config.api.hub.JarRecord;
import com.sysazo.config.api.system.OperatingSystem;
import com.sysazo.config.api.system.OperatingSystemFactory;
import com.sysazo.config.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The test classpath holds certificate.pem of the key in test-release.p12, so a release info jar
 * signed with that key is accepted and one signed with other-signer.p12 is not.
 */
public class ReleaseVerifierTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds the release; rebuilt by makeRelease before each test.
     */
    private File lib;

    @Before
    public void makeRelease() throws Exception {
        lib = tmp.newFolder("lib");
        FileUtils.saveBytesToFile(new File(lib, "a.jar"), "aaa".getBytes("UTF-8"));
        FileUtils.saveBytesToFile(new File(lib, "b.jar"), "bbb".getBytes("UTF-8"));
        releaseInfoJar(new File(lib, "hieengine_release.jar"), "test-release.p12", "release");
    }

    /**
     * Writes hieengine_jars.xml for the jars now in lib into a jar, signed with the given key
     * unless keyStore is null.
     */
    private void releaseInfoJar(File jar, String keyStore, String alias) throws Exception {
        // Removing the old info jar first keeps it out of the listing of lib made below.
        jar.delete();
        // Built outside lib so it never shows up in that listing; the signer reads from it.
        File unsigned = new File(tmp.getRoot(), "unsigned.jar");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(unsigned))) {
            out.putNextEntry(new ZipEntry("hieengine_jars.xml"));
            // At makeRelease this lists a.jar and b.jar only.
            out.write(FileInfoList.forDirectory(lib.getPath()).toXml().getBytes("UTF-8"));
            out.closeEntry();
        }
        if (keyStore == null) {
            // A null keyStore gives the same listing, unsigned.
            FileUtils.copyFile2File(unsigned, jar);
            return;
        }
        // The same password opens the store and the key inside it.
        char[] password = "testpass".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream(keyStore)) {
            store.load(in, password);
        }
        // Signs with the alias's private key and its certificate chain turned into an X.509 cert
        // path.
        JarSigner signer = new JarSigner.Builder((PrivateKey) store.getKey(alias, password),
                CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(store.getCertificateChain(alias)))).build();
        try (ZipFile in = new ZipFile(unsigned); OutputStream out = new FileOutputStream(jar)) {
            // sign writes a signed copy of the unsigned jar's entries into jar.
            signer.sign(in, out);
        }
    }

    private List<JarRecord> records(String... names) throws Exception {
        List<JarRecord> ret = new ArrayList<>();
        for (String name : names) {
            // Each record is made at call time, so it reflects the file as it is then.
            ret.add(WorldBindingUtils.createJarRecord(new File(lib, name)));
        }
        return ret;
    }

    private static void assertRefused(List<JarRecord> jars, Class<? extends Exception> expected) throws Exception {
        try {
            // fail() throws an AssertionError, which is not an Exception, so the catch below does
            // not swallow it.
            ReleaseVerifier.verify(jars);
            fail();
        } catch (Exception e) {
            // isInstance also accepts subclasses of the expected type.
            assertTrue(e.toString(), expected.isInstance(e));
        }
    }

    @Test
    public void engineClasspathIsAcceptedUntilAJarChanges() throws Exception {
        File engine = tmp.newFolder("engine");
        List<String> files = new ArrayList<>();
        for (String name : new String[]{"a.jar", "b.jar", "hieengine_release.jar"}) {
            files.add(new File(lib, name).getAbsolutePath());
        }
        OperatingSystem operatingSystem = OperatingSystemFactory.getCurrentOperatingSystem(System.getProperty("java.home") + "/bin", null, null);
        // The scripts get the three lib jars as the engine classpath, which verifyRelease then
        // checks.
        operatingSystem.createScripts("id-1", engine, engine.getAbsolutePath(), engine.getAbsolutePath() + "@persistent", files, true, "-Xmx64m");

        // Passes while every jar matches the signed listing.
        operatingSystem.verifyRelease(engine);

        // Writing a.jar after signing changes its hash, and the error names that jar.
        FileUtils.saveBytesToFile(new File(lib, "a.jar"), "changed".getBytes("UTF-8"));
        try {
            operatingSystem.verifyRelease(engine);
            fail();
        } catch (ReleaseVerificationException e) {
            assertTrue(e.getMessage().startsWith("Hashes for jar 'a.jar' do not match"));
        }
    }

    @Test
    public void refusesMissingExtraOrUnlistedJarsAndForeignSignatures() throws Exception {
        ReleaseVerifier.verify(records("a.jar", "b.jar", "hieengine_release.jar"));
        // Without a release info jar nothing is checked.
        ReleaseVerifier.verify(records("a.jar"));

        assertRefused(records("a.jar", "hieengine_release.jar"), ReleaseVerificationException.class);
        FileUtils.saveBytesToFile(new File(lib, "c.jar"), "ccc".getBytes("UTF-8"));
        // c.jar is in lib but not in the signed listing, so it is refused.
        assertRefused(records("a.jar", "b.jar", "c.jar", "hieengine_release.jar"), ReleaseVerificationException.class);
        assertRefused(records("a.jar", "c.jar", "hieengine_release.jar"), ReleaseVerificationException.class);
        // ojdbc6.jar may stand in the classpath without being listed.
        FileUtils.saveBytesToFile(new File(lib, "ojdbc6.jar"), "driver".getBytes("UTF-8"));
        ReleaseVerifier.verify(records("a.jar", "ojdbc6.jar", "hieengine_release.jar"));

        // Removing these returns lib to the signed listing before the signature cases, and before
        // releaseInfoJar lists lib again.
        new File(lib, "c.jar").delete();
        new File(lib, "ojdbc6.jar").delete();
        // An entry added to the signed jar afterwards is not signed.
        File release = new File(lib, "hieengine_release.jar");
        File added = new File(tmp.getRoot(), "added.jar");
        // Copies every entry of the signed jar into a new zip, then adds extra.txt, which no
        // signature covers.
        try (ZipFile in = new ZipFile(release); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(added))) {
            for (ZipEntry entry : Collections.list(in.entries())) {
                out.putNextEntry(new ZipEntry(entry.getName()));
                in.getInputStream(entry).transferTo(out);
            }
            out.putNextEntry(new ZipEntry("extra.txt"));
        }
        FileUtils.copyFile2File(added, release);
        // A signature problem surfaces as SecurityException rather than
        // ReleaseVerificationException.
        assertRefused(records("a.jar", "b.jar", "hieengine_release.jar"), SecurityException.class);
        // Re-signed with a key whose certificate is not on the test classpath.
        releaseInfoJar(new File(lib, "hieengine_release.jar"), "other-signer.p12", "other");
        assertRefused(records("a.jar", "b.jar", "hieengine_release.jar"), SecurityException.class);
        // An unsigned info jar is refused the same way.
        releaseInfoJar(new File(lib, "hieengine_release.jar"), null, null);
        assertRefused(records("a.jar", "b.jar", "hieengine_release.jar"), SecurityException.class);
    }
}
