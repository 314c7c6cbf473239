/*
 * Stand-in for the ReleaseHub server, the remote ConfigRepository that ReleaseHubServerProxy calls,
 * written from that caller. It runs on the gate stand-in (SocketGateServer) and keeps its items in
 * memory; release jars and unpacked dirs go to a data folder.
 */
package com.sysazo.config.stubs;

import com.sysazo.config.api.TransferableFileStorage;
import com.sysazo.config.api.hub.ActionLogItem;
import com.sysazo.config.api.hub.ConfigDir;
import com.sysazo.config.api.hub.ConfigItemOperationType;
import com.sysazo.config.api.hub.ConfigItemRecord;
import com.sysazo.config.api.hub.ConfigItemRecordType;
import com.sysazo.config.api.hub.ConfigItemsBulk;
import com.sysazo.config.api.hub.ConfigRepository;
import com.sysazo.config.api.hub.EngineModule;
import com.sysazo.config.api.hub.GetMultipleItemsType;
import com.sysazo.config.api.hub.JarRecord;
import com.sysazo.config.api.hub.Release;
import com.sysazo.config.api.hub.ReleaseHubServerProxy;
import com.sysazo.config.jgate.SocketGateServer;
import com.sysazo.config.utils.FileUtils;
import com.sysazo.config.utils.Hash;
import com.sysazo.config.utils.ProgressHandler;
import com.sysazo.config.utils.ZipUtil;
import com.sysazo.config.utils.streams.SizedInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * One repository with a random id. Items form a tree through their parent ids ("" is the root);
 * an item is named by its itemId, and a path (mainPath) by its last record. The only user is admin
 * with an empty password.
 *
 * doOperation(type, destItem, sourceItems) acts on the source items with destItem as the folder
 * (null for the root): ADD and IMPORT store them as new items, MOVE puts them into the folder,
 * LINK puts links to them (originalItemId = their id) into it, DELETE removes them with everything
 * inside, UPDATE replaces their fields. It returns the ids of the items made or changed, joined by
 * ",". Unknown items, moving an item into itself, an unknown repository id or a missing release
 * are thrown as plain Exceptions with a message, as the hub does.
 */
public class ReleaseHubServer {

    private final String repositoryId = UUID.randomUUID().toString();
    private final Map<String, String> users;
    private final File dataDir;
    private final Map<String, ConfigItemRecord> items = new LinkedHashMap<>();
    private final Map<String, byte[]> contents = new HashMap<>();
    private final List<ActionLogItem> logActions = new ArrayList<>();
    private final Map<String, ReleaseData> releases = new HashMap<>();
    private List<ConfigRepository> allRepositories = new ArrayList<>();
    private long lastId;

    public ReleaseHubServer(Map<String, String> users, File dataDir) {
        this.users = users;
        this.dataDir = dataDir;
    }

    /**
     * Serves a hub keeping its files in dataDir on the given localhost port (0 for a free one).
     */
    public static SocketGateServer start(int port, File dataDir) throws Exception {
        Map<String, String> users = Map.of("admin", "");
        SocketGateServer server = new SocketGateServer(port, false, users, "ReleaseHub",
                new ReleaseHubServer(users, dataDir), ReleaseHubServerProxy.class.getName());
        server.start();
        return server;
    }

    /**
     * Arguments: the port. The files go to a new temporary folder.
     */
    public static void main(String[] args) throws Exception {
        SocketGateServer server = start(Integer.parseInt(args[0]), Files.createTempDirectory("release-hub").toFile());
        System.out.println("ReleaseHub stand-in at http://localhost:" + server.getPort() + " (user admin, empty password)");
        Thread.currentThread().join();
    }

    public synchronized void logAction(ActionLogItem data) {
        logActions.add(data);
    }

    /**
     * The newest limit entries, newest first.
     */
    public synchronized List<ActionLogItem> getLogActions(int limit) {
        List<ActionLogItem> ret = new ArrayList<>();
        for (int i = logActions.size() - 1; i >= 0 && ret.size() < limit; i--) {
            ret.add(logActions.get(i));
        }
        return ret;
    }

    public synchronized String doOperation(ConfigItemOperationType operationType, ConfigItemRecord destItem, List<ConfigItemRecord> sourceItems) throws Exception {
        return String.join(",", operate(operationType, destItem, sourceItems));
    }

    public synchronized boolean checkOperation(ConfigItemOperationType operationType, ConfigItemRecord destItem, List<ConfigItemRecord> sourceItems) {
        return check(operationType, destItem, sourceItems) == null;
    }

    /**
     * Does the operation and gives each item it made or changed the data as content. The content
     * of a DIR item is a zip of the dir.
     */
    public synchronized void importOperationWithStream(ConfigItemOperationType operationType, ConfigItemRecord destItem, List<ConfigItemRecord> sourceItems, SizedInputStream data, ProgressHandler handler) throws Exception {
        byte[] bytes = data.readAllBytes();
        for (String itemId : operate(operationType, destItem, sourceItems)) {
            ConfigItemRecord item = items.get(itemId);
            contents.put(itemId, bytes);
            item.setHasContent(true);
            item.setHash(Hash.toHex(Hash.forByteArray(bytes)));
            if (item.getType() == ConfigItemRecordType.DIR) {
                File dir = dirFolder(itemId);
                FileUtils.deleteDir(dir);
                dir.mkdirs();
                ZipUtil.unpackZip(new ByteArrayInputStream(bytes), dir, true);
            }
        }
    }

    /**
     * Makes a RELEASE item named targetVersion in destItem. The MODULE items among sourceItems
     * become its modules (their content its model files); the content of each other item becomes
     * one of its jars, named as the item.
     */
    public synchronized String newRelease(ConfigItemRecord destItem, List<ConfigItemRecord> sourceItems, String targetVersion) throws Exception {
        if (releases.containsKey(targetVersion)) {
            throw new Exception("Release '" + targetVersion + "' already exists");
        }
        String error = check(ConfigItemOperationType.LINK, destItem, sourceItems);
        if (error != null) {
            throw new Exception(error);
        }
        ReleaseData release = new ReleaseData();
        Map<String, byte[]> jarContents = new LinkedHashMap<>();
        for (ConfigItemRecord source : sourceItems) {
            ConfigItemRecord item = items.get(source.getItemId());
            byte[] content = contents.get(item.getItemId());
            if (item.getType() == ConfigItemRecordType.MODULE) {
                release.models.put(item.getName(), content != null ? content : new byte[0]);
            } else if (content == null) {
                throw new Exception("Item '" + item.getName() + "' has no content");
            } else {
                jarContents.put(item.getName(), content);
            }
        }
        ConfigItemRecord record = new ConfigItemRecord(ConfigItemRecordType.RELEASE);
        record.setName(targetVersion);
        release.id = store(record, folderOf(destItem));
        File jarDir = new File(new File(dataDir, "releases"), release.id);
        jarDir.mkdirs();
        for (Map.Entry<String, byte[]> entry : jarContents.entrySet()) {
            File jarFile = new File(jarDir, entry.getKey());
            FileUtils.saveBytesToFile(jarFile, entry.getValue());
            JarRecord jar = new JarRecord();
            jar.setJarFile(jarFile);
            jar.setId(++lastId);
            jar.setReleaseId(record.getId());
            release.jars.add(jar);
        }
        releases.put(targetVersion, release);
        return release.id;
    }

    /**
     * The items in the folder at the end of the path; links whose item is gone are marked broken.
     */
    public synchronized List<ConfigItemRecord> getItems(List<ConfigItemRecord> mainPath, String repositoryId) throws Exception {
        String folder = folderOf(mainPath, repositoryId);
        List<ConfigItemRecord> ret = new ArrayList<>();
        for (ConfigItemRecord item : items.values()) {
            if (item.getParent().equals(folder)) {
                item.setBroken(isBroken(item));
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * The stored item with the record's itemId, or null.
     */
    public synchronized ConfigItemRecord getItem(ConfigItemRecord itemRecord, String repositoryId) throws Exception {
        checkRepository(repositoryId);
        return items.get(itemRecord.getItemId());
    }

    public synchronized List<JarRecord> getJarsForRelease(String targetRelease) throws Exception {
        return release(targetRelease).jars;
    }

    public synchronized InputStream getJar(JarRecord jar) throws Exception {
        for (ReleaseData release : releases.values()) {
            for (JarRecord releaseJar : release.jars) {
                if (releaseJar.getReleaseId() == jar.getReleaseId() && releaseJar.getName().equals(jar.getName())) {
                    return new FileInputStream(releaseJar.getJarFile());
                }
            }
        }
        throw new Exception("Unknown jar '" + jar.getName() + "'");
    }

    public synchronized boolean checkUserName(String user) {
        return users.containsKey(user);
    }

    public synchronized List<EngineModule> getModules(String releaseVersion) throws Exception {
        List<EngineModule> ret = new ArrayList<>();
        for (int i = 0; i < release(releaseVersion).models.size(); i++) {
            ret.add(new EngineModule());
        }
        return ret;
    }

    /**
     * The module of that name, or null when the release has none.
     */
    public synchronized EngineModule getFullModule(String releaseVersion, String moduleName) throws Exception {
        return release(releaseVersion).models.containsKey(moduleName) ? new EngineModule() : null;
    }

    /**
     * The DIR items in the folder at the end of the path, each zipped and hashed as downloadDir
     * sends it.
     */
    public synchronized List<ConfigDir> getDirs(List<ConfigItemRecord> mainPath, String repositoryId) throws Exception {
        String folder = folderOf(mainPath, repositoryId);
        List<ConfigDir> ret = new ArrayList<>();
        for (ConfigItemRecord item : items.values()) {
            if (item.getParent().equals(folder) && item.getType() == ConfigItemRecordType.DIR) {
                File dir = dirFolder(item.getItemId());
                dir.mkdirs();
                ConfigDir configDir = new ConfigDir(dir, item.getName(), item.getSubType(), item.getHash());
                configDir.setIdInDeployment(item.getName());
                configDir.beforeSerialization();
                ret.add(configDir);
            }
        }
        return ret;
    }

    public synchronized InputStream downloadDir(ConfigItemRecord dirItem, String repositoryId) throws Exception {
        checkRepository(repositoryId);
        File dir = dirFolder(find(dirItem).getItemId());
        dir.mkdirs();
        return new ByteArrayInputStream(ZipUtil.zipDir(dir.getAbsolutePath()));
    }

    /**
     * A zip with one entry per module of the release, holding the module's content.
     */
    public synchronized InputStream downloadReleaseModelFiles(String releaseVersion) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> model : release(releaseVersion).models.entrySet()) {
                out.putNextEntry(new ZipEntry(model.getKey()));
                out.write(model.getValue());
                out.closeEntry();
            }
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    /**
     * The content of the item at the end of the path; a link gives its item's content.
     */
    public synchronized InputStream readItemWithContent(List<ConfigItemRecord> mainPath, String repositoryId) throws Exception {
        checkRepository(repositoryId);
        ConfigItemRecord item = find(mainPath.get(mainPath.size() - 1));
        byte[] content = contents.get(item.isLinked() && !item.isExternal() ? item.getOriginalItemId() : item.getItemId());
        if (content == null) {
            throw new Exception("Item '" + item.getName() + "' has no content");
        }
        return new ByteArrayInputStream(content);
    }

    public synchronized String getRepositoryId() {
        return repositoryId;
    }

    public synchronized void setAllRepositories(List<ConfigRepository> repositories) {
        allRepositories = repositories;
    }

    public synchronized boolean isAdmin() {
        return "admin".equals(SocketGateServer.getCurrentUser());
    }

    /**
     * The release; its jars are fetched into the caller's storage when the caller first needs
     * them. destinationDir is not used by this stand-in.
     */
    public synchronized Release getRelease(String releaseId, TransferableFileStorage fileStorage, File destinationDir) throws Exception {
        ReleaseData release = release(releaseId);
        return new HubRelease(release.id, releaseId, getModules(releaseId), release.jars, fileStorage);
    }

    /**
     * Finds the item at the end of each path. ConfigItemsBulk has no members, so an empty one is
     * the answer.
     */
    public synchronized ConfigItemsBulk getMultipleItems(List<List<ConfigItemRecord>> itemSets, String repositoryId, GetMultipleItemsType type) throws Exception {
        checkRepository(repositoryId);
        for (List<ConfigItemRecord> path : itemSets) {
            find(path.get(path.size() - 1));
        }
        return new ConfigItemsBulk();
    }

    /**
     * Removes the links whose item is gone.
     */
    public synchronized String doClean() {
        int removed = 0;
        for (ConfigItemRecord item : new ArrayList<>(items.values())) {
            if (items.containsKey(item.getItemId()) && isBroken(item)) {
                delete(item.getItemId());
                removed++;
            }
        }
        return "Removed " + removed + " broken links";
    }

    /**
     * This stand-in builds no releases by command, so the list is empty.
     */
    public synchronized List<String> listReleaseBuildCommands() {
        return new ArrayList<>();
    }

    /**
     * The JDK the hub runs on, its version to its folder.
     */
    public synchronized Map<String, String> listSupposedJDKs() {
        Map<String, String> ret = new HashMap<>();
        ret.put(System.getProperty("java.version"), System.getProperty("java.home"));
        return ret;
    }

    private List<String> operate(ConfigItemOperationType operationType, ConfigItemRecord destItem, List<ConfigItemRecord> sourceItems) throws Exception {
        String error = check(operationType, destItem, sourceItems);
        if (error != null) {
            throw new Exception(error);
        }
        String folder = folderOf(destItem);
        List<String> ids = new ArrayList<>();
        for (ConfigItemRecord source : sourceItems) {
            switch (operationType) {
                case ADD:
                case IMPORT:
                    ids.add(store(source, folder));
                    break;
                case MOVE:
                    items.get(source.getItemId()).setParent(folder);
                    ids.add(source.getItemId());
                    break;
                case LINK:
                    ConfigItemRecord link = items.get(source.getItemId()).cloneRecord();
                    link.setOriginalItemId(source.getItemId());
                    ids.add(store(link, folder));
                    break;
                case DELETE:
                    delete(source.getItemId());
                    ids.add(source.getItemId());
                    break;
                case UPDATE:
                    ConfigItemRecord old = items.get(source.getItemId());
                    source.setId(old.getId());
                    source.setParent(old.getParent());
                    source.setRepositoryId(repositoryId);
                    source.setHasContent(old.hasContent());
                    source.setHash(old.getHash());
                    items.put(source.getItemId(), source);
                    ids.add(source.getItemId());
                    break;
            }
        }
        return ids;
    }

    /**
     * Why the operation cannot be done, or null.
     */
    private String check(ConfigItemOperationType operationType, ConfigItemRecord destItem, List<ConfigItemRecord> sourceItems) {
        String folder = folderOf(destItem);
        if (!folder.isEmpty() && !items.containsKey(folder)) {
            return "Unknown item '" + folder + "'";
        }
        if (operationType == ConfigItemOperationType.ADD || operationType == ConfigItemOperationType.IMPORT) {
            return null;
        }
        for (ConfigItemRecord source : sourceItems) {
            if (!items.containsKey(source.getItemId())) {
                return "Unknown item '" + source.getItemId() + "'";
            }
            if (operationType == ConfigItemOperationType.MOVE) {
                for (String id = folder; !id.isEmpty(); id = items.get(id).getParent()) {
                    if (id.equals(source.getItemId())) {
                        return "Cannot move '" + source.getName() + "' into itself";
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stores the record as a new item of this repository in the folder and returns its new id. The
     * id it came with stays readable through getUnchangedItemId.
     */
    private String store(ConfigItemRecord record, String folder) {
        record.setItemId(UUID.randomUUID().toString());
        record.setId(++lastId);
        record.setParent(folder);
        record.setRepositoryId(repositoryId);
        record.setAuthor(SocketGateServer.getCurrentUser());
        record.setDate(Instant.now().toString());
        items.put(record.getItemId(), record);
        return record.getItemId();
    }

    private void delete(String itemId) {
        items.remove(itemId);
        contents.remove(itemId);
        FileUtils.deleteDir(dirFolder(itemId));
        for (ConfigItemRecord item : new ArrayList<>(items.values())) {
            if (item.getParent().equals(itemId)) {
                delete(item.getItemId());
            }
        }
    }

    private boolean isBroken(ConfigItemRecord item) {
        return item.isLinked() && !item.isExternal() && !items.containsKey(item.getOriginalItemId());
    }

    private ConfigItemRecord find(ConfigItemRecord record) throws Exception {
        ConfigItemRecord item = items.get(record.getItemId());
        if (item == null) {
            throw new Exception("Unknown item '" + record.getItemId() + "'");
        }
        return item;
    }

    private static String folderOf(ConfigItemRecord destItem) {
        return destItem == null || destItem.getItemId() == null ? "" : destItem.getItemId();
    }

    private String folderOf(List<ConfigItemRecord> mainPath, String repositoryId) throws Exception {
        checkRepository(repositoryId);
        return mainPath.isEmpty() ? "" : find(mainPath.get(mainPath.size() - 1)).getItemId();
    }

    /**
     * Null or "" stand for this repository.
     */
    private void checkRepository(String repositoryId) throws Exception {
        if (repositoryId != null && !repositoryId.isEmpty() && !repositoryId.equals(this.repositoryId)) {
            throw new Exception("Unknown repository '" + repositoryId + "'");
        }
    }

    private ReleaseData release(String version) throws Exception {
        ReleaseData release = releases.get(version);
        if (release == null) {
            throw new Exception("Unknown release '" + version + "'");
        }
        return release;
    }

    private File dirFolder(String itemId) {
        return new File(new File(dataDir, "dirs"), itemId);
    }

    private static class ReleaseData {
        private String id;
        private final List<JarRecord> jars = new ArrayList<>();
        private final Map<String, byte[]> models = new LinkedHashMap<>();
    }
}
