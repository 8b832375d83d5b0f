/*
 * Builds Apache HttpClient requests from a base URL plus a per-call uri, headers and parameters,
 * runs them on a client obtained from SingletonHttpClient, and turns the result into either an
 * HttpResponseData wrapping the body stream or an HttpClientException. The public entry points
 * request, postMultipart and postText all follow the same path: fetch the client with the current
 * pool, timeout and singleton fields, join the URL, build the request, then hand it to
 * executeRequest. getMethod chooses between a body and a query string by HTTP method, while
 * getMultipartPost assembles a multipart body from text, file and stream parameters. The setters
 * only store fields, which are read again on every request.
 */
package cn.com.lannotro.commons.http;

import cn.com.lannotro.commons.http.entity.HttpFileBody;
import cn.com.lannotro.commons.http.entity.HttpInputStreamBody;
import cn.com.lannotro.commons.http.entity.HttpResponseData;
import cn.com.lannotro.commons.http.factory.SingletonHttpClient;
import cn.com.lannotro.commons.http.param.HttpParamStream;
import cn.com.lannotro.commons.io.IORuntimeException;
import cn.com.lannotro.commons.io.StreamUtil;
import cn.com.lannotro.commons.net.URLUtil;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP基础客户端。
 * 
 */
public abstract class HttpClientBase implements HttpClient {

    /**
     * 请求出错的错误码。
     */
    public static final int REQUEST_ERROR = 700;

    /**
     * 解析响应出错的错误码。
     */
    public static final int PARSE_RESPONSE_ERROR = 700;

    /**
     * 基础URL地址。
     */
    protected String url;

    /**
     * 错误响应解析器。
     */
    protected ErrorResponseParser parser;

    /**
     * 总最大连接数。
     */
    protected int maxTotalConnection;

    /**
     * 每个路由最大连接数。
     */
    protected int maxConnectionPerRoute;

    /**
     * 连接超时时间（单位为毫秒）。
     */
    protected int connectionTimeout;

    /**
     * 响应超时时间（单位为毫秒）。
     */
    protected int socketTimeOut;

    /**
     * 是否所有请求都用一个连接。
     */
    protected boolean isSingletonConnection = true;

    /**
     * 内容类型。
     */
    protected String contentType;

    /**
     * 构造函数。
     * 
     * @param url 基础url。
     */
    public HttpClientBase(String url) {
        // Only the base URL is stored and parser stays null, so a 500 response falls back to an
        // ErrorResponse built from the status code and raw body until setErrorResponseParse is
        // called.
        this.url = url;
    }

    /**
     * 构造函数。
     * 
     * @param url 基础url。
     * 
     * @param parser 错误响应解析器。
     */
    public HttpClientBase(String url, ErrorResponseParser parser) {
        this.url = url;
        this.parser = parser;
    }

    /**
     * Replaces the parser that executeRequest consults for 500 responses; passing null restores
     * the raw-body fallback.
     */
    @Override
    public void setErrorResponseParse(ErrorResponseParser parser) {
        this.parser = parser;
    }

    /**
     * Only stored here; the values reach SingletonHttpClient when the next request looks up its
     * client, and both stay 0 until this is called.
     */
    @Override
    public void setMaxConnections(int maxConnectionPerRoute, int maxTotalConnection) {
        this.maxConnectionPerRoute = maxConnectionPerRoute;
        this.maxTotalConnection = maxTotalConnection;
    }

    /**
     * Read only by getFileEntity for the file body of POST and PUT in getMethod; postText takes
     * its own content type argument and multipart bodies do not use it.
     */
    @Override
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Stored in milliseconds and passed along with the pool sizes on each client lookup; both are
     * 0 until this is called.
     */
    @Override
    public void setTimeout(int connectionTimeout, int socketTimeout) {
        this.connectionTimeout = connectionTimeout;
        this.socketTimeOut = socketTimeout;
    }

    /**
     * The flag starts as true and is handed to SingletonHttpClient.getHttpClientInstance with the
     * other settings on each request.
     */
    @Override
    public void setSingletonConnection(boolean singletonConnection) {
        this.isSingletonConnection = singletonConnection;
    }

    /**
     * 请求。
     * 
     * @param uri 请求的uri。
     * 
     * @param method HTTP请求方法。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @return 响应结果。
     * 
     * @throws HttpClientException 当返回码不是200时会抛出异常。
     * 
     * @throws StreamCancelException 当执行期间被取消时抛出。
     */
    public HttpResponseData request(String uri, HttpMethod method, HttpHeaders headers,
            HttpParams params) throws HttpClientException {
        // The client is looked up on every call with the current field values, so settings changed
        // between calls are passed on the next one.
        org.apache.http.client.HttpClient client = SingletonHttpClient.getHttpClientInstance(maxConnectionPerRoute,
                maxTotalConnection, connectionTimeout, socketTimeOut, isSingletonConnection);
        // The per-call uri is joined to the base url given at construction.
        String requestURL = URLUtil.joinRequestURI(url, uri);
        HttpRequestBase request = getMethod(requestURL, method, headers, params);
        return this.executeRequest(client, request);
    }

    /**
     * 发起POST请求。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @return 响应结果。
     * 
     * @throws HttpClientException 当返回码不是200时会抛出异常。
     * 
     * @throws StreamCancelException 当执行期间被取消时抛出。
     */
    public HttpResponseData postMultipart(String uri, HttpHeaders headers, HttpParams params)
            throws HttpClientException {
        org.apache.http.client.HttpClient client = SingletonHttpClient.getHttpClientInstance(maxConnectionPerRoute,
                maxTotalConnection, connectionTimeout, socketTimeOut, isSingletonConnection);
        String requestURL = URLUtil.joinRequestURI(url, uri);
        // A null listener makes the file and stream parts plain bodies without progress reporting.
        HttpPost request = getMultipartPost(requestURL, headers, params, null);
        return this.executeRequest(client, request);
    }

    /**
     * 发起POST请求，输入参数是字符串
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param text 输入参数。
     * 
     * @param contentType 内容类型。
     * 
     * @return 响应结果。
     * 
     * @throws HttpClientException 当返回码不是200时会抛出异常。
     * 
     * @throws StreamCancelException 当执行期间被取消时抛出。
     */
    public HttpResponseData postText(String uri, HttpHeaders headers, String text,
            String contentType) throws HttpClientException {
        org.apache.http.client.HttpClient client = SingletonHttpClient.getHttpClientInstance(maxConnectionPerRoute,
                maxTotalConnection, connectionTimeout, socketTimeOut, isSingletonConnection);
        String requestURL = URLUtil.joinRequestURI(url, uri);
        HttpPost httpPost = new HttpPost(requestURL);
        setReqHeaders(httpPost, headers);
        // The text is encoded as UTF-8 and that charset is added to the caller's content type, so
        // "application/json" is sent as application/json; charset=UTF-8.
        httpPost.setEntity(new StringEntity(text, ContentType.create(contentType, Consts.UTF_8)));
        return this.executeRequest(client, httpPost);
    }

    /**
     * 发起POST请求。
     * 
     * @param uri 请求的uri。
     * 
     * @param headers HTTP请求头。
     * 
     * @param params HTTP请求参数。
     * 
     * @param streamListener 流监听器。
     * 
     * @return 响应结果。
     * 
     * @throws HttpClientException 当返回码不是200时会抛出异常。
     * 
     * @throws StreamCancelException 当执行期间被取消时抛出。
     */
    public HttpResponseData postMultipart(String uri, HttpHeaders headers, HttpParams params,
            StreamListener streamListener) throws HttpClientException {
        org.apache.http.client.HttpClient client = SingletonHttpClient.getHttpClientInstance(maxConnectionPerRoute,
                maxTotalConnection, connectionTimeout, socketTimeOut, isSingletonConnection);
        String requestURL = URLUtil.joinRequestURI(url, uri);
        // The listener and the HttpPost itself are handed to each file and stream part built by
        // getMultipartPost.
        HttpPost request = getMultipartPost(requestURL, headers, params, streamListener);
        return this.executeRequest(client, request);
    }

    /**
     * 执行请求。
     * 
     * @param client HTTP原始客户端（来自SingletonHttpClient）。
     * 
     * @param request 请求。
     * 
     * @return 响应结果。
     * 
     * @throws HttpClientException 当返回码不是200时会抛出异常。
     * 
     * @throws StreamCancelException 当执行期间被取消时抛出。
     */
    protected HttpResponseData executeRequest(org.apache.http.client.HttpClient client, HttpRequestBase request)
            throws HttpClientException {

        // 0 is only a placeholder, because any failure inside the try throws before the status
        // checks run.
        int statusCode = 0;
        InputStream is = null;
        try {
            HttpResponse response = client.execute(request);
            statusCode = response.getStatusLine().getStatusCode();

            HttpEntity httpEntity = response.getEntity();
            // A response without an entity leaves is null, so a 200 then yields HttpResponseData
            // over a null stream.
            if (httpEntity != null) {
                is = httpEntity.getContent();
            }
        } catch (SocketException se) {
            // A SocketException raised while executing or opening the body becomes
            // StreamCancelException rather than code 700; ConnectException is a SocketException,
            // so a refused connection also takes this branch.
            throw new StreamCancelException(se);
        } catch (Exception e) {
            // Every other failure, such as an unknown host or a protocol error, becomes
            // HttpClientException with code 700 and the cause attached.
            throw new HttpClientException(REQUEST_ERROR, e);
        }

        // Only 200 counts as success, and the body stream is returned unread and open for the
        // caller to consume; a 201 or 204 falls through to the last branch and throws with that
        // status as the code.
        if (statusCode == HttpStatus.SC_OK) {
            return new HttpResponseData(is);
        } else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
            String responseBody = "";
            try {
                // The whole 500 body is read into a string first so it can go either to the parser
                // or into the fallback message.
                responseBody = StreamUtil.streamToString(is);
            } catch (IORuntimeException e) {
                // PARSE_RESPONSE_ERROR has the same value, 700, as REQUEST_ERROR.
                throw new HttpClientException(PARSE_RESPONSE_ERROR, e);
            }
            ErrorResponse errorMessage = null;
            // The configured parser decides the code and message of the thrown exception, so a 500
            // can surface with an application-level code instead of 500; without a parser the
            // status 500 and the raw body are used.
            if (is != null && this.parser != null) {
                errorMessage = this.parser.parse(responseBody);
            } else {
                errorMessage = new ErrorResponse(statusCode, responseBody);
            }
            throw new HttpClientException(errorMessage.getCode(), errorMessage.getMessage());
        } else {
            String responseBody = "";
            try {
                responseBody = StreamUtil.streamToString(is);
            } catch (IORuntimeException e) {
                throw new HttpClientException(PARSE_RESPONSE_ERROR, e);
            }
            // For example a 404 with body "not found" throws HttpClientException(404, "not
            // found"); unlike the 500 branch, the error parser is not consulted here.
            throw new HttpClientException(statusCode, responseBody);
        }
    }

    /**
     * 工具方法。根据参数列表构建UrlEncodedFormEntity对象。
     * 
     * @param reqParams 参数列表。
     * 
     * @return UrlEncodedFormEntity的entity对象
     */
    protected HttpEntity getParamEntity(List<BasicNameValuePair> reqParams) throws HttpClientException {
        // Returns null for a null or empty list, and getMethod passes that null straight to
        // setEntity, so an empty parameter list replaces any string entity set just before it.
        if (reqParams == null || reqParams.size() == 0) {
            return null;
        }

        try {
            // Parameters are form-encoded in UTF-8, so name "a b" and x "1" give name=a+b&x=1.
            return new UrlEncodedFormEntity(reqParams, "UTF-8");
        } catch (Exception e) {
            throw new HttpClientException(e);
        }
    }

    /**
     * 获取StringEntity对象。
     * 
     * @param se 待转换为StringEntity的字符串。
     * 
     * @return StringEntity对象。
     */
    protected HttpEntity getStringEntity(String se) {
        // Blank text, including text of whitespace only, yields no entity.
        if (StringUtils.isBlank(se)) {
            return null;
        }
        try {
            // Sent as text/plain in UTF-8, the charset postText uses too.
            return new StringEntity(se, "text/plain", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new HttpClientException(e);
        }
    }

    /**
     * 工具方法，获取HttpPost对象。
     * 
     * @param url 完整请求URL。
     * 
     * @param headers 请求头列表。
     * 
     * @param httpParams 请求参数。
     * 
     * @param streamListener 流监听器。
     * 
     * @return HttpPost对象。
     */
    protected HttpPost getMultipartPost(String url, HttpHeaders headers,
            HttpParams httpParams, StreamListener streamListener) {
        HttpPost httpPost = new HttpPost(url);
        setReqHeaders(httpPost, headers);
        // All three stay null when httpParams is null, which produces a multipart body with no
        // parts.
        List<BasicNameValuePair> params = null;
        Map<String, File> fileParams = null;
        Map<String, HttpParamStream> inputStreamParams = null;

        if (httpParams != null) {
            params = httpParams.getParams();
            fileParams = httpParams.getFileParams();
            inputStreamParams = httpParams.getInputStreamParams();
        }

        // 设置传输参数
        MultipartEntity multipartRequestEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
                null, Charset.forName("UTF-8"));
        // Text parameters become UTF-8 string parts in list order; String.valueOf turns a null
        // value into the text "null".
        if (null != params && !params.isEmpty()) {
            for (BasicNameValuePair param : params) {
                String key = param.getName();
                String value = param.getValue();
                try {
                    multipartRequestEntity.addPart(key, new StringBody(String.valueOf(value), Charset.forName("UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    // A part whose body cannot be created is skipped after its stack trace is
                    // printed, and the remaining parts are still added.
                    e.printStackTrace();
                }
            }
        }

        // Each file in the map becomes its own part under its key, whereas getMethod sends only
        // one file.
        if (fileParams != null) {
            for (String key : fileParams.keySet()) {
                File file = fileParams.get(key);
                FileBody fileBody = null;
                if (streamListener == null) {
                    fileBody = new HttpFileBody(file);
                } else {
                    fileBody = new HttpFileBody(file, streamListener, httpPost);
                }
                multipartRequestEntity.addPart(key, fileBody);
            }
        }
        if (inputStreamParams != null) {
            for (String key : inputStreamParams.keySet()) {
                HttpParamStream httpParamStream = inputStreamParams.get(key);
                InputStream stream = httpParamStream.getInputStream();
                // Entries whose stream is null are skipped, so no part is added for them.
                if (stream == null) {
                    continue;
                }
                InputStreamBody streamBody = null;
                if (streamListener == null) {
                    streamBody = new HttpInputStreamBody(stream, key, httpParamStream.getSize());
                } else {
                    streamBody = new HttpInputStreamBody(stream, key, httpParamStream.getSize(),
                            streamListener, httpPost);
                }
                multipartRequestEntity.addPart(key, streamBody);
            }

        }
        httpPost.setEntity(multipartRequestEntity);
        return httpPost;
    }

    /**
     * 工具方法，获取请求method对象。
     * 
     * @param url 基于service的完整url。
     * 
     * @param requestType 请求方法。
     * 
     * @param headers 请求头列表。
     * 
     * @param httpParams 请求参数。
     * 
     * @return 请求method对象。
     */
    protected HttpRequestBase getMethod(String url, HttpMethod requestType,
            Map<String, String> headers, HttpParams httpParams) {
        List<BasicNameValuePair> params = null;
        File data = null;
        String stringEntity = null;

        // Only the first key returned by the file map's iterator is used, so with several files
        // the one sent depends on the map's iteration order.
        if (httpParams != null) {
            params = httpParams.getParams();
            Map<String, File> files = httpParams.getFileParams();
            if (files != null && files.size() > 0) {
                String key = files.keySet().iterator().next();
                data = files.get(key);
            }
            stringEntity = httpParams.getStringEntityParam();
        }

        // For POST the entity is set up to three times and each call replaces the previous one, so
        // a file wins over form parameters, which win over the string entity; a request with both
        // a string entity and a file sends only the file.
        if (requestType == HttpMethod.POST) {
            HttpPost httpPost = new HttpPost(url);
            setReqHeaders(httpPost, headers);
            if (stringEntity != null) {
                httpPost.setEntity(getStringEntity(stringEntity));
            }
            if (params != null) {
                httpPost.setEntity(getParamEntity(params));
            }
            if (data != null) {
                httpPost.setEntity(getFileEntity(data, this.contentType));
            }

            return httpPost;
        } else if (requestType == HttpMethod.PUT) {
            HttpPut httpPut = new HttpPut(url);
            setReqHeaders(httpPut, headers);
            if (stringEntity != null) {
                httpPut.setEntity(getStringEntity(stringEntity));
            }
            if (params != null) {
                httpPut.setEntity(getParamEntity(params));
            }
            if (data != null) {
                httpPut.setEntity(getFileEntity(data, this.contentType));
            }
            return httpPut;
        } else if (requestType == HttpMethod.DELETE) {
            // DELETE and GET carry parameters only in the query string; string entity and file
            // parameters are not sent for them.
            if (params != null) {
                url = HttpHelper.appendParams(url, HttpHelper.mapToQueryString(params));
            }
            HttpDelete httpDelete = new HttpDelete(url);
            setReqHeaders(httpDelete, headers);
            return httpDelete;
        } else {
            // Any method other than POST, PUT and DELETE, including a null requestType, is sent as
            // GET.
            if (params != null) {
                url = HttpHelper.appendParams(url, HttpHelper.mapToQueryString(params));
            }
            HttpGet httpGet = new HttpGet(url);
            setReqHeaders(httpGet, headers);
            return httpGet;
        }
    }

    /**
     * 设置请求头信息。
     * 
     * @param request HTTP请求。
     * 
     * @param headers 自定义的请求头。
     */
    protected void setReqHeaders(HttpRequestBase request, Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return;
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null or empty name are dropped, and setHeader replaces rather than
            // adds to a header of the same name already on the request.
            if (StringUtils.isNotEmpty(key)) {
                request.setHeader(key, value);
            }
        }
    }

    /**
     * 获取文件HTTPEntity对象。
     * 
     * @param data 文件。
     * 
     * @param contentType 内容类型。
     * 
     * @return HTTPEntity对象。
     */
    protected HttpEntity getFileEntity(final File data, final String contentType) {
        // The content type comes from the contentType field, so null is passed if setContentType
        // was never called.
        return new FileEntity(data, contentType);
    }

}
