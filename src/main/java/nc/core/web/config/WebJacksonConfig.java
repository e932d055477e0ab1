/*
 * Adds a MicroserviceEnum serializer and deserializer to the ObjectMapper behind Spring MVC's JSON
 * converter, so request and response bodies convert that enum the custom way.
 */
package nc.core.web.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import nc.core.web.controllers.enums.MicroserviceEnum;
import nc.core.web.controllers.enums.MicroserviceEnumDeserializer;
import nc.core.web.controllers.enums.MicroserviceEnumSerializer;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

@Configuration
public class WebJacksonConfig implements InitializingBean {
  
  @Autowired
  private MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter;
  
  @Override
  public void afterPropertiesSet() throws Exception {
    // The converter's existing mapper is changed in place rather than replaced, so every user of
    // that mapper sees the new module.
    ObjectMapper mapper = mappingJackson2HttpMessageConverter.getObjectMapper();
    // One module carries both directions, so a single registration covers reading and writing.
    SimpleModule simpleModule = new SimpleModule();
    simpleModule.addSerializer(MicroserviceEnum.class, new MicroserviceEnumSerializer());
    simpleModule.addDeserializer(MicroserviceEnum.class, new MicroserviceEnumDeserializer());
    mapper.registerModule(simpleModule);
  }
  
}
