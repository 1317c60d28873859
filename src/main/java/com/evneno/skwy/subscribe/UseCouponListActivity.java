/*
 * Lets the user pick one coupon from a list supplied by the caller and returns the choice as the
 * activity result. onCreate unpacks the list and any preselected coupon from the "facade" extra.
 * It then calls init, which finds the views and sets the buttons, before initListView attaches a
 * UseCouponAdapter; that order matters because initListView needs couponListView already found.
 * The selectCoupon field and the adapter's own selection are updated together on each row tap, and
 * the confirm button returns the field.
 */
package com.evneno.skwy.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Coupon;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.homepage.bean.ToUseCoupenListFacade;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.subscribe.adapter.UseCouponAdapter;
import com.evneno.skwy.utils.ConstantUtils;

import java.util.List;

/**
 * <p>Title: UseCouponListActivity<／p>
 * <p>Description: 选择优惠券页面<／p>
 */
public class UseCouponListActivity extends BaseActivity {

    private ImageView imgReturn;
    private Button btnConfirm;
    private List<Coupon> couponList;
    /**
     * The current choice. It starts as the facade's preselected coupon, which may be null, and it
     * is what confirm sends back.
     */
    private Coupon selectCoupon;
    private ListView couponListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usecouponlist);
        ToUseCoupenListFacade toUseCoupenListFacade = (ToUseCoupenListFacade) getIntent().getSerializableExtra("facade");
        couponList = toUseCoupenListFacade.getCouponList();
        selectCoupon = toUseCoupenListFacade.getSelectCoupon();
        init();
        initListView();
    }

    /**
     * 初始化
     */
    private void init() {
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        couponListView = (ListView) findViewById(R.id.couponListView);

        imgReturn.setOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
                // Finishing without setResult leaves the caller with Android's default
                // RESULT_CANCELED and no coupon extra.
                finish();
            }
        });

        btnConfirm.setOnClickListener(new NoFastOnClickListener() {
            @Override
            public void noFastOnClick(View v) {
                Intent intent = new Intent();
                // The key is spelled "reslut", so the receiving side must read that exact key.
                // selectCoupon is still null here if nothing was preselected or tapped.
                intent.putExtra("reslut", selectCoupon);
                setResult(ConstantUtils.Result_UseCoupon, intent);
                finish();
            }
        });
    }

    /**
     * 加载数据到列表
     */
    private void initListView() {
        UseCouponAdapter useCouponAdapter = new UseCouponAdapter(couponList, selectCoupon, this);
        couponListView.setAdapter(useCouponAdapter);

        couponListView.setOnItemClickListener(new NoFastOnItemClickListener() {

            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                UseCouponAdapter useCouponAdapter = (UseCouponAdapter) couponListView.getAdapter();
                // The adapter was built on this same couponList, so position indexes the same
                // entry in both. Updating the adapter moves the highlight, and the field below is
                // what confirm returns.
                useCouponAdapter.setSelectCoupon(couponList.get(position));
                selectCoupon = couponList.get(position);
            }

        });
    }

}
