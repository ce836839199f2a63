package com.norvatra.star;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class NewSplashActivity extends AppCompatActivity {

    @BindView(R.id.mEdit)
    EditText mEdit;
    @BindView(R.id.submit)
    Button submit;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        ButterKnife.bind(this);
        // Seeds url from the field's initial text, so a submit with no edits still sees the
        // layout's default value.
        url = mEdit.getText().toString();
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                url = mEdit.getText().toString();
            }
        });
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        if (url != null && !url.equals("")) {
            if (url.contains("http://") || url.contains("https://")) {
                Intent intent = new Intent(NewSplashActivity.this, MainActivity.class);
                intent.putExtra("webUrl", url);
                startActivity(intent);
            } else {
                Toast.makeText(this, "请输入正确的网址", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(this, "请输入您的网址", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
