/*
 * Supplies the application's error controller, built from the error attributes that Spring Boot
 * provides.
 */
package nc.core.web.config;

import nc.core.web.controllers.WebErrorController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.error.ErrorAttributes;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ErrorHandlerConfig {
  
  @Autowired
  private ErrorAttributes errorAttributes;
  
  /**
   * @return custom error controller instead of default
   */
  @Bean
  public WebErrorController webErrorController() {
    // The autowired field is filled before this bean method runs, so the controller never gets a
    // null.
    return new WebErrorController(errorAttributes);
  }
}
