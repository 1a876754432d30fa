/*
 * Copies the names and photos kept in Global into the result screen's two text views and two image
 * views once, at creation; nothing is refreshed later.
 */
package tb.lovetest.lovequote.truelove.lovecalculator;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the two names and photos stored in Global.
 */
public class Test_result_activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
        // The cast holds only while Global is the app's Application class; any value never set
        // reaches its view as null.
        Global appState = (Global) getApplication();
        ((TextView) findViewById(R.id.result_your_name)).setText(appState.getYourName());
        ((TextView) findViewById(R.id.result_partner_name)).setText(appState.getPartnerName());
        ((ImageView) findViewById(R.id.result_your_photo)).setImageBitmap(appState.getYourPhoto());
        ((ImageView) findViewById(R.id.result_partner_photo)).setImageBitmap(appState.getPartnerPhoto());
    }
}
