/*
 * Pairs one message code with its translations, one StringValueDetails per locale, under a numeric
 * id. messageCode is typed as the base AbstractMessageCodes, so constants of any service's
 * subclass, such as FileMessageCodes, fit here.
 */
package nc.core.systemSettings.util.domain.systemMessages;

import java.util.List;

import nc.core.util.domain.stringValue.StringValueDetails;
import nc.core.util.enums.AbstractMessageCodes;

/**
 * Translations (one value per locale) of one message code.
 */
public class SystemMessageDetails {

    private Integer id;
    private AbstractMessageCodes messageCode;
    /**
     * The no-arg constructor leaves this null rather than empty, so readers must check it before
     * iterating.
     */
    private List<StringValueDetails> stringValueDetailsList;

    public SystemMessageDetails() {
    }

    /**
     * Keeps the list reference passed in, so later changes the caller makes to that list show here
     * too.
     */
    public SystemMessageDetails(Integer id, AbstractMessageCodes messageCode, List<StringValueDetails> stringValueDetailsList) {
        this.id = id;
        this.messageCode = messageCode;
        this.stringValueDetailsList = stringValueDetailsList;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AbstractMessageCodes getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(AbstractMessageCodes messageCode) {
        this.messageCode = messageCode;
    }

    public List<StringValueDetails> getStringValueDetailsList() {
        return stringValueDetailsList;
    }

    public void setStringValueDetailsList(List<StringValueDetails> stringValueDetailsList) {
        this.stringValueDetailsList = stringValueDetailsList;
    }
}
