package nc.core.systemutil.enums;

/**
 * Access right a permission grants on a resource.
 */
public enum AccessRightEnum {
    /**
     * Jackson writes these by name, so renaming one changes the value sent.
     */
    VIEW, EDIT
}
