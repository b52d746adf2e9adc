/*
 * A link that opens one of two pages from string resources in whichever app handles a view intent,
 * passing its title as EXTRA_TITLE.
 */
package com.lantetia.lucky.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.lantetia.lucky.R;

/**
 * A link in a text: type 1 opens the user agreement, type 2 the privacy policy.
 */
public class ShuoMClickableSpan extends ClickableSpan {
    private final String title;
    private final int type;
    private final Context context;

    public ShuoMClickableSpan(String title, int type, Context context) {
        this.title = title;
        this.type = type;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Only type 2 picks the privacy policy; 1 and every other value open the user agreement.
        String url = context.getString(type == 2 ? R.string.privacy_policy_url : R.string.user_agreement_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title);
        // The new-task flag lets the start work when the context is not an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
