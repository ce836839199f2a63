/*
 * Runs a transaction-confirmation screen that receives a token, recipient, amount, call payload
 * and hex private key through the launching Intent, and signs and submits a single ETH transfer.
 * initData reads the extras and calls initRequest, which posts a prepare request; its reply fills
 * the balance, the gas fields and the price label, and turns on the confirm button. Confirm opens
 * a six-box PIN popup, and only the first box takes typing. A correct six-character PIN makes
 * future build and sign the transaction into the raw field, and RequestTransaction posts that hex
 * and returns the server message to the caller as the activity result.
 */
package com.norvatra.star.dappbrowser.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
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
import com.quincysx.crypto.bip32.ValidationException;
import com.quincysx.crypto.ethereum.EthECKeyPair;
import com.quincysx.crypto.utils.HexUtils;
import com.norvatra.star.R;
import com.norvatra.star.bean.InfoUpdateBean;
import com.norvatra.star.bean.PrepareBean;
import com.norvatra.star.constant.Api;
import com.norvatra.star.dappbrowser.lib.EthTransaction;
import com.norvatra.star.intf.IRequestCallback;
import com.norvatra.star.intf.IRequestManager;
import com.norvatra.star.utils.DecimalUtil;
import com.norvatra.star.utils.DimbgUtils;
import com.norvatra.star.utils.MD5Utils;
import com.norvatra.star.utils.RequestFactory;
import com.norvatra.star.utils.SharedPrefsUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Gas fields, the popup views, raw, mAddr and imm are shared state that later steps read, so the
 * order prepare, confirm, popup, sign, send must hold.
 */
public class JszcAccountActivity extends BaseActivity {

    private static final int REQ_CODE_PERMISSION = 0x1111;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.counts)
    TextView counts;
    @BindView(R.id.confirm)
    Button confirm;
    @BindView(R.id.relative)
    RelativeLayout mRelative;
    @BindView(R.id.title_count)
    TextView titleCount;
    @BindView(R.id.title_icon)
    ImageView titleIcon;
    @BindView(R.id.title_yue)
    TextView title_yue;
    @BindView(R.id.finish_img)
    ImageButton finishImg;
    @BindView(R.id.view_title)
    TextView viewTitle;
    @BindView(R.id.linear)
    LinearLayout mLinear;
    /**
     * Captured by sendTransaction from the address label; future strips its first two characters
     * and RequestTransaction sends it as the destination.
     */
    private String mAddr;
    private String mCounts;
    private String token;
    private String addr;
    private String recipient;
    private String value;
    private String payload;
    private PopupWindow window;
    private View view;
    /**
     * Static and assigned only in showSoftInputFromWindow, which runs from the posted task before
     * the submit button can be pressed.
     */
    private static InputMethodManager imm;
    private EditText ed1;
    private EditText ed2;
    private EditText ed3;
    private EditText ed4;
    private EditText ed5;
    private EditText ed6;
    private IRequestManager requestManager;
    /**
     * Defaults until a successful prepare reply overwrites all four gas fields with values parsed
     * from its hex strings.
     */
    private BigInteger gasPrice = new BigInteger("6000000000");
    private BigInteger gasLimit = new BigInteger("683810");
    /**
     * Used instead of gasPrice and gasLimit when future takes its withdrawal branch, and set from
     * the same reply values.
     */
    private BigInteger withdrawalGasPrice = new BigInteger("6000000000");
    private BigInteger withdrawalGasLimit = new BigInteger("72337");
    private Button submit;
    /**
     * Scratch list rebuilt by initListEd and then trimmed to the boxes whose highlight must be
     * cleared.
     */
    private List<EditText> ed_list = new ArrayList<>();
    private String key;
    private SharedPreferences wallet;
    /**
     * Hex of the signed transaction. future writes it just before it calls RequestTransaction,
     * which reads it, so it must not be sent earlier.
     */
    private String raw;
    private TextView coin_count;
    private TextView transactionCoin;
    private ImageView hidePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jszc_account);
        ButterKnife.bind(this);

        ImmersionBar.with(this)
                .navigationBarColor(R.color.primary_color)
                .statusBarColor(R.color.primary_color)
                .statusBarDarkFont(false)             //状态栏字体变深或不变深(一些机型可能无效)
                .navigationBarDarkIcon(false)     //导航栏图标变深或不变深(一些机型可能无效)
                .fitsSystemWindows(true)
                .init();

        // Replaces the click listener that ButterKnife.bind attached to confirm, so taps do
        // nothing until sendTransaction installs a listener after the prepare reply.
        confirm.setOnClickListener(null);
        // Private preferences file; the submit handler reads a "log" entry from it and drops the
        // result.
        wallet = getSharedPreferences("wallet", MODE_PRIVATE);

        finishImg.setVisibility(View.VISIBLE);
        viewTitle.setVisibility(View.GONE);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        addr = intent.getStringExtra("addr");
        recipient = intent.getStringExtra("recipient");
        value = intent.getStringExtra("value");
        payload = intent.getStringExtra("payload");
        key = intent.getStringExtra("key");
        // The amount label holds the raw value extra. Later code parses it as a decimal coin
        // amount, so a non-numeric string would throw there.
        counts.setText(value);
        address.setText(recipient);
        titleCount.setText("-");
        title_yue.setText("余額:");
        // Network work starts as soon as the screen is created; nothing else happens until the
        // reply arrives.
        initRequest();
    }

    private void initRequest() {

        //请求准备参数接口，渲染在页面
        requestManager = RequestFactory.getRequestManager();

        if ("ETH".equals("ETH")) {
            titleIcon.setSelected(false);
            counts.setSelected(false);
            // The request carries the token as user information; callbacks run after the request
            // returns, so the labels stay at "-" until then.
            requestManager.httpPost("https://api.service.example/api/wallet/hd_transaction/prepare", Api.getUserInformation(token), Api.getParameter("ETH"), new IRequestCallback() {

                private PrepareBean parameterBean;

                @Override
                public void onSuccess(String response) {
                    parameterBean = new Gson().fromJson(response, PrepareBean.class);
                    // Only code 1 is handled. Any other code, or a failure, leaves confirm
                    // disabled and the default gas values in place.
                    if (parameterBean.getCode() == 1) {
                        titleCount.setText(parameterBean.getData().getBalance());

                        // Hex strings lose their "0x" and are parsed base 16, for example "0x5208"
                        // becomes 21000. A missing or non-hex value throws and stops the rest of
                        // this block.
                        gasLimit = new BigInteger(parameterBean.getData().getGas().replace("0x", ""), 16);
                        gasPrice = new BigInteger(parameterBean.getData().getGas_price().replace("0x", ""), 16);
                        withdrawalGasLimit = new BigInteger(parameterBean.getData().getGas().replace("0x", ""), 16);
                        withdrawalGasPrice = new BigInteger(parameterBean.getData().getGas_price().replace("0x", ""), 16);
                        // Listeners are attached only after a good reply, so edits before that
                        // never enable confirm.
                        ChangeLister(parameterBean);
                        // Run once directly because the address and amount labels were already
                        // filled by initData and no text change will fire for them.
                        sendTransaction(parameterBean);

                        try {
                            // Amount times the USD price from the reply. A failed parse or
                            // multiply is swallowed and the price label keeps its old text.
                            String multiply = DecimalUtil.multiply(counts.getText().toString(), String.valueOf(parameterBean.getData().getUsd_price()));
                            price.setText(multiply);
                        } catch (Exception e) {

                        }

                    }
                }

                @Override
                public void onFailure(String msg) {
                    Log.e("TAG", msg);

                }
            });
        }
    }

    /**
     * 监听激活发送交易button
     *
     * @param parameterBean
     */
    private void ChangeLister(PrepareBean parameterBean) {
        //监听地址
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The address is a TextView, so this fires on setText calls and re-checks whether
                // confirm should be active.
                sendTransaction(parameterBean);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //监听金额
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes to the gas text field re-run the same check, though the check reads only
                // the address and amount labels.
                sendTransaction(parameterBean);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //激活button，并弹出支付框
    private void sendTransaction(PrepareBean parameterBean) {
        mAddr = address.getText().toString().trim();
        mCounts = counts.getText().toString().trim();
        // Both strings come from toString and cannot be null, so in practice only an empty,
        // trimmed address or amount disables the button.
        if (mAddr == null || mAddr.equals("") || mCounts == null || mCounts.equals("")) {
            confirm.setSelected(false);
            confirm.setOnClickListener(null);
        } else {
            confirm.setSelected(true);
            // A new listener is installed on every call and replaces the previous one, so only one
            // popup opens per tap.
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShouPopup(parameterBean);
                }
            });
        }
    }

    private void RequestTransaction(PrepareBean parameterBean, String gasPriceWei) {

        // Shadows the value field. It holds the coin amount shown on screen, not the wei amount
        // that was signed.
        BigDecimal value = new BigDecimal(counts.getText().toString());//交易值，UI显示的值值，未经过小数点换算
        String gas = editText.getText().toString();//gas费用
        // 10^18 turns wei into whole ETH. With the defaults, 6000000000 × 683810 =
        // 4102860000000000 wei, which divides to 0.00410286. Dividing by a power of ten always
        // terminates, so divide without a scale does not throw.
        BigDecimal divisor = new BigDecimal("1000000000000000000");//获取除数   PrepareBean.DataBean.getCoin_decimal()
        BigDecimal bigDecimalGasPrice = new BigDecimal(gasPrice);
        BigDecimal bigDecimalGasLimit = new BigDecimal(gasLimit);
        // The fee comes from the gasPrice and gasLimit fields, even when the signed transaction
        // used the withdrawal pair.
        BigDecimal gasFee = bigDecimalGasPrice.multiply(bigDecimalGasLimit).divide(divisor);


        //请求交易执行
        requestManager.httpPost("https://api.service.example/api/wallet/hd_transaction/send", Api.getUserInformation(token), Api.getETHTransaction("ETH", mAddr, value.toString(), String.valueOf(gasFee), gas, "0x" + raw), new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                InfoUpdateBean infoUpdateBean = new Gson().fromJson(response, InfoUpdateBean.class);
                Toast.makeText(JszcAccountActivity.this, infoUpdateBean.getMessage(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // A later setResult replaces an earlier one, so on code 1 the caller receives
                // RESULT_OK with the server message under "info". The activity stays open.
                if (infoUpdateBean.getCode() == 1) {//成功
                    setResult(200, intent);
                    intent.putExtra("info", infoUpdateBean.getMessage());
                    setResult(RESULT_OK, intent);
                } else {
                    Toast.makeText(JszcAccountActivity.this, "交易失敗:" + infoUpdateBean.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(JszcAccountActivity.this, "交易失敗", Toast.LENGTH_LONG).show();
            }
        });
    }


    //显示交易支付界面
    private void ShouPopup(PrepareBean parameterBean) {
        //获取sp中的Pin密码
        String pin = SharedPrefsUtil.getValue(JszcAccountActivity.this, "pin", "");

        //判断sp中有没有Pin密码,如果不存在，则提示用户先设置Pin密码
        if (pin.equals("")) {
            Toast.makeText(getApplicationContext(), "為了賬戶安全,請先設置PIN碼!", Toast.LENGTH_LONG).show();
        } else {
            //加载支付框
            loadPopupView(parameterBean.getData().getCoin_symbol());   //绑定布局
            window.showAsDropDown(mRelative, 0, 0); //menu的反向,在父元素下面显示
            // Focusing and showing the keyboard is posted, so it runs after the popup has been
            // attached by showAsDropDown.
            popupInputMethodWindow();   //弹出输入框

            // Dims the activity to half opacity; the dismiss listener below sets it back to 1 and
            // hides the keyboard.
            DimbgUtils.dimBackground(JszcAccountActivity.this, 0.5f);      //设置背景颜色不透明

            //设置背景颜色恢复
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {

                // 在dismiss中恢复透明度
                public void onDismiss() {
                    DimbgUtils.dimBackground(JszcAccountActivity.this, 1f);
                    KeyboardUtils.hideSoftInput(JszcAccountActivity.this);
                }
            });
            // 监听点击支付
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //读取本地存储的log值(未使用)
                    wallet.getString("log", "");

                    //获得交易密码
                    String edPin = ed1.getText().toString();
                    // The number of decimals for the coin. It sets the power of ten that turns the
                    // displayed amount into base units.
                    int coin_decimal = parameterBean.getData().getCoin_decimal();   //需要转账精度   1e18 是ETH的精度    1e6是usdc的精度

                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
                    // Dismissing here also runs the dismiss listener, which restores the dimmed
                    // background before any signing starts.
                    window.dismiss();


                    // ed6 is selected only when ed1 holds exactly six characters, and the stored
                    // PIN is compared with the MD5 of the typed text. Both must hold to sign.
                    if (ed6.isSelected() && pin.equals(MD5Utils.MD5(edPin))) {
                        BigDecimal amount = new BigDecimal(counts.getText().toString());
                        BigDecimal weiPerCoin;

                        // Example: amount "0.5" with 18 decimals gives 500000000000000000. With 6
                        // decimals, "1.2345678" becomes 1234567.8 and toBigInteger cuts it to
                        // 1234567.
                        weiPerCoin = BigDecimal.TEN.pow(coin_decimal);    //按币种精度换算
                        String amountWei = amount.multiply(weiPerCoin).toBigInteger().toString();    //要转账的余额


                        // Passes the field gas values, the payload extra and the original value
                        // extra, which future compares to choose its gas pair.
                        future(amountWei, parameterBean, gasPrice, key, gasLimit, payload, value);    //加挖矿费，并转账
                    } else {
                        Toast.makeText(JszcAccountActivity.this, "輸入密碼有誤", Toast.LENGTH_SHORT).show();
                        // On a wrong PIN the popup is rebuilt from scratch, so the typed text and
                        // box highlights start over.
                        ShouPopup(parameterBean);
                    }
                }
            });

            // 监听点击隐藏键盘
            hidePopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing fires the same listener, so closing by this button also restores
                    // the background.
                    window.dismiss();
                }
            });

        }

    }

    //弹出输入框
    @SuppressLint("InflateParams")
    private void loadPopupView(String coin_symbol) {
        view = View.inflate(JszcAccountActivity.this, R.layout.popup_pay, null);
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
        ed2.clearFocus();
        // TYPE_NULL stops these five boxes from opening a keyboard or taking text; they act as
        // indicators only.
        ed2.setInputType(InputType.TYPE_NULL);
        ed3.clearFocus();
        ed3.setInputType(InputType.TYPE_NULL);
        ed4.clearFocus();
        ed4.setInputType(InputType.TYPE_NULL);
        ed5.clearFocus();
        ed5.setInputType(InputType.TYPE_NULL);
        ed6.clearFocus();
        ed6.setInputType(InputType.TYPE_NULL);
        // Shows the same amount label value the user is about to sign.
        coin_count.setText(counts.getText().toString());
        transactionCoin.setText("轉賬" + coin_symbol);


        //显示View
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // Resize mode keeps the popup above the keyboard instead of letting the keyboard cover it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    //弹出输入框
    private void popupInputMethodWindow() {
        // A no-argument Handler posts to the current thread's looper, the main thread here. The
        // task runs after this click handling has finished.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                showSoftInputFromWindow(JszcAccountActivity.this);
                ed1.setImeOptions(EditorInfo.IME_ACTION_SEARCH);      //设置键盘搜索键
                // Only ed1 gets a watcher, because it is the only box that receives text.
                setEdStatu(ed1);
                initListEd();
            }
        });
    }

    private void initListEd() {
        // Cleared first so that repeated calls never build up duplicate entries.
        ed_list.clear();
        ed_list.add(ed1);
        ed_list.add(ed2);
        ed_list.add(ed3);
        ed_list.add(ed4);
        ed_list.add(ed5);
        ed_list.add(ed6);
    }

    private void setEdStatu(EditText edPin) {

        edPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty or all-space ed1 clears every highlight, for example after the user
                // deletes the last character.
                if (ed1.getText().toString().trim().equals("") || ed1.getText().toString() == null) {
                    initListEd();
                    hideSelected(ed_list);

                } else {
                    // Length n selects boxes 1 to n and clears the rest. For length 3, ed1 to ed3
                    // are selected and ed4 to ed6 are cleared. Lengths above six fall to default
                    // and leave the highlights as they were.
                    switch (ed1.getText().length()) {
                        case 1:
                            initListEd();
                            ed_list.remove(ed1);
                            hideSelected(ed_list);

                            ed1.setSelected(true);
                            break;
                        case 2: //已输入第2位
                            //取消ed2以后的高亮
                            initListEd();
                            ed_list.remove(ed1);
                            ed_list.remove(ed2);
                            hideSelected(ed_list);
                            ed2.setSelected(true);
                            ed1.setSelected(true);

                            break;
                        case 3: //已输入第3位
                            //取消ed3以后的高亮
                            initListEd();
                            ed_list.remove(ed1);
                            ed_list.remove(ed2);
                            ed_list.remove(ed3);
                            hideSelected(ed_list);
                            ed3.setSelected(true);
                            ed2.setSelected(true);
                            ed1.setSelected(true);
                            break;
                        case 4: //已输入第4位
                            //取消ed4以后的高亮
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

                        case 5: //已输入第5位
                            //取消ed5以后的高亮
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

                        case 6: //已输入第6位
                            //全部高亮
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
                        default:
                            break;
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    //隐藏输入框高亮边框
    public void hideSelected(List<EditText> list) {
        // Clears the selected state, which the layout uses as the highlight, on each box still in
        // the list.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(false);
        }
    }

    //弹出输入键盘
    public void showSoftInputFromWindow(Activity activity) {
        // ed1 must be focusable and focused before showSoftInput, or the input method has no view
        // to attach to.
        ed1.setFocusable(true);
        ed1.setFocusableInTouchMode(true);
        ed1.requestFocus();
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(ed1, 0);

        //保持键盘始终可见
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 计算并交易
     *
     * @param amount
     * @param parameterBean
     * @param gasPrice
     * @param key
     * @param gasLimit
     * @param payload
     * @param getValue
     */
    private void future(String amount, PrepareBean parameterBean, BigInteger gasPrice, String key, BigInteger gasLimit, String payload, String getValue) {


        byte[] signedMessage = null;
        // Nonce hex such as "0x1a" has its first two characters removed and is read as 26, then
        // turned back into the decimal string "26". A value beyond int range throws
        // NumberFormatException.
        String nonce = String.valueOf(Integer.valueOf(parameterBean.getData().getNonce().substring(2), 16));
        // Removes the first two characters on the assumption that they are "0x". An address
        // shorter than two characters throws here.
        String to = mAddr.substring(2);

        // The key extra is read as a base-16 integer and becomes the signing key. A null or
        // non-hex string throws before anything is built.
        BigInteger privateKey = new BigInteger(key, 16);
        // Fixed chain id passed into every transaction created below.
        int chainId = 1;
        EthECKeyPair ecKeyPair = new EthECKeyPair(privateKey);
        // The derived sender address is only logged.
        String senderAddress = ecKeyPair.getAddress();
        EthTransaction transaction = null;
        // Only an ETH coin symbol builds and signs a transaction; for any other symbol
        // signedMessage stays null.
        if (parameterBean.getData().getCoin_symbol().equals("ETH")) {
            // Chooses the withdrawal gas pair when the payload equals that exact string, or when
            // it is shorter than ten characters and the value extra equals that exact string.
            // Every other case uses the main pair.
            if (payload.equals("0x3ccfd60b") || (payload.length() < 10 && getValue.equals("5000000000000000"))) {
                transaction = EthTransaction.create(to, new BigInteger(amount), new BigInteger(nonce), withdrawalGasPrice, withdrawalGasLimit, HexUtils.fromHexForJszc(payload.replace("0x", "")), chainId);
                Log.e("TAG", senderAddress);
                try {
                    // A ValidationException is only printed, and execution goes on to encode the
                    // transaction.
                    transaction.sign(ecKeyPair);
                } catch (ValidationException e) {
                    e.printStackTrace();
                }
            } else {
                transaction = EthTransaction.create(to, new BigInteger(amount), new BigInteger(nonce), gasPrice, gasLimit, HexUtils.fromHexForJszc(payload.replace("0x", "")), chainId);
                Log.e("TAG", senderAddress);
                try {
                    transaction.sign(ecKeyPair);
                } catch (ValidationException e) {
                    e.printStackTrace();
                }
            }
            signedMessage = transaction.getEncoded();
        }

        // Stored in the field rather than passed, because RequestTransaction reads raw when it
        // builds the request.
        raw = HexUtils.toHex(signedMessage);

        // Both branches send the same arguments through RequestTransaction.
        if (payload.equals("0x3ccfd60b") || (payload.length() < 10 && getValue.equals("5000000000000000"))) {
            //提取余额
            RequestTransaction(parameterBean, gasPrice.toString());
        } else {
            //交易
            RequestTransaction(parameterBean, gasPrice.toString());
        }
    }

    @OnClick({R.id.finish_img, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back from the title bar returns RESULT_CANCELED with an empty "info" extra.
            case R.id.finish_img:
                Intent intent = new Intent();
                intent.putExtra("info", "");
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            // confirm's ButterKnife listener was replaced in onCreate, so this case does no work.
            case R.id.confirm:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only passes the result to the superclass; this screen launches nothing whose result it
        // reads.
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
