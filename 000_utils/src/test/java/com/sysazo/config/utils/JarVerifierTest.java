package com.sysazo.config.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarVerifierTest {

  private static final String PASSWORD = "password";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void acceptsOnlyJarsWhoseEveryEntryIsSignedWithTheCertificate() throws Exception {
    File keyStoreFile = new File(tmp.getRoot(), "keys.p12");
    createKey(keyStoreFile, "release");
    createKey(keyStoreFile, "other");
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keyStoreFile)) {
      keyStore.load(in, PASSWORD.toCharArray());
    }
    X509Certificate releaseCertificate = (X509Certificate) keyStore.getCertificate("release");
    X509Certificate otherCertificate = (X509Certificate) keyStore.getCertificate("other");

    File unsigned = tmp.newFile("unsigned.jar");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(unsigned))) {
      out.putNextEntry(new ZipEntry("hieengine_jars.xml"));
      out.write("<jarFiles/>".getBytes("UTF-8"));
    }
    File signed = tmp.newFile("signed.jar");
    JarSigner signer = new JarSigner.Builder((PrivateKey) keyStore.getKey("release", PASSWORD.toCharArray()),
        CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(keyStore.getCertificateChain("release")))).build();
    try (ZipFile in = new ZipFile(unsigned); OutputStream out = new FileOutputStream(signed)) {
      signer.sign(in, out);
    }
    File added = tmp.newFile("added.jar");
    try (ZipFile in = new ZipFile(signed); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(added))) {
      for (ZipEntry entry : Collections.list(in.entries())) {
        out.putNextEntry(new ZipEntry(entry.getName()));
        in.getInputStream(entry).transferTo(out);
      }
      out.putNextEntry(new ZipEntry("extra.txt"));
    }

    new JarVerifier(releaseCertificate).verify(signed);
    assertRefused(new JarVerifier(otherCertificate), signed);
    assertRefused(new JarVerifier(releaseCertificate), unsigned);
    assertRefused(new JarVerifier(releaseCertificate), added);
  }

  private static void assertRefused(JarVerifier verifier, File jar) throws IOException {
    try {
      verifier.verify(jar);
      fail(jar.getName() + " was accepted");
    } catch (SecurityException expected) {
    }
  }

  private static void createKey(File keyStore, String alias) throws Exception {
    String keytool = new File(System.getProperty("java.home"), "bin/keytool").getAbsolutePath();
    Process process = new ProcessBuilder(keytool, "-genkeypair", "-keystore", keyStore.getAbsolutePath(), "-storetype", "PKCS12",
        "-storepass", PASSWORD, "-keypass", PASSWORD, "-alias", alias, "-dname", "CN=" + alias, "-keyalg", "EC", "-validity", "1")
        .redirectErrorStream(true).redirectOutput(new File(keyStore.getParentFile(), alias + ".log")).start();
    assertEquals(0, process.waitFor());
  }
}
