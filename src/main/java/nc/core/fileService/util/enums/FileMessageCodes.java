/*
 * Holds the file service's message codes as AbstractMessageCodes constants, each with a code value
 * and texts passed as lt and en.
 */
package nc.core.fileService.util.enums;

import nc.core.util.enums.AbstractMessageCodes;

/**
 * Message codes of the file service.
 */
public class FileMessageCodes extends AbstractMessageCodes {

    /**
     * The code the repository lookup by name fails with when the named entry does not exist.
     */
    public static final FileMessageCodes FILE_FOLDER_NOT_FOUND = new FileMessageCodes("FILE_FOLDER_NOT_FOUND", "Aplankas nerastas", "Folder not found");

    protected FileMessageCodes(String value, String lt, String en) {
        super(value, lt, en);
    }
}
