/*
 * Account screen contract. The presenter pushes banner, payment ways, recharge activity and
 * recharge outcomes into it, and pulls back a recharge-card filter, a city code and a Context.
 */
package com.evneno.skwy.my.view;

import android.content.Context;

import com.evneno.skwy.basedate.Order;
import com.evneno.skwy.basedate.RechargeActivity;
import com.evneno.skwy.net.facade.PaymentWayFacade;
import com.evneno.skwy.net.facade.RechargeCardFacade;

import java.util.List;

import org.json.JSONObject;

/**
 * 账目界面
 */
public interface IMyAccountView {

	/**
	 * Called without data, so the implementation supplies its own banner content.
	 */
	public void initBannerView();

	/**
	 * initGetPaymentWay:(初始化获取支付方式).
	 * 
	 * @param paymentWayFacades
	 */
	public void initGetPaymentWay(List<PaymentWayFacade> paymentWayFacades);

	/**
	 * initRechargeActivity:(初始化充值活动).
	 * 
	 * @param rechargeActivity
	 */
	public void initRechargeActivity(RechargeActivity rechargeActivity);

	/**
	 * rechargeSuccess:(充值成功).
	 */
	public void rechargeSuccess(Order order);

	/**
	 * rechargeFail:(充值失败).
	 */
	public void rechargeFail(String errorMsg);

	/**
	 * getRechargeCardFilter:(获取充值卡过滤条件).
	 */
	public JSONObject getRechargeCardFilter();

	/**
	 * getCityCode:(获取城市code).
	 */
	public String getCityCode();

	/**
	 * Supplies the Context that callers need.
	 */
	public Context getContext();

	/**
	 * Receives the recharge card result.
	 */
	public void rechargeCardOver(RechargeCardFacade rechargeCard);
}
