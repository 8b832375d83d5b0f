/*
 * Runs HttpClientDefault against a JDK HttpServer on a free loopback port. The server records each
 * request and answers with a status and body set by the test. RECORDER stores the last exchange
 * and request body in static volatile fields, which the tests read after each call returns. reset
 * restores status 200 and reply "ok" before every test. Tests cover path joining, headers, query
 * and form parameters, raw entities, JSON parsing into classes and generic types, downloads with
 * progress, multipart uploads with cancel and resume, error mapping, and https with a certificate
 * loaded from a test keystore.
 */
package cn.com.lannotro.commons.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.lannotro.commons.http.adaptor.JsonErrorResponseParser;
import cn.com.lannotro.commons.http.adaptor.JsonResponseParser;
import cn.com.lannotro.commons.http.param.HttpParamStream;
import cn.com.lannotro.commons.json.impl.JacksonParser;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpClientDefaultTest {

    /**
     * Public fields so the JSON parsers can fill it without setters.
     */
    public static class Item {
        public String name;
        public int value;
    }

    private static HttpServer server;
    private static String base;
    /**
     * The handler runs on a server thread while the tests read these fields on the JUnit thread,
     * so they are volatile.
     */
    private static volatile int status;
    private static volatile String reply;
    private static volatile HttpExchange exchange;
    private static volatile String body;

    /**
     * Reads the whole request body before replying, then sends reply in UTF-8 with its exact byte
     * count as the response length.
     */
    private static final HttpHandler RECORDER = new HttpHandler() {
        @Override
        public void handle(HttpExchange ex) throws java.io.IOException {
            exchange = ex;
            body = IOUtils.toString(ex.getRequestBody(), "UTF-8");
            byte[] out = reply.getBytes("UTF-8");
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            // Closing ends the exchange, so the client sees the end of the body.
            ex.close();
        }
    };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", RECORDER);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void reset() {
        status = 200;
        reply = "ok";
        // Clearing exchange lets a test tell whether any request reached the server, as
        // entitiesAreParsedByClassAndType does.
        exchange = null;
    }

    private static String query() throws Exception {
        // The raw query is decoded so checks compare plain text, for example "q=a b" rather than
        // its encoded form.
        return URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
    }

    private static String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private File file(String content) throws Exception {
        File file = tmp.newFile();
        FileUtils.writeStringToFile(file, content, "UTF-8");
        return file;
    }

    @Test
    public void textCallsReachPathWithHeadersAndParams() throws Exception {
        // The base ends with "/" and the paths below are given both with and without a leading
        // one; both must reach /api/items.
        HttpClientDefault client = new HttpClientDefault(base + "/api/");
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-Test", "yes");
        HttpParams params = new HttpParams();
        params.putParam("q", "a b");

        assertEquals("ok", client.getText("/items", headers, params));
        // GET sends the params in the query string and passes the custom header through.
        assertEquals("GET /api/items q=a b yes", exchange.getRequestMethod() + " "
                + exchange.getRequestURI().getPath() + " " + query() + " " + header("X-Test"));
        // A path without a leading slash joins the same way.
        assertEquals("ok", client.deleteGetText("items", headers, params));
        assertEquals("DELETE /api/items q=a b", exchange.getRequestMethod() + " "
                + exchange.getRequestURI().getPath() + " " + query());

        params.putParam("name", "Zoë x");
        // POST sends the params form-encoded in the body in insertion order, q then name, and
        // sends no query string, as the next line checks.
        assertEquals("ok", client.postGetText("/items", headers, params));
        assertEquals("POST yes q=a b&name=Zoë x", exchange.getRequestMethod() + " " + header("X-Test") + " "
                + URLDecoder.decode(body, "UTF-8"));
        assertNull(exchange.getRequestURI().getRawQuery());
        // PUT also sends the params in the body.
        assertEquals("ok", client.putGetText("/items", headers, params));
        assertEquals("PUT /api/items q=a b&name=Zoë x", exchange.getRequestMethod() + " "
                + exchange.getRequestURI().getPath() + " " + URLDecoder.decode(body, "UTF-8"));

        params = new HttpParams();
        // A string entity is sent as the raw body rather than as a form field; the Chinese text
        // arrives unchanged when the server decodes it as UTF-8.
        params.setStringEntityParam("\u4e2d\u6587");
        client.postGetText("/items", null, params);
        assertEquals("\u4e2d\u6587", body);
    }

    @Test
    public void entitiesAreParsedByClassAndType() {
        HttpClientDefault client = new HttpClientDefault(base);
        try {
            // With no response parser set, getEntity throws HttpClientException before any request
            // is made, so exchange stays null.
            client.getEntity("/item", null, null, Item.class);
            fail();
        } catch (HttpClientException e) {
            assertNull(exchange);
        }

        // JacksonParser, wrapped in JsonResponseParser, turns the reply body into the requested
        // type.
        client.setResponseParse(new JsonResponseParser(new JacksonParser()));
        reply = "{\"name\":\"a\",\"value\":7}";
        Item item = client.getEntity("/item", null, null, Item.class);
        assertEquals("a7", item.name + item.value);

        reply = "[{\"name\":\"a\"},{\"name\":\"b\"}]";
        // The TypeToken supplies the generic List<Item> type, which the Type overload uses to
        // build a typed list.
        List<Item> items = client.postGetEntity("/items", null, null, new TypeToken<List<Item>>() {}.getType());
        assertEquals("b", items.get(1).name);
        assertEquals("POST", exchange.getRequestMethod());
    }

    @Test
    public void streamsAndFiles() throws Exception {
        HttpClientDefault client = new HttpClientDefault(base);
        reply = "stream body";
        // getStream hands back the open response body, which the caller must close.
        InputStream in = client.getStream("/s", null, null);
        assertEquals(reply, IOUtils.toString(in, "UTF-8"));
        in.close();

        File saved = tmp.newFile();
        client.getSaveStream("/s", null, null, saved);
        assertEquals(reply, FileUtils.readFileToString(saved, "UTF-8"));
        // postSaveStream overwrites saved with the reply; the method check confirms a POST was
        // sent.
        client.postSaveStream("/s", null, null, saved);
        assertEquals("POST " + reply, exchange.getRequestMethod() + " " + FileUtils.readFileToString(saved, "UTF-8"));

        HttpParams params = new HttpParams();
        params.putFileParam("f", file("file content"));
        // setContentType sets the Content-Type header of the file upload, and the body is the raw
        // file content.
        client.setContentType("text/csv");
        client.postGetText("/upload", null, params);
        assertEquals("text/csv file content", header("Content-Type") + " " + body);

        RecordingListener listener = new RecordingListener();
        client.getSaveStream("/s", null, null, saved, listener);
        assertEquals(reply, FileUtils.readFileToString(saved, "UTF-8"));
        client.postSaveStream("/s", null, null, saved, listener);
        assertEquals(reply, IOUtils.toString(client.getStream("/s", null, null, listener), "UTF-8"));
        assertEquals(reply, IOUtils.toString(client.postGetStream("/s", null, null, listener), "UTF-8"));
        // The listener is shared by the four calls, and each call reports one transfer of 11
        // bytes, the length of "stream body", since the reply fits in a single chunk.
        assertEquals(Arrays.asList(11L, 11L, 11L, 11L), listener.transfers);
    }

    @Test
    public void rawTextIsSentWithContentTypeInUtf8() {
        HttpClientDefault client = new HttpClientDefault(base);
        reply = "{\"name\":\"é\"}";
        // Raw text is posted as is, and the client adds "; charset=UTF-8" to the given content
        // type.
        assertEquals(reply, client.postGetText("/raw", null, "{\"x\":\"é\"}", "application/json"));
        assertEquals("application/json; charset=UTF-8 {\"x\":\"é\"}", header("Content-Type") + " " + body);

        client.setResponseParse(new JsonResponseParser(new JacksonParser()));

        // The same raw post, but the reply, still the JSON set above, is parsed into Item.
        Item item = client.postGetEntity("/raw", null, "plain", "text/plain", Item.class);
        assertEquals("é", item.name);
        assertEquals("text/plain; charset=UTF-8 plain", header("Content-Type") + " " + body);
    }

    /**
     * Records every progress report. isCancel turns true once the number of recorded transfers
     * reaches cancelAfter, and cancel sets that limit to 0 so the next check is true. getSkipSize
     * returns skip.
     */
    static class RecordingListener implements StreamListener {
        long total;
        List<Long> transfers = new ArrayList<Long>();
        int cancelAfter = Integer.MAX_VALUE;
        long skip;

        public void total(long totalSize) {
            total = totalSize;
        }

        public void transfer(long size) {
            transfers.add(size);
        }

        public void cancel() {
            cancelAfter = 0;
        }

        public boolean isCancel() {
            // With cancelAfter at 1 this becomes true right after the first transfer is recorded.
            return transfers.size() >= cancelAfter;
        }

        public long getSkipSize() {
            return skip;
        }
    }

    @Test
    public void multipartSendsPartsAndReportsProgress() throws Exception {
        HttpClientDefault client = new HttpClientDefault(base);
        HttpParams params = new HttpParams();
        params.putParam("title", "hello");
        params.putFileParam("doc", file("file part"));
        byte[] blob = "stream part".getBytes("UTF-8");
        params.putInputStreamParam("blob", new HttpParamStream(new ByteArrayInputStream(blob), blob.length));
        // The multipart request must carry each part; the checks look for fragments in the raw
        // body.
        client.multipartPostGetText("/mp", null, params);
        assertTrue(header("Content-Type").startsWith("multipart/form-data; boundary="));
        // A plain field appears as its name, then a blank line, then its value. The file part
        // carries a filename, and the stream part uses its parameter name "blob" as its filename.
        for (String part : new String[] {"name=\"title\"\r\n\r\nhello", "name=\"doc\"; filename=", "file part",
                "name=\"blob\"; filename=\"blob\"", "stream part"}) {
            assertTrue(part, body.contains(part));
        }

        char[] content = new char[10000];
        Arrays.fill(content, 'x');
        params = new HttpParams();
        // A 10000-character file that needs three 4096-byte steps to send.
        params.putFileParam("doc", file(new String(content)));
        RecordingListener listener = new RecordingListener();
        client.multipartPostGetText("/mp", null, params, listener);
        assertEquals(10000, listener.total);
        // Transfers are running totals in 4096-byte steps that end at the file size, which is also
        // reported through total.
        assertEquals(Arrays.asList(4096L, 8192L, 10000L), listener.transfers);
        assertTrue(body.contains(new String(content)));

        listener = new RecordingListener();
        // After the first 4096 bytes are reported, isCancel is true, and the client throws
        // StreamCancelException without sending more.
        listener.cancelAfter = 1;
        try {
            client.multipartPostGetText("/mp", null, params, listener);
            fail();
        } catch (StreamCancelException e) {
            assertEquals(Arrays.asList(4096L), listener.transfers);
        }

        // A resumed upload sends the file from the skip size on.
        listener = new RecordingListener();
        // With a skip of 4000, only the remaining 6000 characters of the file are sent.
        listener.skip = 4000;
        client.setSingletonConnection(false);
        client.setTimeout(5000, 5000);
        // This upload also runs with setSingletonConnection(false) and both timeouts set to 5000.
        client.multipartPostGetText("/mp", null, params, listener);
        // The 6000 characters sit between the part header's blank line and the closing CRLF, so
        // they fill the part exactly.
        assertTrue(body.contains("\r\n\r\n" + new String(content, 0, 6000) + "\r\n"));
    }

    /**
     * Returns the exception thrown by a GET to /fail and fails the test if none is thrown.
     */
    private static HttpClientException error(HttpClient client) {
        try {
            client.getText("/fail", null, null);
        } catch (HttpClientException e) {
            return e;
        }
        throw new AssertionError("no HttpClientException");
    }

    @Test
    public void errorsCarryCodeAndBody() {
        // With JsonErrorResponseParser and status 500, the exception carries the code and message
        // from the JSON body, not the HTTP status.
        HttpClientDefault client = new HttpClientDefault(base, new JsonErrorResponseParser(new JacksonParser()));
        status = 500;
        reply = "{\"code\":4001,\"message\":\"bad name\"}";
        HttpClientException e = error(client);
        assertEquals("4001 bad name", e.getStatusCode() + " " + e.getMessage());

        // A body that is not JSON under the JSON error parser gives code 700, with the raw body as
        // the message.
        reply = "not json";
        e = error(client);
        assertEquals("700 not json", e.getStatusCode() + " " + e.getMessage());

        // A client built without an error parser keeps the HTTP status 500 and the raw body.
        e = error(new HttpClientDefault(base));
        assertEquals("500 not json", e.getStatusCode() + " " + e.getMessage());

        status = 404;
        reply = "nope";
        // With a 500 and a non-JSON body the code was 700, but a 404 keeps its HTTP status and raw
        // body even with the JSON error parser set.
        e = error(client);
        assertEquals("404 nope", e.getStatusCode() + " " + e.getMessage());
    }

    @Test
    public void httpsWithSelfSignedCertificate() throws Exception {
        // The server key comes from a PKCS12 keystore on the test classpath, and the SSLContext is
        // built without trust managers.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(getClass().getResourceAsStream("/test-keystore.p12"), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", RECORDER);
        https.start();
        try {
            reply = "secure";
            HttpClientDefault client = new HttpClientDefault("https://127.0.0.1:" + https.getAddress().getPort());
            assertEquals("secure", client.getText("/s", null, null));
        } finally {
            // Stopping in finally releases the port even when the assertion fails.
            https.stop(0);
        }
    }
}
