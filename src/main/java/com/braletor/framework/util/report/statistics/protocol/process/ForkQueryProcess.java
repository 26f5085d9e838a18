/*
 * Runs query suppliers either on a private fixed-size thread pool or lazily on the calling thread,
 * and records every submitted query as a ForkQuerySpot. create fixes the mode, depending on
 * whether a pool size is given. pushQuery returns a Supplier that either waits for the pooled
 * future or runs the query on its first call. closeResource shuts the pool down once all queries
 * have been pushed.
 */
package com.braletor.framework.util.report.statistics.protocol.process;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ForkQueryProcess {
	
	
	/**
	 * Spots are appended in push order, whichever mode is used; merged processes share the same
	 * spot objects.
	 */
	private List<ForkQuerySpot<?>> querySpots = new ArrayList<>();
	
	/**
	 * 单独查询资源,默认是没有其他线程(无其余上下文)
	 */
	private ExecutorService fixedThreadPool;
	/**
	 * 是否单独查询线程
	 */
	private Boolean otherThread;
	
	
	/**
	 *
	 * @param poolSizeOptional 线程池最大数量(没有则在调用线程同步执行)
	 * @param threadFactory 线程工厂
	 */
	public static ForkQueryProcess create(Optional<Integer> poolSizeOptional, 
				ThreadFactory threadFactory){
		ForkQueryProcess instance = new ForkQueryProcess();
		// 获取线程数
		poolSizeOptional.ifPresent(poolSize ->{
			// The core size is poolSize, so up to poolSize queries run in parallel and further
			// ones wait in the unbounded LinkedBlockingQueue. Idle threads time out after three
			// minutes.
			ThreadPoolExecutor pool = new ThreadPoolExecutor(
					poolSize, poolSize, 60L*3*1000,TimeUnit.MILLISECONDS,
					 new LinkedBlockingQueue<>(),
					 threadFactory
					);
			// Needed because keep-alive alone applies only to threads above the core size, and
			// here core size equals maximum size.
			pool.allowCoreThreadTimeOut(true);
			instance.fixedThreadPool = pool;
			instance.otherThread = true;
		});
		// With no pool size given, queries run synchronously in the caller's thread and
		// fixedThreadPool stays null.
		if(! poolSizeOptional.isPresent()) {
			instance.otherThread = false;
		}
		return instance;
	}
	/**
	 * 直接拉取查询
	 */
	public <R> R pushQueryNowExecute(Supplier<R> queryFunction,Object processParams) {
		// Blocks until the result is available; in synchronous mode the query runs right here.
		return pushQuery(queryFunction,processParams).get();
	}
	/**
	 * 立刻发起查询
	 */
	public <R> Supplier<R> pushQuery(Supplier<R> queryFunction,Object processParams) {
		if(otherThread) {
			AssertUtil.assertNotFatal(!fixedThreadPool.isShutdown(),
					"线程池已结束不能在添加任务");
			// In pool mode the query is submitted immediately, before the returned Supplier is
			// ever called.
			ForkQuerySpot<R> spot = ForkQuerySpot.createThenAsyncBegin(queryFunction,fixedThreadPool,processParams);
			querySpots.add(spot);
			return () ->{
				try {
					// Waits on the future and wraps interruption or a failure inside the query in
					// a ServerException.
					return spot.showAsyncExecutor().get();
				} catch (InterruptedException e) {
					throw new ServerException(e, "线程被异常打断");
				} catch (ExecutionException e) {
					throw new ServerException(e, "执行一个查询的时候错误了");
				}
			}; 
		}else {
			ForkQuerySpot<R> spot = new ForkQuerySpot<>();
			querySpots.add(spot);
			// The query runs only on the first call of the returned Supplier, and later calls
			// reuse the stored result. A null result is not stored, so each call runs the query
			// again.
			return () -> spot.fillThenSyncBegin(queryFunction);
		}
	}
	
	/**
	 * 添加其他的查询过程(复制)
	 */
	public ForkQueryProcess mergeOtherQuerySpots(ForkQueryProcess other) {
		// Adds the other process's spot objects themselves, not copies; the other list is left
		// unchanged.
		this.querySpots.addAll(other.querySpots);
		return this;
	}
	/**
	 * 说明: 关闭资源
	 */
	public void closeResource() {
		if (this.fixedThreadPool != null) {
			// shutdown lets tasks already queued finish but refuses new ones.
			this.fixedThreadPool.shutdown();
		}
		this.fixedThreadPool = null;
	}
	public List<ForkQuerySpot<?>> getQuerySpots() {
		return querySpots;
	}

	public void setQuerySpots(List<ForkQuerySpot<?>> querySpots) {
		this.querySpots = querySpots;
	}

	public Boolean getOtherThread() {
		return otherThread;
	}

	public void setOtherThread(Boolean otherThread) {
		this.otherThread = otherThread;
	}
	

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
	
	

}
