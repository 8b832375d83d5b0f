/*
 * Runs DefaultPipeline over one context whose "trail" parameter each handler extends with its step
 * name. A pipeline with no handler list set runs without error and leaves the trail unset. A set
 * list runs in list order. A throwing handler stops the run and its exception propagates, leaving
 * earlier appends in place.
 */
package cn.com.lannotro.commons.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.com.lannotro.commons.pipeline.impl.AbstractPipelineContext;
import cn.com.lannotro.commons.pipeline.impl.AbstractPipelineHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DefaultPipelineTest {

    /**
     * The trail is read before the "fail" check, so a failing step leaves the context exactly as
     * the earlier handlers left it.
     */
    static class Append extends AbstractPipelineHandler<AbstractPipelineContext> {
        private final String step;

        Append(String step) {
            this.step = step;
        }

        @Override
        public void handle(AbstractPipelineContext context) {
            Object before = context.getContextParameter("trail");
            if ("fail".equals(step)) {
                throw new IllegalStateException(step);
            }
            // A missing trail counts as empty, so the first step stores just its own name.
            context.setContextParameter("trail", (before == null ? "" : before) + step);
        }
    }

    @Test
    public void handlersRunInOrderOverOneContext() {
        DefaultPipeline pipeline = new DefaultPipeline();
        AbstractPipelineContext context = new AbstractPipelineContext();
        pipeline.handle(context);
        assertNull(context.getContextParameter("trail"));

        pipeline.setHandlerList(Arrays.<PipelineHandler>asList(new Append("a"), new Append("b")));
        pipeline.handle(context);
        assertEquals("ab", context.getContextParameter("trail"));

        // The same context is reused, so the trail starts at "ab". Then "c" appends, "fail" throws
        // and "d" never runs, which gives "abc".
        pipeline.setHandlerList(Arrays.<PipelineHandler>asList(new Append("c"), new Append("fail"), new Append("d")));
        try {
            pipeline.handle(context);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("abc", context.getContextParameter("trail"));
        }
    }
}
