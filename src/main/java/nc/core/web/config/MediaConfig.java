/*
 * Serves files from the configured media folder at URLs under /media/, through a resource handler
 * that reads directly from the file system.
 */
package nc.core.web.config;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.web.servlet.handler.SimpleUrlHandlerMapping;
import org.springframework.web.servlet.resource.ResourceHttpRequestHandler;

@Configuration
public class MediaConfig {

  /**
   * The placeholder has no default, so startup fails if folder.media is not set.
   */
  @Value("${folder.media}")
  private String folderMediaPath;

  /**
   * @return handler mapper for media urls
   * @throws IOException
   */
  @Bean(name = "mediaUrlHandlerMapping")
  public SimpleUrlHandlerMapping mediaUrlHandlerMapping() throws IOException {
    SimpleUrlHandlerMapping urlHandlerMapping = new SimpleUrlHandlerMapping();
    // Inside a @Configuration class, this call returns the container-managed handler bean rather
    // than a second instance.
    urlHandlerMapping.setUrlMap(Collections.<String, Object> singletonMap("/media/**", mediaResourceHttpRequestHandler()));
    urlHandlerMapping.setOrder(Integer.MIN_VALUE);
    return urlHandlerMapping;
  }

  /**
   * @return handler for media requests
   * @throws IOException
   */
  @Bean(name = "mediaResourceHttpRequestHandler")
  public ResourceHttpRequestHandler mediaResourceHttpRequestHandler() throws IOException {
    ResourceHttpRequestHandler handler = new ResourceHttpRequestHandler();
    handler.setLocations(Arrays.asList(new Resource[] { new FileSystemResource(folderMediaPath) }));
    return handler;
  }
}
