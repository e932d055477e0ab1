package nc.core.util.enums.basic.menu;

import nc.core.util.enums.ResourceStatusEnum;

/**
 * Modules the menus of every installation link to, with the state they are created in.
 */
public enum BasicModule {
    ADMINISTRATION(ResourceStatusEnum.ACTIVE);

    private final ResourceStatusEnum state;

    BasicModule(ResourceStatusEnum state) {
        this.state = state;
    }

    /**
     * The state the module is created in, not its current state.
     */
    public ResourceStatusEnum state() {
        return state;
    }
}
