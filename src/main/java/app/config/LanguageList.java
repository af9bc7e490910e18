/*
 * Holds a fixed, ordered list of language codes, built once when the class loads.
 */
package app.config;

import com.annimon.stream.Stream;

import java.util.List;

public class LanguageList {

    /**
     * The list has four uppercase codes, in this order.
     */
    public static final List<String> languages = Stream.of(
            "ZH"
            , "KO"
            , "FA"
            , "JA"
    ).toList();


}
