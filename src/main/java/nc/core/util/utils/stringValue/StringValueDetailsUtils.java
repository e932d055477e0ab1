package nc.core.util.utils.stringValue;

import java.util.Arrays;
import java.util.List;

import nc.core.systemutil.enums.LocaleEnum;
import nc.core.util.domain.stringValue.StringValueDetails;

public class StringValueDetailsUtils {

    /**
     * @return the Lithuanian and the English text as one list
     */
    public static List<StringValueDetails> newStringValueDetailsList(String lt, String en) {
        // Fixed-size list, so add or remove throws UnsupportedOperationException; null texts are
        // kept.
        return Arrays.asList(new StringValueDetails(LocaleEnum.lt, lt), new StringValueDetails(LocaleEnum.en, en));
    }
}
