/*
 * Updates downloadable modules into a separate temporary directory per module id.
 * setCommanderSettings must be called first, and setFrame gives the parent window for the progress
 * dialog. updateModule first fetches the module through ModuleDownloader and gives each of its
 * jars a file in that directory. When files are missing, it runs the download in a modal
 * DownloadUpdatesDialog. After a successful or unneeded download it stores the jar and class lists
 * in the ModuleInfo and deletes stale files. updateModules applies this to a collection and saves
 * the collection through the settings.
 */
package com.sysazo.commander.commanderwindow.modules;

import com.sysazo.commander.commanderwindow.modules.download.JarInfo;
import com.sysazo.commander.commanderwindow.modules.download.JarInfoCollection;
import com.sysazo.commander.commanderwindow.modules.download.Module;
import com.sysazo.commander.commanderwindow.modules.download.ModuleDownloader;
import com.sysazo.commander.commanderwindow.settings.CommanderSettings;
import com.sysazo.commander.utils.FileUtils;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

public class ModulesManager {

    private CommanderSettings commanderSettings;
    private Frame frame;

    public ModulesManager() {
    }

    /**
     * With all=true every module is updated; otherwise only modules marked for automatic checks
     * are. A failing module is printed and skipped. Saving after each attempt keeps earlier
     * results even if a later step throws. The final save runs even when no module qualified.
     */
    public void updateModules(ModuleInfoCollection moduleCollection, boolean all) throws Exception {
        for (int i = 0; i < moduleCollection.size(); i++) {
            ModuleInfo info = moduleCollection.get(i);
            if (info.isAutoCheckUpdate() || all) {
                try {
                    updateModule(info);
                } catch (Exception e) {
                    System.out.println("It is not possible to download module \"" + info.getName() + "\"");
                }
                commanderSettings.saveModules(moduleCollection);
            }
        }
        commanderSettings.saveModules(moduleCollection);
    }

    /**
     * Deletes each plain file whose name without its extension is not in the module's jar list.
     * With jars {"core"}, core.jar stays and old.jar is deleted. core.txt also stays, because the
     * extension is ignored. Subdirectories are left as they are.
     */
    public void cleanModule(ModuleInfo moduleInfo) throws Exception {
        System.gc();
        File dirForModule = getTempDirectoryForModule(moduleInfo);
        File[] files = dirForModule.listFiles();
        String[] jars = moduleInfo.getJars();
        for (File file : files) {
            if (file.isFile()) {
                boolean isInside = false;
                for (String jar : jars) {
                    if (FileUtils.getFileNameWithoutExtension(file.getName()).equals(jar)) {
                        isInside = true;
                    }
                }
                if (!isInside) {
                    System.out.println(file.delete());
                }
            }
        }
    }

    public void updateModule(ModuleInfo moduleInfo) throws Exception {
        ModuleDownloader downloader = new ModuleDownloader();
        Module module = downloader.downloadModule(moduleInfo.getUrl(), moduleInfo.getUser(), moduleInfo.getPassword());
        File dirForModule = getTempDirectoryForModule(moduleInfo);
        // Each jar gets its target file before needDownload is checked and before the downloader
        // receives the module.
        updateModuleFromDirectory(dirForModule, module);
        if (module.needDownload()) {
            DownloadUpdatesDialog pd = new DownloadUpdatesDialog(frame, true);
            downloader.setModule(module);
            downloader.setUser(moduleInfo.getUser());
            downloader.setPassword(moduleInfo.getPassword());
            try {
                // A failure to center is only printed, and the dialog is still shown.
                pd.centerParent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pd.setWorkerAndRun(downloader);
            // The dialog is modal, so this blocks until it is disposed by finish, error or Cancel.
            // needDownload is then checked again.
            pd.setVisible(true);
            // After a cancelled or failed download the old lists stay and no file is deleted.
            if (pd.isCanceled() || module.needDownload()) {
                return;
            }
        }
        // The lists come from the module description, and then the files not listed are deleted.
        moduleInfo.setJars(module.getJars().toJars());
        moduleInfo.setClassName(module.getClassNames().toClassNames());
        cleanModule(moduleInfo);
    }

    public File getTempDirectoryForModule(ModuleInfo moduleInfo) throws IOException, ClassNotFoundException {
        // mkdir creates only the last level, so the temp directory must already exist, and its
        // result is not checked.
        File dirForModule = new File(commanderSettings.getTempDir() + "/" + moduleInfo.getId());
        if (!dirForModule.exists()) {
            dirForModule.mkdir();
        }
        return dirForModule;
    }

    private void updateModuleFromDirectory(File dir, Module module) {
        JarInfoCollection jars = module.getJars();
        Path base = dir.toPath().toAbsolutePath().normalize();
        for (int i = 0; i < jars.size(); i++) {
            JarInfo info = jars.get(i);
            File jarFile = new File(dir.getAbsolutePath() + "/" + info.getId() + ".jar");
            Path jarPath = jarFile.toPath().toAbsolutePath().normalize();
            // Keeps jar files inside the module directory. With base /tmp/m1 and id "../x", the
            // path normalizes to /tmp/x.jar, and the method throws. updateModules catches the
            // exception and skips that module.
            if (!jarPath.startsWith(base) || jarPath.equals(base)) {
                throw new IllegalArgumentException("Invalid jar id '" + info.getId() + "'");
            }
            info.setFile(jarFile);
        }
    }

    public Frame getFrame() {
        return frame;
    }

    public void setFrame(Frame frame) {
        this.frame = frame;
    }

    public CommanderSettings getCommanderSettings() {
        return commanderSettings;
    }

    public void setCommanderSettings(CommanderSettings commanderSettings) {
        this.commanderSettings = commanderSettings;
    }
}
