/*
 * Collects the parts of a request before it is built: plain name-value pairs, files and streams
 * keyed by form field name, and one raw string body. Each put method creates its collection on
 * first call, even when the value is then dropped, so a getter returns null only if its matching
 * put was never called. The getters return the live collections held in the fields, so changes
 * made through them affect this object.
 */
package cn.com.lannotro.commons.http;

import cn.com.lannotro.commons.http.param.HttpParamStream;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicNameValuePair;

public class HttpParams {
    /**
     * A list rather than a map, so one name can appear several times, as multi-valued parameters
     * need.
     */
    private List<BasicNameValuePair> params;
    /**
     * Keyed by field name, so a second file put under the same name replaces the first.
     */
    private Map<String, File> fileParams;
    private Map<String, HttpParamStream> inputStreamParams;
    private String stringEntityParam;

    public void putParam(String name, String... value) {
        if (params == null) {
            params = new ArrayList<BasicNameValuePair>();
        }
        if (value != null && value.length > 0) {
            for (String paramValue : value) {
                // Null and empty values are skipped, so putParam("ids", "1", "", "2") adds two
                // pairs.
                if (!StringUtils.isEmpty(paramValue))
                    params.add(new BasicNameValuePair(name, paramValue));
            }
        }
    }

    public void putParam(String name, long... value) {
        if (params == null) {
            params = new ArrayList<BasicNameValuePair>();
        }
        if (value != null && value.length > 0) {
            for (long paramValue : value) {
                params.add(new BasicNameValuePair(name, String.valueOf(paramValue)));
            }
        }
    }

    public void putFileParam(String name, File file) {
        if (fileParams == null) {
            fileParams = new HashMap<String, File>();
        }

        if (file == null) return;

        fileParams.put(name, file);
    }

    public void putInputStreamParam(String name, HttpParamStream stream) {
        if (inputStreamParams == null) {
            inputStreamParams = new HashMap<String, HttpParamStream>();
        }

        if (stream == null) return;

        inputStreamParams.put(name, stream);
    }

    public String getStringEntityParam() {
        return stringEntityParam;
    }

    public void setStringEntityParam(String stringEntityParam) {
        this.stringEntityParam = stringEntityParam;
    }

    public List<BasicNameValuePair> getParams() {
        return params;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    public Map<String, HttpParamStream> getInputStreamParams() {
        return inputStreamParams;
    }
}
