package com.sysazo.config.api;

import com.sysazo.config.jgate.SocketGateNode;
import com.sysazo.config.jgate.SocketGateServer;
import com.sysazo.config.jgate.configuration.GateNodeConfiguration;
import com.sysazo.config.stubs.ReleaseNodeServer;
import com.sysazo.config.utils.Hash;
import com.sysazo.config.utils.XTrustProvider;
import com.sysazo.config.utils.streams.SizedInputStream;

import java.io.ByteArrayInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * ReleaseNodeProxy as TestProxy uses it, against the release-node stand-in over TLS on a free port.
 */
public class ReleaseNodeProxyTest {

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    @Test
    public void uploadsAFileAndReadsItsSize() throws Exception {
        XTrustProvider.install();
        SocketGateServer server = ReleaseNodeServer.start(0, temporaryFolder.getRoot());
        try {
            GateNodeConfiguration configuration = new GateNodeConfiguration();
            configuration.addInt("DISABLE_CLIENT_CALLING", 1);
            ReleaseNodeProxy proxy = (ReleaseNodeProxy) new SocketGateNode(configuration)
                    .connect("https://localhost:" + server.getPort(), "admin", "").getProxy();
            assertEquals(WorldsBindingConstants.VERSION, proxy.getVersion());

            byte[] data = new byte[25000];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) i;
            }
            proxy.uploadUpdateFile("u1", Hash.toHex(Hash.forByteArray(data)), new SizedInputStream(new ByteArrayInputStream(data), data.length), null);
            assertEquals(data.length, proxy.getJarSize("u1"));

            // The node refuses bytes that do not match the hash.
            try {
                proxy.uploadUpdateFile("u2", "0", new SizedInputStream(new ByteArrayInputStream(data), data.length), null);
                fail();
            } catch (Exception expected) {
            }
        } finally {
            server.close();
        }
    }
}
