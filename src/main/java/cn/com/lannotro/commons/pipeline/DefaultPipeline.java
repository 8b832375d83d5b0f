/*
 * Runs one context through an ordered list of handlers, one by one. Each handler sees the same
 * context object, including any changes made by earlier handlers.
 */
package cn.com.lannotro.commons.pipeline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.shiro.util.CollectionUtils;

/**
 * default pipeline
 *
 */
public class DefaultPipeline {

	// handler list
	private List<PipelineHandler> handlerList = new ArrayList<PipelineHandler>();

	public void handle(PipelineContext context) throws PipelineException {

		// A null or empty list ends the run without touching the context.
		if (CollectionUtils.isEmpty(handlerList)) {
			return;
		}

		Iterator<PipelineHandler> it = handlerList.iterator();
		PipelineHandler h = null;
		while (it.hasNext()) {

			h = it.next();
			// An exception thrown here ends the loop and propagates, so later handlers do not run.
			h.handle(context);

		}

	}

	public List<PipelineHandler> getHandlerList() {
		return handlerList;
	}

	/**
	 * Keeps the given list itself, and its order is the run order.
	 */
	public void setHandlerList(List<PipelineHandler> handlerList) {
		this.handlerList = handlerList;
	}

}
