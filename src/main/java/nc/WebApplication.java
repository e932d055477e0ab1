/*
 * Starts the Spring Boot application with AspectJ proxies, Feign clients scanned under "nc",
 * OAuth2 client support and Spring-managed HTTP sessions enabled, after running the logging setup
 * first.
 */
package nc;

import nc.core.systemutil.configs.log.LogConfig;
import nc.core.util.aspects.HystrixExceptionAspect;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableOAuth2Client;
import org.springframework.session.config.annotation.web.http.EnableSpringHttpSession;

@SpringBootApplication
@EnableAspectJAutoProxy
@EnableFeignClients(basePackages = "nc")
@EnableOAuth2Client
@EnableSpringHttpSession
public class WebApplication {
  
  /**
   * @param args command lines arguments
   */
  public static void main(final String[] args) {
    // This runs before SpringApplication.run, so whatever it sets up is already in place while the
    // context starts.
    LogConfig.configure();
    SpringApplication.run(WebApplication.class, args);
  }
  
  /**
   * @return exception aspect which will add exception to response
   */
  @Bean
  public HystrixExceptionAspect hystrixExceptionAspect() {
    // Declared as a bean so the auto-proxying enabled on this class can pick it up.
    return new HystrixExceptionAspect();
  }
}
