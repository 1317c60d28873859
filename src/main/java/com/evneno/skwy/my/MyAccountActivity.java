/*
 * Account screen that shows the balance and the current recharge promotion, lists payment methods,
 * and starts either a recharge-card redemption or an amount recharge. It implements IMyAccountView
 * for MyAccountPresenter, which receives this activity as both context and view; onCreate asks the
 * presenter to loadData and getPaymentWay. The view methods here take the presenter's data into
 * the balance label, promotion text and payment list, and report recharge outcomes by toast. Two
 * text watchers guard input: the card button is enabled only for a 12-character code, and the
 * amount field is cut to two decimals.
 */
package com.evneno.skwy.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.RechargeActivity;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.my.presenter.MyAccountPresenter;
import com.evneno.skwy.my.view.IMyAccountView;
import com.evneno.skwy.net.facade.PaymentWayFacade;
import com.evneno.skwy.net.facade.RechargeCardFacade;
import com.evneno.skwy.pay.PaymentWayView;
import com.evneno.skwy.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity implements
        IMyAccountView {
    private ImageView imgReturn;

    /**
     * 账号余额
     */
    private TextView txtBalance;

    /**
     * 充值卡
     */
    private TextView txtRechargeCard;

    /**
     * 交易明细
     */
    private TextView txtTransactions;

    private EditText txtInputRechargeCard;
    private EditText txtInputRecharge;
    private Button btnRecharge;
    private Context ctx;
    private TextView txtRechargeActivity;
    private PaymentWayView paymentWayView;
    private LinearLayout mainLayout;
    /**
     * Created during field initialization, before onCreate, so no views are bound yet when the
     * presenter is constructed.
     */
    private MyAccountPresenter myAccountPresenter = new MyAccountPresenter(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);
        ctx = this;
        CountUtils.onEvent(ctx, "my_account");
        init();
        // init runs first so every view exists by the time presenter results are written into it.
        myAccountPresenter.loadData();
        myAccountPresenter.getPaymentWay();
    }

    @Override
    protected void onDestroy() {
        // The presenter's receiver is unregistered before the activity is torn down.
        myAccountPresenter.unregisterReceiver();
        super.onDestroy();
    }

    private void init() {
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        txtBalance = (TextView) findViewById(R.id.txtBalance);
        txtRechargeCard = (TextView) findViewById(R.id.txtRechargeCard);
        txtTransactions = (TextView) findViewById(R.id.txtTransactions);
        txtRechargeActivity = (TextView) findViewById(R.id.txtRechargeActivity);
        txtInputRechargeCard = (EditText) findViewById(R.id.txtInputRechargeCard);
        txtInputRecharge = (EditText) findViewById(R.id.txtInputRecharge);
        btnRecharge = (Button) findViewById(R.id.btnRecharge);
        paymentWayView = (PaymentWayView) findViewById(R.id.paymentWayView);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        // The payment choice popup uses mainLayout as its anchor view.
        paymentWayView.setShowPopWindowView(mainLayout);

        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        txtTransactions.setOnClickListener(myOnClickListener);
        txtRechargeCard.setOnClickListener(myOnClickListener);
        btnRecharge.setOnClickListener(myOnClickListener);

        // Enable the recharge card button only for a 12-character code
        txtInputRechargeCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = null == s ? null : s.toString();
                // A 12-character code such as "ABCD12345678" enables the button; 11 or 13
                // characters, or empty text, disable it.
                if (TextUtils.isEmpty(content) || (content.length() != 12)) {
                    txtRechargeCard.setEnabled(false);
                } else {
                    txtRechargeCard.setEnabled(true);
                }
            }
        });

        // Limit the recharge amount to two decimal places
        txtInputRecharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // Splits on a literal dot: "12.345" gives ["12","345"] and is rewritten to
                    // "12.34", while "12." gives only ["12"] because split drops trailing empty
                    // parts, so it returns early.
                    String[] strs = s.toString().split("\\.");
                    if (strs.length < 2) {
                        return;
                    }
                    // Only the part between the first and second dot is checked, so "1.2.345" is
                    // left unchanged.
                    if (strs[1].length() > 2) {
                        // setText fires this watcher again, but the rewritten text has at most two
                        // decimals, so the second pass changes nothing.
                        txtInputRecharge.setText(strs[0] + "." + strs[1].substring(0, 2));
                        // Puts the cursor at the end of the rewritten text, e.g. position 5 for
                        // "12.34".
                        txtInputRecharge.setSelection((strs[0] + "." + strs[1].substring(0, 2)).length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initGetPaymentWay(List<PaymentWayFacade> paymentWayFacadeList) {
        paymentWayView.setData(paymentWayFacadeList);
    }

    @Override
    public String getCityCode() {
        // getDeftCity must return non-null for the current context, since its code is read
        // directly.
        return UserInfo.getInstance().getDeftCity(ctx).getCode();
    }

    @Override
    public JSONObject getRechargeCardFilter() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The card text goes to the filter as typed, under the "code" key.
            jsonObject.put("code", txtInputRechargeCard.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void initBannerView() {
        // With no account the label is a literal ¥0.00 instead of a formatted balance.
        if (UserInfo.getInstance().getStudent().getAccount() != null) {
            txtBalance.setText("¥" + ToolUtils.format(UserInfo.getInstance().getStudent().getAccount().getBalance()));
        } else {
            txtBalance.setText("¥0.00");
        }
    }

    @Override
    public void initRechargeActivity(RechargeActivity rechargeActivity) {
        if (rechargeActivity == null) {
            txtRechargeActivity.setVisibility(View.GONE);
        } else {
            // Builds 充<amount>送<bonus>, adding 最多<top bonus> only when a top bonus exists; the top
            // bonus is appended as is, without ToolUtils.format.
            txtRechargeActivity.setText("充"
                    + ToolUtils.format(rechargeActivity.getAmount())
                    + "送"
                    + ToolUtils.format(rechargeActivity.getBonus())
                    + (rechargeActivity.getTopBonus() == null ? "" : "最多"
                    + rechargeActivity.getTopBonus()));
            txtRechargeActivity.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void rechargeCardOver(RechargeCardFacade rechargeCardFacade) {
        // A null result is treated as a failed redemption and the user is asked to refresh.
        if (rechargeCardFacade == null) {
            showMessage("充值遇到问题，请刷新");
        } else {
            //刷新界面
            if (UserInfo.getInstance().getStudent().getAccount() != null) {
                // The cached account balance is updated so later reads through UserInfo see it;
                // with no account only the label changes.
                UserInfo.getInstance().getStudent().getAccount().setBalance(rechargeCardFacade.getBalance());
            }
            txtBalance.setText("¥" + ToolUtils.format(rechargeCardFacade.getBalance()));
        }
    }

    @Override
    public Context getContext() {
        return ctx;
    }

    @Override
    public void rechargeSuccess(Order order) {
        Toast.makeText(ctx, "充值成功", Toast.LENGTH_SHORT).show();
        // Data is loaded again after a success so the screen reflects the new balance.
        myAccountPresenter.loadData();
    }

    @Override
    public void rechargeFail(String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.txtTransactions:
                    Intent intent = new Intent(ctx, TransactionsListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.txtRechargeCard:
                    myAccountPresenter.rechargeCard();
                    break;
                case R.id.btnRecharge:
                    // Checks run in order (empty, unparsable, below 0.01, no payment way), and the
                    // first failure shows a toast and stops.
                    String amount = txtInputRecharge.getText().toString().trim();
                    if (StringUtils.isEmpty(amount)) {
                        Toast.makeText(ctx, "请输入充值金额", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    double amountValue;
                    try {
                        // The parsed value is used only for the minimum check; the trimmed text
                        // itself is passed to recharge.
                        amountValue = Double.valueOf(amount);
                    } catch (NumberFormatException e) {
                        Toast.makeText(ctx, "请输入充值金额", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // "0.001" is cut to "0.00" by the watcher, parses to 0.0 and is rejected here;
                    // "0.01" passes.
                    if (amountValue < 0.01) {
                        Toast.makeText(ctx, "充值金额必须大于0.01", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (paymentWayView.getPaymentGateway() == null) {
                        Toast.makeText(ctx, "请选择充值方式", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    myAccountPresenter.recharge(paymentWayView.getPaymentGateway(), amount);
                    break;
                default:
                    break;
            }

        }
    }
}
