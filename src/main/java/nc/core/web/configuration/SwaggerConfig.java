/*
 * Springfox Swagger 2 setup that is active unless the swagger.enabled property is false. It
 * declares one Docket covering every path, named and titled from WebConfiguration, with URL
 * templating turned on. A nested PathDecorator, applied only when templating is on, removes
 * query-string templates from documented paths.
 */
package nc.core.web.configuration;

import com.google.common.base.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.PathDecorator;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.contexts.DocumentationContext;
import springfox.documentation.spi.service.contexts.PathContext;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
@ConditionalOnExpression("${swagger.enabled:true}")
public class SwaggerConfig implements WebMvcConfigurer {

    @Autowired
    WebConfiguration webConfiguration;

    @Bean
    public Docket newsApi() {
        // enableUrlTemplating(true) is what makes the decorator's supports() return true for this
        // docket.
        return new Docket(DocumentationType.SWAGGER_2)
                .groupName(webConfiguration.getAppName())
                .apiInfo(apiInfo())
                .select()
                .paths(PathSelectors.any())
                .build().enableUrlTemplating(true);

    }

    /**
     * Registers no resource handlers.
     */
    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
    }

    private ApiInfo apiInfo() {
        // The description is built from the application name; the version text is fixed and does
        // not follow any property.
        return new ApiInfoBuilder()
                .title(webConfiguration.getAppTitle())
                .description(webConfiguration.getAppName() + " REST services")
                .version("2.0")
                .build();
    }

    /**
     * Strips query string templates such as {?param} from documented paths.
     */
    @Component
    @Order(Ordered.HIGHEST_PRECEDENCE + 70)
    public static class QueryStringUriTemplateDecoratorFixer implements PathDecorator {

        @Override
        public Function<String, String> decorator(PathContext context) {
            // Deletes every "{?...}" part, for example "/items{?page,size}" becomes "/items",
            // while path variables such as "{id}" stay because they lack the question mark.
            return input -> input.replaceAll("\\{\\?[^\\{]*\\}", "");
        }

        @Override
        public boolean supports(DocumentationContext documentationContext) {
            // Applies only to documentation contexts with URI templates turned on.
            return documentationContext.isUriTemplatesEnabled();
        }
    }


}
