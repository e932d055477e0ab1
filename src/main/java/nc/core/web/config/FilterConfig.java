package nc.core.web.config;

import com.netflix.hystrix.strategy.concurrency.HystrixRequestContext;

import javax.servlet.Filter;

import nc.core.web.configuration.WebConfiguration;
import nc.core.web.filters.CrawlerFilter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;

/**
 * Registers the servlet filters, in their order.
 */
@Configuration
public class FilterConfig {

    /**
     * Opens the Hystrix request context that carries the request's data into remote calls, first
     * in the chain, and closes it after the chain.
     */
    @Bean
    public FilterRegistrationBean<Filter> hystrixRequestContextFilter() {
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<>((request, response, chain) -> {
            HystrixRequestContext context = HystrixRequestContext.initializeContext();
            try {
                chain.doFilter(request, response);
            } finally {
                context.shutdown();
            }
        });
        registration.setOrder(Ordered.HIGHEST_PRECEDENCE);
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
