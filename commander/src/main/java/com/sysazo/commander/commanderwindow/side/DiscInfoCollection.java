/*
 * Keeps a flat, ordered Swing list and combo-box model of every disc of every storage in the
 * shared storage collection, and resyncs it whenever that collection reports a change. Discs are
 * grouped per storage id in a map, and the flat list holds each storage's discs as one contiguous
 * block in storage order. On each resync, blocks of storages that vanished are dropped,
 * remote-update flags of remaining discs are refreshed, and discs of newly seen storages are
 * loaded and inserted at their block position. Every change is announced through the list-model
 * interval events, and reads go through the same object lock as the updates.
 */
package com.sysazo.commander.commanderwindow.side;

import com.sysazo.commander.commanderwindow.table.JCommanderList;
import com.sysazo.commander.model.CommanderPlugModel;
import com.sysazo.commander.model.CommanderPlugStorageModel;
import com.sysazo.commander.model.CommanderPlugStorageModelCollection;
import com.sysazo.commander.model.CommanderPlugStorageModelListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class DiscInfoCollection extends AbstractListModel<DiscInfo> implements CommanderPlugStorageModelListener, ComboBoxModel<DiscInfo> {
    private static final Logger log = Logger.getLogger(DiscInfoCollection.class.getName());
    private final CommanderPlugStorageModelCollection storages;
    private final JCommanderList handler;
    /**
     * Storage id to that storage's discs, kept in the order the storages were first seen so that
     * walking it matches the block order in discs.
     */
    private final LinkedHashMap<String, ArrayList<DiscInfo>> discsByStorage = new LinkedHashMap<>();
    /**
     * Flat list backing getSize and getElementAt; every entry also belongs to exactly one list in
     * discsByStorage.
     */
    private final List<DiscInfo> discs = new ArrayList<>();
    private DiscInfo selected;

    public DiscInfoCollection(CommanderPlugStorageModelCollection storages, JCommanderList handler) {
        this.storages = storages;
        this.handler = handler;
        // Filled before the listener is registered, so the model already holds all current discs
        // when construction returns.
        updateDiscInfoCollection();
        this.storages.addStorageListener(this);
    }

    /**
     * remove disks if storage was removed
     * update remote updates state
     * load new disks if storage was added
     */
    private void updateDiscInfoCollection() {
        Map<String, CommanderPlugStorageModel> storagesMap = new LinkedHashMap<>();
        for (int i = 0; i < storages.size(); i++) {
            CommanderPlugStorageModel storage = storages.get(i);
            String storageId = storage.getProfileName();
            // Storages without a profile name are keyed by class name; two storages with the same
            // key collapse into one map entry, and the later one is used.
            if (storageId == null) {
                storageId = storage.getClass().getCanonicalName();
            }
            storagesMap.put(storageId, storage);
        }

        LinkedHashMap<String, ArrayList<DiscInfo>> originalDisksByStorage;
        synchronized (this) {
            // Works on a copy so vanished entries can be dropped through the iterator while the
            // real map is changed separately under the lock.
            originalDisksByStorage = new LinkedHashMap<>(discsByStorage);
        }

        for (Iterator<Map.Entry<String, ArrayList<DiscInfo>>> iterator =originalDisksByStorage.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, ArrayList<DiscInfo>> entry = iterator.next();
            String storageId = entry.getKey();
            // remove disc if storage was removed
            if (!storagesMap.containsKey(storageId)) {
                // remove from local copy for further processing
                iterator.remove();
                List<Integer> removedIndexes = new ArrayList<>();

                synchronized (this) {
                    // Indexes are taken before anything is removed, so they refer to the rows
                    // listeners last saw.
                    for (DiscInfo discInfo: discsByStorage.get(storageId)) {
                        removedIndexes.add(discs.indexOf(discInfo));
                    }

                    for (DiscInfo discInfo : discsByStorage.get(storageId)) {
                        discs.remove(discInfo);
                    }

                    // remove storage from main storage reference
                    discsByStorage.remove(storageId);
                }

                // fire indexes
                if (!removedIndexes.isEmpty()) {
                    Collections.sort(removedIndexes);
                    // A storage's discs are inserted as one block, so lowest to highest covers
                    // exactly them; for example, rows 3 and 4 give fireIntervalRemoved(3, 4).
                    int intervalStart = removedIndexes.get(0);
                    int intervalEnd = removedIndexes.get(removedIndexes.size() - 1);

                    fireIntervalRemoved(this, intervalStart, intervalEnd);
                }
            } else {
                // update existing discs if needed
                CommanderPlugStorageModel storage = storagesMap.get(storageId);
                synchronized (this) {
                    for (DiscInfo discInfo: discsByStorage.get(storageId)) {
                        // Only the remote-updates flag is refreshed here; names and ids of known
                        // discs are never reloaded.
                        boolean changed = updateDiscInfo(discInfo, storage);
                        if (changed) {
                            int discIndex = discs.indexOf(discInfo);
                            fireContentsChanged(this, discIndex, discIndex);
                        }
                    }
                }
            }
        }

        // Running count of discs belonging to storages already walked, which is the insertion row
        // for the next new storage; for example, known A with 2 discs then new B with 3 puts B at
        // rows 2 to 4.
        int index = 0;
        for (String storageId: storagesMap.keySet()) {
            List<Integer> addedIndexes = new ArrayList<>();
            // if storage contains storage in local copy, skip and continue
            // if storage was added add all disks and fire indexes added
            synchronized (this) {
                if (discsByStorage.containsKey(storageId)) {
                    index += discsByStorage.get(storageId).size();
                    continue;
                } else {
                    try {
                        // The map entry is written only after loading succeeds, so a failing
                        // storage is left unrecorded and is tried again on the next change.
                        ArrayList<DiscInfo> newDiscs = loadStorageDiscs(storagesMap.get(storageId));
                        discsByStorage.put(storageId, newDiscs);
                        for (DiscInfo discInfo: newDiscs) {
                            discs.add(index, discInfo);
                            // remember index for firing
                            addedIndexes.add(index);
                            index++;
                        }
                    } catch (Exception e) {
                        // The failure is printed to standard error rather than the class logger,
                        // and that storage simply shows no discs.
                        e.printStackTrace();
                    }
                }
                if (!addedIndexes.isEmpty()) {
                    int intervalStart = addedIndexes.get(0);
                    int intervalEnd = addedIndexes.get(addedIndexes.size() - 1);
                    fireIntervalAdded(this, intervalStart, intervalEnd);
                }
            }
        }
    }

    private ArrayList<DiscInfo> loadStorageDiscs(CommanderPlugStorageModel storage) throws Exception {
        ArrayList<DiscInfo> discs = new ArrayList<>();
        // One model is created per storage and shared by all of that storage's disc entries.
        CommanderPlugModel actualModel = storage.createNewModel();
        actualModel.setHandler(handler);

        for (int j = 0; j < storage.getDiscsSize(); j++) {
            DiscInfo info = new DiscInfo();
            info.setDiscIndex(j);
            // Without a profile name the display name is the bare disc name and the profile name
            // is empty; otherwise it reads "profile/disc".
            if (storage.getProfileName() == null) {
                info.setNameOfDisc(storage.getDiscName(j));
                info.setProfileName("");
            } else {
                info.setNameOfDisc(storage.getProfileName() + "/" + storage.getDiscName(j));
                info.setProfileName(storage.getProfileName());
            }
            info.setDiscId(storage.getDiscId(j));
            info.setModel(actualModel);
            discs.add(info);
        }
        return discs;
    }

    private boolean updateDiscInfo(DiscInfo discInfo, CommanderPlugStorageModel storage) {
        boolean changed = false;
        // Returns true only when the flag actually flips, so unchanged discs fire no event.
        boolean hasRemoteUpdates = storage.hasRemoteUpdates();
        if (discInfo.hasRemoteUpdates() != hasRemoteUpdates) {
            discInfo.setRemoteUpdates(hasRemoteUpdates);
            changed = true;
        }

        return changed;
    }

    @Override
    public void storagesChanged() {
        // Called by the storage collection after it changes; runs the full resync each time.
        updateDiscInfoCollection();
    }

    public void unregister() {
        // Stops further resyncs; the current disc list is kept as it is.
        storages.removeStorageListener(this);
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // Stored without locking or checking membership; getSelectedItem filters out a selection
        // that is no longer in the list.
        selected = (DiscInfo) anItem;
    }

    @Override
    public DiscInfo getSelectedItem() {
        synchronized (this) {
            // A disc whose storage was removed no longer counts as selected, so null is returned
            // instead.
            if (selected == null || !discs.contains(selected)) {
                return null;
            }
            return selected;
        }
    }

    @Override
    public int getSize() {
        synchronized (this) {
            return discs.size();
        }
    }

    @Override
    public DiscInfo getElementAt(int index) {
        synchronized (this) {
            // Out-of-range rows throw IndexOutOfBoundsException from the list.
            return discs.get(index);
        }
    }
}
