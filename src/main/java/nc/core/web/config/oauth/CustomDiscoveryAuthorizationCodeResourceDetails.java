/*
 * Authorization-code resource details whose token endpoint is resolved through service discovery
 * on every read: the constructor stores the configured URI, and getAccessTokenUri passes it with
 * the DiscoveryClient to DiscoveryUtils.getUriFromDiscovery.
 */
package nc.core.web.config.oauth;

import nc.core.systemutil.utils.DiscoveryUtils;

import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeResourceDetails;

public class CustomDiscoveryAuthorizationCodeResourceDetails extends AuthorizationCodeResourceDetails {

    private DiscoveryClient discoveryClient;


    public CustomDiscoveryAuthorizationCodeResourceDetails(DiscoveryClient discoveryClient, String accessTokenUriWithServiceId) {
        this.discoveryClient = discoveryClient;
        this.setAccessTokenUri(accessTokenUriWithServiceId);
    }

    /**
     * Leaves discoveryClient null; used only inside this class.
     */
    private CustomDiscoveryAuthorizationCodeResourceDetails(){}


    @Override
    public String getAccessTokenUri() {
        return DiscoveryUtils.getUriFromDiscovery(discoveryClient, super.getAccessTokenUri());
    }

}
