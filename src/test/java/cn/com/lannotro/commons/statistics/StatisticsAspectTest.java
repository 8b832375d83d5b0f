/*
 * Proxies a small service through AspectJProxyFactory with StatisticsAspect applied and captures
 * System.err, where the test expects the cost-time log lines. Each annotated call yields one line
 * whether it returns or throws, and return values and exceptions pass through unchanged. A method
 * that also carries @RequestMapping has its HTTP method written before the first tab.
 */
package cn.com.lannotro.commons.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public class StatisticsAspectTest {

    public static class Service {
        @StatisticsLog(name = "x", type = StatisticsType.costTime)
        public String work(String in) {
            return in + "!";
        }

        @StatisticsLog(name = "y", type = StatisticsType.costTime)
        public void fail() {
            throw new IllegalStateException("boom");
        }

        @StatisticsLog(name = "g", type = StatisticsType.costTime)
        @RequestMapping(method = RequestMethod.GET)
        public String get() {
            return "got";
        }
    }

    @Test
    public void costTimeIsLoggedAroundAnnotatedMethods() throws Exception {
        AspectJProxyFactory factory = new AspectJProxyFactory(new Service());
        factory.addAspect(StatisticsAspect.class);
        Service service = factory.getProxy();

        // The original stream is restored in finally, so a failing call cannot leave System.err
        // redirected for later tests.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, "UTF-8"));
        try {
            assertEquals("a!", service.work("a"));
            try {
                service.fail();
                fail();
            } catch (IllegalStateException e) {
                assertEquals("boom", e.getMessage());
            }
            assertEquals("got", service.get());
        } finally {
            System.setErr(err);
        }
        String prefix = "cn.com.lannotro.commons.statistics.costTime - ";
        // Expects three lines, counting the one for fail(), which threw. Each line holds the
        // costTime category, then the tab-separated request method (empty for x and y), annotation
        // name, "cost", elapsed milliseconds and the unit.
        String[] lines = log.toString("UTF-8").split("\n");
        assertEquals(3, lines.length);
        assertTrue(lines[0], lines[0].matches(".*" + prefix + "\tx\tcost\t\\d+\tmillisecond"));
        assertTrue(lines[1], lines[1].matches(".*" + prefix + "\ty\tcost\t\\d+\tmillisecond"));
        assertTrue(lines[2], lines[2].matches(".*" + prefix + "GET\tg\tcost\t\\d+\tmillisecond"));
    }
}
