package nc.core.util.enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * An enum that other modules can extend with more constants: each constant is an instance
 * identified by its string value, which is also its JSON form.
 */
public abstract class StringValuedInheritableEnum {

    private final String value;

    protected StringValuedInheritableEnum(String value) {
        // Must not be null, since equals and hashCode call methods on it.
        this.value = value;
    }

    /**
     * @return the registered constant with the given value, or null
     */
    protected abstract StringValuedInheritableEnum getStaticInstance(String value);

    @JsonValue
    public String getValue() {
        return value;
    }

    /**
     * Same as getValue(); lets these be used like the name() of a Java enum.
     */
    public String name() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only for the same concrete class and value, so two classes sharing a value stay
        // different.
        return o != null && o.getClass() == getClass() && value.equals(((StringValuedInheritableEnum) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
