package net.eldazo.pool;

/**
 * 任务监听器
 */
public class TaskListener {

	/**
     * Ui线程执行UI的更新
     */
    public void update() {
    }


    /**
     * 在线程池中执行
     */
    public void get() {

    }

}
