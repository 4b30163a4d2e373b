/*
 * Consent screen that shows terms text with two clickable phrases above a checkbox. The start
 * button closes the screen with RESULT_OK only while the box is ticked. The checkbox listener
 * keeps the checked field in step with the box, and the button reads that field, so a click with
 * the box unticked does nothing. Both phrases open ActivityTermAndPrivacy.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class StartPrivacyActivity extends AppCompatActivity {


    /**
     * Starts false, so the start button does nothing until the listener has seen the box ticked.
     */
    boolean checked = false;

    ClickableSpan terms = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            startActivity(new Intent(StartPrivacyActivity.this, ActivityTermAndPrivacy.class));
        }
    };
    ClickableSpan privacy = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            startActivity(new Intent(StartPrivacyActivity.this, ActivityTermAndPrivacy.class));
        }
    };

    /**
     * Pairs phrases with spans by index and links only the first occurrence of each phrase. A
     * phrase absent from the text gives index -1, and setSpan then throws.
     */
    public void setClickableString(String wholeValue, TextView textView, String[] clickableValue, ClickableSpan[] clickableSpan) {
        SpannableString spannableString = new SpannableString(wholeValue);
        for (int i = 0; i < clickableValue.length; i++) {
            int startIndexOfLink = wholeValue.indexOf(clickableValue[i]);
            spannableString.setSpan(clickableSpan[i], startIndexOfLink, startIndexOfLink + clickableValue[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_privacy_layout);

        CheckBox start_checkbox1 =
                findViewById(R.id.start_checkbox1);

        TextView startbtn =
                findViewById(R.id.startbtn);
        TextView tvtandc =
                findViewById(R.id.tvtandc);

        // Here the phrase is "Terms of Service", unlike the registration screen. Both phrases must
        // appear exactly as written in terms_and_policy.
        setClickableString(getString(R.string.terms_and_policy), tvtandc,
                new String[]{"Terms of Service", "Privacy Policy"},
                new ClickableSpan[]{terms, privacy }
        );

        start_checkbox1.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {
                            checked = true;
                        } else {
                            checked = false;
                        }
                    }
                }
        );

        // There is no else branch, so with the box unticked the click is ignored and the screen
        // stays open. The caller receives RESULT_OK with no result data.
        startbtn.setOnClickListener(v -> {
            if (checked) {
                setResult(RESULT_OK);
                finish();
            }

        });


    }
}
