/*
 * Pairs a LocaleEnum with one text. StringValueDetailsUtils builds a Lithuanian and an English
 * instance together, and the empty constructor with setters serves JSON binding.
 */
package nc.core.util.domain.stringValue;

import nc.core.systemutil.enums.LocaleEnum;

/**
 * A text in one language.
 */
public class StringValueDetails {

    /**
     * Its field and accessor name make localeEnum the JSON property name.
     */
    private LocaleEnum localeEnum;
    private String value;

    public StringValueDetails() {
    }

    public StringValueDetails(LocaleEnum localeEnum, String value) {
        this.localeEnum = localeEnum;
        this.value = value;
    }

    public LocaleEnum getLocaleEnum() {
        return localeEnum;
    }

    public void setLocaleEnum(LocaleEnum localeEnum) {
        this.localeEnum = localeEnum;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
