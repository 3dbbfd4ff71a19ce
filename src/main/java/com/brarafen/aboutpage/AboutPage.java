/*
 * Collects rows into one vertical LinearLayout as calls are chained, then create wraps it in a
 * ScrollView for the caller to show. The contact and social helpers all funnel into addIntent,
 * which builds an Element with a click listener and hands it to addItem, so every row is a styled
 * TextView. The padding computed once in the constructor is shared by the image, the rows and the
 * group titles.
 */
package com.brarafen.aboutpage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds a scrolling about page: the image on top, then each item and group title in the order
 * they were added. Each add* item opens what it names through an intent when tapped.
 */
public class AboutPage {

    private final Context context;
    private final LinearLayout page;
    private final int padding;

    public AboutPage(Context context) {
        this.context = context;
        page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; for example, density 2.0 gives 32 and 1.5 gives 24.
        padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
    }

    public AboutPage isRTL(boolean rtl) {
        page.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        return this;
    }

    public AboutPage setImage(int imageResource) {
        ImageView image = new ImageView(context);
        image.setImageResource(imageResource);
        image.setPadding(padding, padding, padding, padding);
        // Index 0 puts the image above rows added earlier, so setImage may be called at any point
        // in the chain; a second call stacks the newer image on top.
        page.addView(image, 0);
        return this;
    }

    public AboutPage addItem(Element element) {
        TextView row = new TextView(context);
        row.setText(element.title);
        // The Element's horizontal gravity is kept and vertical centring is always added, so the
        // text lines up with its icon.
        row.setGravity(element.gravity | Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        if (element.iconDrawable != 0) {
            // mutate gives this row its own drawable state, so tinting it does not change the same
            // icon used elsewhere.
            Drawable icon = ContextCompat.getDrawable(context, element.iconDrawable).mutate();
            boolean night = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            // Zero means no resource. In night mode a missing night tint falls back to the day
            // tint, and if that is zero too the icon keeps its own colours.
            int tint = night && element.iconNightTint != 0 ? element.iconNightTint : element.iconTint;
            if (tint != 0) {
                icon.setTint(ContextCompat.getColor(context, tint));
            }
            // Relative placement puts the icon at the start edge: left in LTR, right in RTL.
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            row.setCompoundDrawablePadding(padding);
        }
        if (element.onClickListener != null) {
            row.setOnClickListener(element.onClickListener);
        }
        page.addView(row);
        return this;
    }

    public AboutPage addGroup(String name) {
        TextView group = new TextView(context);
        group.setText(name);
        group.setTypeface(Typeface.DEFAULT_BOLD);
        // No bottom padding, so the title sits close to the rows it heads.
        group.setPadding(padding, padding, padding, 0);
        page.addView(group);
        return this;
    }

    public AboutPage addEmail(String email) {
        return addIntent("Contact us", new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    public AboutPage addWebsite(String url) {
        return addLink("Visit our website", "http://", url);
    }

    public AboutPage addFacebook(String id) {
        return addLink("Like us on Facebook", "https://www.facebook.com/", id);
    }

    public AboutPage addTwitter(String id) {
        return addLink("Follow us on Twitter", "https://twitter.com/", id);
    }

    public AboutPage addYoutube(String id) {
        return addLink("Watch us on YouTube", "https://www.youtube.com/channel/", id);
    }

    public AboutPage addPlayStore(String packageName) {
        return addLink("Rate us on the Play Store", "https://play.google.com/store/apps/details?id=", packageName);
    }

    public AboutPage addInstagram(String id) {
        return addLink("Follow us on Instagram", "https://www.instagram.com/", id);
    }

    public AboutPage addGitHub(String id) {
        return addLink("Fork us on GitHub", "https://github.com/", id);
    }

    public View create() {
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(page);
        return scrollView;
    }

    /** A full http(s) address is opened as it is; anything else is an id after base. */
    private AboutPage addLink(String title, String base, String idOrUrl) {
        // Any value starting with "http", https included, is used whole; otherwise base is
        // prefixed, so addGitHub("abc") opens base followed by abc.
        return addIntent(title, new Intent(Intent.ACTION_VIEW, Uri.parse(idOrUrl.startsWith("http") ? idOrUrl : base + idOrUrl)));
    }

    private AboutPage addIntent(String title, final Intent intent) {
        return addItem(new Element().setTitle(title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(intent);
            }
        }));
    }
}
