/*
 * Each bean wraps one filter in a FilterRegistrationBean whose order number fixes its place in the
 * servlet chain, and lower numbers run earlier. The filters share the session-scoped
 * AuthenticationToken and the OAuth2ClientContext. Settings such as refreshBeforeExpirationSeconds
 * are read from WebConfiguration when the beans are created. Only the rest module and private page
 * filters are limited to URL patterns; the others cover every request.
 */
package nc.core.web.config;

import com.netflix.hystrix.strategy.concurrency.HystrixRequestContext;

import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;

import nc.core.systemSettings.util.services.feign.RestModuleFeignService;
import nc.core.user.util.services.feign.UserFeignService;
import nc.core.util.configs.AuthenticationToken;
import nc.core.util.interfaces.services.auth.feign.JSONWebTokenFeignService;
import nc.core.util.service.UserRequestService;
import nc.core.web.config.oauth.CustomDiscoveryAuthorizationCodeResourceDetails;
import nc.core.web.configuration.WebConfiguration;
import nc.core.web.filters.CrawlerFilter;
import nc.core.web.filters.JSONWebTokenFilter;
import nc.core.web.filters.OAuth2TokenFilter;
import nc.core.web.filters.PrivatePagePermissionFilter;
import nc.core.web.filters.RestModulePermissionFilter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.security.oauth2.client.OAuth2ClientContext;
import org.springframework.security.oauth2.client.filter.OAuth2ClientContextFilter;
import org.springframework.web.servlet.mvc.method.RequestMappingInfoHandlerMapping;

/**
 * Registers the servlet filters, in their order: the Hystrix request context, then (after the
 * session and request context filters) the OAuth2 client context, the JWT, the token, the rest
 * module permission and the private page filters.
 */
@Configuration
public class FilterConfig {

    /**
     * Opens the Hystrix request context that carries the request's data into remote calls, first
     * in the chain, and closes it after the chain.
     */
    @Bean
    public FilterRegistrationBean<Filter> hystrixRequestContextFilter() {
        // A lambda is enough because the filter keeps no state; the context it opens is bound to
        // the handling thread.
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<>((request, response, chain) -> {
            HystrixRequestContext context = HystrixRequestContext.initializeContext();
            try {
                chain.doFilter(request, response);
            } finally {
                // Closing in finally releases the context even when the chain throws; otherwise it
                // would stay on the pooled thread and carry into the next request served there.
                context.shutdown();
            }
        });
        // Integer.MIN_VALUE puts this filter ahead of every one with a larger order, so Hystrix
        // request-scoped state is available to all of them.
        registration.setOrder(Ordered.HIGHEST_PRECEDENCE);
        return registration;
    }

    /**
     * Redirects to the authorization server when a user has to sign in there.
     */
    @Bean
    public FilterRegistrationBean<OAuth2ClientContextFilter> oauth2ClientContextFilterRegistration(OAuth2ClientContextFilter filter) {
        // The order -100 makes it the first of the five ordered filters, so the JWT filter and
        // those after it run inside it.
        return register(filter, -100);
    }

    @Bean
    public FilterRegistrationBean<JSONWebTokenFilter> jsonWebTokenFilter(JSONWebTokenFeignService jsonWebTokenService, OAuth2ClientContext oAuth2ClientContext,
                                                                         WebConfiguration configuration) {
        // The JWT filter and the token filter get the same refresh-before-expiration seconds from
        // WebConfiguration.
        return register(new JSONWebTokenFilter(jsonWebTokenService, oAuth2ClientContext, configuration.getRefreshBeforeExpirationSeconds()), -99);
    }

    @Bean
    public FilterRegistrationBean<OAuth2TokenFilter> oAuth2TokenFilter(DiscoveryClient discoveryClient, UserRequestService userRequestService,
                                                                       OAuth2ClientContext oAuth2ClientContext, AuthenticationToken authenticationToken,
                                                                       WebConfiguration configuration, UserFeignService userService) {
        // The resource details for the authorization code flow are built here from
        // WebConfiguration's URIs and client credentials before the filter is made.
        CustomDiscoveryAuthorizationCodeResourceDetails resource = new CustomDiscoveryAuthorizationCodeResourceDetails(discoveryClient, configuration.getAccessTokenUri());
        resource.setUserAuthorizationUri(configuration.getUserAuthorizationUri());
        resource.setClientId(configuration.getClientID());
        resource.setClientSecret(configuration.getClientSecret());
        return register(new OAuth2TokenFilter(resource, userRequestService, oAuth2ClientContext, configuration.getRefreshBeforeExpirationSeconds(),
                configuration.getRefreshTokenAcquireTimeout(), configuration.getRefreshTokenMapCleanDelaySeconds(), authenticationToken,
                configuration.getLoginSuccessRedirectUrl(), Arrays.asList(configuration.getLoginSuccessAllowedRedirectUrlList()), userService), -98);
    }

    @Bean
    public FilterRegistrationBean<RestModulePermissionFilter> restModulePermissionFilter(RestModuleFeignService restModuleService,
                                                                                         List<RequestMappingInfoHandlerMapping> handlerMappings,
                                                                                         AuthenticationToken authenticationToken) {
        FilterRegistrationBean<RestModulePermissionFilter> registration = register(new RestModulePermissionFilter(restModuleService, handlerMappings, authenticationToken), -97);
        // Once a pattern is added, the filter no longer runs for every path: only requests under
        // /action/ reach it.
        registration.addUrlPatterns("/action/*");
        return registration;
    }

    @Bean
    public FilterRegistrationBean<PrivatePagePermissionFilter> privatePagePermissionFilter(OAuth2ClientContext oAuth2ClientContext) {
        FilterRegistrationBean<PrivatePagePermissionFilter> registration = register(new PrivatePagePermissionFilter(oAuth2ClientContext), -96);
        // Likewise, only paths under /private/ reach this filter; other pages pass without it.
        registration.addUrlPatterns("/private/*");
        return registration;
    }

    private static <T extends Filter> FilterRegistrationBean<T> register(T filter, int order) {
        FilterRegistrationBean<T> registration = new FilterRegistrationBean<>(filter);
        registration.setOrder(order);
        return registration;
    }

    /**
     * Renders pages asked for with _escaped_fragment_ for crawlers; built here so that its
     * resources are injected.
     */
    @Bean
    @SuppressWarnings("deprecation")
    public CrawlerFilter crawlerFilter(WebConfiguration configuration) {
        return new CrawlerFilter(configuration);
    }
}
