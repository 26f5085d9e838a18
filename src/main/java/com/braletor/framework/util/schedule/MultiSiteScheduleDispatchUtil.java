/*
 * Registers SiteScheduled methods as tasks that heartbeats drive, and on each heartbeat reports
 * which task is due on which site. Implementations supply currSiteIds. init, sureSite and
 * reflashSite set site counts, and findAndPushTask validates a method and stores a
 * HeartBeatCounter under its taskId. heartbeat advances every site's count and asks each counter
 * whether that count matches.
 */
package com.braletor.framework.util.schedule;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.log.MiniLogLevel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.math.RandomUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.event.EventListener;

public interface MultiSiteScheduleDispatchUtil {

    Logger logger = LogManager.getLogger(MultiSiteScheduleDispatchUtil.class);

    /**
     * 任务容器
     */
    Map<String, HeartBeatCounter> taskMap = new ConcurrentHashMap<>();

    /**
     * Heartbeat count per site id; interface fields are static, so every implementation shares
     * this map and taskMap.
     */
    Map<String, Integer> siteTimePoints = new ConcurrentHashMap<>();

    Set<String> currSiteIds();

    default Map<String, HeartBeatCounter> currentTaskMap() {
        return taskMap;
    }

    default void findAndPushTask(Method method) {
        SiteScheduled scheduled = method.getAnnotation(SiteScheduled.class);
        // Methods without SiteScheduled are skipped without error.
        if (scheduled == null) {
            return;
        }
        logger.log(MiniLogLevel.getFrameWorkLog(),
                Event5WBuilder.event(3, "multiSiteDispatch")
                        .what("发现并注册定时任务:%s", method)
                        .why("找到值为:[%s]的待执行方法", scheduled.taskId())
        );
        AssertUtil
                .assertSupport(!currentTaskMap().containsKey(scheduled.taskId()), "不允许存在一样任务id:%s", scheduled.taskId());
        this.assertMethodHadSpringEventListener(method, scheduled.taskId());


        int delay = scheduled.fixedDelay();
        int rate = scheduled.fixedRate();
        if (scheduled.fixedDisturb() > 0) {
            // RandomUtils.nextInt(n) returns 0 to n-1, so each value shifts independently by -d to
            // d-1; with disturb 5, delay 10 becomes 5 to 14.
            delay += RandomUtils.nextInt(scheduled.fixedDisturb() * 2) - scheduled.fixedDisturb();
            rate += RandomUtils.nextInt(scheduled.fixedDisturb() * 2) - scheduled.fixedDisturb();
        } else if (scheduled.fixedDisturb() != 0) {
            throw new ServerException(Status.Server.programConfigJava, "SiteScheduled配置的fixedDisturb值错误",
                    scheduled.fixedDisturb());
        }

        // The shift can push small values below 1, e.g. delay 3 with disturb 5 may give -2.
        AssertUtil.assertNotFatal(delay > 0, "SiteScheduled配置 计算出来的delay:[%s]应该大于0,%s",
                delay, scheduled);
        AssertUtil.assertNotFatal(rate > 0, "SiteScheduled配置 计算出来的rate:[%s]应该大于0,%s",
                rate, scheduled);


        currentTaskMap().put(scheduled.taskId(), new HeartBeatCounter(delay, rate));
    }

    default void assertMethodHadSpringEventListener(Method method, String taskId) {
        AssertUtil.assertMethodRequire(method, "method");
        EventListener eventListener = method.getAnnotation(EventListener.class);
        AssertUtil.assertSupport(eventListener != null, "方法%s必须有事件监听注解", method);
        /*必须通过task的taskId字段筛选对应的事件*/
        String condition = eventListener.condition();
        // The condition must match character for character, e.g. taskId job1 requires
        // #task.taskId=='job1'.
        AssertUtil.assertSupport(condition.equals(String.format("#task.taskId=='%s'", taskId)),
                "方法%s上的事件监听条件必须与SiteScheduled标记的:[%s]一致", method, taskId);
    }

    /**
     * 返回需要触发的任务
     *
     * @return 本次心跳需要触发的任务
     */
    default Collection<SimpleCurrSiteIdTask> heartbeat() {
        List<SimpleCurrSiteIdTask> tasks = new ArrayList<>();
        for (Map.Entry<String, Integer> sitePoint : siteTimePoints.entrySet()) {
            String siteId = sitePoint.getKey();
            int timePoint = sitePoint.getValue();
            // The count is read before it is incremented, so the first heartbeat after a reset
            // checks point 0.
            sitePoint.setValue(timePoint + 1);
            for (Map.Entry<String, HeartBeatCounter> entry : currentTaskMap().entrySet()) {
                String taskId = entry.getKey();
                HeartBeatCounter counter = entry.getValue();
                // The same counter is asked once per site with that site's own count, so sites
                // reset at different times are checked at different points.
                boolean match = counter.nextHeartbeat(timePoint);
                if (match) {
                    tasks.add(new SimpleCurrSiteIdTask(siteId, taskId));
                }
            }
        }
        return tasks;
    }

    /**
     * Sets the count of every site from currSiteIds to 0, adding sites that are not yet present.
     */
    default void init() {
        Set<String> tempSiteIds = currSiteIds();
        tempSiteIds.forEach(siteId -> {
            this.reflashSite(siteId);
        });
    }

    default void sureSite(String siteId) {
        // Adds an unknown site at 0 but keeps an existing site's count, unlike reflashSite.
        if (!siteTimePoints.containsKey(siteId)) {
            siteTimePoints.put(siteId, 0);
        }
    }

    default void reflashSite(String siteId) {
        siteTimePoints.put(siteId, 0);
    }
}
