/*
 * Callback that QueueTaskHandler invokes with a task message after success or failure.
 */
package cn.com.lannotro.commons.message;

public interface TaskResultHandler {
    public void handle(TaskMessage taskMessage);
}
