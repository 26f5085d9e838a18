package com.braletor.framework.util.schedule;

/**
 * 心跳计数规则: 第 delay 次心跳起, 每 rate 次心跳触发一次
 */
public class HeartBeatCounter {

    private final int delay;

    private final int rate;

    public HeartBeatCounter(int delay, int rate) {
        this.delay = delay;
        this.rate = rate;
    }

    /**
     * @param timePoint 从 0 开始的心跳序号
     * @return 这次心跳是否触发
     */
    public boolean nextHeartbeat(int timePoint) {
        return timePoint >= delay && (timePoint - delay) % rate == 0;
    }

    @Override
    public String toString() {
        return String.format("HeartBeatCounter(delay:%s,rate:%s)", delay, rate);
    }
}
