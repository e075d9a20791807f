package com.dortevo.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevo.sdk.compts.InfoSubmitActivity;
import com.dortevo.sdk.sdkCallBack.SdkInitCallBack;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;

/**
 * An example host of the chat SDK: it inits the SDK for its company and app, then its button
 * opens customer service (InfoSubmitActivity).
 */
public class ChatSdkExampleActivity extends Activity {
    public static final String COMPANY_CODE = "c1";
    public static final String APP_ID = "a1";
    /** the host's own id of its user */
    public static final String PARTNER_UID = "example-user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView state = new TextView(this);
        state.setText("Connecting…");
        final Button open = new Button(this);
        open.setText("Customer service");
        // The button stays disabled until init succeeds, so customer service cannot open before
        // the SDK is ready.
        open.setEnabled(false);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatSdkExampleActivity.this, InfoSubmitActivity.class));
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(state);
        layout.addView(open);
        setContentView(layout);

        // Passing the application context hands the SDK no reference to this activity. The
        // callbacks change views here.
        SdkRunningClient.getInstance().init(getApplicationContext(), COMPANY_CODE, APP_ID, PARTNER_UID, new SdkInitCallBack() {
            @Override
            public void sdkInitSuccess() {
                state.setText("Ready.");
                open.setEnabled(true);
            }

            @Override
            public void sdkInitFail() {
                // On failure the button stays disabled and nothing retries; the activity has to be
                // opened again.
                state.setText("The service can't be reached.");
            }
        });
    }
}
