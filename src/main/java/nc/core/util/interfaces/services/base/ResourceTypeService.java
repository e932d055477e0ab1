package nc.core.util.interfaces.services.base;

import java.util.List;

import nc.core.util.domain.resourceType.ResourceTypeDetails;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Resource types of a microservice; its Feign clients extend this.
 */
public interface ResourceTypeService {

    /**
     * Registers the microservice's own resource types.
     */
    @RequestMapping(value = "", method = RequestMethod.POST)
    void save();

    /**
     * Same path as save, told apart only by GET versus POST.
     */
    @RequestMapping(value = "", method = RequestMethod.GET)
    List<ResourceTypeDetails> list();
}
