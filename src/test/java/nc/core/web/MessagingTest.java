/*
 * Checks the STOMP-over-SockJS endpoint at /messaging. A signed-in admin who subscribes to the
 * initialization destination receives the outcome of each initialization. That admin's messages
 * sent under /action reach MappingTestController. Only pages of the server's own origin may open
 * the endpoint, and guests or destinations without a handler are refused. Received payloads go
 * into the received queue. The refused latch counts down on any frame that reaches the
 * session-level handler, or on a transport error. JUnit creates a new instance for each test
 * method, so both start empty.
 */
package nc.core.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import nc.AbstractWebTest;
import nc.core.web.controllers.MappingTestController;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.DefaultServiceInstance;
import org.springframework.cloud.client.discovery.simple.SimpleDiscoveryProperties;
import org.springframework.http.HttpHeaders;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.web.socket.WebSocketHttpHeaders;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;
import org.springframework.web.socket.sockjs.client.SockJsClient;
import org.springframework.web.socket.sockjs.client.WebSocketTransport;

class MessagingTest extends AbstractWebTest {

    /**
     * The destination the tests subscribe to. Prefixed with /action, it is also where messages for
     * MappingTestController are sent.
     */
    private static final String DESTINATION = "/messaging/subscribe/initialization";

    @Autowired
    private SimpleDiscoveryProperties discoveryProperties;

    /**
     * Filled on the STOMP client's thread and read by the test thread, so a blocking queue with
     * timed poll is used.
     */
    private final BlockingQueue<JsonNode> received = new LinkedBlockingQueue<>();
    /**
     * Session-level handleFrame only sees frames that are not routed to a subscription, such as
     * ERROR frames. A count here, or a transport error, therefore signals a refusal.
     */
    private final CountDownLatch refused = new CountDownLatch(1);

    @BeforeEach
    void initialize() {
        // Each test needs the admin user and the services set up, and repeated runs create no
        // duplicates.
        assertEquals(200, post("/action/initialize", "[]").getStatusCodeValue());
    }

    /**
     * The given headers travel with the SockJS handshake, which lets a session cookie or an Origin
     * reach the server. A refused handshake surfaces as an ExecutionException from the 10-second
     * get.
     */
    private StompSession subscribe(HttpHeaders cookie, String destination) throws Exception {
        WebSocketStompClient client = new WebSocketStompClient(new SockJsClient(Collections.singletonList(new WebSocketTransport(new StandardWebSocketClient()))));
        // The Jackson converter lets subscription payloads come out as JsonNode, as getPayloadType
        // below asks.
        client.setMessageConverter(new MappingJackson2MessageConverter());
        StompSession session = client.connect("http://localhost:" + port + "/messaging", new WebSocketHttpHeaders(cookie), new StompSessionHandlerAdapter() {
            @Override
            public void handleFrame(StompHeaders headers, Object payload) {
                refused.countDown();
            }

            @Override
            public void handleTransportError(StompSession session, Throwable exception) {
                refused.countDown();
            }
        }).get(10, TimeUnit.SECONDS);
        // subscribe sends SUBSCRIBE without waiting for an answer. A refusal arrives later through
        // the session handler above.
        session.subscribe(destination, new StompSessionHandlerAdapter() {
            @Override
            public Type getPayloadType(StompHeaders headers) {
                return JsonNode.class;
            }

            @Override
            public void handleFrame(StompHeaders headers, Object payload) {
                received.add((JsonNode) payload);
            }
        });
        return session;
    }

    /**
     * Repeats the call until the subscription, which the server registers after its permission
     * check, delivers the outcome.
     */
    private JsonNode outcomeOf(String path) throws Exception {
        // Allows up to 20 rounds of 250 ms each, about five seconds in total. Each round starts a
        // new initialization, and the first message to arrive is returned.
        for (int i = 0; i < 20; i++) {
            post(path, null);
            JsonNode outcome = received.poll(250, TimeUnit.MILLISECONDS);
            if (outcome != null) {
                return outcome;
            }
        }
        throw new AssertionError("No message received");
    }

    @Test
    void signedInAdminReceivesTheOutcomeOfEachInitialization() throws Exception {
        HttpHeaders session = cookie(post("/action/user/login", "{\"username\":\"admin\",\"password\":\"admin\"}"));
        subscribe(session, DESTINATION);

        JsonNode success = outcomeOf("/action/initialize/menu");
        assertTrue(success.get("success").asBoolean());
        // details names the initialized module.
        assertEquals("menu", success.get("details").asText());

        // Without a menuService instance the initialization fails. The failure is published as
        // well, with the whole response entity as its payload.
        List<DefaultServiceInstance> menuService = discoveryProperties.getInstances().remove("menuService");
        try {
            JsonNode failure = outcomeOf("/action/initialize/menu");
            // The failure payload is the serialized ResponseEntity, so its status and
            // ResponseMessage appear as statusCodeValue and body.
            assertEquals(500, failure.get("statusCodeValue").asInt());
            assertEquals("DISCOVERY_ServiceNotFound", failure.get("body").get("messageCode").asText());
        } finally {
            discoveryProperties.getInstances().put("menuService", menuService);
        }
    }

    @Test
    void signedInAdminsMessageReachesItsMessageMapping() throws Exception {
        HttpHeaders session = cookie(post("/action/user/login", "{\"username\":\"admin\",\"password\":\"admin\"}"));
        // A message sent to /action plus the destination is routed to the @MessageMapping of
        // MappingTestController.
        subscribe(session, DESTINATION).send("/action" + DESTINATION, "hello");
        // RECEIVED is static and shared by all tests. The 5-second poll waits for the server to
        // route the message.
        assertEquals("hello", MappingTestController.RECEIVED.poll(5, TimeUnit.SECONDS));
    }

    @Test
    void onlyPagesOfThisOriginOpenTheEndpoint() throws Exception {
        HttpHeaders origin = new HttpHeaders();
        origin.setOrigin("http://foreign.test");
        // A handshake with a foreign Origin is rejected, so the connect future fails.
        assertThrows(ExecutionException.class, () -> subscribe(origin, DESTINATION));
        origin.setOrigin("http://localhost:" + port);
        // The server's own origin is accepted.
        subscribe(origin, DESTINATION);
    }

    @Test
    void guestIsRefused() throws Exception {
        // Without a session cookie the subscriber is a guest.
        subscribe(new HttpHeaders(), DESTINATION);
        assertTrue(refused.await(5, TimeUnit.SECONDS));
        // The REST call still succeeds, yet the refused subscription must receive nothing within
        // 500 ms.
        assertEquals(200, post("/action/initialize/menu", null).getStatusCodeValue());
        assertEquals(null, received.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    void destinationWithoutHandlerIsRefused() throws Exception {
        // An admin is signed in here, so the refusal comes only from the destination having no
        // handler.
        subscribe(cookie(post("/action/user/login", "{\"username\":\"admin\",\"password\":\"admin\"}")), "/messaging/subscribe/nothing");
        assertTrue(refused.await(5, TimeUnit.SECONDS));
    }
}
