package cn.com.lannotro.commons.pipeline.impl;

import cn.com.lannotro.commons.pipeline.PipelineContext;
import cn.com.lannotro.commons.pipeline.PipelineHandler;

/**
 * pipeline handler, user should extend this class and handle your own filters
 * 
 * <p>
 * attention: using generic can forcibly convert parameter type, do not need to
 * violently convert the interface again, for example: pipeline design pattern
 * <p>
 */
public abstract class AbstractPipelineHandler<T> implements PipelineHandler {

	/**
	 * The cast is unchecked because of erasure. A context of the wrong type fails with
	 * ClassCastException when the subclass method is entered, not here.
	 */
	@Override
	public void handle(PipelineContext context) {
		// force convert PipelineContext to generic object, avoid enforcing on
		// the child object
		T handlerContext = (T) context;

		// call generic handler
		handle(handlerContext);
	}

	public abstract void handle(T context);

}
