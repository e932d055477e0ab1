package nc.core.web.services.impl.initialization.impl.system;

import java.util.List;

import nc.core.systemSettings.util.domain.systemMessages.SystemMessageDetails;
import nc.core.systemSettings.util.services.feign.SystemMessageFeignService;

import org.springframework.stereotype.Component;

/**
 * Saves the texts of every message code; each code carries its own lt and en texts.
 */
@Component
public class MessageTranslationsSetup extends AbstractMessageTranslationsSetup {

    /**
     * The message service is only handed to the base class.
     */
    public MessageTranslationsSetup(SystemMessageFeignService systemMessageService) {
        super(systemMessageService);
    }

    @Override
    public List<SystemMessageDetails> getMessageList() {
        return null;
    }
}
