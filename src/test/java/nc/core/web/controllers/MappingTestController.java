package nc.core.web.controllers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Test controller with the mappings the program's own controllers lack: a request mapping by path
 * with no method, and a message mapping (on the subscription's destination, which admins may use).
 */
@Controller
public class MappingTestController {

    /**
     * Static so that tests can read what the handler received. It is shared across tests, and
     * nothing here clears it.
     */
    public static final BlockingQueue<String> RECEIVED = new LinkedBlockingQueue<>();

    /**
     * With no method attribute, every HTTP method matches. The initialization test expects a rest
     * module registered for this path.
     */
    @RequestMapping(path = "/test/any")
    @ResponseBody
    public String any() {
        return "any";
    }

    /**
     * Admins may send to the subscription's own destination.
     */
    @MessageMapping("/messaging/subscribe/initialization")
    public void receive(String payload) {
        RECEIVED.add(payload);
    }
}
