package cn.com.lannotro.commons.message;

/**
 * Thrown by QueueTaskHandler.handleTask when a task fails.
 */
public class TaskHandleException extends Exception {

    public TaskHandleException(String message) {
        super(message);
    }
}
