/*
 * Feeds a QueueTaskHandler from a queue of JSON strings. init starts one background thread that
 * polls forever and parses each non-empty string into a TaskMessage. If the handler accepts the
 * message, the thread runs it on the handler's pool or inline, depending on isAsync, which
 * defaults to true. queue and taskHandler are read on every pass, so both should be set before
 * init.
 */
package cn.com.lannotro.commons.message;

import com.alibaba.fastjson.JSON;

import java.util.Queue;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueueTaskProcessor {

    private static final Logger logger = LoggerFactory.getLogger(QueueTaskProcessor.class);

    private Queue<String>    queue;

    private QueueTaskHandler taskHandler;

    private boolean          isAsync = true;

    public void init() {
        try {
            new Thread(new Runnable() {
                @Override public void run() {

                    while (true) {
                        try {

                            String taskMessage = queue.poll();
                            // poll returns null when the queue is empty, so an empty queue sends
                            // the loop straight back to poll.
                            if (StringUtils.isEmpty(taskMessage)) {
                                continue;
                            }
                            if (logger.isDebugEnabled()) {
                                logger.debug("[QUEUE] : Poll message from queue :{}, task handler :{}, message : {}",
                                        new Object[] { queue, taskHandler, taskMessage });
                            }
                            // A string that parses to null is skipped; a malformed one throws and
                            // is logged below.
                            TaskMessage message = JSON.parseObject(taskMessage,TaskMessage.class);
                            if (message != null && taskHandler.isTaskExecutable(message)) {
                                if (isAsync) {
                                    taskHandler.asyncExecute(message);
                                } else {
                                    taskHandler.execute(message);
                                }
                            }
                        } catch (Exception e) {
                            // Catching inside each pass keeps the thread alive after a bad message
                            // or a handler error.
                            logger.error("handler queue error", e);
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            logger.error("init deliverService  error", e);
        }
    }

    public void setQueue(Queue<String> queue) {
        this.queue = queue;
    }

    public void setTaskHandler(QueueTaskHandler taskHandler) {
        this.taskHandler = taskHandler;
    }

    public void setAsync(boolean async) {
        isAsync = async;
    }
}
