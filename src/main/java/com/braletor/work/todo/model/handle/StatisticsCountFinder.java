/*
 * Callback that receives an int count.
 */
package com.braletor.work.todo.model.handle;

@FunctionalInterface
public interface StatisticsCountFinder {

    void handleCount(int count);

}
