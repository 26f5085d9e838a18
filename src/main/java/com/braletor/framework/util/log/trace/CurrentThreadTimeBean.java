package com.braletor.framework.util.log.trace;

public class CurrentThreadTimeBean {

	/**
	 * One shared instance serves every thread, because the value is computed only when toString
	 * runs.
	 */
	public static final CurrentThreadTimeBean currentThreadTime = new CurrentThreadTimeBean();

    // Evaluated on each call, so the current thread's user time is read when it is printed
    @Override
    public String toString() {
        return String.valueOf(LinkTraceFace.countThreadUserTime().orElse(-1L));
    }

}
