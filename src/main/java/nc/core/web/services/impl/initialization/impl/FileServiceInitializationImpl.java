/*
 * Passes WebConfiguration's MAIN_FOLDER value, read on each init call, to saveFolder along with a
 * null first argument and the ADMIN role.
 */
package nc.core.web.services.impl.initialization.impl;

import nc.core.util.enums.basic.BasicRole;
import nc.core.web.configuration.WebConfiguration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Saves the file explorer's root folder for the administrators.
 */
@Component
public class FileServiceInitializationImpl extends AbstractFileServiceInitializationImpl {

    @Autowired
    private WebConfiguration configuration;

    @Override
    public void init() {
        saveFolder(null, configuration.getMAIN_FOLDER(), BasicRole.ADMIN);
    }
}
