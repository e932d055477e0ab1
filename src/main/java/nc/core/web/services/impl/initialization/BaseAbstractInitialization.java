/*
 * Shared base for initialization beans. It turns a BasicRole into RoleDetails through the role
 * Feign client and caches each role by enum name for the life of the instance. It also exposes the
 * test-data setup flag from the web configuration.
 */
package nc.core.web.services.impl.initialization;

import java.util.HashMap;
import java.util.Map;

import nc.core.user.util.domain.role.RoleDetails;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.user.util.utils.domain.role.RoleDetailsUtils;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.exceptions.GeneralException;
import nc.core.web.configuration.WebConfiguration;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseAbstractInitialization {

	@Autowired
	protected RoleFeignService roleFeignService;

	@Autowired
	private WebConfiguration configuration;

	/**
	 * Keyed by BasicRole.name(). Only getRole fills it, so a role found once is not fetched again
	 * by this instance.
	 */
	private Map<String, RoleDetails> roleDetailsMap;

	public BaseAbstractInitialization() {
		roleDetailsMap = new HashMap<>();

	}

	protected RoleDetails getRole(BasicRole basicRole) {
		if (roleDetailsMap.containsKey(basicRole.name())) {
			return roleDetailsMap.get(basicRole.name());
		}
		RoleDetails roleDetails = RoleDetailsUtils.getRole(roleFeignService, basicRole.name());
		// A missing role throws GeneralException with ROLE_NotFound and is not cached, so a later
		// call queries the client again.
		if (roleDetails == null) {
			throw new GeneralException(MessageCodes.ROLE_NotFound, String.format("Role %s not found", basicRole.name()));
		} else {
			roleDetailsMap.put(basicRole.name(), roleDetails);
		}
		return roleDetails;
	}

	protected boolean isSetupTestData() {
		return configuration.isSetupTestData();
	}
}
