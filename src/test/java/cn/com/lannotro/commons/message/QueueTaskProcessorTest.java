/*
 * Feeds JSON strings into a queue watched by QueueTaskProcessor and checks how a QueueTaskHandler
 * treats each one, in both async and sync mode. Malformed JSON and a task the handler marks not
 * executable never reach handleTask. A good task reaches the success handler and is forwarded to
 * the next queue mapped to its queueName. A task whose handleTask throws reaches the failed
 * handler and is not forwarded. Results are collected in blocking queues and polled with timeouts
 * because handling runs on other threads. The third test checks that a task submitted while the
 * single worker and its one queue slot are busy is still handled.
 */
package cn.com.lannotro.commons.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class QueueTaskProcessorTest {

    /**
     * Records every name it handles; "skip" is refused as not executable and "bad" throws from
     * handleTask.
     */
    static class Handler extends QueueTaskHandler {
        /**
         * A concurrent queue because worker threads add to it while the test thread reads it.
         */
        final Queue<String> handled = new ConcurrentLinkedQueue<String>();

        @Override
        public boolean isTaskExecutable(TaskMessage taskMessage) {
            return !"skip".equals(taskMessage.getQueueName());
        }

        @Override
        public String handleTask(TaskMessage taskMessage) throws TaskHandleException {
            handled.add(taskMessage.getQueueName());
            if ("bad".equals(taskMessage.getQueueName())) {
                throw new TaskHandleException("bad task");
            }
            return "done";
        }
    }

    private void process(boolean async) throws Exception {
        Handler handler = new Handler();
        final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
        handler.setSuccessHandler(m -> results.add("ok " + m.getQueueName()));
        handler.setFailedHandler(m -> results.add("failed " + m.getQueueName()));
        Queue<String> next = new ConcurrentLinkedQueue<String>();
        // Only queueName "a" has a next queue, so only that task can be forwarded.
        handler.setNextQueues(Collections.singletonMap("a", next));
        handler.setThreads(1);
        // The handler is fully configured and initialized before the processor starts reading.
        handler.init();

        Queue<String> queue = new ConcurrentLinkedQueue<String>();
        QueueTaskProcessor processor = new QueueTaskProcessor();
        processor.setQueue(queue);
        processor.setTaskHandler(handler);
        processor.setAsync(async);
        processor.init();
        // The items are added after processor.init, so the processor must pick up entries that
        // arrive later.
        queue.addAll(Arrays.asList("{not json", "{\"queueName\":\"skip\"}", "{\"queueName\":\"a\"}", "{\"queueName\":\"bad\"}"));

        // Each poll waits up to 10 seconds; with one thread, "ok a" comes before "failed bad" in
        // input order.
        assertEquals("ok a", results.poll(10, TimeUnit.SECONDS));
        assertEquals("failed bad", results.poll(10, TimeUnit.SECONDS));
        // Only a and bad were handled: the malformed JSON never became a task, and skip was
        // filtered out by isTaskExecutable.
        assertEquals(Arrays.asList("a", "bad"), Arrays.asList(handler.handled.toArray()));
        // The next queue receives task "a" as JSON with exactly this text.
        assertEquals("{\"queueName\":\"a\"}", next.poll());
        // The failed task "bad" must not be forwarded.
        assertNull(next.poll());
    }

    @Test
    public void asyncTasksAreHandledAndForwarded() throws Exception {
        process(true);
    }

    @Test
    public void syncTasksAreHandledAndForwarded() throws Exception {
        process(false);
    }

    @Test
    public void tasksBeyondAFullPoolAreStillHandled() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        // The "slow" task blocks until release is counted down or 10 seconds pass, keeping the
        // only worker busy.
        Handler handler = new Handler() {
            @Override
            public String handleTask(TaskMessage taskMessage) throws TaskHandleException {
                try {
                    if ("slow".equals(taskMessage.getQueueName())) {
                        release.await(10, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    throw new TaskHandleException("interrupted");
                }
                return super.handleTask(taskMessage);
            }
        };
        final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
        handler.setSuccessHandler(m -> results.add(m.getQueueName()));
        handler.setThreads(1);
        handler.setQueueSize(1);
        handler.init();
        // One worker and one queue slot: the third task finds the pool full.
        for (String name : new String[] {"slow", "b", "c"}) {
            TaskMessage message = new TaskMessage();
            message.setQueueName(name);
            // asyncExecute must neither drop "c" nor throw when the pool is full; all three
            // results are awaited below.
            handler.asyncExecute(message);
        }
        // Release happens only after all three are submitted, so the pool is still full when "c"
        // arrives.
        release.countDown();
        // A set, because the order in which the three tasks finish is not fixed.
        HashSet<String> done = new HashSet<String>();
        for (int i = 0; i < 3; i++) {
            done.add(results.poll(10, TimeUnit.SECONDS));
        }
        assertEquals(new HashSet<String>(Arrays.asList("slow", "b", "c")), done);
    }
}
