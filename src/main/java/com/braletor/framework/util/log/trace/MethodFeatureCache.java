/*
 * Maps feature strings to numeric codes starting at 300000, keeping the map in memory and saving
 * it through a MapStorager; by default the features come from a Method through
 * SimpleMethodFeatureResolver. init must run first: it creates the map and loads stored entries,
 * and until then loadFeature returns null. A lookup miss registers a new code under a lock on the
 * map, then starts a background thread that waits a random delay, merges storage with memory and
 * writes the result back. The map is static, so all instances share it, and each init replaces it.
 */
package com.braletor.framework.util.log.trace;

import com.braletor.framework.util.log.MiniLogLevel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.math.RandomUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *  @描述 通过函数名字推断和缓存日志表达式
 */
public class MethodFeatureCache {
    private Logger logger = LogManager.getLogger(MethodFeatureCache.class);
    private MapStorager mapStorager;
    private static Map<String, String> featureMapMethod;
    private MethodFeatureResolver methodFeatureResolver = new SimpleMethodFeatureResolver();
    /**
     * Set by each registration and cleared after a save is written, so of several pending save
     * threads only those that still see it set do the write.
     */
    private boolean toCacheFeatureMapMethod;

    public MethodFeatureCache(MapStorager mapStorager) {
        this.mapStorager = mapStorager;
    }

    /**
     * 判断缓存map里面是否存在 feature，不存在就注册一个新的代号，未初始化时返回null
     *
     * @param feature
     * @return
     */
    public String loadFeature(String feature) {
        if (featureMapMethod == null) {
            return null;
        }
        String traceId = featureMapMethod.get(feature);
        if (traceId == null) {
            // Checked again inside the lock because another thread may register the same feature
            // between the unlocked get and taking the lock, which would give one feature two
            // codes. A null feature makes the ConcurrentHashMap lookup throw NullPointerException.
            synchronized (featureMapMethod) {
                traceId = featureMapMethod.get(feature);
                if (traceId == null) {
                    traceId = register(feature);
                }

            }
        }
        return traceId;
    }

    /**
     * 函数名字作为关键字去取日志特征字符串代号
     *
     * @param methodFeatureResolver 用于通过method获得特征字符串
     * @param method                要解析的函数
     * @return
     */
    public String loadFeature(Method method, MethodFeatureResolver methodFeatureResolver) {
        String feature = methodFeatureResolver.resolveFeature(method);
        return loadFeature(feature);
    }

    /**
     * 以简单的SimpleMethodFeatureResolver类json化method信息来解析,复杂可以用自己的接口实现者
     *
     * @param method
     */
    public String loadFeature(Method method) {

        return loadFeature(method, methodFeatureResolver);
    }

    /**
     * 注册新的，返回给事件主导者
     *
     * @param feature
     * @return
     */
    private String register(String feature) {
        boolean contain = false;
        String traceId = null;
        // Codes start at 300000 plus the current size; a code already held, as after a merge from
        // storage, moves on to the next one.
        for (int size = featureMapMethod.size(); ; size++) {
            // Example: with 5 entries the first candidate is "300005"; if an entry loaded from
            // storage already holds it, "300006" is tried next, and so on.
            traceId = String.valueOf(300000 + size);
            contain = featureMapMethod.containsValue(traceId);
            // 不冲突为准
            if (!contain) {
                featureMapMethod.put(feature, traceId);
                // Runs while the caller holds the map lock; the save itself happens on a new
                // thread, which takes the same lock later.
                slowCacheFeatureMapMethod();
                return traceId;
            }
        }
    }

    /**
     * 随机延迟后把对应表缓存到mapStorager
     */
    private void slowCacheFeatureMapMethod() {
        final long timeMark = System.currentTimeMillis();

        toCacheFeatureMapMethod = true;

        Thread thread = new Thread() {

            @Override
            public void run() {
                // Gives the save thread its own trace start with the scheduled-task code, so its
                // log lines carry a trace id; clearTrace at the end removes it.
                LinkTraceFace.pointSystemQuartz();
                // RandomUtils.nextInt(8000) gives 0 to 7999, so the wait is 2000 to 9999 ms, and
                // one save can cover several registrations.
                int delay = 2000 + RandomUtils.nextInt(8000);
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    logger.error("延迟出错", e);
                    // 中断时若距标记已超过300毫秒则直接返回
                    if (timeMark + 300 < System.currentTimeMillis()) {
                        return;
                    }
                }
                if (toCacheFeatureMapMethod) {
                    logger.log(MiniLogLevel.getFrameWorkLog(), "缓存featureMapMethod到数据库size:" + featureMapMethod.size());
                    Map<String, String> dbMapStorager = mapStorager.get();
                    // 内存中的数据优先
                    synchronized (featureMapMethod) {
                        Map<String, String> temp = new ConcurrentHashMap<>(featureMapMethod.size());
                        if (dbMapStorager != null) {
                            // Storage entries go in first and in-memory entries are copied over
                            // them, so a feature present in both keeps its in-memory code.
                            temp.putAll(dbMapStorager);
                        }
                        temp.putAll(featureMapMethod);
                        // The merged entries go into the same map object, so the lock used by
                        // registration still excludes this update.
                        featureMapMethod.putAll(temp);
                        // The whole shared map, not the temporary copy, is handed to the storager.
                        mapStorager.set(featureMapMethod);
                    }
                    toCacheFeatureMapMethod = false;
                }
                LinkTraceFace.clearTrace();
            }
        };
        thread.start();

    }

    /**
     * 初始化,从mapStorager加载原有的对应表
     *
     */
    public void init() {
        // A new map drops anything registered before; the entries loaded here then count in
        // register's collision check.
        featureMapMethod = new ConcurrentHashMap<String, String>();
        Map<String, String> dbMap = mapStorager.get();
        logger.log(MiniLogLevel.getFrameWorkLog(), "从mapStorager得到原有的method map:" + dbMap);
        if (dbMap != null) {
            featureMapMethod.putAll(dbMap);
        }
        if (methodFeatureResolver == null) {
            methodFeatureResolver = new SimpleMethodFeatureResolver();
        }
    }

    /**
     * 展示对应表
     */
    public Map<String, String> showLinkFeatures() {
        HashMap<String, String> linkFeature = new HashMap<>();
        // Returns a copy, so callers cannot change the shared map through it; it throws
        // NullPointerException if init has not run.
        linkFeature.putAll(featureMapMethod);
        return linkFeature;
    }
}
