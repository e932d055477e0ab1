package nc.core.systemSettings.util.services.feign;

import java.util.List;

import nc.core.systemSettings.util.domain.systemMessages.SystemMessageDetails;
import nc.core.util.config.FeignConfig;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Translations of message codes.
 */
@FeignClient(value = "systemSettingsService/systemMessage", configuration = FeignConfig.class)
public interface SystemMessageFeignService {

    /**
     * GET on the base path itself, the same path that save posts to; only the HTTP method tells
     * the two calls apart. Answers all stored messages.
     */
    @RequestMapping(value = "", method = RequestMethod.GET)
    List<SystemMessageDetails> list();

    /**
     * Saves each message: updates the one with the given id (or, without id, the one with the same
     * message code), otherwise adds it with a new id. Answers the saved messages.
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    List<SystemMessageDetails> save(@RequestBody List<SystemMessageDetails> systemMessageDetailsList);
}
