package cn.com.lannotro.commons.pipeline;

/**
 * pipeline exception, unchecked since handlers declare none
 */
public class PipelineException extends RuntimeException {

}
