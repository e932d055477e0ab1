/*
 * Looks up, for a MicroserviceEnum value, that microservice's Initialization bean and its
 * StaticConfigurationService.
 */
package nc.core.web.services.impl.initialization;

import nc.core.util.interfaces.services.base.StaticConfigurationService;
import nc.core.web.controllers.enums.MicroserviceEnum;

public interface ServiceFactory {

	Initialization getInitializationService(MicroserviceEnum microserviceEnum);

	StaticConfigurationService getStaticConfigurationService(MicroserviceEnum microserviceEnum);

}
