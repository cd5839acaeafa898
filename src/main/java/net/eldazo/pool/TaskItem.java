/*
 * Bundles the listener TaskPool runs with a result and position.
 */
package net.eldazo.pool;

public class TaskItem {
	
	public TaskListener listener;
	public Object result;
	public int position;
	
}
