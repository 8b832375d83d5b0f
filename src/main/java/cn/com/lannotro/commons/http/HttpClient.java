package cn.com.lannotro.commons.http;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * HTTP自定义客户端接口。
 * 
 */
public interface HttpClient {

    /**
     * 设置错误响应解析器。
     * 
     * @param parser 错误解析器。
     */
    void setErrorResponseParse(ErrorResponseParser parser);

    /**
     * 设置最大连接数。
     * 
     * @param maxConnectionPerRoute 每个路由最大连接数。
     * 
     * @param maxTotalConnection 总最大连接数。
     */
    void setMaxConnections(int maxConnectionPerRoute, int maxTotalConnection);

    /**
     * 设置超时时间。
     * 
     * @param connectionTimeout 连接超时时间（单位为毫秒）。
     * 
     * @param socketTimeout 响应超时时间（单位为毫秒）。
     */
    void setTimeout(int connectionTimeout, int socketTimeout);

    /**
     * 设置文件请求体的内容类型。
     * 
     * @param contentType 内容类型。
     * 
     */
    void setContentType(String contentType);

    /**
     * 设置是否所有请求共用一个链接。
     * 
     * @param singletonConnection true：共用；false：各用各的。
     */
    void setSingletonConnection(boolean singletonConnection);

    /**
     * 设置响应解析器。
     * 
     * @param parse 解析器。
     */
    void setResponseParse(ResponseParser parse);

    /**
     * 执行后，将返回文本形式的响应。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @return 响应文本。
     */
    String getText(String uri, HttpHeaders headers, HttpParams params);

    /**
     * 执行后，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param type 响应类型（Class或Type）。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T getEntity(String uri, HttpHeaders headers, HttpParams params, Type type);

    /**
     * 执行后，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param clazz 响应类型Class。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T getEntity(String uri, HttpHeaders headers, HttpParams params, Class<T> clazz);

    /**
     * 执行后，将返回输入流形式的响应。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @return 流式响应。
     */
    InputStream getStream(String uri, HttpHeaders headers, HttpParams params);

    /**
     * 执行后，将保存输入流形式的响应到文件中。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param file 文件。
     */
    void getSaveStream(String uri, HttpHeaders headers, HttpParams params, File file);

    /**
     * 执行后，将返回输入流形式的响应。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param streamListener 流监听器。
     * 
     * @return 流式响应。
     */
    InputStream getStream(String uri, HttpHeaders headers, HttpParams params,
            StreamListener streamListener);

    /**
     * 执行后，将保存输入流形式的响应到文件中。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param file 文件。
     * 
     * @param streamListener 流监听器。
     */
    void getSaveStream(String uri, HttpHeaders headers, HttpParams params, File file,
            StreamListener streamListener);

    /**
     * 执行后，将返回文本形式的响应。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @return 响应文本。
     */
    String postGetText(String uri, HttpHeaders headers, HttpParams params);

    /**
     * 执行后，将返回输入流形式的响应。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @return 流式响应。
     */
    InputStream postGetStream(String uri, HttpHeaders headers, HttpParams params);

    /**
     * 执行后，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param type 响应类型（Class或Type）。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T postGetEntity(String uri, HttpHeaders headers, HttpParams params, Type type);

    /**
     * 执行后，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param clazz 响应类型Class。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T postGetEntity(String uri, HttpHeaders headers, HttpParams params, Class<T> clazz);

    /**
     * 执行后，将保存输入流形式的响应到文件中。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param file 文件。
     */
    void postSaveStream(String uri, HttpHeaders headers, HttpParams params, File file);

    /**
     * 执行后，将返回输入流形式的响应。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param streamListener 流监听器。
     * 
     * @return 流式响应。
     */
    InputStream postGetStream(String uri, HttpHeaders headers, HttpParams params,
            StreamListener streamListener);

    /**
     * 执行后，将保存输入流形式的响应到文件中。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param file 文件。
     * 
     * @param streamListener 流监听器。
     */
    void postSaveStream(String uri, HttpHeaders headers, HttpParams params, File file,
            StreamListener streamListener);

    /**
     * 执行后，将返回文本形式的响应。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @return 响应文本。
     */
    String multipartPostGetText(String uri, HttpHeaders headers, HttpParams params);

    /**
     * 执行后，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param type 响应类型（Class或Type）。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T multipartPostGetEntity(String uri, HttpHeaders headers, HttpParams params, Type type);

    /**
     * 执行后，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param clazz 响应类型Class。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T multipartPostGetEntity(String uri, HttpHeaders headers, HttpParams params, Class<T> clazz);

    /**
     * 执行后，将返回文本形式的响应。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param streamListener 流监听器。
     * 
     * @return 响应文本。
     */
    String multipartPostGetText(String uri, HttpHeaders headers, HttpParams params,
            StreamListener streamListener);

    /**
     * 执行后，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param streamListener 流监听器。
     * 
     * @param type 响应类型（Class或Type）。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T multipartPostGetEntity(String uri, HttpHeaders headers, HttpParams params,
            StreamListener streamListener, Type type);

    /**
     * 执行后，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param streamListener 流监听器。
     * 
     * @param clazz 响应类型Class。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T multipartPostGetEntity(String uri, HttpHeaders headers, HttpParams params,
            StreamListener streamListener, Class<T> clazz);

    /**
     * 执行后，将返回文本形式的响应。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @return 响应文本。
     */
    String putGetText(String uri, HttpHeaders headers, HttpParams params);

    /**
     * 执行后，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param type 响应类型（Class或Type）。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T putGetEntity(String uri, HttpHeaders headers, HttpParams params, Type type);

    /**
     * 执行后，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param clazz 响应类型Class。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T putGetEntity(String uri, HttpHeaders headers, HttpParams params, Class<T> clazz);

    /**
     * 执行后，将返回文本形式的响应。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @return 响应文本。
     */
    String deleteGetText(String uri, HttpHeaders headers, HttpParams params);

    /**
     * 执行后，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param type 响应类型（Class或Type）。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T deleteGetEntity(String uri, HttpHeaders headers, HttpParams params, Type type);

    /**
     * 执行后，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param clazz 响应类型Class。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T deleteGetEntity(String uri, HttpHeaders headers, HttpParams params, Class<T> clazz);

    /**
     * POST请求，将返回字符串类型的结果。
     * 
     * @param uri 请求地址。
     * 
     * @param headers 请求头。
     * 
     * @param text 输入参数。
     * 
     * @param contentType 内容类型。
     * 
     * @return 字符串格式的返回结果。
     */
    String postGetText(String uri, HttpHeaders headers, String text, String contentType);

    /**
     * POST请求，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param text 输入参数。
     * 
     * @param contentType 内容类型。
     * 
     * @param type 响应类型（Class或Type）。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T postGetEntity(String uri, HttpHeaders headers, String text, String contentType, Type type);

    /**
     * POST请求，将返回解析好的对象。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param text 输入参数。
     * 
     * @param contentType 内容类型。
     * 
     * @param clazz 响应类型Class。
     * 
     * @param <T> 返回结果类型。
     * 
     * @return 响应实体。
     */
    <T> T postGetEntity(String uri, HttpHeaders headers, String text, String contentType,
            Class<T> clazz);

}
