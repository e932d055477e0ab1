package nc.core.systemutil.configs.log;

import org.slf4j.bridge.SLF4JBridgeHandler;

/**
 * Logging set-up that runs before Spring starts.
 */
public class LogConfig {

    private LogConfig() {
    }

    /** Routes java.util.logging through SLF4J, replacing the JDK's own console handler; safe to call twice. */
    public static void configure() {
        if (!SLF4JBridgeHandler.isInstalled()) {
            // Removing the JDK handlers first keeps each record from being written twice.
            SLF4JBridgeHandler.removeHandlersForRootLogger();
            SLF4JBridgeHandler.install();
        }
    }
}
