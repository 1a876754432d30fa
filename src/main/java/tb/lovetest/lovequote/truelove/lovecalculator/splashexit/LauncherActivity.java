/*
 * Entry screen: onCreate builds the shared AdConfig from two string resources, and a tap on start
 * copies both name fields into Global, then opens Photo_picker_activity. The fields are read when
 * tapped, so the text at that moment is what gets stored.
 */
package tb.lovetest.lovequote.truelove.lovecalculator.splashexit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdConfig;
import tb.lovetest.lovequote.truelove.lovecalculator.Global;
import tb.lovetest.lovequote.truelove.lovecalculator.Photo_picker_activity;
import tb.lovetest.lovequote.truelove.lovecalculator.R;

/**
 * The app's start: sets the ad placements, takes the two names into Global and opens the photo
 * picker.
 */
public class LauncherActivity extends AppCompatActivity {
    /**
     * Public and static so AdHelper can reach the ids without a reference to this activity; it is
     * null until the first onCreate and is replaced on each later one.
     */
    public static AdConfig adConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        adConfig = new AdConfig(getString(R.string.fb_banner), getString(R.string.fb_inter));
        final EditText yourName = findViewById(R.id.your_name);
        final EditText partnerName = findViewById(R.id.partner_name);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global appState = (Global) getApplication();
                appState.setYourName(yourName.getText().toString());
                appState.setPartnerName(partnerName.getText().toString());
                // finish() is not called, so the launcher stays beneath the picker on the back
                // stack.
                startActivity(new Intent(LauncherActivity.this, Photo_picker_activity.class));
            }
        });
    }
}
