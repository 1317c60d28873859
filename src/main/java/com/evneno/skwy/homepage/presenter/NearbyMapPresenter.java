/*
 * Presenter that builds a JSON body holding the user's located latitude and longitude from the
 * UserInfo singleton and sends it through NearbyBiz.searchNearby. It handles the reply on its own
 * Handler. A search result list goes straight to the map view, and a hint shows its text and turns
 * the progress dialog off. It never raises a progress flag or calls checkRunning.
 */
package com.evneno.skwy.homepage.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.homepage.biz.NearbyBiz;
import com.evneno.skwy.homepage.view.INearbyMapView;
import com.evneno.skwy.main.view.IBaseView;
import com.evneno.skwy.utils.ConstantUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyMapPresenter {

	private NearbyBiz nearbyBiz;
	private INearbyMapView iNearbyMapView;
	private IBaseView iBaseView;

	private MyHandler myHandler = new MyHandler();

	public NearbyMapPresenter(INearbyMapView iNearbyMapView,
			IBaseView iBaseView) {
		this.iNearbyMapView = iNearbyMapView;
		this.iBaseView = iBaseView;

		nearbyBiz = new NearbyBiz();
	}

	public void getNearbyInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("lat", UserInfo.getInstance().getLocAddress()
					.getLat());
			jsonObject.put("lon", UserInfo.getInstance().getLocAddress()
					.getLon());
		} catch (JSONException e) {
			// A failed put is only logged; the search is still sent with whatever keys were added
			// before it.
			e.printStackTrace();
		}
		nearbyBiz.searchNearby(myHandler, jsonObject);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			List nearbyModels;
			switch (msg.what) {
			case ConstantUtils.Thread_SearchNearby:
				nearbyModels = msg.obj != null ? (List) msg.obj
						: null;
				// A missing payload is passed on as null, so initMapPoint must accept null.
				iNearbyMapView.initMapPoint(nearbyModels);
				break;
			case ConstantUtils.Thread_hint:
				String error = msg.obj == null ? null : msg.obj.toString();
				if (!StringUtils.isEmpty(error) && !error.equals("null")) {
					iBaseView.showMessage(error);
					iBaseView.setIsRunningPD(false);
				}
				break;
			default:
				break;
			}
		}
	}
}
