/*
 * Base class for consumers of TaskMessage objects: subclasses decide in isTaskExecutable whether
 * to take a message and do the work in handleTask. execute runs the work, calls the success or
 * failure callback, then forwards the message as JSON to the downstream queue registered under its
 * queue name. asyncExecute runs the same steps on a fixed thread pool that init builds from
 * threads and queueSize.
 */
package cn.com.lannotro.commons.message;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class QueueTaskHandler {

    protected static final Logger logger                  = LoggerFactory.getLogger(QueueTaskHandler.class);

    private ThreadPoolExecutor    executor;

    private int                   threads                 = 2;
    private int                   queueSize               = 100;

    /**
     * Downstream queues keyed by queue name; a message whose getQueueName matches a key is
     * appended there after handling.
     */
    private Map<String, Queue<String>> nextQueues;

    TaskResultHandler                  successHandler;

    TaskResultHandler                  failedHandler;

    public void setNextQueues(Map<String, Queue<String>> nextQueues) {
        this.nextQueues = nextQueues;
    }

    public void setSuccessHandler(TaskResultHandler successHandler) {
        this.successHandler = successHandler;
    }

    public void setFailedHandler(TaskResultHandler failedHandler) {
        this.failedHandler = failedHandler;
    }

    public void setThreads(int threads) {
        this.threads = threads;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }


    public void init() {
        try {
            // This builds a fixed pool of threads workers with a bounded queue of queueSize, so
            // setters must run before init. When the queue is full and all workers are busy, the
            // calling thread runs the task itself, so no task is lost.
            executor = new ThreadPoolExecutor(threads, threads, Long.MAX_VALUE, TimeUnit.NANOSECONDS,
                    new ArrayBlockingQueue<Runnable>(queueSize), new ThreadPoolExecutor.CallerRunsPolicy());
            // Starts one worker before the first task arrives; if construction fails, the error is
            // only logged and executor stays null.
            executor.prestartCoreThread();
        } catch (Exception e) {
            logger.error("init InformationConverterResolver  error", e);
        }
    }

    public abstract boolean isTaskExecutable(TaskMessage taskMessage);

    /**
     * init must have run first, because executor is assigned only there.
     */
    public void asyncExecute(final TaskMessage taskMessage) {
        // A full pool runs the task on the caller's thread.
        executor.execute(new Runnable() {
            @Override public void run() {
                execute(taskMessage);
            }
        });
    }

    public void execute(TaskMessage taskMessage) {
        try {
            logger.info("Start queue task" + taskMessage.toString());
            // The returned result is only logged; an exception from handleTask, or from the
            // success handler, sends control to the catch and the failure handler.
            String result = handleTask(taskMessage);
            logger.info("Task result : " + result);
            if (successHandler != null) {
                successHandler.handle(taskMessage);
            }
        } catch (Exception e) {
            logger.error("Execute resolver error", e);
            if (failedHandler != null) {
                failedHandler.handle(taskMessage);
            }
        }
        // Forwarding happens after success and after failure; it sits outside the try, so an
        // exception from add, such as a full bounded queue refusing the element, propagates out of
        // execute.
        if (nextQueues != null && taskMessage.getQueueName() != null && nextQueues.containsKey(taskMessage.getQueueName())) {
            nextQueues.get(taskMessage.getQueueName()).add(JSON.toJSONString(taskMessage));
        }
    }

    public abstract String handleTask(TaskMessage taskMessage) throws TaskHandleException;

}
