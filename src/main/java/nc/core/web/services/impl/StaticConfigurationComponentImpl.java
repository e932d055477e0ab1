/*
 * Merges the static parameters of every loaded service into one concurrent map. A later load
 * overwrites names it shares with earlier ones, and nothing is removed.
 */
package nc.core.web.services.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nc.core.util.interfaces.services.base.StaticConfigurationService;

import org.springframework.stereotype.Component;

/**
 * Keeps the static parameters loaded from the microservices.
 */
@Component
public class StaticConfigurationComponentImpl implements StaticConfigurationComponent {

    private final Map<String, String> staticParameters = new ConcurrentHashMap<>();

    @Override
    public void loadStaticParameters(StaticConfigurationService staticConfigurationService) {
        // ConcurrentHashMap rejects null keys and values, so a source map holding either makes
        // putAll throw.
        staticParameters.putAll(staticConfigurationService.getStaticParameters());
    }

    public String getStaticParameter(String name) {
        return staticParameters.get(name);
    }
}
