/*
 * Declares a Feign client for the authorizationServer/auth service, configured by FeignConfig,
 * with methods inherited from the shared RefreshTokenService interface.
 */
package nc.core.web.services.auth;

import nc.core.util.config.FeignConfig;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "authorizationServer/auth", configuration = FeignConfig.class)
public interface RefreshTokenService extends nc.core.util.interfaces.services.auth.RefreshTokenService {
}
