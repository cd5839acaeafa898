/*
 * Reports the processor count the runtime sees, never below 1.
 */
package net.eldazo.util;

public class CoreUtil {

	/**
	 * 获取CPU核心数，至少为1
	 * @return CPU核心数
	 */
	public static int getNumCores() {
		return Math.max(1, Runtime.getRuntime().availableProcessors());
	}

}
