package cn.com.lannotro.commons.pipeline;

/**
 * pipeline context, users need to extend this interface themselves
 */
public interface PipelineContext {

}
