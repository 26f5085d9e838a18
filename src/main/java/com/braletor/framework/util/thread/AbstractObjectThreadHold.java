/*
 * Keeps one value per thread in a ThreadLocal. clear removes the entry rather than storing null,
 * and begin simply clears.
 */
package com.braletor.framework.util.thread;

public abstract class AbstractObjectThreadHold<O> implements ObjectThreadCachable<O> {
    protected ThreadLocal<O> local = new ThreadLocal<O>();

    @Override
    public O get() {
        return local.get();
    }

    @Override
    public void set(O obj) {
        local.set(obj);
    }

    @Override
    public void clear() {
        local.remove();
    }

    @Override
    public void begin() {
        clear();
    }
}
