package cn.com.lannotro.commons.pipeline;

/**
 * pipeline handler, users need to extend this interface themselves
 */
public interface PipelineHandler {

	/**
	 * No checked exception is declared, so failures must be unchecked.
	 */
	public void handle(PipelineContext context);

}
