/*
 * Tests module handling against a local HTTP server. serveModule compiles a storage class, packs
 * it into mod.jar, writes module descriptions that list the jar, and serves that folder behind
 * basic authentication on a free loopback port. The window tests add, download and reload modules
 * through the File menu and the Profiles dialog, while the others call ModuleDownloader,
 * ModulesManager and CommanderSettings directly. The server and url are set once and shared by
 * every test of the class, and stopServer ends the server after the last one.
 */
package com.sysazo.commander.commanderwindow;

import static com.sysazo.commander.utils.SwingTestSupport.clickLater;
import static com.sysazo.commander.utils.SwingTestSupport.edt;
import static com.sysazo.commander.utils.SwingTestSupport.find;
import static com.sysazo.commander.utils.SwingTestSupport.waitFor;
import static com.sysazo.commander.utils.SwingTestSupport.waitForWindow;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sysazo.commander.commanderwindow.document.SaveDocumentQuestionDialog;
import com.sysazo.commander.commanderwindow.modules.DownloadUpdatesDialog;
import com.sysazo.commander.commanderwindow.modules.ModuleInfo;
import com.sysazo.commander.commanderwindow.modules.ModuleInfoCollection;
import com.sysazo.commander.commanderwindow.modules.ModulePanel;
import com.sysazo.commander.commanderwindow.modules.ModulesManager;
import com.sysazo.commander.commanderwindow.modules.ModulesPanel;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfo;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfoCollection;
import com.sysazo.commander.commanderwindow.modules.download.JarInfo;
import com.sysazo.commander.commanderwindow.modules.download.Module;
import com.sysazo.commander.commanderwindow.modules.download.ModuleDownloader;
import com.sysazo.commander.commanderwindow.modules.download.ModuleDownloaderHandler;
import com.sysazo.commander.commanderwindow.profiles.Profile;
import com.sysazo.commander.commanderwindow.profiles.ProfileCollection;
import com.sysazo.commander.commanderwindow.profiles.ProfilesPanel;
import com.sysazo.commander.commanderwindow.settings.CommanderSettings;
import com.sysazo.commander.commanderwindow.testadapter.TestStorageAdapter;
import com.sysazo.commander.model.CommanderPlugDocument;
import com.sysazo.commander.model.CommanderPlugDocumentHandler;
import com.sysazo.config.utils.Hash;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Modules: their storage classes come in jars that a module description on an HTTP server lists.
 * The server here serves a folder on a free local port and asks for a user and password.
 */
public class ModulesTest extends WindowTestBase {

    /**
     * A class rule, so the served folder lasts as long as the server, across all tests of the
     * class.
     */
    @ClassRule
    public static TemporaryFolder site = new TemporaryFolder();

    private static HttpServer server;
    private static String url;

    /** Serves module.xml and mod.jar, whose class mod.ModStorage exists nowhere else. */
    @BeforeClass
    public static void serveModule() throws Exception {
        // mod.ModStorage only extends TestStorageAdapter, so a working storage of that class must
        // have come from the downloaded jar.
        File src = site.newFolder("src", "mod");
        Files.write(new File(src, "ModStorage.java").toPath(),
            ("package mod; public class ModStorage extends " + TestStorageAdapter.class.getName() + " {}").getBytes());
        File classes = site.newFolder("classes");
        // Compiled against the test class path so TestStorageAdapter resolves; 0 is the compiler's
        // success result.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
            "-cp", System.getProperty("java.class.path"), new File(src, "ModStorage.java").getPath()));
        File jar = new File(site.getRoot(), "mod.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()))) {
            out.putNextEntry(new JarEntry("mod/ModStorage.class"));
            out.write(Files.readAllBytes(new File(classes, "mod/ModStorage.class").toPath()));
        }
        // The jar's hash in hex goes into module.xml, so a downloaded copy of mod.jar matches the
        // description.
        String hash = Hash.toHex(Hash.forFile(jar));
        write("module.xml", "<module><jar id=\"mod\" location=\"mod.jar\" sha256=\"" + hash + "\"/><storage class=\"mod.ModStorage\"/></module>");
        // other.xml lists the same jar under a hash of its own, from which
        // readsDescriptionAndChecksJars expects a mismatch error; bad.xml gives no hash at all.
        write("other.xml", "<module><jar id=\"mod\" location=\"mod.jar\" sha256=\"" + "0".repeat(64) + "\"/></module>");
        write("bad.xml", "<module><jar id=\"mod\" location=\"mod.jar\"/></module>");

        // Port 0 lets the system pick a free port, which getAddress reports when the url is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved under the site folder, so /module.xml serves that file;
            // anything that is not a file gets 404 with no body.
            File file = new File(site.getRoot(), exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                // The exact length is sent before the body is written.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        }).setAuthenticator(new BasicAuthenticator("modules") {
            @Override
            public boolean checkCredentials(String user, String password) {
                return "user".equals(user) && "secret".equals(password);
            }
        });
        server.start();
        // The url ends with a slash, so file names are simply appended to it.
        url = new URL("http", server.getAddress().getAddress().getHostAddress(), server.getAddress().getPort(), "/").toString();
    }

    /**
     * The server reads files at request time, so files written here after start, such as slow.xml,
     * are served too.
     */
    private static void write(String name, String text) throws IOException {
        Files.write(new File(site.getRoot(), name).toPath(), text.getBytes());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * File › Modules: a cancelled dialog saves nothing; Check updates of an added module downloads
     * its jar, and after OK its storage type is offered in Profiles.
     */
    @Test
    public void addsModuleWithItsStorageType() throws Exception {
        // First pass: an added module whose dialog is cancelled must leave no saved modules.
        start();
        menu("Modules");
        ModulesPanel modules = waitForWindow(ModulesPanel.class);
        clickLater(modules, "Add");
        clickLater(modules, "Cancel");
        waitForNoDialog();
        assertEquals(0, settings().loadModules().size());

        menu("Modules");
        ModulesPanel dialog = waitForWindow(ModulesPanel.class);
        clickLater(dialog, "Add");
        // Add shows the module form; it must be showing before its fields are filled.
        waitFor("module form", () -> find(dialog, ModulePanel.class, p -> p.isShowing()) != null);
        edt(() -> {
            // The form's fields from the top: name, URL, user, password.
            List<JTextField> fields = fields(find(dialog, ModulePanel.class, p -> p.isShowing()));
            // The name at index 0 is left as it is, which the Profiles combo later shows as New
            // module.
            fields.get(1).setText(url + "module.xml");
            fields.get(2).setText("user");
            fields.get(3).setText("secret");
        });
        clickLater(dialog, "Check updates");
        // Check updates downloads the jar into a module folder under temp while the dialog stays
        // open.
        waitFor("jar downloaded", () -> dialog.isShowing() && jars().length == 1 && jars()[0].isFile());
        clickLater(dialog, "OK");
        waitForNoDialog();
        ModuleInfo saved = settings().loadModules().get(0);
        // OK stores the jar id and the storage class name read from module.xml.
        assertArrayEquals(new String[] {"mod"}, saved.getJars());
        assertArrayEquals(new String[] {"mod.ModStorage"}, saved.getClassNames());

        menu("Profiles");
        ProfilesPanel profiles = waitForWindow(ProfilesPanel.class);
        clickLater(profiles, "Add");
        // A new profile's storage type combo then has two entries, the second being the module's
        // storage named after the module.
        waitFor("storage type of the module", () -> {
            JComboBox<?> types = find(profiles, JComboBox.class, c -> c.getItemCount() == 2);
            return types != null && String.valueOf(types.getItemAt(1)).equals("New module - Default storage");
        });
        clickLater(profiles, "Back");
        waitForNoDialog();
    }

    /**
     * Ctrl+Shift+S saves all documents, File › Compile compiles the active one and Ctrl+W closes
     * it (asking, as it is changed); File › Reload modules first closes the open documents, then
     * downloads every module again.
     */
    @Test
    public void reloadsModulesAndClosesDocuments() throws Exception {
        // Saved before start(), so the window knows the module and Reload modules downloads it.
        ModuleInfo info = new ModuleInfo();
        info.setId("m1");
        info.setName("M");
        info.setUrl(url + "module.xml");
        info.setUser("user");
        info.setPassword("secret");
        ModuleInfoCollection modules = new ModuleInfoCollection();
        modules.add(info);
        new CommanderSettings().saveModules(modules);
        start();
        // document is opened second, so it is the one Compile and Ctrl+W act on, while other stays
        // open until the reload.
        Document document = new Document();
        Document other = new Document();
        edt(() -> {
            main.getDocumentManager().openDocument(other);
            main.getDocumentManager().openDocument(document);
        });
        JComponent list = main.getLeftSide().getCommanderList();
        // The platform's menu shortcut modifier, combined with Shift for saving all documents.
        int shortcut = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        keyLater(list, KeyEvent.VK_S, shortcut | InputEvent.SHIFT_DOWN_MASK);
        waitFor("all saved", () -> document.saved && other.saved);
        menu("Compile");
        waitFor("compiled", () -> document.compiled);
        keyLater(list, KeyEvent.VK_W, shortcut);
        // The document reports changes, so closing asks whether to save; No closes it without
        // saving.
        clickLater(waitForWindow(SaveDocumentQuestionDialog.class), "No");
        // closed shows closing() was called, and a null parent shows the document was taken out of
        // the window.
        waitFor("document closed", () -> document.closed && document.getParent() == null);
        assertFalse(other.closed);

        menu("Reload modules");
        // Reload modules first closes the remaining changed document, asking again.
        clickLater(waitForWindow(SaveDocumentQuestionDialog.class), "No");
        waitFor("other document closed", () -> other.closed && other.getParent() == null);
        // Only then is the module's jar downloaded into the temp folder.
        waitFor("module downloaded", () -> jars().length == 1);
        waitForNoDialog();
        assertArrayEquals(new String[] {"mod"}, settings().loadModules().get(0).getJars());
        assertEquals(0, main.getDocumentManager().getDocuments().size());
    }

    /**
     * The description gives the jars, resolved against its URL, and the storage classes; a jar
     * needs a download when it is missing or differs; a jar that still differs after the download,
     * a wrong password and a jar without a hash are errors.
     */
    @Test
    public void readsDescriptionAndChecksJars() throws Exception {
        // Called without the window: fetches and reads the description with the accepted
        // credentials.
        Module module = new ModuleDownloader().downloadModule(url + "module.xml", "user", "secret");
        assertEquals(1, module.getJars().size());
        JarInfo jar = module.getJars().get(0);
        // The jar location mod.jar is resolved against the description's URL.
        assertEquals(url + "mod.jar", jar.getUrl().toString());
        assertArrayEquals(new String[] {"mod.ModStorage"}, module.getClassNames().toClassNames());
        // The local file does not exist yet, so a download is needed; a file with other bytes also
        // needs one, and an exact copy of the served jar does not.
        jar.setFile(new File(tmp.getRoot(), "mod.jar"));
        assertTrue(module.needDownload());
        Files.write(jar.getFile().toPath(), "other".getBytes());
        assertTrue(module.needDownload());
        Files.copy(new File(site.getRoot(), "mod.jar").toPath(), jar.getFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertFalse(module.needDownload());

        // Here the local file already equals the served jar, yet other.xml's hash for it differs,
        // so the download must end in an error.
        Module other = new ModuleDownloader().downloadModule(url + "other.xml", "user", "secret");
        other.getJars().get(0).setFile(jar.getFile());
        ModuleDownloader downloader = new ModuleDownloader();
        downloader.setModule(other);
        downloader.setUser("user");
        downloader.setPassword("secret");
        // Holds whichever end the handler reports first, an exception or the string finished.
        BlockingQueue<Object> ends = new ArrayBlockingQueue<Object>(1);
        downloader.setHandler(new ModuleDownloaderHandler() {
            public void processAll(int percent, String text1, String text2) {
            }

            public void processItem(int percent) {
            }

            public void procesError(Exception e) {
                ends.add(e);
            }

            public void procesFinish() {
                ends.add("finished");
            }
        });
        // The download runs on its own thread; the test waits up to 10 seconds for its end.
        downloader.start();
        Object end = ends.poll(10, TimeUnit.SECONDS);
        // A finish instead of an error, or no end at all, fails with that value as the message.
        assertTrue(String.valueOf(end), end instanceof Exception && ((Exception) end).getMessage().contains("does not match"));

        // A wrong password for module.xml and the hashless bad.xml must both make downloadModule
        // throw.
        for (String[] wrong : new String[][] {{"module.xml", "wrong"}, {"bad.xml", "secret"}}) {
            try {
                new ModuleDownloader().downloadModule(url + wrong[0], "user", wrong[1]);
                fail(wrong[0]);
            } catch (Exception expected) {
            }
        }
    }

    /** Cancelling the download of a module update keeps the module's old jar list and files. */
    @Test
    public void cancelledDownloadKeepsOldJars() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // The more specific /slow.jar context takes that request, and its handler holds the answer
        // until released or for 10 seconds, so the download is still running when Cancel is
        // pressed.
        server.createContext("/slow.jar", exchange -> {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        write("slow.xml", "<module><jar id=\"mod\" location=\"slow.jar\" sha256=\"" + "0".repeat(64) + "\"/></module>");
        ModuleInfo info = new ModuleInfo();
        info.setId("m2");
        info.setUrl(url + "slow.xml");
        info.setUser("user");
        info.setPassword("secret");
        // The module starts with one old jar, whose file is written into the module's temp folder
        // below.
        info.setJars(new String[] {"old"});
        ModulesManager manager = new ModulesManager();
        manager.setCommanderSettings(new CommanderSettings());
        File old = new File(manager.getTempDirectoryForModule(info), "old.jar");
        Files.write(old.toPath(), "old".getBytes());
        // updateModule runs on a separate thread so the test can find its DownloadUpdatesDialog
        // and press Cancel.
        Thread update = new Thread(() -> {
            try {
                manager.updateModule(info);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        update.start();
        DownloadUpdatesDialog dialog = waitForWindow(DownloadUpdatesDialog.class);
        clickLater(dialog, "Cancel");
        update.join(10000);
        // The held request is released only after the cancel, so the cancel happens mid-download
        // and the server handler can then finish.
        release.countDown();
        // The worker ends before the temp folder goes.
        dialog.getWorker().get();
        // Neither the jar list nor the old file may change after the cancel.
        assertArrayEquals(new String[] {"old"}, info.getJars());
        assertTrue(old.isFile());
    }

    /**
     * Saved profiles are paired again with the storage of the same full name; if one storage is
     * gone, no profile is loaded.
     */
    @Test
    public void pairsProfilesWithStorages() throws Exception {
        // Two adapters of the same class, told apart only by their full storage name.
        TestStorageAdapter builtIn = new TestStorageAdapter();
        TestStorageAdapter fromModule = new TestStorageAdapter();
        fromModule.setFullStorageName("M - Default storage");
        StorageTypeInfoCollection storages = new StorageTypeInfoCollection();
        for (TestStorageAdapter storage : asList(builtIn, fromModule)) {
            StorageTypeInfo type = new StorageTypeInfo();
            type.setStorage(storage);
            storages.add(type);
        }
        ProfileCollection profiles = new ProfileCollection();
        // Profile a uses the module's storage and b the built-in one.
        profiles.setProfiles(asList(profile("a", fromModule), profile("b", builtIn)));
        CommanderSettings settings = new CommanderSettings();
        settings.saveProfiles(profiles);

        // loadProfiles pairs each saved profile with the storage of the same full name and keeps
        // the saved order.
        ProfileCollection loaded = settings.loadProfiles(storages);
        assertEquals("a", loaded.get(0).getProfileName());
        assertSame(fromModule, loaded.get(0).getCommanderPlugStorage());
        assertSame(builtIn, loaded.get(1).getCommanderPlugStorage());
        // With the module's storage gone, a cannot be paired, and no profile is loaded, not even
        // b.
        storages.clear();
        storages.add(new StorageTypeInfo());
        storages.get(0).setStorage(builtIn);
        assertEquals(0, settings.loadProfiles(storages).size());
    }

    private static Profile profile(String name, TestStorageAdapter storage) {
        Profile profile = new Profile();
        profile.setProfileName(name);
        profile.setCommanderPlugStorage(storage);
        profile.setModuleConfiguration("");
        return profile;
    }

    /** The jar files downloaded into the module folders under the temp directory. */
    private File[] jars() {
        List<File> jars = new ArrayList<File>();
        // Each entry of temp is treated as one module's folder; listFiles gives null for an entry
        // that is not a directory, which is then skipped.
        for (File module : new File(tmp.getRoot(), "temp").listFiles()) {
            File[] files = module.listFiles((dir, name) -> name.endsWith(".jar"));
            if (files != null) {
                jars.addAll(asList(files));
            }
        }
        return jars.toArray(new File[0]);
    }

    private static List<JTextField> fields(ModulePanel panel) {
        List<JTextField> fields = new ArrayList<JTextField>();
        for (Component c : panel.getComponents()) {
            if (c instanceof JTextField) {
                fields.add((JTextField) c);
            }
        }
        // Sorted by vertical position so the indexes follow the form from the top.
        fields.sort(Comparator.comparingInt(Component::getY));
        return fields;
    }

    /** A changed document that records save, compile and closing. */
    static class Document extends JPanel implements CommanderPlugDocument {
        /**
         * Set where the window calls the document and read by the polling test thread.
         */
        volatile boolean saved;
        volatile boolean compiled;
        volatile boolean closed;
        private CommanderPlugDocumentHandler handler;

        public String getTitle() {
            return "doc";
        }

        public String getTitlePrefix() {
            return null;
        }

        public String getTitleSuffix() {
            return null;
        }

        public List<String> getPath() {
            return asList("doc");
        }

        public void save() {
            saved = true;
        }

        public CommanderPlugDocumentHandler getHandler() {
            return handler;
        }

        public void setHandler(CommanderPlugDocumentHandler handler) {
            this.handler = handler;
        }

        public void resize(int size) {
        }

        /**
         * Records the close and returns true, after which the tests expect the document to leave
         * the window.
         */
        public boolean closing() {
            closed = true;
            return true;
        }

        public Icon getIcon() {
            return null;
        }

        /**
         * Always reports changes, which is why the tests expect a SaveDocumentQuestionDialog
         * whenever this document is closed.
         */
        public boolean isItChanged() {
            return true;
        }

        public void compile() {
            compiled = true;
        }
    }
}
