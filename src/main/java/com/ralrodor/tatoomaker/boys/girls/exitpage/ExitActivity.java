/*
 * Asks the leave-app question and reports the answer to the starting activity only through the
 * result code. Every path sets its result before finish so the caller reads it in
 * onActivityResult.
 */
package com.ralrodor.tatoomaker.boys.girls.exitpage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralrodor.tatoomaker.boys.girls.R;

/**
 * Asks whether to leave the app. Yes returns RESULT_OK, no or back returns RESULT_CANCELED.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Overrides the default back handling so the caller gets an explicit RESULT_CANCELED, the same
     * answer as the no button.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
