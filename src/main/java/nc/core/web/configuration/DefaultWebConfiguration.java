package nc.core.web.configuration;

import org.springframework.stereotype.Component;

/**
 * The web tier's configuration: the settings of WebConfiguration, with module names taken from
 * the controller's simple class name without its "Controller" suffix.
 */
@Component
public class DefaultWebConfiguration extends WebConfiguration {

    @Override
    public String getNameSpaceRegEx() {
        // The greedy .* reaches the last dot, so a.b.LoginController loses "a.b." and
        // "Controller", leaving Login.
        return "^.*\\.|Controller$";
    }
}
