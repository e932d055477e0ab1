package nc.core.web.controllers.enums;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Serializer/Deserializer is 2 microservices are deserialized to the same enum
 *
 */
public class MicroserviceEnumSerializer extends JsonSerializer<MicroserviceEnum> {

    /**
     * Translate StringValuedInheritableEnum to json
     *
     * @param value
     * @param gen
     * @param serializers
     * @throws IOException
     * @throws JsonProcessingException
     */
    @Override
    public void serialize(MicroserviceEnum value, JsonGenerator gen, SerializerProvider serializers) throws IOException, JsonProcessingException {
        // Writes only the string value, so the discovery service name is not part of the JSON;
        // reading back goes through the registry.
        gen.writeString(value.getValue());
    }
}
