/*
 * Room entity for one row of the downloadModel table: where a file is fetched from, where it is
 * saved, who queued it and how far it has got. FileDownloadService writes status and progress as
 * it works. FileNotificationClickReceiver reads the row back by entityId to retry the download or
 * open the file. Getters and setters let Room map each field to a column.
 */
package com.valmeza.android.utils.filemanager.download;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * One queued or finished download. status: -1 error, 0 queued, 1 finished, 2 cancelled,
 * 3 in progress; progress holds the bytes written so far.
 */
@Entity(tableName = "downloadModel")
public class DownloadModel {

    /**
     * Zero on a new object until Room assigns the id on insert. Notification ids and
     * pending-intent request codes are derived from it.
     */
    @PrimaryKey(autoGenerate = true)
    private int entityId;
    /**
     * Set when the row is queued and again when a retry re-queues it; downloadTime is moved to the
     * completion time once the file is finished.
     */
    private long txnTime;
    private long downloadTime;
    private String sourceUrl;
    private String filepath;
    private String filename;
    /**
     * 1 for an auto download and 0 otherwise, as set by FileDownloadService.addFileDownload.
     */
    private int requestType;
    /**
     * Raised in steps of about 256 KB while downloading, then set to the final byte count when
     * finished.
     */
    private int progress;
    private int status;
    private String statusDesc;
    private String viewType;
    private String postAction;
    private String userId;

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public long getTxnTime() {
        return txnTime;
    }

    public void setTxnTime(long txnTime) {
        this.txnTime = txnTime;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getPostAction() {
        return postAction;
    }

    public void setPostAction(String postAction) {
        this.postAction = postAction;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    // Field by field, so DiffUtil sees progress and status changes as content changes
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadModel)) return false;
        DownloadModel that = (DownloadModel) o;
        return entityId == that.entityId && txnTime == that.txnTime && downloadTime == that.downloadTime
                && requestType == that.requestType && progress == that.progress && status == that.status
                && Objects.equals(sourceUrl, that.sourceUrl) && Objects.equals(filepath, that.filepath)
                && Objects.equals(filename, that.filename) && Objects.equals(statusDesc, that.statusDesc)
                && Objects.equals(viewType, that.viewType) && Objects.equals(postAction, that.postAction)
                && Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        // Hashing only the id stays consistent with equals, which also requires equal ids; rows
        // that differ only in progress or status share a hash.
        return entityId;
    }
}
