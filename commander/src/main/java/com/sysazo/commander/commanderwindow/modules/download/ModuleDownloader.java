package com.sysazo.commander.commanderwindow.modules.download;

import com.sysazo.commander.utils.Base64Coder;
import com.sysazo.commander.utils.StreamUtils;
import com.sysazo.commander.utils.swing.SwingWorker;
import com.sysazo.config.utils.DOMUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Reads a module description from the module's URL and downloads the module's jars. The
 * description is an XML document such as
 * <pre>
 * &lt;module&gt;
 *   &lt;jar id="example-storage" location="example-storage.jar" sha256="9f86d08..."/&gt;
 *   &lt;storage class="com.example.ExampleStorage"/&gt;
 * &lt;/module&gt;
 * </pre>
 * Each jar's location is resolved against the description's URL, and its id names the local file
 * (id + ".jar"). Each storage element names a CommanderPlugStorage class in those jars. A user,
 * when set, is sent with HTTP basic authentication, for the description and the jars alike.
 */
public class ModuleDownloader extends SwingWorker {

    private Module module;
    private String user;
    private String password;
    private ModuleDownloaderHandler handler;
    private volatile boolean stop;

    /**
     * Reads and parses the description on the calling thread. Nothing is downloaded yet.
     */
    public Module downloadModule(String url, String user, String password) throws Exception {
        URL descriptionUrl = new URL(url);
        String xml;
        try (InputStream in = openConnection(descriptionUrl, user, password).getInputStream()) {
            xml = StreamUtils.loadInputStreamToString(in, "UTF-8");
        }
        Node root = DOMUtils.loadFromString(xml).getDocumentElement();
        Module module = new Module();
        for (Node jar : DOMUtils.getNodeChilds(root, "jar")) {
            String id = DOMUtils.getParameter(jar, "id");
            String location = DOMUtils.getParameter(jar, "location");
            String sha256 = DOMUtils.getParameter(jar, "sha256");
            if (id == null || location == null || sha256 == null) {
                throw new Exception("Every jar in the module description " + url + " needs id, location and sha256");
            }
            module.getJars().add(new JarInfo(id, new URL(descriptionUrl, location), sha256));
        }
        for (Node storage : DOMUtils.getNodeChilds(root, "storage")) {
            module.getClassNames().add(DOMUtils.getParameter(storage, "class"));
        }
        return module;
    }

    /**
     * Runs on the worker thread after start(): downloads every jar of the module that needs it
     * into its file, then reports procesFinish, or procesError on the first failure. After
     * setStop(true) it stops between two blocks of a download; a jar left half written is
     * downloaded again next time because its hash differs.
     */
    @Override
    public Object construct() {
        try {
            List<JarInfo> toDownload = new ArrayList<JarInfo>();
            JarInfoCollection jars = module.getJars();
            for (int i = 0; i < jars.size(); i++) {
                if (jars.get(i).needDownload()) {
                    toDownload.add(jars.get(i));
                }
            }
            for (int i = 0; i < toDownload.size() && !stop; i++) {
                JarInfo jar = toDownload.get(i);
                handler.processAll(i * 100 / toDownload.size(), "Downloading " + jar.getId() + " (" + (i + 1) + "/" + toDownload.size() + ")", jar.getUrl().toString());
                download(jar);
                if (!stop && jar.needDownload()) {
                    throw new Exception("The downloaded jar '" + jar.getId() + "' does not match the hash in the module description");
                }
            }
            handler.procesFinish();
        } catch (Exception e) {
            handler.procesError(e);
        }
        return null;
    }

    private void download(JarInfo jar) throws IOException {
        URLConnection connection = openConnection(jar.getUrl(), user, password);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(jar.getFile())) {
            long length = connection.getContentLengthLong();
            long done = 0;
            byte[] buffer = new byte[8192];
            int read;
            while (!stop && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Without a Content-Length the item progress stays where it was.
                if (length > 0) {
                    handler.processItem((int) (done * 100 / length));
                }
            }
        }
    }

    private static URLConnection openConnection(URL url, String user, String password) throws IOException {
        URLConnection connection = url.openConnection();
        if (user != null && !user.isEmpty()) {
            String login = user + ":" + password;
            connection.setRequestProperty("Authorization", "Basic " + new String(Base64Coder.encode(login.getBytes(StandardCharsets.UTF_8))));
        }
        return connection;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setHandler(ModuleDownloaderHandler handler) {
        this.handler = handler;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
