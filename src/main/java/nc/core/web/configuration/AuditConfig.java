/*
 * Registers the AuditAspect bean, giving it the WebConfiguration bean that Spring passes in as the
 * method parameter.
 */
package nc.core.web.configuration;

import nc.core.web.audit.AuditAspect;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AuditConfig {

    @Bean
    public AuditAspect auditAspect(WebConfiguration configuration) {
        return new AuditAspect(configuration);
    }
}
