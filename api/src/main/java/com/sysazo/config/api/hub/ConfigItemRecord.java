/*
 * Data holder for one configuration item. The @TableField fields form the persisted columns, with
 * value marked as a blob, while hasContent, broken, repositoryId, hash, copiedItemId and
 * unchangedItemId live only in memory. setItemId keeps the previous non-empty id in
 * unchangedItemId until resetUnchangedItemId clears it. equals and hashCode rest on itemId alone,
 * while toKey and constructUniqueId combine it with repositoryId. Link state is read from
 * originalItemId.
 */
package com.sysazo.config.api.hub;

import com.sysazo.config.utils.tableinfo.TableField;
import com.sysazo.config.utils.tableinfo.TableFieldBlob;

import java.io.Serializable;

public class ConfigItemRecord implements Serializable {

    @TableField
    private long id;
    @TableField
    private ConfigItemRecordType type;
    @TableField
    private String itemId;
    @TableField
    private String originalItemId;
    @TableField
    private String name;
    @TableField
    private String subType;
    @TableField
    @TableFieldBlob
    private String value;
    @TableField
    private String additionalInfo1;
    @TableField
    private String additionalInfo2;
    @TableField
    private String additionalInfo3;
    @TableField
    private String parent;
    @TableField
    private String author;
    @TableField
    private String date;

    private boolean hasContent;
    private boolean broken;
    private String repositoryId;
    private String hash;
    private String copiedItemId;
    /**
     * Holds the id from before the latest replacement by setItemId; null means the id has not been
     * replaced since creation or since the last reset.
     */
    private String unchangedItemId;

    public ConfigItemRecord() {
    }

    public ConfigItemRecord(ConfigItemRecordType type) {
        this.type = type;
    }

    public ConfigItemRecord(ConfigItemRecordType type, String itemId) {
        this.type = type;
        this.itemId = itemId;
    }

    public ConfigItemRecord(String itemId, String name, ConfigItemRecordType type, String parent, boolean hasContent) {
        this.itemId = itemId;
        this.parent = parent;
        this.name = name;
        this.type = type;
        this.hasContent = hasContent;
    }

    public ConfigItemRecord(String itemId, String name, ConfigItemRecordType type, String parent, boolean hasContent, String repositoryId) {
        this.itemId = itemId;
        this.parent = parent;
        this.name = name;
        this.type = type;
        this.hasContent = hasContent;
        this.repositoryId = repositoryId;
    }

    public boolean isLinked() {
        return originalItemId != null && !originalItemId.equals("");
    }

    public boolean isExternal() {
        // Builds a new ConfigItemLink from originalItemId on each call, even when it is null, and
        // lets that type decide.
        return getOriginalItemIdAsObject().isExternal();
    }

    public ConfigItemLink getOriginalItemIdAsObject() {
        return new ConfigItemLink(originalItemId);
    }

    /**
     * Falls back to the current itemId, so before any replacement both getters return the same
     * value.
     */
    public String getUnchangedItemId() {
        if (unchangedItemId != null) {
            return unchangedItemId;
        } else {
            return itemId;
        }
    }

    /**
     * After a reset, getUnchangedItemId returns the current itemId again.
     */
    public void resetUnchangedItemId() {
        this.unchangedItemId = null;
    }

    /**
     * True only for a non-empty id that does not parse as an int. For example, "abc" gives true,
     * while "42", "-7" and "" give false; "99999999999" gives true because it overflows int.
     */
    public boolean hasItemId() {
        if (itemId == null || itemId.isEmpty())
            return false;
        try{
            Integer.parseInt(itemId);
            return false;
        } catch (NumberFormatException e){
            return true;
        }
    }

    public ConfigItemRecordType getType() {
        return type;
    }

    public void setType(ConfigItemRecordType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Joins repositoryId and itemId with "#", e.g. "r1" and "x" give "r1#x"; a null part appears
     * as "null". toKey uses "-" instead, so the two forms differ for the same record.
     */
    public String constructUniqueId(){
        return repositoryId +"#"+ itemId;
    }

    /**
     * Replacing a non-empty id moves it to unchangedItemId. For example, "a", then setItemId("b"),
     * then setItemId("c") leaves unchangedItemId as "b". A null or empty old id leaves
     * unchangedItemId as it was.
     */
    public void setItemId(String itemId) {
        if (this.itemId != null && !this.itemId.isEmpty()) {
            this.unchangedItemId = this.itemId;
        }
        this.itemId = itemId;
    }

    /**
     * Replaces a null parent with an empty string in the field itself, so a getter call changes
     * state that cloneRecord and toString see later.
     */
    public String getParent() {
        if (parent == null) {
            parent = "";
        }
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public boolean hasContent() {
        return hasContent;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    public boolean isBroken() {
        return broken;
    }

    public void setBroken(boolean broken) {
        this.broken = broken;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Copies every field except id, hash and copiedItemId, which keep their defaults in the copy;
     * unchangedItemId is copied directly rather than through setItemId.
     */
    public ConfigItemRecord cloneRecord() {
        ConfigItemRecord record = new ConfigItemRecord();
        record.type = type;
        record.subType = subType;
        record.broken = broken;
        record.hasContent = hasContent;
        record.itemId = itemId;
        record.originalItemId = originalItemId;
        record.parent = parent;
        record.name = name;
        record.value = value;
        record.additionalInfo1 = additionalInfo1;
        record.additionalInfo2 = additionalInfo2;
        record.additionalInfo3 = additionalInfo3;
        record.repositoryId = repositoryId;
        record.author = author;
        record.date = date;
        record.unchangedItemId = unchangedItemId;
        return record;
    }

    public String getAdditionalInfo1() {
        return additionalInfo1;
    }

    public void setAdditionalInfo1(String additionalInfo1) {
        this.additionalInfo1 = additionalInfo1;
    }

    public String getAdditionalInfo2() {
        return additionalInfo2;
    }

    public void setAdditionalInfo2(String additionalInfo2) {
        this.additionalInfo2 = additionalInfo2;
    }

    public String getAdditionalInfo3() {
        return additionalInfo3;
    }

    public void setAdditionalInfo3(String additionalInfo3) {
        this.additionalInfo3 = additionalInfo3;
    }

    public String getOriginalItemId() {
        return originalItemId;
    }

    public void setOriginalItemId(String originalItemId) {
        this.originalItemId = originalItemId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    public String toKey(){
        return repositoryId+"-"+itemId;
    }

    @Override
    public String toString() {
        // Leaves out author, date, hash, copiedItemId and unchangedItemId.
        return "ConfigItemRecord{" +
                "id=" + id +
                ", type=" + type +
                ", itemId='" + itemId + '\'' +
                ", originalItemId='" + originalItemId + '\'' +
                ", name='" + name + '\'' +
                ", subType='" + subType + '\'' +
                ", value='" + value + '\'' +
                ", additionalInfo1='" + additionalInfo1 + '\'' +
                ", additionalInfo2='" + additionalInfo2 + '\'' +
                ", additionalInfo3='" + additionalInfo3 + '\'' +
                ", hasContent=" + hasContent +
                ", parent='" + parent + '\'' +
                ", broken=" + broken +
                ", repositoryId='" + repositoryId + '\'' +
                '}';
    }

    /**
     * Matches equals: a non-empty itemId gives its string hash, so records that are equal by id
     * share a hash code; otherwise identity hashing applies.
     */
    @Override
    public int hashCode() {
        if(itemId != null && !itemId.isEmpty()){
            return itemId.hashCode();
        } else {
            return super.hashCode();
        }
    }

    /**
     * Two records are equal when both itemIds are non-empty and match, even across repositories.
     * Otherwise only the same instance is equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ConfigItemRecord){
            ConfigItemRecord objRecord = (ConfigItemRecord) obj;
            if(this.itemId != null && !this.itemId.isEmpty() && objRecord.itemId != null){
                return this.itemId.equals(objRecord.itemId);
            }
        }
        return super.equals(obj);
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getCopiedItemId() {
        return copiedItemId;
    }

    public void setCopiedItemId(String copiedItemId) {
        this.copiedItemId = copiedItemId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
