package nc.core.systemutil.enums;

/**
 * Languages of the messages and translations.
 */
public enum LocaleEnum {
    /**
     * Lower-case names, matching the lt and en text parameters.
     */
    lt, en
}
