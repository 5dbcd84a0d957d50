package com.ellerix.datacenter;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import javax.sql.DataSource;
import javax.websocket.ClientEndpoint;
import javax.websocket.CloseReason;
import javax.websocket.ContainerProvider;
import javax.websocket.OnClose;
import javax.websocket.OnMessage;
import javax.websocket.Session;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The running program (one context for all tests) against the real MariaDB, Redis and MQTT broker,
 * with the README's example parks (example.sql) loaded anew before each test.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class DatacenterTestBase {

    @LocalServerPort
    protected int port;
    @Autowired
    protected JdbcTemplate jdbcTemplate;
    @Autowired
    private DataSource dataSource;

    @BeforeEach
    void loadExampleParks() {
        new ResourceDatabasePopulator(new FileSystemResource("example.sql")).execute(dataSource);
    }

    /** Opens a device's WebSocket at the given path, e.g. /websocket/P001_SN-IN-01. */
    protected DeviceClient connect(String path) throws Exception {
        DeviceClient client = new DeviceClient();
        client.session = ContainerProvider.getWebSocketContainer().connectToServer(client, URI.create("ws://127.0.0.1:" + port + path));
        return client;
    }

    /** A device's end of a WebSocket: what it sends, and the messages it receives in order. */
    @ClientEndpoint
    public static class DeviceClient {
        private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        private Session session;
        public volatile boolean closed;

        @OnMessage
        public void onMessage(String message) {
            received.add(message);
        }

        @OnClose
        public void onClose(Session session, CloseReason reason) {
            closed = true;
        }

        public void send(String message) throws Exception {
            session.getBasicRemote().sendText(message);
        }

        /** The next received message that contains the text, or null after 10 seconds. */
        public String next(String text) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                String message = received.poll(200, TimeUnit.MILLISECONDS);
                if (message != null && message.contains(text)) {
                    return message;
                }
            }
            return null;
        }

        /** Waits up to 5 seconds for the server to close the socket. */
        public boolean waitClosed() throws InterruptedException {
            for (int i = 0; i < 50 && !closed; i++) {
                Thread.sleep(100);
            }
            return closed;
        }
    }
}
