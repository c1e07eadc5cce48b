package backend;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Stand-in for the app's backends (HTTP API, IM API, chat and live WebSockets): one loopback server. */
public final class Backend extends Dispatcher {
    private final MockWebServer server = new MockWebServer();

    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.server.setDispatcher(b);
        b.server.start(InetAddress.getLoopbackAddress(), port);
        return b;
    }

    /** The address that the app's setting {@code app.server} takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void close() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        return new MockResponse().setResponseCode(404);
    }
}
