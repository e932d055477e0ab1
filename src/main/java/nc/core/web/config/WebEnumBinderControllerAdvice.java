/*
 * Lets controller parameters of type MicroserviceEnum bind from request text by registering a
 * property editor that converts each string through MicroserviceEnum.getInstance.
 */
package nc.core.web.config;

import java.beans.PropertyEditorSupport;

import nc.core.web.controllers.enums.MicroserviceEnum;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.InitBinder;

@ControllerAdvice
public class WebEnumBinderControllerAdvice {
  
  @InitBinder
  public void initBinder(WebDataBinder binder) {
    // A fresh editor goes to each binder because property editors keep the converted value as
    // state.
    binder.registerCustomEditor(MicroserviceEnum.class, new MicroserviceEnumBinder());
  }
  
  /**
   * Binder for microservice enum.
   *
   */
  class MicroserviceEnumBinder extends PropertyEditorSupport {
    
    @Override
    public void setAsText(final String text) throws IllegalArgumentException {
      setValue(MicroserviceEnum.getInstance(text));
    }
  }
}
