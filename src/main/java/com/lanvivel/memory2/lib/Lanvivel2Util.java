package com.lanvivel.memory2.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.Toast;

import java.util.Locale;

public class Lanvivel2Util {

    /**
     * Shows a toast at the given gravity; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1).
     */
    public void Toast(Context context, String text, int gravity, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Opens the store page of packageName: in the store app when isMarket, else in the browser.
     */
    public void openAppStore(Context context, String packageName, boolean isMarket) {
        String url = (isMarket ? "market://details?id=" : "https://play.google.com/store/apps/details?id=") + packageName;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public boolean localeEqualsKorea(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return Locale.KOREAN.getLanguage().equals(locale.getLanguage());
    }
}
