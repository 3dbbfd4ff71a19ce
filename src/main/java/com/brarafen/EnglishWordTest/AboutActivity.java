package com.brarafen.EnglishWordTest;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brarafen.aboutpage.AboutPage;
import com.brarafen.aboutpage.Element;

import java.util.Calendar;

public class AboutActivity extends AppCompatActivity {

    /**
     * Formats the copy_right string with the year from the device clock, so the row shows the
     * current year without any change here. The click listener captures the final title.
     */
    Element createCopyrightElement() {
        Element copyRightElement = new Element();
        final String title = String.format(getString(R.string.copy_right), Calendar.getInstance().get(Calendar.YEAR));
        copyRightElement.setTitle(title);
        copyRightElement.setIconDrawable(R.drawable.about_icon_copy_right);
        copyRightElement.setIconTint(R.color.about_item_icon_color);
        copyRightElement.setIconNightTint(android.R.color.white);
        copyRightElement.setGravity(Gravity.CENTER);
        copyRightElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(AboutActivity.this, title, Toast.LENGTH_SHORT).show();
            }
        });
        return copyRightElement;
    }

    /**
     * Index 0 asks for day mode and 1 for night mode, each only when the configuration's night
     * bits differ, which avoids a needless recreate. Index 3 follows the system, and any other
     * value, 2 included, leaves the mode untouched.
     */
    void setNightMode(int index) {
        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (index) {
            case 0:
                if (mode != Configuration.UI_MODE_NIGHT_NO)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 1:
                if (mode != Configuration.UI_MODE_NIGHT_YES)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 3:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This inflated layout is replaced by the generated about page at the end of this method.
        setContentView(R.layout.activity_about);
        getSupportActionBar().setTitle("About");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03A9F4")));
//        girilen yere göre mod değişir
        setNightMode(0);
        // This row has a title but no click listener, so tapping it does nothing.
        Element adsElement = new Element();
        adsElement.setTitle("Advertise with us");

        View aboutPage = new AboutPage(this)
                .isRTL(false)
                .setImage(R.mipmap.ic_launcher)
                .addItem(new Element().setTitle("Version 1.8"))
                .addItem(adsElement)
                .addGroup("İletişime Geçebilirsiniz")
                .addEmail("contact@mail.example")
                .addWebsite("https://github.com/ExampleDev")
                .addFacebook("https://www.google.com.tr/")
                .addTwitter("example_dev")
                .addYoutube("https://www.youtube.com/")
                .addPlayStore("com.example.EnglishWordTest")
                .addInstagram("https://www.google.com.tr/")
                .addGitHub("ExampleDev")
                .addItem(createCopyrightElement())
                .create();

        setContentView(aboutPage);
    }
}
