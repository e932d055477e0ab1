/*
 * Loads static parameters from the given service; InitializationServiceImpl calls it after a
 * liveness check.
 */
package nc.core.web.services.impl;

import nc.core.util.interfaces.services.base.StaticConfigurationService;

public interface StaticConfigurationComponent {
    void loadStaticParameters(StaticConfigurationService staticConfigurationService);
}
