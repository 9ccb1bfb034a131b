/*
 * Test helpers that play the Android host around MainActivity under Robolectric. They build the
 * activity, fake connectivity and push delivery, drive WebView page callbacks, poll for background
 * work and run a local HTTP or HTTPS server. Tests set the network before launch, then use waitFor
 * or pageLoaded to move the main looper along. Server records each request so tests can check what
 * the app sent.
 */
package com.zenroto.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;


import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.robolectric.Shadows.shadowOf;

// What the host (Android) does for the tests: start screens, set the network, serve HTTP on 127.0.0.1.
public final class AppTestSupport {
    public static Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * Offline still installs capabilities, only without INTERNET, so an active network exists but
     * reports no internet access.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public static ActivityController<MainActivity> launch(Intent intent) {
        // With no intent, the activity starts as a launcher would start it. A given intent keeps
        // its action and extras but is pointed at MainActivity.
        Intent start = intent == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER) : intent;
        start.setClass(context(), MainActivity.class);
        // setup runs the activity through create, start, resume and visible. Idling the main
        // looper afterwards runs anything posted during startup.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, start).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    // A push as the push service delivers it: its data as the Intent's extras.
    public static void push(String... keyValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments come as key-then-value pairs. An odd count makes the last key throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        // The service is created and then handed the intent through startCommand, with flags 0 and
        // start id 1.
        Robolectric.buildService(ZenroToMessagingService.class, intent).create().startCommand(0, 1);
    }

    // Waits up to five seconds for work on other threads, running the main looper meanwhile.
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make the five seconds. On timeout the method returns without
        // failing, so callers must assert the condition themselves.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    // The WebView engine's part: the current page loads and finishes.
    public static void pageLoaded(android.webkit.WebView webView) {
        String url = webView.getUrl();
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        // The callbacks fire in the order of a real load: started, progress 100, commit visible,
        // history update, finished. Each one gets whatever URL the WebView last loaded.
        client.onPageStarted(webView, url, null);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        client.onPageCommitVisible(webView, url);
        client.doUpdateVisitedHistory(webView, url, false);
        client.onPageFinished(webView, url);
    }

    // A local HTTP server: each request's "METHOD path body" is recorded; every answer is `reply`.
    public static final class Server implements AutoCloseable {
        public final HttpServer http;
        /**
         * A copy-on-write list, because the server's threads add entries while the test thread
         * reads them.
         */
        public final List<String> requests = new CopyOnWriteArrayList<>();
        /**
         * Volatile, so a test can change status or reply between requests and the handler threads
         * see the new value.
         */
        public volatile int status = 200;
        public volatile byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);

        public Server() throws IOException {
            this(false);
        }

        // With tls, the server has a certificate made for this run, and this JVM's HTTPS trusts it.
        public Server(boolean tls) throws IOException {
            // Port 0 lets the system pick a free port; base reads the real port back.
            http = tls ? httpsServer() : HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                byte[] body = exchange.getRequestBody().readAllBytes();
                // A missing Authorization header shows as null, so a record looks like "POST /path
                // null {}".
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("Authorization") + " " + new String(body, StandardCharsets.UTF_8));
                // The reply length is sent up front, so the body goes out in one piece without
                // chunking.
                exchange.sendResponseHeaders(status, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            });
            http.start();
        }

        public String base() {
            return (http instanceof com.sun.net.httpserver.HttpsServer ? "https" : "http") + "://127.0.0.1:" + http.getAddress().getPort();
        }

        static HttpServer httpsServer() throws IOException {
            try {
                // Only the temp file's unique name is used. The empty file is removed so keytool
                // can create the keystore at that path.
                java.io.File store = java.io.File.createTempFile("tls", ".p12");
                store.delete();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "t", "-keyalg", "RSA",
                        "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-dname", "CN=127.0.0.1", "-validity", "2").inheritIO().start();
                // keytool's exit code is not read. If keytool produced no keystore, loading it
                // below throws, and that exception passes out as an IOException.
                keytool.waitFor();
                java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
                try (java.io.InputStream in = new java.io.FileInputStream(store)) {
                    keys.load(in, "secret".toCharArray());
                }
                javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
                kmf.init(keys, "secret".toCharArray());
                javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance("SunX509");
                // The same keystore feeds both the key and trust managers, so the self-signed
                // certificate is both the server's identity and the only trust anchor in this
                // context.
                tmf.init(keys);
                javax.net.ssl.SSLContext ssl = javax.net.ssl.SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
                javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
                javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "127.0.0.1".equals(host));
                com.sun.net.httpserver.HttpsServer server = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(ssl));
                return server;
            } catch (IOException e) {
                // IOExceptions pass straight through. Other checked failures, such as keystore or
                // TLS setup errors, are wrapped so the constructor declares only IOException.
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }

        @Override
        public void close() {
            // Stops at once, with no grace period for exchanges still in progress.
            http.stop(0);
        }
    }
}
