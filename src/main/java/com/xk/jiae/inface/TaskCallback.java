/*
 * Callback contracts for handing an async result back and for forwarding a chosen id.
 */
package com.xk.jiae.inface;

public interface TaskCallback {
	public abstract  void  taskCallback(Object object);
	public interface fragmentListener{
		public abstract void fragmentListenerBack(String id);
	}
}
