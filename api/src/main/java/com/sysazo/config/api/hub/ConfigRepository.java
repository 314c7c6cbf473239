/*
 * Contract for a source of configuration item records, addressed by record paths and repository
 * ids. It applies and checks operations of a ConfigItemOperationType, fetches single items,
 * children, dirs and bulk item sets, streams dir and item content, and resolves releases and
 * modules. Implementations also receive the full list of repositories and can have saving switched
 * off and on.
 */
package com.sysazo.config.api.hub;

import com.sysazo.config.api.TransferableFileStorage;
import com.sysazo.config.utils.ProgressHandler;
import com.sysazo.config.utils.streams.SizedInputStream;

import java.io.File;
import java.util.List;

public interface ConfigRepository {

    String doOperation(ConfigItemOperationType configItemOperationType, ConfigItemRecord itemRecord, List<ConfigItemRecord> content) throws Exception;

    ConfigItemsBulk getMultipleItems(List<List<ConfigItemRecord>> items, String repositoryId ,GetMultipleItemsType type) throws Exception;

    void importOperationWithStream(ConfigItemOperationType operation, ConfigItemRecord record, List<ConfigItemRecord> content, SizedInputStream sizedInputStream, ProgressHandler progressHandler) throws Exception;

    boolean checkOperation(ConfigItemOperationType configItemOperationType, ConfigItemRecord itemRecord, List<ConfigItemRecord> content) throws Exception;

    List<ConfigItemRecord> getItems(List<ConfigItemRecord> mainPath, String repositoryId) throws Exception;

    ConfigItemRecord getItem(ConfigItemRecord itemRecord, String repositoryId) throws Exception;

    List<ConfigDir> getDirs(List<ConfigItemRecord> mainPath, String repositoryId) throws Exception;

    SizedInputStream downloadDir(ConfigItemRecord dirItem, String repositoryId) throws Exception;

    SizedInputStream readItemWithContent(List<ConfigItemRecord> mainPath, String repositoryId) throws Exception;

    String getRepositoryId() throws Exception;

    void setAllRepositories(List<ConfigRepository> allRepositories) throws Exception;

    Release getRelease(String releaseId, TransferableFileStorage fileStorage, File destinationDir) throws Exception;

    List<EngineModule> getModules(String architectureId) throws Exception;

    /**
     * disableSaving declares no checked exception, while enableSaving may throw.
     */
    void disableSaving();

    void enableSaving() throws Exception;

}
