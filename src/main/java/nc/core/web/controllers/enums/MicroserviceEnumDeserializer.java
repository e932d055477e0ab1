package nc.core.web.controllers.enums;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Serializer/Deserializer is 2 microservices are deserialized to the same enum
 *
 */
public class MicroserviceEnumDeserializer extends JsonDeserializer<MicroserviceEnum> {

    /**
     * Translate json to MicroserviceEnum
     *
     * @param jp
     * @param deserializationContext
     * @return
     * @throws IOException
     */
    @Override
    public MicroserviceEnum deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException {
        // An unknown text yields null rather than an error, since lookup is a plain map get.
        String value = jp.getText();
        return MicroserviceEnum.getInstance(value);
    }
}
