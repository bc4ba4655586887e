/*
 * Plain holder that pairs a task's callback and completion Runnable with its outcome: the success
 * flag, the response message and any exception.
 */
package com.mx.talbetia.lord.model;

import com.mx.talbetia.lord.callback.TaskCallback;

public class TaskResult {

	/**
		 * Callback for the task 任务的回调
		 */
	public TaskCallback callback;
	
	/**
		 * Runnable to execute as the completion action 完成时执行的Runnable
		 */
	public Runnable completionAction;
	
	/**
		 * Did the request succeed? 是否请求成功？
		 */
	public boolean succeeded;
	
	/**
		 * The request response message  要求响应消息
		 */
	public String message;
	
	/**
		 * The error message, if any 如果有的话，错误消息
		 */
	public Exception error;
}
