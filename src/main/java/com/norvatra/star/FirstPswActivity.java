/*
 * Shows a six-box PIN entry screen that checks the typed code against a value saved in shared
 * preferences and closes itself when it matches. onCreate binds the views, then getValues loads
 * the stored pin. If none is stored, the screen finishes at once; otherwise getValues attaches one
 * text watcher to ed1 and calls init so the keyboard types only into ed1. As ed1 grows, the
 * watcher marks the first N boxes selected so they look filled, and at six characters it compares
 * MD5Utils.MD5 of the text with pin. A match sets MyApp.count to 2 and a back press sets it to 3,
 * and both then finish the activity.
 */
package com.norvatra.star;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvatra.star.constant.MyApp;
import com.norvatra.star.utils.MD5Utils;
import com.norvatra.star.utils.SharedPrefsUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class FirstPswActivity extends AppCompatActivity {

    @BindView(R.id.ed1)
    EditText ed1;
    @BindView(R.id.ed2)
    EditText ed2;
    @BindView(R.id.ed3)
    EditText ed3;
    @BindView(R.id.ed4)
    EditText ed4;
    @BindView(R.id.ed5)
    EditText ed5;
    @BindView(R.id.ed6)
    EditText ed6;
    @BindView(R.id.activity_first_psw)
    LinearLayout activityFirstPsw;
    @BindView(R.id.psw_name)
    TextView pswName;
    @BindView(R.id.edit)
    LinearLayout edit_linear;
    /**
     * Scratch list of the six boxes, rebuilt by initListEd and then trimmed so that hideSelected
     * deselects only the boxes that should look empty.
     */
    private List<EditText> ed_list = new ArrayList<>();
    /**
     * Value read from the "pin" preference, which the six-character entry is checked against.
     */
    private String pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_psw);
        ButterKnife.bind(this);
        getValues();
        ImmersionBar.with(this)
                .navigationBarColor(R.color.primary_color)
                .statusBarColor(R.color.primary_color)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void getValues() {
        // A missing preference yields the default, so the else branch closes the screen without
        // asking for input.
        pin =
                SharedPrefsUtil.getValue(this, "pin", "");
        if (!pin.equals("")) {
            ed1.setText("");
            initListEd();
            hideSelected(ed_list);
            // setEdStatu must run here, once, before init; calling it again would stack a second
            // watcher on ed1 and run the check twice per keystroke.
            setEdStatu(ed1);
            init();
        } else {
            this.finish();
        }
    }

    /**
     * ed2 to ed6 get no input type, so the keyboard only ever feeds ed1. This also runs after each
     * failed attempt; the one watcher on ed1 is registered before the first call.
     */
    public void init() {
        ed2.clearFocus();
        ed2.setInputType(InputType.TYPE_NULL);
        ed3.clearFocus();
        ed3.setInputType(InputType.TYPE_NULL);
        ed4.clearFocus();
        ed4.setInputType(InputType.TYPE_NULL);
        ed5.clearFocus();
        ed5.setInputType(InputType.TYPE_NULL);
        ed6.clearFocus();
        ed6.setInputType(InputType.TYPE_NULL);

        showSoftInputFromWindow(this, ed1);
        ed1.setImeOptions(EditorInfo.IME_ACTION_DONE);


        initListEd();
        // Returning true consumes the Enter key-down, and every other key returns false and is
        // handled normally. setOnKeyListener replaces any earlier listener, so repeated init calls
        // leave just one.
        ed1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets the shared count to 3 before closing, unlike the 2 set on a correct PIN.
     */
    @Override
    public void onBackPressed() {
        MyApp.count = 3;
        this.finish();
    }

    /**
     * Clears first so repeated calls keep exactly six entries in box order, and every branch of
     * the watcher relies on starting from that full list.
     */
    private void initListEd() {
        ed_list.clear();
        ed_list.add(ed1);
        ed_list.add(ed2);
        ed_list.add(ed3);
        ed_list.add(ed4);
        ed_list.add(ed5);
        ed_list.add(ed6);
    }

    /**
     * Only ed1 ever receives text, so every branch reads ed1 rather than the field this watcher is
     * attached to.
     */
    private void setEdStatu(final EditText text) {
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text deselects all six boxes. This branch also handles the reset that
                // ed1.setText("") triggers after a wrong PIN.
                if (ed1.getText().toString().trim().equals("") || ed1.getText().toString() == null) {
                    initListEd();
                    hideSelected(ed_list);
                    return;
                }
                // For a length N from 1 to 6, the list is rebuilt, the first N boxes are removed
                // from it, the rest are deselected and the first N are selected. For example,
                // three characters leave ed1 to ed3 selected and ed4 to ed6 cleared. Lengths above
                // six match no case and change nothing.
                switch (ed1.getText().length()) {
                    case 1:
                        initListEd();
                        ed_list.remove(ed1);
                        hideSelected(ed_list);
                        ed1.setSelected(true);
                        break;
                    case 2:
                        initListEd();
                        ed_list.remove(ed1);
                        ed_list.remove(ed2);
                        hideSelected(ed_list);
                        ed1.setSelected(true);
                        ed2.setSelected(true);
                        break;
                    case 3:
                        initListEd();
                        ed_list.remove(ed1);
                        ed_list.remove(ed2);
                        ed_list.remove(ed3);
                        hideSelected(ed_list);
                        ed1.setSelected(true);
                        ed2.setSelected(true);
                        ed3.setSelected(true);
                        break;
                    case 4:
                        initListEd();
                        ed_list.remove(ed1);
                        ed_list.remove(ed2);
                        ed_list.remove(ed3);
                        ed_list.remove(ed4);
                        hideSelected(ed_list);
                        ed1.setSelected(true);
                        ed2.setSelected(true);
                        ed3.setSelected(true);
                        ed4.setSelected(true);
                        break;
                    case 5:
                        initListEd();
                        ed_list.remove(ed1);
                        ed_list.remove(ed2);
                        ed_list.remove(ed3);
                        ed_list.remove(ed4);
                        ed_list.remove(ed5);
                        hideSelected(ed_list);
                        ed1.setSelected(true);
                        ed2.setSelected(true);
                        ed3.setSelected(true);
                        ed4.setSelected(true);
                        ed5.setSelected(true);
                        break;
                    case 6:
                        initListEd();
                        ed_list.remove(ed1);
                        ed_list.remove(ed2);
                        ed_list.remove(ed3);
                        ed_list.remove(ed4);
                        ed_list.remove(ed5);
                        ed_list.remove(ed6);
                        hideSelected(ed_list);
                        ed1.setSelected(true);
                        ed2.setSelected(true);
                        ed3.setSelected(true);
                        ed4.setSelected(true);
                        ed5.setSelected(true);
                        ed6.setSelected(true);
                        if (ed6.isSelected()) {
                            // s is the full six-character text of ed1, and its MD5Utils.MD5 result
                            // must equal the stored pin string exactly.
                            if (MD5Utils.MD5(s.toString()).equals(pin)) {
                                MyApp.count = 2;
                                // Hides the keyboard before the activity finishes.
                                hintKbTwo();
                                FirstPswActivity.this.finish();
                            } else {
                                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(500);
                                pswName.setText("驗證失敗，請重試");
                                FirstPswActivity.this.ed1.setText("");
                                initListEd();
                                hideSelected(ed_list);
                                FirstPswActivity.this.init();
                            }
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Deselects every box in the given list; an empty list does nothing.
     */
    public void hideSelected(List<EditText> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(false);
        }
    }

    /**
     * Makes the field focusable, focuses it and asks the input method to show the keyboard. The
     * window mode keeps the keyboard visible whenever the window gains input focus.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * Tapping the row of boxes brings the keyboard back to ed1 after it has been dismissed.
     */
    @OnClick({R.id.edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit:
                showSoftInputFromWindow(this, ed1);
                ed1.setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;
        }
    }

    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists; otherwise it does nothing.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
