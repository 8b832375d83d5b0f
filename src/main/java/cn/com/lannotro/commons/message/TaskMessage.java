package cn.com.lannotro.commons.message;

/**
 * A queue task, read from and forwarded as JSON.
 */
public class TaskMessage {

    private String queueName;

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    @Override
    public String toString() {
        return "TaskMessage{queueName=" + queueName + "}";
    }
}
