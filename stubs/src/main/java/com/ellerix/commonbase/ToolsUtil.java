/** Stand-in for the maker's common library (com.ellerix.commonbase): null checks, number parsing and text helpers. */
package com.ellerix.commonbase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolsUtil {
    private static final Pattern BRACE = Pattern.compile("\\{([^{}]*)\\}");

    /** Null or blank text. */
    public static boolean isNull(Object obj) {
        return obj == null || obj.toString().isBlank();
    }

    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    public static double parseDouble(Object obj) {
        return isNull(obj) ? 0d : Double.parseDouble(obj.toString().trim());
    }

    public static Float parseFloat(Object obj) {
        return isNull(obj) ? 0f : Float.parseFloat(obj.toString().trim());
    }

    public static int parseInt(Object obj) {
        return isNull(obj) ? 0 : new BigDecimal(obj.toString().trim()).intValue();
    }

    /** The texts inside {} in order, e.g. "a{1}b{4}" gives [1, 4]. */
    public static String[] findBraceValue(String content) {
        List<String> values = new ArrayList<>();
        if (content != null) {
            Matcher m = BRACE.matcher(content);
            while (m.find()) {
                values.add(m.group(1));
            }
        }
        return values.toArray(new String[0]);
    }

    /** Empties the string values of the given keys in JSON text (keeps logs short). */
    public static String replaceJsonContent(String json, String... keys) {
        for (String key : keys) {
            json = json.replaceAll("(\"" + Pattern.quote(key) + "\"\\s*:\\s*)\"[^\"]*\"", "$1\"\"");
        }
        return json;
    }
}
