package nc.core.web.services.impl.initialization.impl.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import nc.core.systemSettings.util.domain.systemMessages.SystemMessageDetails;
import nc.core.systemSettings.util.services.feign.SystemMessageFeignService;
import nc.core.systemSettings.util.utils.domain.systemMessage.SystemMessageDetailsUtils;
import nc.core.systemutil.enums.LocaleEnum;
import nc.core.util.enums.AbstractMessageCodes;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;
import nc.core.web.services.impl.initialization.Initialization;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Set up message translations for Lithuanian and English languages.
 */
public abstract class AbstractMessageTranslationsSetup implements Initialization {

    private static final Logger logger = LoggerFactory.getLogger(AbstractMessageTranslationsSetup.class);

    private SystemMessageFeignService systemMessageService;

    public AbstractMessageTranslationsSetup(SystemMessageFeignService systemMessageService) {
        this.systemMessageService = systemMessageService;
    }

    @Override
    public void init() {
        saveMessageTranslations();
    }

    /*
     * Lithuanian and English system message translations must be set in child classes
     */
    public abstract List<SystemMessageDetails> getMessageList();

    /*
     * Set lt and en translations for all message codes. If some saved, need to update them.
     */
    private void saveMessageTranslations() {
        // Existing messages are read once so saved ids can be reused and each code is updated
        // rather than inserted again.
        List<SystemMessageDetails> existingMessageList = systemMessageService.list();
        List<SystemMessageDetails> overrideMessageList = getMessageList();

        // A null list from the subclass is treated as having no overrides, so every code falls
        // back to its own translations.
        List<SystemMessageDetails> newMessageList = (overrideMessageList == null ?
                Arrays.<SystemMessageDetails>asList() : overrideMessageList);

        List<SystemMessageDetails> messageListToSave = new ArrayList<>();

        //Iterate through all message codes and find if they have translations:
        // if some are hardcoded - assign them to the message that will be persisted.
        for (AbstractMessageCodes messageCode : AbstractMessageCodes.values()) {
            // Subclass messages take precedence over translations held by the message code; if
            // several share a code, any one of them may be chosen.
            Optional<SystemMessageDetails> systemMessageDetailsNew = newMessageList.stream()
                    .filter(msg -> msg.getMessageCode().equals(messageCode)).findAny();

            // Every code needs either built-in translations or an override, otherwise
            // initialization fails before anything is saved.
            if (!messageCode.hasAnyTranslations() && !systemMessageDetailsNew.isPresent()) {
                throw new GeneralException(
                        MessageCodes.GEN_ResourceNotFound,
                        String.format("Message code '%s' translation not found", messageCode)
                );
            }

            Optional<SystemMessageDetails> systemMessageDetailsAlreadySaved = existingMessageList.stream()
                    .filter(msg -> messageCode.equals(msg.getMessageCode())).findAny();

            //If overwriting translations - use them, else - use current translations of message
            SystemMessageDetails messageDetails = systemMessageDetailsNew.isPresent() ?
                systemMessageDetailsNew.get() :
                newMessage(messageCode);

            // Copying the stored id makes the save update the existing record; codes without a
            // stored record are saved as new.
            if (systemMessageDetailsAlreadySaved.isPresent()) {
                messageDetails.setId(systemMessageDetailsAlreadySaved.get().getId());
            }

            messageListToSave.add(messageDetails);
        }
        // All codes are saved in a single call, and only after every code has passed the
        // translation check.
        systemMessageService.save(messageListToSave);
    }

    protected SystemMessageDetails newMessage(AbstractMessageCodes messageCodes, String lt, String en) {
        return SystemMessageDetailsUtils.newSystemMessageDetails(messageCodes, lt, en);
    }

    protected SystemMessageDetails newMessage(AbstractMessageCodes messageCode) {
        // Builds a message from the code's own lt and en translations.
        return newMessage(messageCode, messageCode.getTranslation(LocaleEnum.lt), messageCode.getTranslation(LocaleEnum.en));
    }
}
