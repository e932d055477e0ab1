package nc.core.systemutil.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Helpers for log parameter maps.
 */
public class ParameterUtils {

    private ParameterUtils() {
    }

    /** Builds a mutable, insertion-ordered map from key/value pairs {k1, v1, k2, v2, ...}. */
    public static Map<String, Object> mapParameters(Object[] keyValuePairs) {
        Map<String, Object> parameters = new LinkedHashMap<>();
        // i + 1 < length drops a trailing key without a value; e.g. {a, 1, b} gives {a=1}.
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            // A null key becomes "null"; a repeated key keeps its first position with the later
            // value.
            parameters.put(String.valueOf(keyValuePairs[i]), keyValuePairs[i + 1]);
        }
        return parameters;
    }

    /** Joins the map's entries as "key=value, key2=value2". */
    public static String buildParametersToString(Map<String, Object> parameters) {
        return parameters.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(", "));
    }
}
