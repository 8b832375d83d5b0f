/*
 * Completes the HTTP client by mapping each HttpClient operation onto a base entry point: request
 * for GET, POST, PUT and DELETE, postMultipart for multipart uploads and postText for raw text
 * bodies, then shaping the returned HttpResponseData. Text variants read the whole body into a
 * string, stream variants hand the open response stream to the caller, save variants copy it into
 * a file, and entity variants pass it to the ResponseParser. Every entity variant checks for a
 * parser before sending, so setResponseParse must be called first or the call fails before any
 * network traffic. The listener variants of the GET and POST stream methods wrap the downloaded
 * stream for progress, whereas the multipart ones pass the listener to the upload instead.
 */
package cn.com.lannotro.commons.http;

import cn.com.lannotro.commons.http.entity.HttpResponseData;
import cn.com.lannotro.commons.io.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.commons.io.input.ProxyInputStream;

/**
 * 默认HTTP客户端。
 * 
 */
public class HttpClientDefault extends HttpClientBase {

    /**
     * 响应解析器。
     */
    protected ResponseParser responseParser;

    /**
     * 构造函数。
     * 
     * @param url 基础url。
     */
    public HttpClientDefault(String url) {
        // No response parser is set here, so entity methods fail until setResponseParse is called.
        super(url);
    }

    /**
     * 构造函数。
     * 
     * @param url 基础url。
     * 
     * @param parser 错误响应解析器。
     */
    public HttpClientDefault(String url, ErrorResponseParser parser) {
        super(url, parser);
    }

    @Override
    public void setResponseParse(ResponseParser responseParser) {
        // Shared by all entity methods of this instance, so replacing it affects every call made
        // afterwards.
        this.responseParser = responseParser;
    }

    @Override
    public String getText(String uri, HttpHeaders headers, HttpParams params) {
        // Non-200 statuses and request failures arrive as exceptions from request, so this line is
        // reached only with a 200 body.
        HttpResponseData responseData = this.request(uri, HttpMethod.GET, headers, params);
        return responseData.getResponseData();
    }

    @Override
    public <T> T getEntity(String uri, HttpHeaders headers, HttpParams params, Type type) {
        // The parser check comes before the request so that a missing parser throws before
        // anything is sent.
        this.checkResponseParser();
        HttpResponseData responseData = this.request(uri, HttpMethod.GET, headers, params);
        // The raw stream, not a string, is handed to the parser together with the target Type,
        // which can be a parameterized type such as a generic list.
        return this.responseParser.parse(type, responseData.getStream());
    }

    @Override
    public <T> T getEntity(String uri, HttpHeaders headers, HttpParams params, Class<T> clazz) {
        this.checkResponseParser();
        HttpResponseData responseData = this.request(uri, HttpMethod.GET, headers, params);
        return this.responseParser.parse(clazz, responseData.getStream());
    }

    @Override
    public InputStream getStream(String uri, HttpHeaders headers, HttpParams params) {
        HttpResponseData responseData = this.request(uri, HttpMethod.GET, headers, params);
        // The stream is returned open, and the caller is responsible for reading and closing it.
        return responseData.getStream();
    }

    @Override
    public void getSaveStream(String uri, HttpHeaders headers, HttpParams params, File file) {
        HttpResponseData responseData = this.request(uri, HttpMethod.GET, headers, params);
        // The whole body is copied into file by StreamUtil.saveStream.
        StreamUtil.saveStream(responseData.getStream(), file);
    }

    @Override
    public InputStream getStream(String uri, HttpHeaders headers, HttpParams params,
            StreamListener streamListener) {
        HttpResponseData responseData = this.request(uri, HttpMethod.GET, headers, params);
        // Only the returned stream is wrapped, so progress is reported as the caller reads rather
        // than inside this method.
        return listenStream(responseData.getStream(), streamListener);
    }

    @Override
    public void getSaveStream(String uri, HttpHeaders headers, HttpParams params, File file,
            StreamListener streamListener) {
        HttpResponseData responseData = this.request(uri, HttpMethod.GET, headers, params);
        // The reading happens inside saveStream, so the listener receives running totals while the
        // file is written.
        StreamUtil.saveStream(listenStream(responseData.getStream(), streamListener), file);
    }

    @Override
    public String postGetText(String uri, HttpHeaders headers, HttpParams params) {
        // params go through getMethod, so form parameters, a string entity or a single file become
        // the POST body.
        HttpResponseData responseData = this.request(uri, HttpMethod.POST, headers, params);
        return responseData.getResponseData();
    }

    @Override
    public InputStream postGetStream(String uri, HttpHeaders headers, HttpParams params) {
        HttpResponseData responseData = this.request(uri, HttpMethod.POST, headers, params);
        return responseData.getStream();
    }

    @Override
    public <T> T postGetEntity(String uri, HttpHeaders headers, HttpParams params, Type type) {
        this.checkResponseParser();
        HttpResponseData responseData = this.request(uri, HttpMethod.POST, headers, params);
        return this.responseParser.parse(type, responseData.getStream());
    }

    @Override
    public <T> T postGetEntity(String uri, HttpHeaders headers, HttpParams params, Class<T> clazz) {
        this.checkResponseParser();
        HttpResponseData responseData = this.request(uri, HttpMethod.POST, headers, params);
        return this.responseParser.parse(clazz, responseData.getStream());
    }

    @Override
    public void postSaveStream(String uri, HttpHeaders headers, HttpParams params, File file) {
        HttpResponseData responseData = this.request(uri, HttpMethod.POST, headers, params);
        StreamUtil.saveStream(responseData.getStream(), file);
    }

    @Override
    public InputStream postGetStream(String uri, HttpHeaders headers, HttpParams params,
            StreamListener streamListener) {
        HttpResponseData responseData = this.request(uri, HttpMethod.POST, headers, params);
        return listenStream(responseData.getStream(), streamListener);
    }

    @Override
    public void postSaveStream(String uri, HttpHeaders headers, HttpParams params, File file,
            StreamListener streamListener) {
        HttpResponseData responseData = this.request(uri, HttpMethod.POST, headers, params);
        StreamUtil.saveStream(listenStream(responseData.getStream(), streamListener), file);
    }

    @Override
    public String multipartPostGetText(String uri, HttpHeaders headers, HttpParams params) {
        // The body is built by getMultipartPost, which sends each text, file and stream parameter
        // as a separate part.
        HttpResponseData responseData = this.postMultipart(uri, headers, params);
        return responseData.getResponseData();
    }

    @Override
    public <T> T multipartPostGetEntity(String uri, HttpHeaders headers, HttpParams params,
            Type type) {
        this.checkResponseParser();
        HttpResponseData responseData = this.postMultipart(uri, headers, params);
        return this.responseParser.parse(type, responseData.getStream());
    }

    @Override
    public <T> T multipartPostGetEntity(String uri, HttpHeaders headers, HttpParams params,
            Class<T> clazz) {
        this.checkResponseParser();
        HttpResponseData responseData = this.postMultipart(uri, headers, params);
        return this.responseParser.parse(clazz, responseData.getStream());
    }

    @Override
    public String multipartPostGetText(String uri, HttpHeaders headers, HttpParams params,
            StreamListener streamListener) {
        // Here the listener is attached to the uploaded file and stream parts, not to the
        // response.
        HttpResponseData responseData = this.postMultipart(uri, headers, params, streamListener);
        return responseData.getResponseData();
    }

    @Override
    public <T> T multipartPostGetEntity(String uri, HttpHeaders headers, HttpParams params,
            StreamListener streamListener, Type type) {
        this.checkResponseParser();
        HttpResponseData responseData = this.postMultipart(uri, headers, params, streamListener);
        return this.responseParser.parse(type, responseData.getStream());
    }

    @Override
    public <T> T multipartPostGetEntity(String uri, HttpHeaders headers, HttpParams params,
            StreamListener streamListener, Class<T> clazz) {
        this.checkResponseParser();
        HttpResponseData responseData = this.postMultipart(uri, headers, params, streamListener);
        return this.responseParser.parse(clazz, responseData.getStream());
    }

    @Override
    public String putGetText(String uri, HttpHeaders headers, HttpParams params) {
        // PUT builds its body the same way as POST.
        HttpResponseData responseData = this.request(uri, HttpMethod.PUT, headers, params);
        return responseData.getResponseData();
    }

    @Override
    public <T> T putGetEntity(String uri, HttpHeaders headers, HttpParams params, Type type) {
        this.checkResponseParser();
        HttpResponseData responseData = this.request(uri, HttpMethod.PUT, headers, params);
        return this.responseParser.parse(type, responseData.getStream());
    }

    @Override
    public <T> T putGetEntity(String uri, HttpHeaders headers, HttpParams params, Class<T> clazz) {
        this.checkResponseParser();
        HttpResponseData responseData = this.request(uri, HttpMethod.PUT, headers, params);
        return this.responseParser.parse(clazz, responseData.getStream());
    }

    @Override
    public String deleteGetText(String uri, HttpHeaders headers, HttpParams params) {
        // DELETE sends params in the query string only.
        HttpResponseData responseData = this.request(uri, HttpMethod.DELETE, headers, params);
        return responseData.getResponseData();
    }

    @Override
    public <T> T deleteGetEntity(String uri, HttpHeaders headers, HttpParams params, Type type) {
        this.checkResponseParser();
        HttpResponseData responseData = this.request(uri, HttpMethod.DELETE, headers, params);
        return this.responseParser.parse(type, responseData.getStream());
    }

    @Override
    public <T> T deleteGetEntity(String uri, HttpHeaders headers, HttpParams params, Class<T> clazz) {
        this.checkResponseParser();
        HttpResponseData responseData = this.request(uri, HttpMethod.DELETE, headers, params);
        return this.responseParser.parse(clazz, responseData.getStream());
    }

    @Override
    public String postGetText(String uri, HttpHeaders headers, String text, String contentType) {
        // The text is sent as-is with the given content type and a UTF-8 charset, without going
        // through HttpParams.
        HttpResponseData responseData = this.postText(uri, headers, text, contentType);
        return responseData.getResponseData();
    }

    @Override
    public <T> T postGetEntity(String uri, HttpHeaders headers, String text, String contentType,
            Type type) {
        this.checkResponseParser();
        HttpResponseData responseData = this.postText(uri, headers, text, contentType);
        return this.responseParser.parse(type, responseData.getStream());
    }

    @Override
    public <T> T postGetEntity(String uri, HttpHeaders headers, String text, String contentType,
            Class<T> clazz) {
        this.checkResponseParser();
        HttpResponseData responseData = this.postText(uri, headers, text, contentType);
        return this.responseParser.parse(clazz, responseData.getStream());
    }

    /**
     * 检测响应解析器。
     */
    private void checkResponseParser() {
        if (this.responseParser == null) {
            throw new HttpClientException("Response parser has not been initialized yet.");
        }
    }

    /**
     * Reports each read of a downloaded stream to the listener, as the running total of bytes.
     */
    private InputStream listenStream(InputStream is, final StreamListener streamListener) {
        return new ProxyInputStream(is) {
            // The total belongs to one wrapper and starts at 0 for each stream returned by
            // listenStream.
            private long total;

            @Override
            protected void afterRead(int n) {
                // End of stream reports -1 and an empty read reports 0, and both are skipped, so
                // the listener only sees rising totals; reads of 4096 and then 1000 bytes report
                // 4096 and then 5096.
                if (n > 0) {
                    total += n;
                    streamListener.transfer(total);
                }
            }
        };
    }

}
