/*
 * Pairs a site id with a task id; heartbeat creates one for each task due on a site, and toString
 * prints both fields by reflection.
 */
package com.braletor.framework.util.schedule;

import com.braletor.framework.util.colony.SyncMethodKeyParam;
import com.braletor.framework.util.thread.HaveCurrSiteable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class SimpleCurrSiteIdTask implements HaveCurrSiteable<String>, SyncMethodKeyParam {
    private String currSiteId;
    private String taskId;

    public SimpleCurrSiteIdTask(String currSiteId, String taskId) {
        this.currSiteId = currSiteId;
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


    @Override
    public String getCurrSiteId() {
        return currSiteId;
    }

    public void setCurrSiteId(String currSiteId) {
        this.currSiteId = currSiteId;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

    /**
     * Only the site id forms the key, so all tasks due on the same site share one sync key.
     */
    @Override
    public String showSyncKey() {
        return currSiteId;
    }
}
