/*
 * Drives MultiSiteScheduleDispatchUtil by hand. A lambda supplies the site ids, @SiteScheduled
 * methods are registered, and each heartbeat returns the tasks due, one per site. The test
 * registers before init and expects the task on every second heartbeat.
 */
package com.braletor.framework.util;

import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.util.schedule.MultiSiteScheduleDispatchUtil;
import com.braletor.framework.util.schedule.SimpleCurrSiteIdTask;
import com.braletor.framework.util.schedule.SiteScheduled;
import org.junit.jupiter.api.Test;
import org.springframework.context.event.EventListener;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** Multi-site schedule dispatch by heartbeat. */
class SiteScheduleDispatchTest {

    /**
     * Never instantiated; only its methods are read by reflection.
     */
    static class Jobs {
        /**
         * With these settings the test expects the task on the second and fourth heartbeats, once
         * for each site.
         */
        @SiteScheduled(taskId = "u24report", fixedDelay = 1, fixedRate = 2)
        @EventListener(condition = "#task.taskId=='u24report'")
        public void report(SimpleCurrSiteIdTask task) {
        }

        /**
         * This listener has no condition on taskId, so findAndPushTask rejects it with
         * UnsupportedException.
         */
        @SiteScheduled(taskId = "u24other", fixedDelay = 1, fixedRate = 2)
        @EventListener
        public void unfiltered(SimpleCurrSiteIdTask task) {
        }
    }

    @Test
    void heartbeatsDispatchDueTasksPerSite() throws Exception {
        // The lambda implements the interface's one abstract method by returning the sites s1 and
        // s2.
        MultiSiteScheduleDispatchUtil dispatch = () -> Set.of("s1", "s2");
        dispatch.findAndPushTask(Jobs.class.getMethod("report", SimpleCurrSiteIdTask.class));
        assertThrows(UnsupportedException.class,
                () -> dispatch.findAndPushTask(Jobs.class.getMethod("unfiltered", SimpleCurrSiteIdTask.class)));
        dispatch.init();
        assertEquals(List.of(), sites(dispatch.heartbeat()));
        assertEquals(List.of("s1:u24report", "s2:u24report"), sites(dispatch.heartbeat()));
        assertEquals(List.of(), sites(dispatch.heartbeat()));
        assertEquals(List.of("s1:u24report", "s2:u24report"), sites(dispatch.heartbeat()));
    }

    private static List<String> sites(Collection<SimpleCurrSiteIdTask> tasks) {
        // Sorted so the order of the site set cannot change the result; each entry reads
        // site:taskId.
        return tasks.stream().map(t -> t.getCurrSiteId() + ":" + t.getTaskId()).sorted().collect(Collectors.toList());
    }
}
