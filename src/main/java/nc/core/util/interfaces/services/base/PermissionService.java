/*
 * Declares shared POST endpoints that a Feign client inherits, with paths relative to the service
 * its child client names.
 */
package nc.core.util.interfaces.services.base;

import java.util.List;

import nc.core.util.domain.permission.PermissionDetails;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Permissions of a microservice's resources; its Feign clients extend this.
 */
public interface PermissionService {

    @RequestMapping(value = "", method = RequestMethod.POST)
    void save(@RequestBody PermissionDetails permissionDetails);

    /**
     * Sends the whole list as one JSON array body in a single call.
     */
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    List<PermissionDetails> saveList(@RequestBody List<PermissionDetails> permissionDetailsList);
}
