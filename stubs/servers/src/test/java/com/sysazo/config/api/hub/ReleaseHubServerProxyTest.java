package com.sysazo.config.api.hub;

import com.sysazo.config.jgate.SocketGateNode;
import com.sysazo.config.jgate.SocketGateServer;
import com.sysazo.config.jgate.configuration.GateNodeConfiguration;
import com.sysazo.config.stubs.ReleaseHubServer;
import com.sysazo.config.utils.streams.SizedInputStream;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * ReleaseHubServerProxy against the ReleaseHub stand-in, through the gate stand-in on a free port.
 */
public class ReleaseHubServerProxyTest {

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    @Test
    public void callsReachTheHubAndComeBack() throws Exception {
        SocketGateServer server = ReleaseHubServer.start(0, temporaryFolder.getRoot());
        try {
            ReleaseHubServerProxy hub = (ReleaseHubServerProxy) new SocketGateNode(new GateNodeConfiguration())
                    .connect("http://localhost:" + server.getPort(), "admin", "").getProxy();
            String repositoryId = hub.getRepositoryId();

            // An item made by doOperation comes back, with its new id, from getItems and getItem.
            ConfigItemRecord folder = new ConfigItemRecord("1", "docs", ConfigItemRecordType.CONFIGURATOR_FOLDER, "", false);
            folder.setItemId(hub.doOperation(ConfigItemOperationType.ADD, null, Collections.singletonList(folder)));
            List<ConfigItemRecord> items = hub.getItems(Collections.emptyList(), repositoryId);
            assertEquals(1, items.size());
            assertEquals(folder.getItemId(), items.get(0).getItemId());
            assertEquals("1", items.get(0).getUnchangedItemId());
            assertEquals("docs", hub.getItem(folder, repositoryId).getName());

            // Content sent with importOperationWithStream comes back from readItemWithContent.
            byte[] content = "some content".getBytes(StandardCharsets.UTF_8);
            ConfigItemRecord file = new ConfigItemRecord("2", "a.txt", ConfigItemRecordType.STANDALONE_FILE, "", true);
            hub.importOperationWithStream(ConfigItemOperationType.IMPORT, folder, Collections.singletonList(file),
                    new SizedInputStream(new ByteArrayInputStream(content), content.length), null);
            file = hub.getItems(Collections.singletonList(folder), repositoryId).get(0);
            SizedInputStream read = hub.readItemWithContent(Arrays.asList(folder, file), repositoryId);
            assertEquals(content.length, read.getSize());
            assertArrayEquals(content, read.readAllBytes());

            hub.logAction(new ActionLogItem());

            // An exception the hub throws reaches the caller as it is.
            try {
                hub.doOperation(ConfigItemOperationType.MOVE, file, Collections.singletonList(folder));
                fail();
            } catch (Exception e) {
                assertEquals(Exception.class, e.getClass());
            }
        } finally {
            server.close();
        }
    }
}
