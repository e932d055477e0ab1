/*
 * Static helper that builds message details ready to be saved through the message client.
 */
package nc.core.systemSettings.util.utils.domain.systemMessage;

import nc.core.systemSettings.util.domain.systemMessages.SystemMessageDetails;
import nc.core.util.enums.AbstractMessageCodes;
import nc.core.util.utils.stringValue.StringValueDetailsUtils;

public final class SystemMessageDetailsUtils {

    /**
     * Private: the class holds only static members.
     */
    private SystemMessageDetailsUtils() {
    }

    /**
     * A new (id-less) message with its Lithuanian and English translations.
     */
    public static SystemMessageDetails newSystemMessageDetails(AbstractMessageCodes messageCode, String lt, String en) {
        // The id is left null, so saving it updates the message with the same code or adds a new
        // one.
        return new SystemMessageDetails(null, messageCode, StringValueDetailsUtils.newStringValueDetailsList(lt, en));
    }
}
