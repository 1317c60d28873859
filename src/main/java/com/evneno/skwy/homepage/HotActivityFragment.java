/*
 * Shows a paged list of activities under two drop-down filters, category and sort order, and hands
 * all loading to a HotActivityPresenter that gets this fragment as its view. The fragment exposes
 * the city code, a JSON filter built from categoryId and sort, and the shared pageInfo, and takes
 * results back through initActivityList and initActivityCategory. Pull-to-refresh and any filter
 * change reset pageInfo to the first page, while load-more advances it; pulltorefreshOver then
 * ends both the pull header and the load-more footer. Tapping a row opens WebDetailActivity with
 * share data copied from that row's Activity.
 */
package com.evneno.skwy.homepage;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Activity;
import com.evneno.skwy.basedate.ItemCategory;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.SortOrder;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.CountUtils;
import com.evneno.skwy.common.ListViewNoValueView;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.homepage.activity.ItemCategoryListView;
import com.evneno.skwy.homepage.adapter.ActivityAdapter;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.homepage.presenter.HotActivityPresenter;
import com.evneno.skwy.homepage.view.IHotActivityView;
import com.evneno.skwy.homepage.view.SortOrderListView;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.facade.ItemCategoryFacade;
import com.evneno.skwy.web.WebDetailActivity;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页点击热门活动，fragment中嵌套的活动列表
 * */
public class HotActivityFragment extends Fragment implements IHotActivityView {

	private View view = null;
	private Context ctx;
	private RelativeLayout categoryLayout;
	private RelativeLayout orderLayout;
	private PopupWindow sortPopupWindow;
	private SortOrderListView sortListView;
	private PopupWindow popupWindow;
	private TextView txtCategory;
	private TextView txtSrotOrder;
	private ListView hotActivityListView;
	private ItemCategoryListView itemCategoryListView;

	private HotActivityPresenter hotActivityPresenter;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	private PtrFrameLayout mPtrFrame;

	/**
	 * Paging state shared by refresh, load-more, filter changes and the adapter; the presenter
	 * reads it through getPageInfo.
	 */
	private PageInfo pageInfo = new PageInfo();
	/**
	 * Null or empty means no category filter; getFilterJsonObject leaves the key out in that case.
	 */
	private String categoryId;
	/**
	 * Sort value from the chosen SortOrder; stays null until the user picks one, so the first
	 * request sends no sort key.
	 */
	private String sort;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order of the steps below matters: the views must exist before init() and the popups
		// bind to them, and both requests run last because initActivityCategory writes into
		// itemCategoryListView and sortListView. The cast to MainActivity needs this fragment to
		// be hosted by MainActivity.
		view = inflater.inflate(R.layout.activity_hotactivitylist, container,
				false);
		ctx = getActivity();
		hotActivityPresenter = new HotActivityPresenter(this, ((MainActivity) ctx));
		CountUtils.onEvent(ctx, "activity_list");

		// A missing bundle or key leaves categoryId null, which means all categories.
		Bundle bundle = getArguments();
		if (bundle != null) {
			categoryId = bundle.getString("categoryId");
		}

		init();
		initCategoryPopuptWindow();
		initSortPopuptWindow();
		hotActivityPresenter.getActivityList();
		hotActivityPresenter.getCategory();

		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When shown again, the list reloads only if the argument's category differs from the
		// current one, with null counted as different from any id. Example: current "3" and
		// argument null gives a reload with no category filter; both null, or both "3", gives no
		// reload.
		if (!hidden) {
			Bundle bundle = this.getArguments();
			// 现在拿到的分类ID
			String categoryId = null;
			if (bundle != null) {
				categoryId = bundle.getString("categoryId");
			}

			if (null == this.categoryId && null != categoryId) {
				reloadCategory(categoryId);
			} else if (null != this.categoryId && null == categoryId) {
				reloadCategory(categoryId);
			} else if ((null != this.categoryId && null != categoryId)
					&& !this.categoryId.equals(categoryId)) {
				reloadCategory(categoryId);
			}
			// reloadCategory has already set this when it ran; the assignment keeps the field
			// equal to the argument on the paths that did not reload.
			this.categoryId = categoryId;
		}
	}

	/**
	 * Sets the field before asking for data so getFilterJsonObject sends the new category, and
	 * goes back to the first page; the sort choice is kept.
	 */
	private void reloadCategory(String categoryId) {
		this.categoryId = categoryId;
		pageInfo.firstPage();
		hotActivityPresenter.getActivityList();
	}

	private void init() {

		loadMoreListViewContainer = (LoadMoreListViewContainer) view
				.findViewById(R.id.load_more_list_view_container);
		mPtrFrame = (PtrFrameLayout) view
				.findViewById(R.id.store_house_ptr_frame);
		txtCategory = (TextView) view.findViewById(R.id.txtCategory);

		hotActivityListView = (ListView) view
				.findViewById(R.id.hotActivityListView);

		categoryLayout = (RelativeLayout) view
				.findViewById(R.id.categoryLayout);
		txtSrotOrder = (TextView) view.findViewById(R.id.txtSrotOrder);
		orderLayout = (RelativeLayout) view.findViewById(R.id.orderLayout);

		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame,
					final View content, final View header) {
				// Checks the list rather than the content view, so a pull only starts a refresh
				// when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						hotActivityListView, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// The same presenter call serves refresh and load-more; the page held in pageInfo
				// is what tells them apart.
				pageInfo.firstPage();
				hotActivityPresenter.pullToRefresh();
			}
		});
		RefreshHeadView refreshHeadView = new RefreshHeadView(ctx);
		mPtrFrame.setHeaderView(refreshHeadView);
		mPtrFrame.addPtrUIHandler(refreshHeadView);
		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer
				.setLoadMoreHandler(new LoadMoreHandler() {

					@Override
					public void onLoadMore(
							LoadMoreContainer loadMoreContainer) {
						// Advances the page before the request so the presenter fetches the next
						// page.
						pageInfo.next();
						hotActivityPresenter.pullToRefresh();
					}
				});

		MyOnclickListener myOnclickListener = new MyOnclickListener();

		categoryLayout.setOnClickListener(myOnclickListener);
		orderLayout.setOnClickListener(myOnclickListener);

		ListViewNoValueView listViewNoValueView = new ListViewNoValueView(ctx);
		hotActivityListView.setEmptyView(listViewNoValueView);
		hotActivityListView
				.setOnItemClickListener(new NoFastOnItemClickListener() {

					@Override
					public void noFastOnItemClick(AdapterView<?> parent,
							View v, int position, long id) {
						// Before any adapter is set, a tap does nothing. Otherwise the adapter
						// must be a HeaderViewListAdapter wrapping an ActivityAdapter, or the
						// casts throw.
						HeaderViewListAdapter headerViewListAdapter = (hotActivityListView
								.getAdapter() == null) ? null
								: (HeaderViewListAdapter) hotActivityListView
										.getAdapter();
						if (headerViewListAdapter != null) {
							ActivityAdapter activityAdapter = (ActivityAdapter) headerViewListAdapter
									.getWrappedAdapter();
							Activity activity = (Activity) activityAdapter
									.getItem(position);
							
							Intent intent = new Intent(ctx,
									WebDetailActivity.class);
							
							//封装参数传值的对象
							ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
							toWebDetaialFacade.setShareable(true);
							toWebDetaialFacade.setShowTitle(true);
							toWebDetaialFacade.setTitle(activity.getName());
							
							ShareInfo shareInfo = new ShareInfo();
							// The web view URL fills both URL fields of the share data.
							shareInfo.setUrl(activity.getWebViewUrl());
							shareInfo.setUrl_view(activity.getWebViewUrl());
							shareInfo.setImageUrl(activity.getImageUrl());
							shareInfo.setTitle(activity.getName());
							shareInfo.setShareImageUrl(activity.getShareImageUrl());
							shareInfo.setSubtitle(activity.getSummary());
							toWebDetaialFacade.setShareInfo(shareInfo);
							
							intent.putExtra("facade", toWebDetaialFacade);
							startActivity(intent);
						}
					}
				});
	}

	/**
	 * Unlike reloadCategory, this keeps the current page number. It needs onCreateView to have run
	 * first, because the presenter is created there.
	 */
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
		hotActivityPresenter.getActivityList();
	}

	protected void initCategoryPopuptWindow() {
		itemCategoryListView = new ItemCategoryListView(ctx);
		itemCategoryListView
				.setOnclickItemCategoryListener(new ItemCategoryListView.OnclickItemCategoryListener() {

					@Override
					public void returnItemCategory(ItemCategory itemCategory) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						categoryId = itemCategory.getId().toString();
						categoryLayout.setSelected(false);
						txtCategory.setText(itemCategory.getTitle());

						pageInfo.firstPage();
						hotActivityPresenter.getActivityList();
						hotActivityListView.setSelectionAfterHeaderView();
					}
				});

		// The focusable flag lets a tap outside close the popup.
		popupWindow = new PopupWindow(itemCategoryListView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Clears the tab's selected state however the popup is closed, so the next tab click opens
		// it again.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				categoryLayout.setSelected(false);
			}
		});

		// Any touch on the list closes the popup. Returning false lets the touch go on to the
		// list, so an item tap still reaches returnItemCategory.
		itemCategoryListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					categoryLayout.setSelected(false);
				}

				return false;
			}
		});
	}

	private void showCategoryPopuptWindow() {
		popupWindow.showAsDropDown(categoryLayout);
	}

	protected void initSortPopuptWindow() {
		sortListView = new SortOrderListView(ctx);
		sortListView
				.setOnclickSortOrderListener(new SortOrderListView.OnclickSortOrderListener() {

					@Override
					public void returnSortOrder(SortOrder sortOrder) {
						if (sortPopupWindow != null
								&& sortPopupWindow.isShowing()) {
							sortPopupWindow.dismiss();
						}
						sort = sortOrder.getValue();
						orderLayout.setSelected(false);
						txtSrotOrder.setText(sortOrder.getDisplayName());
						pageInfo.firstPage();
						hotActivityPresenter.getActivityList();
						hotActivityListView.setSelectionAfterHeaderView();
					}
				});

		sortPopupWindow = new PopupWindow(sortListView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				orderLayout.setSelected(false);
			}
		});

		sortListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
					sortPopupWindow.dismiss();
					orderLayout.setSelected(false);
				}

				return false;
			}
		});
	}

	private void showSortPopuptWindow() {
		// Anchored under categoryLayout, the same anchor the category popup uses.
		sortPopupWindow.showAsDropDown(categoryLayout);
	}

	@Override
	public String getCityCode() {
		// City code of the user's default city, read from the UserInfo singleton each time it is
		// asked for.
		String cityCode = UserInfo.getInstance().getDeftCity(ctx).getCode();
		return cityCode;
	}

	@Override
	public JSONObject getFilterJsonObject() {
		// Adds each key only when it is non-empty. Example: categoryId "5" and sort null give
		// {"categoryId":"5"}; both empty give {}.
		JSONObject jsonObject = new JSONObject();
		try {
			if (!TextUtils.isEmpty(categoryId)) {
				jsonObject.put("categoryId", categoryId);
			}
			if (!TextUtils.isEmpty(sort)) {
				jsonObject.put("sort", sort);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	@Override
	public void pulltorefreshOver() {
		// Both views are null-checked because they are only set once init() has run.
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
		if (loadMoreListViewContainer != null) {
			// Tells the load-more footer the result was not empty and that more pages remain
			// unless pageInfo says this page is the last.
			loadMoreListViewContainer.loadMoreFinish(false, !pageInfo.isLast());
		}
	}

	@Override
	public void initActivityList(List<Activity> activityList) {
		// The first result creates the adapter. Later results reuse the wrapped ActivityAdapter
		// and pass pageInfo along with the new list.
		HeaderViewListAdapter headerViewListAdapter = (hotActivityListView
				.getAdapter() == null) ? null
				: (HeaderViewListAdapter) hotActivityListView.getAdapter();
		if (headerViewListAdapter != null) {
			ActivityAdapter activityAdapter = (ActivityAdapter) headerViewListAdapter
					.getWrappedAdapter();
			activityAdapter.refreshAdapter(activityList, pageInfo);
		} else {
			ActivityAdapter activityAdapter = new ActivityAdapter(activityList,
					ctx);
			hotActivityListView.setAdapter(activityAdapter);
		}
	}

	@Override
	public void initActivityCategory(
			ItemCategoryFacade itemCategoryFacades) {
		// initFatherIndex gets the current categoryId and returns the matching category so the tab
		// can show its name; with no match the label stays as it is.
		ItemCategory itemCategory = itemCategoryListView.initFatherIndex(
				itemCategoryFacades.getCategories(), categoryId);
		if (itemCategory != null) {
			txtCategory.setText(itemCategory.getName());
		}
		itemCategoryListView.updateData(itemCategoryFacades.getCategories());
		sortListView.updateData(itemCategoryFacades.getSorts());
	}

	/**
	 * Each filter tab toggles its selected state: selected opens its popup, unselected closes it
	 * if it is showing. It extends NoFastOnClickListener and handles clicks in noFastOnClick.
	 */
	class MyOnclickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.categoryLayout:
				categoryLayout.setSelected(!categoryLayout.isSelected());
				if (categoryLayout.isSelected()) {
					showCategoryPopuptWindow();
				} else {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
				break;
			case R.id.orderLayout:
				orderLayout.setSelected(!orderLayout.isSelected());
				if (orderLayout.isSelected()) {
					showSortPopuptWindow();
				} else {
					if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
						sortPopupWindow.dismiss();
					}
				}
				break;

			default:
				break;
			}

		}
	}

}
