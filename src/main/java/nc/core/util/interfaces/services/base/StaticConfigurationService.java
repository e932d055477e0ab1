package nc.core.util.interfaces.services.base;

import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * A microservice that holds static parameters the web tier loads; its Feign client extends this.
 */
public interface StaticConfigurationService {

    /**
     * Parameter names map to string values; any conversion is up to the caller.
     */
    @RequestMapping(value = "/staticParameters", method = RequestMethod.GET)
    Map<String, String> getStaticParameters();
}
