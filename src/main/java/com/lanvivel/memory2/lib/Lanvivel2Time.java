package com.lanvivel.memory2.lib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Lanvivel2Time {

    /**
     * A time in milliseconds as a readable local date and time, e.g. "2026/12/17 23:39:27".
     */
    public String dateTime4Display(long msec) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(new Date(msec));
    }
}
