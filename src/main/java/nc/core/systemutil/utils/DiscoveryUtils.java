package nc.core.systemutil.utils;

import java.net.URI;
import java.util.List;

import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;

/**
 * Helpers that resolve service ids through the discovery client.
 */
public class DiscoveryUtils {

    private DiscoveryUtils() {
    }

    /**
     * Replaces scheme, host and port of a URI whose host is a service id (e.g. "http://authorizationServer/oauth/token")
     * with the first discovered instance's; the URI is answered unchanged without an instance.
     */
    public static String getUriFromDiscovery(DiscoveryClient discoveryClient, String uriWithServiceId) {
        URI uri = URI.create(uriWithServiceId);
        // getHost is null for ids that are not valid host names, e.g. with an underscore.
        List<ServiceInstance> instances = discoveryClient.getInstances(uri.getHost());
        if (instances.isEmpty()) {
            return uriWithServiceId;
        }
        // Only the first instance is used; calls are not spread across instances.
        URI instanceUri = instances.get(0).getUri();
        return instanceUri.getScheme() + "://" + instanceUri.getRawAuthority() + uri.getRawPath()
                + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
    }

    /** Tells whether the discovery knows at least one instance of the service. */
    public static boolean isAlive(DiscoveryClient discoveryClient, String serviceId) {
        return !discoveryClient.getInstances(serviceId).isEmpty();
    }
}
