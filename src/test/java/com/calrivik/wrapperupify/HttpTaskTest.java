/*
 * Runs HttpTask against a MockWebServer over HTTPS. It checks the code and body that the listener
 * gets, the request the server recorded, and how cached bodies come back. Each call of run
 * executes one task and polls the main looper until the listener fires. Results are compared as
 * code and body pairs, with a newline after each body line as the task delivers them.
 */
package com.calrivik.wrapperupify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldavel.LLActivity.util.HttpRequest;
import com.beldavel.LLActivity.util.HttpTask;
import com.calrivik.wrapperupify.intercept.Connections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/** HttpTask against a local HTTPS server on loopback, whose self-signed certificate the run trusts. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HttpTaskTest {

  private final MockWebServer server = new MockWebServer();

  @Before
  public void startAppAndServer() throws Exception {
    AppRunner.startFresh();
    // The certificate names localhost, so the hostname check passes for the URLs that url builds.
    HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
    server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
    // Setting a default socket factory that trusts only this certificate lets HttpsURLConnection
    // accept the self-signed server; the default is static and stays set in the process.
    HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
        .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
    server.start();
  }

  @After
  public void stopServer() throws Exception {
    server.shutdown();
  }

  private String url(String path) {
    return "https://localhost:" + server.getPort() + path;
  }

  /** Runs the task as a caller does and waits for its listener on the UI thread. */
  private static Object[] run(HttpRequest request) throws Exception {
    Object[] result = new Object[2];
    new HttpTask().setCompleteListener((code, body) -> {
      result[0] = code;
      result[1] = body;
    }).execute(request);
    // Polls at most 500 times at 10 ms, about 5 seconds, idling the main looper so the listener
    // posted there can run. A listener that never fires leaves nulls.
    for (int i = 0; i < 500 && result[0] == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return result;
  }

  @Test
  public void requestsComeBackAndOnly200BodiesAreCached() throws Exception {
    Map<String, String> options = new LinkedHashMap<>();
    options.put("level", "3");
    options.put("name", "a b&c=d#e");
    HttpRequest get = new HttpRequest(url("/scores"), options, Collections.singletonMap("X-Game", "demo"), null, 5000, 5000);
    server.enqueue(new MockResponse().setBody("top"));
    assertEquals(Arrays.asList(200, "top\n"), Arrays.asList(run(get)));
    RecordedRequest sent = server.takeRequest();
    // The options become the query in insertion order, form-encoded: the space turns to +, and &,
    // = and # turn to %26, %3D and %23.
    assertEquals("GET /scores?level=3&name=a+b%26c%3Dd%23e", sent.getMethod() + " " + sent.getPath());
    assertEquals("demo", sent.getHeader("X-Game"));

    server.enqueue(new MockResponse().setResponseCode(304));
    // A 304 gives the listener the body cached from the earlier 200 for the same request.
    assertEquals(Arrays.asList(304, "top\n"), Arrays.asList(run(get)));
    server.takeRequest();

    HttpRequest post = new HttpRequest(url("/save"), null, null, "score=9".getBytes(StandardCharsets.UTF_8), -1, -1);
    server.enqueue(new MockResponse().setBody("saved"));
    assertEquals(Arrays.asList(200, "saved\n"), Arrays.asList(run(post)));
    sent = server.takeRequest();
    assertEquals("POST score=9", sent.getMethod() + " " + sent.getBody().readUtf8());

    HttpRequest missing = new HttpRequest(url("/missing"), null, null, null, -1, -1);
    server.enqueue(new MockResponse().setResponseCode(404).setBody("none"));
    assertEquals(Arrays.asList(404, "none\n"), Arrays.asList(run(missing)));
    server.enqueue(new MockResponse().setResponseCode(304));
    // The 404 body was not cached, so the 304 here comes back empty.
    assertEquals(Arrays.asList(304, ""), Arrays.asList(run(missing)));

    Connections.blockedUrls = new String[] {url("/missing")};
    int reached = server.getRequestCount();
    // With its URL blocked, the task gets no body and never reaches the server, as the unchanged
    // request count shows.
    assertNull(run(missing)[1]);
    assertEquals(reached, server.getRequestCount());
  }
}
