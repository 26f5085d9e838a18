/*
 * Converts camel-case names to underscore form, and prefixes that form with f_ for database field
 * names.
 */
package com.braletor.framework.util.string;

import com.braletor.framework.util.asserts.AssertUtil;

public class NameUtil {

    public static String humpToLine(String name) {
        AssertUtil.assertMethodRequire(name, "name");

        // Starts one below 'A' so that the first increment gives 'A'. toLow is -32, so charA -
        // toLow is the lowercase letter. For example, userName becomes user_name and a leading
        // capital gives a leading underscore: Name becomes _name.
        char charA = 'A' - 1;
        int toLow = 'A' - 'a';
        for (int i = 0; i < 26; i++) {
            ++charA;
            name = name.replace(String.valueOf(charA), "_" + (char) (charA - toLow));
        }

        return name;
    }

    public static String pojoToDbFieldName(String name) {
        return "f_" + humpToLine(name);
    }

}
