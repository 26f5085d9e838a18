/*
 * Wraps one query execution and records when it was queued, started and finished, deriving wait,
 * execution and total durations in milliseconds. createThenAsyncBegin runs the task on a given
 * Executor through CompletableFuture. fillThenSyncBegin runs it in the caller's thread and then
 * exposes the result as an already completed future as well.
 */
package com.braletor.framework.util.report.statistics.protocol.process;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Date;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.function.Supplier;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ForkQuerySpot<R> {


	
	/**
	 * readyDate marks submission, beginDate the start of the task and endDate its end;
	 * countTimeConsume reads all three.
	 */
	private Date readyDate;
	private Date beginDate;
	private Date endDate;
	/**执行耗时*/
	private Long executeTime;
	/**等待耗时*/
	private Long waitTime;
	/**完全体耗时*/
	private Long fullyTime;
	
	/**查询过程参数*/
	private Object processParams;
	
	/**异步任务*/
	private Future<R> asyncExecutor;
	/**同步任务结果*/
	private R syncResult;
	
	
	/**
	 * Example: ready 1000, begin 1200, end 1700 gives executeTime 500, waitTime 200 and fullyTime
	 * 700. readyDate is not checked here, but both execution paths set it first.
	 */
	private void countTimeConsume() {
		AssertUtil.assertMethodRequire(beginDate, "beginDate");
		AssertUtil.assertMethodRequire(endDate, "endDate");
		executeTime = endDate.getTime() - beginDate.getTime();
		waitTime = beginDate.getTime() - readyDate.getTime();
		fullyTime = executeTime + waitTime;
	}

	
	/**
	 * 立刻开始执行
	 */
	public static <R> ForkQuerySpot<R> createThenAsyncBegin(
			Supplier<R> task,Executor executor,Object processParams) {
		AssertUtil.assertMethodRequire(executor, "executor");
		AssertUtil.assertMethodRequire(task, "task");
		ForkQuerySpot<R> instance = new ForkQuerySpot<R>();
		// Set on the submitting thread before the task is queued, so waitTime includes any time
		// spent waiting in the executor's queue.
		instance.readyDate = new Date();
		instance.asyncExecutor = CompletableFuture.supplyAsync(()->{
			// processParams is filled only when the task starts, so it reads null while the task
			// is still queued.
			instance.processParams = processParams;
			instance.beginDate = new Date();
			// If the task throws, endDate and the durations stay unset and the future completes
			// exceptionally.
			R result = task.get();
			instance.endDate = new Date();
			instance.countTimeConsume();
			return result;
		}, executor);
		return instance;
	}
	/**
	 * 同步执行任务,一次(填充然后执行任务)
	 * @param task
	 */
	public R fillThenSyncBegin(Supplier<R> task) {
		AssertUtil.assertMethodRequire(task, "task");
		// A null syncResult is read as "not run yet", so a task that returns null runs again on
		// every call.
		if(syncResult==null) {
			beginDate = new Date();
			// readyDate equals beginDate, so waitTime is always 0 for synchronous spots.
			readyDate = new Date(beginDate.getTime());
			syncResult = task.get();
			// Lets showAsyncExecutor return a usable future for synchronous spots too.
			asyncExecutor = CompletableFuture.completedFuture(syncResult);
			endDate = new Date();
			countTimeConsume();
		}
		return syncResult;
	}


	public Date getReadyDate() {
		return readyDate;
	}


	public void setReadyDate(Date readyDate) {
		this.readyDate = readyDate;
	}


	public Date getBeginDate() {
		return beginDate;
	}


	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}


	public Date getEndDate() {
		return endDate;
	}


	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}


	public Long getExecuteTime() {
		return executeTime;
	}


	public void setExecuteTime(Long executeTime) {
		this.executeTime = executeTime;
	}


	public Long getWaitTime() {
		return waitTime;
	}


	public void setWaitTime(Long waitTime) {
		this.waitTime = waitTime;
	}


	public Long getFullyTime() {
		return fullyTime;
	}


	public void setFullyTime(Long fullyTime) {
		this.fullyTime = fullyTime;
	}
	
	public Object getProcessParams() {
		return processParams;
	}


	public void setProcessParams(Object processParams) {
		this.processParams = processParams;
	}


	public Future<R> showAsyncExecutor() {
		return asyncExecutor;
	}
	
	/**
	 * Empty for spots run on the pool, and for synchronous spots before they run or when the
	 * result is null.
	 */
	public Optional<R> showSyncResult() {
		return Optional.ofNullable(syncResult);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	
	
	

	
}
