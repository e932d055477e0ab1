package nc.core.util.enums;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.LinkedHashMap;
import java.util.Map;

import nc.core.systemutil.enums.LocaleEnum;

/**
 * Message codes of all modules in one registry, each with its Lithuanian and English text.
 * A code read back from JSON is the registered instance.
 */
public abstract class AbstractMessageCodes extends StringValuedInheritableEnum {

    /**
     * Must stay declared before the static block, which runs code constructors that put into it;
     * insertion order gives values() its order.
     */
    private static final Map<String, AbstractMessageCodes> INSTANCES = new LinkedHashMap<>();

    /**
     * The classes holding codes, loaded here so that every code is registered from the start.
     */
    private static final String[] CODE_CLASSES = {"nc.core.util.enums.MessageCodes",
            "nc.core.user.util.enums.UserMessageCodes", "nc.core.fileService.util.enums.FileMessageCodes"};

    static {
        // Loading each class registers its codes before any lookup; a missing class fails
        // initialization of this class.
        for (String className : CODE_CLASSES) {
            try {
                Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    private final String lt;
    private final String en;

    protected AbstractMessageCodes(String value, String lt, String en) {
        super(value);
        this.lt = lt;
        this.en = en;
        // A later code with the same value replaces the earlier one.
        INSTANCES.put(value, this);
    }

    public static AbstractMessageCodes[] values() {
        return INSTANCES.values().toArray(new AbstractMessageCodes[0]);
    }

    /**
     * @return the registered code with this value, or null when there is none
     */
    @JsonCreator
    public static AbstractMessageCodes getInstance(String value) {
        // An unregistered value from JSON becomes null rather than failing.
        return INSTANCES.get(value);
    }

    @Override
    protected AbstractMessageCodes getStaticInstance(String value) {
        return getInstance(value);
    }

    public boolean hasAnyTranslations() {
        return lt != null || en != null;
    }

    public String getTranslation(LocaleEnum localeEnum) {
        // Any locale other than en, null included, gets the Lithuanian text.
        return localeEnum == LocaleEnum.en ? en : lt;
    }
}
