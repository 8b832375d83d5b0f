/*
 * Base context that stores named values in a private map, which handlers read and write as the
 * context passes along.
 */
package cn.com.lannotro.commons.pipeline.impl;

import cn.com.lannotro.commons.pipeline.PipelineContext;

import java.io.Serializable;
import java.util.HashMap;

/**
 * pipeline context abstract implementation
 */
public class AbstractPipelineContext implements PipelineContext, Serializable {

	private static final long serialVersionUID = -1569051835091543600L;

	/**
	 * Raw map; an unknown key reads back as null, and callers cast the result themselves.
	 */
	private final HashMap map;

	public AbstractPipelineContext() {
		map = new HashMap();
	}

	public void setContextParameter(String key, Object object) {
		map.put(key, object);
	}

	public Object getContextParameter(String key) {
		return map.get(key);
	}

}
