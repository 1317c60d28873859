/*
 * Shows a payment method's promotion message beside an icon chosen from that method's gateway
 * name. The layout is inflated once at construction, and each updateData call refills the icon and
 * text in place.
 */
package com.evneno.skwy.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.net.facade.PaymentWayFacade;

public class PaymentWayPromotionDetialView extends LinearLayout {
    private Context ctx;
    private TextView txtMessage;
    private ImageView imgIcon;
    private OnclickFinishListener onclickFinishListener;

    public PaymentWayPromotionDetialView(Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    /**
     * Must run before updateData, since it binds txtMessage and imgIcon from the inflated layout.
     */
    private void init() {
        LayoutInflater.from(ctx).inflate(R.layout.view_bankpromotiondetial, this);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        imgIcon = (ImageView) findViewById(R.id.imgIcon);
    }

    /**
     * A null facade leaves the view untouched. A name other than CMBPAY, ALIPAY or WECHAT keeps
     * whatever icon was shown before, while the message is still replaced.
     */
    public void updateData(PaymentWayFacade paymentWayFacade){
        if (paymentWayFacade!=null){
            if (paymentWayFacade.getName().equals(Order.PaymentGateway.CMBPAY.name())){
                imgIcon.setImageResource(R.drawable.pic_cart);
            }else if (paymentWayFacade.getName().equals(Order.PaymentGateway.ALIPAY.name())){
                imgIcon.setImageResource(R.drawable.pic_alipay);
            }else if (paymentWayFacade.getName().equals(Order.PaymentGateway.WECHAT.name())){
                imgIcon.setImageResource(R.drawable.pic_weixin);
            }
            // The regex matches a literal backslash followed by n, so a message such as a\nb sent
            // as escaped text is shown on two lines, joined by CRLF.
            txtMessage.setText(paymentWayFacade.getMessage().replaceAll("\\\\n", "\r\n"));
        }
    }


    public void setOnclickFinishListener(OnclickFinishListener onclickFinishListener) {
        this.onclickFinishListener = onclickFinishListener;
    }

    /**
     * Single-method callback a host can register on this view.
     */
    public interface  OnclickFinishListener{
          void finish();
    }
}
