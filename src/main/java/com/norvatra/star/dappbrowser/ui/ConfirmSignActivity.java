/*
 * Shows a message that is waiting to be signed, together with the url that asked for it. It then
 * asks for a six-character PIN in a popup. If the PIN matches, it signs the message with the
 * private key passed in the intent and returns the hex signature as the "info" result extra.
 * onCreate binds the views and calls initData, which reads the intent extras and makes the confirm
 * button open the popup. ShouPopup builds and shows the popup through loadPopupView and
 * popupInputMethodWindow, and the popup's submit handler does the PIN check and the signing.
 * Pressing finish_img returns RESULT_CANCELED with an empty "info" instead.
 */
package com.norvatra.star.dappbrowser.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.norvatra.star.R;
import com.norvatra.star.dappbrowser.lib.Hex;
import com.norvatra.star.intf.IRequestManager;
import com.norvatra.star.utils.DimbgUtils;
import com.norvatra.star.utils.MD5Utils;
import com.norvatra.star.utils.SharedPrefsUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

public class ConfirmSignActivity extends BaseActivity {
    @BindView(R.id.finish_img)
    ImageButton finishImg;
    @BindView(R.id.view_title)
    TextView viewTitle;
    @BindView(R.id.title_yue)
    TextView title_yue;
    @BindView(R.id.title_icon)
    ImageView titleIcon;
    @BindView(R.id.confirm)
    Button confirm;
    @BindView(R.id.linear)
    LinearLayout mLinear;
    @BindView(R.id.relative)
    RelativeLayout mRelative;
    /**
     * key holds the private key as a hex string and msg holds the message as hex; both come from
     * the intent and are used again when the submit button is pressed.
     */
    private String token, addr, key, raw, url,msg;
    private SharedPreferences wallet;
    private String mAddr, mCounts;
    private static final int REQ_CODE_PERMISSION = 0x1111;

    @BindView(R.id.address)
    TextView address;
    private View view;
    private Button submit;
    private PopupWindow window;
    private TextView coin_count, transactionCoin;
    /**
     * ed1 is the only box that accepts typed text; ed2 to ed6 only show progress through their
     * selected state.
     */
    private EditText ed1, ed2, ed3, ed4, ed5, ed6;
    /**
     * Rebuilt by initListEd before each use, then narrowed down to the boxes that should be
     * deselected.
     */
    private List<EditText> ed_list = new ArrayList<>();
    private IRequestManager requestManager;
    private ImageView hidePopup;
    @BindView(R.id.editText)
    EditText editText;
    /**
     * Assigned in showSoftInputFromWindow; the submit handler uses it to hide the keyboard.
     */
    private static InputMethodManager imm;

    private BigInteger gasPrice = new BigInteger("6000000000");
    private BigInteger gasLimit = new BigInteger("683810");
    private BigInteger withdrawalGasPrice = new BigInteger("6000000000");
    private BigInteger withdrawalGasLimit = new BigInteger("72337");

    public ConfirmSignActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_sign);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.primary_color) //导航栏颜色
                .statusBarColor(R.color.primary_color)  //状态栏颜色
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .fitsSystemWindows(true)
                .init();
        // ButterKnife.bind attached onViewClicked to confirm, and this clears it; initData then
        // installs the listener that opens the PIN popup, so the order of these two steps matters.
        confirm.setOnClickListener(null);
        wallet = getSharedPreferences("wallet", MODE_PRIVATE);
        finishImg.setVisibility(View.VISIBLE);
        viewTitle.setVisibility(View.GONE);
        initData();
    }

    /**
     * Must run after ButterKnife.bind, because it writes to the bound address, editText and
     * confirm views.
     */
    private void initData() {
        Intent intent = getIntent();
        //解析传入的参数
        token = intent.getStringExtra("token");
        addr = intent.getStringExtra("addr");
        key = intent.getStringExtra("key");
        url = intent.getStringExtra("url");
        msg = intent.getStringExtra("msg");

        // If the text from Hex.hexToUtf8 contains a character that ISO-8859-1 cannot encode, the
        // raw msg string is shown instead.
        String msg_utf = Hex.hexToUtf8(msg);
        if(!Charset.forName("ISO-8859-1").newEncoder().canEncode(msg_utf)){
            msg_utf = msg;
        }

        address.setText(url);
        // Turns editText into a multi-line, top-aligned, wrapping area so that a long message can
        // be read in full.
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        editText.setText(msg_utf);
        confirm.setSelected(true);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShouPopup();
            }
        });
    }

    /**
     * Builds the prefix bytes from MESSAGE_PREFIX followed by the decimal length, using the
     * platform default charset; for a 5-byte message this gives the prefix plus "5".
     */
    static byte[] getEthereumMessagePrefix(int messageLength) {
        return MESSAGE_PREFIX.concat(String.valueOf(messageLength)).getBytes();
    }

    private byte[] getEthereumSignedMessage(byte[] message) {
        String prefix = MESSAGE_PREFIX + message.length + new String(message);
        byte[] result = Hash.sha3(prefix.getBytes());
        return result;
    }

    static byte[] getEthereumMessage(byte[] message) {
        byte[] prefix = getEthereumMessagePrefix(message.length);

        byte[] result = new byte[prefix.length + message.length];
        System.arraycopy(prefix, 0, result, 0, prefix.length);
        System.arraycopy(message, 0, result, prefix.length, message.length);

        return result;
    }

    private static final String MESSAGE_PREFIX = "\u0019Ethereum Signed Message:\n";

    /**
     * Packs r (32 bytes), s (32 bytes) and the v byte into 65 bytes and hex-encodes them with
     * Numeric, giving "0x" followed by 130 hex digits.
     */
    private static String getSignature(Sign.SignatureData signatureData) {
        byte[] signatureBytes = new byte[65];
        System.arraycopy(signatureData.getR(), 0, signatureBytes, 0, 32);
        System.arraycopy(signatureData.getS(), 0, signatureBytes, 32, 32);
        signatureBytes[64] = signatureData.getV();
        return Numeric.toHexString(signatureBytes);
    }

    /**
     * Shows the PIN popup if a PIN has been stored, and otherwise only shows a toast asking the
     * user to set one first. It is called again after a wrong entry, and each call builds a new
     * popup with new listeners.
     */
    private void ShouPopup() {
        String pin = SharedPrefsUtil.getValue(this, "pin", "");
        if (pin.equals("")) {
            Toast.makeText(getApplicationContext(), "為了賬戶安全,請先設置PIN碼!", Toast.LENGTH_LONG).show();
            return;
        }
        // loadPopupView must run first, because window, submit, hidePopup and the ed fields are
        // created there.
        loadPopupView();
        window.showAsDropDown(mRelative, 0, 0);
        popupInputMethodWindow();
        // Dims the activity to half brightness while the popup is open.
        DimbgUtils.dimBackground(this, 0.5f);
        //popupwindow消失监听
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full brightness and hides the keyboard, whether the popup was closed by
                // submit, by hidePopup or by a touch outside it.
                DimbgUtils.dimBackground(ConfirmSignActivity.this, 1f);
                KeyboardUtils.hideSoftInput(ConfirmSignActivity.this);
            }
        });
        //确认密码监听
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallet.getString("log", "");
                // The whole PIN is read from ed1, because the other boxes take no input.
                String password = ed1.getText().toString();
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The popup is closed before the check, so both the success path and the retry
                // path start with no popup on screen.
                window.dismiss();
                //输入密码正确的情况下,去签名
                if (ed6.isSelected() && pin.equals(MD5Utils.MD5(password))) {
                    // Reached only when ed6 is selected, which the text watcher does only at
                    // exactly six characters, and when MD5Utils.MD5 of the entry equals the stored
                    // pin value. The key extra is parsed as a base-16 number to build the key
                    // pair.
                    ECKeyPair ecKeyPair = ECKeyPair.create(new BigInteger(key, 16));
                    // msg is turned from hex into bytes and given the Ethereum prefix; web3j's
                    // Sign.signMessage then hashes these bytes before signing them.
                    byte[] data = getEthereumMessage(Numeric.hexStringToByteArray(msg));
                    Sign.SignatureData signature = Sign.signMessage(data, ecKeyPair);
                    raw = getSignature(signature);
                    Intent intent = new Intent();
                    intent.putExtra("info", raw);
                    // The caller receives the 65-byte hex signature under "info" together with
                    // RESULT_OK.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(ConfirmSignActivity.this, "輸入密碼有誤", Toast.LENGTH_SHORT).show();
                    // After a wrong or short PIN the popup is built and shown again, so the user
                    // can retry without leaving the activity.
                    ShouPopup();
                }
            }
        });
        //关闭popupwindow
        hidePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the popup also runs the dismiss listener, which restores the brightness.
                window.dismiss();
            }
        });
    }

    private void loadPopupView() {
        //加载弹出窗口布局资源
        view = View.inflate(ConfirmSignActivity.this, R.layout.popup_confirm, null);

        // Each call inflates a new popup_confirm view, so the fields always point at the views of
        // the popup that is currently showing.
        submit = view.findViewById(R.id.submit);
        ed1 = view.findViewById(R.id.ed1);
        ed2 = view.findViewById(R.id.ed2);
        coin_count = view.findViewById(R.id.coin_count);
        transactionCoin = view.findViewById(R.id.transaction_coin);
        ed3 = view.findViewById(R.id.ed3);
        ed4 = view.findViewById(R.id.ed4);
        ed5 = view.findViewById(R.id.ed5);
        ed6 = view.findViewById(R.id.ed6);
        ed1 = view.findViewById(R.id.ed1);
        hidePopup = view.findViewById(R.id.hide_popup);

        // Setting TYPE_NULL on ed2 to ed6 stops them from opening the keyboard, which leaves ed1
        // as the only entry point.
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
        transactionCoin.setText("授權簽名");

        //创建popupwindow
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup must be focusable so that ed1 can receive keyboard input; outside touches
        // dismiss it.
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // Resizes the popup when the keyboard appears, so that the PIN boxes stay visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    private void popupInputMethodWindow() {
        Handler handler = new Handler();
        // Posting the work delays it until after the current message, by which time showAsDropDown
        // has attached the popup and ed1 can take focus.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showSoftInputFromWindow(ConfirmSignActivity.this);
                ed1.setImeOptions(EditorInfo.IME_ACTION_SEND);
                // Attaches the box-highlighting watcher to this popup's ed1; ed_list is filled
                // after that so it holds the current boxes.
                setEdStatu(ed1);
                initListEd();
            }
        });
    }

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
     * After each change in ed1, the watcher selects the first n boxes, where n is ed1's length
     * from 1 to 6, and deselects the rest.
     */
    private void setEdStatu(EditText text) {
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is empty or only whitespace falls through to the else branch, which
                // deselects all six boxes.
                if (!ed1.getText().toString().trim().equals("") && ed1.getText().toString() != null) {
                    int editLen = ed1.getText().length();

                    // Each case removes the first n boxes from a fresh list, deselects the boxes
                    // that are left, then selects the first n. For example, length 3 selects ed1
                    // to ed3 and clears ed4 to ed6. A length above 6 matches no case and leaves
                    // the boxes as they were.
                    switch (editLen) {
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
                            ed2.setSelected(true);
                            ed1.setSelected(true);
                            break;
                        case 3:
                            initListEd();
                            ed_list.remove(ed1);
                            ed_list.remove(ed2);
                            ed_list.remove(ed3);
                            hideSelected(ed_list);
                            ed3.setSelected(true);
                            ed2.setSelected(true);
                            ed1.setSelected(true);
                            break;
                        case 4:
                            initListEd();
                            ed_list.remove(ed1);
                            ed_list.remove(ed2);
                            ed_list.remove(ed3);
                            ed_list.remove(ed4);
                            hideSelected(ed_list);
                            ed4.setSelected(true);
                            ed3.setSelected(true);
                            ed2.setSelected(true);
                            ed1.setSelected(true);
                            break;
                        case 5:
                            initListEd();
                            ed_list.remove(ed1);
                            ed_list.remove(ed2);
                            ed_list.remove(ed3);
                            ed_list.remove(ed4);
                            ed_list.remove(ed5);
                            hideSelected(ed_list);
                            ed5.setSelected(true);
                            ed4.setSelected(true);
                            ed3.setSelected(true);
                            ed2.setSelected(true);
                            ed1.setSelected(true);
                            break;
                        // Only this case selects ed6, and the submit handler requires ed6 to be
                        // selected before it signs.
                        case 6:
                            initListEd();
                            ed_list.remove(ed1);
                            ed_list.remove(ed2);
                            ed_list.remove(ed3);
                            ed_list.remove(ed4);
                            ed_list.remove(ed5);
                            ed_list.remove(ed6);
                            hideSelected(ed_list);
                            ed6.setSelected(true);
                            ed5.setSelected(true);
                            ed4.setSelected(true);
                            ed3.setSelected(true);
                            ed2.setSelected(true);
                            ed1.setSelected(true);
                            break;
                    }
                } else {
                    initListEd();
                    hideSelected(ed_list);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void hideSelected(List<EditText> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(false);
        }
    }

    /**
     * Gives ed1 focus, opens the keyboard for it and asks the activity window to keep the keyboard
     * visible.
     */
    public void showSoftInputFromWindow(Activity activity) {
        ed1.setFocusable(true);
        ed1.setFocusableInTouchMode(true);
        ed1.requestFocus();//获取焦点

        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(ed1, 0);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Only the finish_img case does anything here; confirm's bound listener was replaced in
     * onCreate.
     */
    @OnClick({R.id.finish_img, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish_img:
                 Intent intent = new Intent();
                 intent.putExtra("info", "");
                 // The cancel result still carries an "info" extra, set to an empty string, so
                 // callers can read the same key on both outcomes.
                 setResult(RESULT_CANCELED, intent);
                this.finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
