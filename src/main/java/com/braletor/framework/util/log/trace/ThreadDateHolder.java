/*
 * Stores one Long per thread name in a static concurrent map, so a value set on one thread can be
 * read or cleared later by name from any thread.
 */
package com.braletor.framework.util.log.trace;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class ThreadDateHolder {
	
	private static Map<String,Long> dateColl = new ConcurrentHashMap<String,Long>();
	
	/**
	 * Threads with the same name share one entry.
	 */
	private static String currentThreadKey(){
		String key = Thread.currentThread().getName();
		return key;
	}
	
	public static void clearThreadDate(){
		dateColl.remove(currentThreadKey());
	}
	public static void clearThreadDate(String key){
		dateColl.remove(key);
	}
	
	public static Optional<Long> queryThreadDate(){
		return queryThreadDate(currentThreadKey());
	}
	public static Optional<Long> queryThreadDate(String key){
		return Optional.ofNullable(dateColl.get(key));
	}
	
	public static void setThreadDate(Long value){
		setThreadDate(currentThreadKey(), value);
	}
	/**
	 * ConcurrentHashMap rejects a null key or value with NullPointerException, and a repeat put
	 * replaces the earlier value.
	 */
	public static void setThreadDate(String key, Long value){
		dateColl.put(key, value);
	}
	
}
