package nc.core.util;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import nc.core.fileService.util.enums.FileMessageCodes;
import nc.core.systemutil.enums.LocaleEnum;
import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.user.util.enums.UserMessageCodes;
import nc.core.util.enums.AbstractMessageCodes;

import org.junit.jupiter.api.Test;

/**
 * Checks that codes from the user and file modules appear in AbstractMessageCodes.values(), and
 * that every registered code has lt and en texts. Also checks that a ResponseMessage written to
 * JSON carries the code as its name and reads back as the same instance.
 */
class AbstractMessageCodesTest {

    @Test
    void everyModulesCodeIsRegisteredWithBothTexts() {
        assertTrue(java.util.Arrays.asList(AbstractMessageCodes.values()).containsAll(
                java.util.Arrays.asList(UserMessageCodes.USER_LOGIN_UNSUCCESSFUL, FileMessageCodes.FILE_FOLDER_NOT_FOUND)));
        for (AbstractMessageCodes code : AbstractMessageCodes.values()) {
            // getValue() is the assertion message, so a failure names the code that lacks a text.
            assertNotNull(code.getTranslation(LocaleEnum.lt), code.getValue());
            assertNotNull(code.getTranslation(LocaleEnum.en), code.getValue());
        }
    }

    @Test
    void codeReadBackFromJsonIsTheRegisteredInstance() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        String json = mapper.writeValueAsString(new ResponseMessage(false, FileMessageCodes.FILE_FOLDER_NOT_FOUND, "x"));
        assertTrue(json.contains("\"messageCode\":\"FILE_FOLDER_NOT_FOUND\""), json);
        // assertSame rather than assertEquals: reading JSON must return the registered constant
        // itself, so code that compares codes by identity keeps working.
        assertSame(FileMessageCodes.FILE_FOLDER_NOT_FOUND, mapper.readValue(json, ResponseMessage.class).getMessageCode());
    }
}
