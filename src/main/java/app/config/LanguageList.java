package app.config;

import b.b.a.e_2;

import java.util.List;

public class LanguageList {

    /**
     * Fixed list of four codes, kept in this order, built once at class load.
     */
    public static final List<String> languages = e_2.a(new String[]{
            "ZH"
            , "KO"
            , "FA"
            , "JA"
    }).k();


}
