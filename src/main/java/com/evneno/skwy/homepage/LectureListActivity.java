/*
 * Shows a paged, pull-to-refresh list of lectures, narrowed either by a category id or by a name
 * taken from the launching intent, with sort and filter choices picked from three drop-down
 * popups. As the ILectureListView, the activity supplies query state (getFilterJsonObject,
 * getPageInfo, getCityCode) and takes results (initLectureList, initLectureCategory,
 * pulltorefreshOver) for LectureListPresenter. Shared state is pageInfo plus categoryId, name,
 * sort and filterString. Each popup choice resets pageInfo to the first page before requesting
 * again, while load-more advances it. The popup views are built in onCreate before getCategory is
 * requested, because initLectureCategory fills them.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Address;
import com.evneno.skwy.basedate.ItemCategory;
import com.evneno.skwy.basedate.ItemSkuProperty;
import com.evneno.skwy.basedate.Lecture;
import com.evneno.skwy.basedate.PageInfo;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.basedate.SortOrder;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.commonview.RefreshHeadView;
import com.evneno.skwy.homepage.activity.ItemCategoryListView;
import com.evneno.skwy.homepage.activity.ItemFilterView;
import com.evneno.skwy.homepage.adapter.LectureAdapter;
import com.evneno.skwy.homepage.bean.ToLectureListFacade;
import com.evneno.skwy.homepage.bean.ToWebDetaialFacade;
import com.evneno.skwy.homepage.presenter.LectureListPresenter;
import com.evneno.skwy.homepage.view.ILectureListView;
import com.evneno.skwy.homepage.view.SortOrderListView;
import com.evneno.skwy.main.BaseActivity;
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

public class LectureListActivity extends BaseActivity implements ILectureListView {
	private Context ctx;
	private LectureListPresenter lectureListPresenter;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	private ImageView imgReturn;
	private TextView txtSearch, txtTitle;
	private RelativeLayout categoryLayout;// 分类
	private TextView txtCategory; // 分类内容
	private RelativeLayout orderLayout;// 排序
	private TextView txtSrotOrder;// 排序内容
	private RelativeLayout filterLayout;// 筛选
	private ListView lectureList;
	private PageInfo pageInfo;
	private SortOrderListView sortListView;
	private ItemCategoryListView itemCategoryListView;
	private ItemFilterView itemFilterView;
	private PopupWindow categoryPopupWindow;
	private PopupWindow sortPopupWindow;
	private PopupWindow filterPopupWindow;
	/**
	 * Set from the intent or replaced by a choice in the category popup; sent as "categoryId" when
	 * non-empty.
	 */
	private String categoryId;
	/**
	 * Only ever set from the intent; when non-empty it also adds the user's coordinates to the
	 * query.
	 */
	private String name;
	/**
	 * Value of the chosen SortOrder, sent as "sort" when non-empty.
	 */
	private String sort;
	/**
	 * Built by the filter popup as "parentId:id;" pairs, sent as "filterString" when non-empty.
	 */
	private String filterString;
	private PtrFrameLayout mPtrFrame;

	/**
	 * pageInfo and the presenter are created here, before onCreate, so both exist before any view
	 * or callback can use them; the presenter receives this activity for both of its arguments.
	 */
	public LectureListActivity() {
		super();
		this.pageInfo = new PageInfo();
		lectureListPresenter = new LectureListPresenter(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecturelist);
		ctx = this;
		// The extra may be missing; then categoryId and name stay null, neither branch below runs,
		// and the layout keeps its default visibility.
		ToLectureListFacade toLectureListFacade = (ToLectureListFacade) getIntent().getSerializableExtra("facade");
		if (toLectureListFacade != null) {
			categoryId = toLectureListFacade.getReferenceId();
			name = toLectureListFacade.getName();
		}

		init();
		// A category id takes precedence over a name; if both are given, the category bar and
		// title are shown, yet the name is still sent by getFilterJsonObject.
		if (!TextUtils.isEmpty(categoryId)) {
			categoryLayout.setVisibility(View.VISIBLE);
			txtTitle.setVisibility(View.VISIBLE);
			txtSearch.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(name)) {
			categoryLayout.setVisibility(View.GONE);
			txtTitle.setVisibility(View.GONE);
			txtSearch.setVisibility(View.VISIBLE);
			txtSearch.setText("课程：" + name);
		}
		// The popups must exist before getCategory, since initLectureCategory writes categories,
		// sorts and filters into their views.
		initCategoryPopuptWindow();
		initSortPopuptWindow();
		initFilterPopuptWindow();
		lectureListPresenter.getCategory();
		lectureListPresenter.getLectureList();

	}

	private void init() {
		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		mPtrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		lectureList = (ListView) findViewById(R.id.lectureList);
		txtSearch = (TextView) findViewById(R.id.txtSearch);
		txtCategory = (TextView) findViewById(R.id.txtCategory);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtSrotOrder = (TextView) findViewById(R.id.txtSrotOrder);
		categoryLayout = (RelativeLayout) findViewById(R.id.categoryLayout);
		filterLayout = (RelativeLayout) findViewById(R.id.filterLayout);
		orderLayout = (RelativeLayout) findViewById(R.id.orderLayout);
		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);
		orderLayout.setOnClickListener(myOnclickListener);
		categoryLayout.setOnClickListener(myOnclickListener);
		filterLayout.setOnClickListener(myOnclickListener);
		txtSearch.setOnClickListener(myOnclickListener);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down is allowed only when the lecture list itself is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lectureList, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh restarts at the first page; load-more below advances instead, and both
				// then ask the presenter through pullToRefresh.
				pageInfo.firstPage();
				lectureListPresenter.pullToRefresh();
			}
		});

		// header
		final RefreshHeadView refreshHeadView = new RefreshHeadView(ctx);
		mPtrFrame.setHeaderView(refreshHeadView);
		mPtrFrame.addPtrUIHandler(refreshHeadView);
		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Moves pageInfo forward one page before requesting, so the request is made for
				// the next page.
				pageInfo.next();
				lectureListPresenter.pullToRefresh();
			}
		});

		lectureList.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The cast assumes the ListView wraps the LectureAdapter in a
				// HeaderViewListAdapter; arg2 is handed straight to the wrapped adapter as the
				// item index.
				HeaderViewListAdapter adapter = lectureList.getAdapter() == null ? null
						: (HeaderViewListAdapter) lectureList.getAdapter();
				if (adapter != null) {
					LectureAdapter lectureAdapter = (LectureAdapter) adapter.getWrappedAdapter();
					Lecture bean = (Lecture) lectureAdapter.getItem(arg2);
					Intent intent = new Intent(ctx, WebDetailActivity.class);
					ToWebDetaialFacade toWebDetaialFacade = new ToWebDetaialFacade();
					toWebDetaialFacade.setShareable(true);
					toWebDetaialFacade.setTitle(bean.getName());
					ShareInfo shareInfo = new ShareInfo();
					// The same web view URL fills both url and url_view of the share data.
					shareInfo.setUrl(bean.getWebViewUrl());
					shareInfo.setUrl_view(bean.getWebViewUrl());
					shareInfo.setImageUrl(bean.getImageUrl());
					shareInfo.setTitle(bean.getName());
					shareInfo.setShareImageUrl(bean.getShareImageUrl());
					shareInfo.setSubtitle(bean.getSummary());
					toWebDetaialFacade.setShareInfo(shareInfo);
					intent.putExtra("facade", toWebDetaialFacade);
					ctx.startActivity(intent);
				}
			}
		});

	}

	/**
	 * Click handler shared by the back button, search box and the three bar sections; the bar
	 * sections toggle their popup open or shut.
	 */
	class MyOnclickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(android.view.View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			// Tapping the search text closes this screen, the same as the back button.
			case R.id.txtSearch: // 搜索框
				finish();
				break;
			case R.id.categoryLayout:
				// The section's selected state tracks whether its popup is open: selecting shows
				// it, deselecting dismisses it, and the dismiss listener clears it again if the
				// popup closes any other way.
				categoryLayout.setSelected(categoryLayout.isSelected() ? false : true);
				if (categoryLayout.isSelected()) {
					showCategoryPopuptWindow();
				} else {
					if (categoryPopupWindow != null && categoryPopupWindow.isShowing()) {
						categoryPopupWindow.dismiss();
					}
				}
				break;
			case R.id.filterLayout:
				filterLayout.setSelected(filterLayout.isSelected() ? false : true);
				if (filterLayout.isSelected()) {
					showFilterPopuptWindow();
				} else {
					if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
						filterPopupWindow.dismiss();
					}
				}
				break;
			case R.id.orderLayout:
				orderLayout.setSelected(orderLayout.isSelected() ? false : true);
				if (orderLayout.isSelected()) {
					showSortPopuptWindow();
				} else {
					if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
						sortPopupWindow.dismiss();
					}
				}
				break;
			}
		}
	}

	protected void initCategoryPopuptWindow() {
		itemCategoryListView = new ItemCategoryListView(ctx);
		// On a category choice: close the popup, store the new id and title, then reload from the
		// first page and scroll back to the top.
		itemCategoryListView.setOnclickItemCategoryListener(new ItemCategoryListView.OnclickItemCategoryListener() {
			@Override
			public void returnItemCategory(ItemCategory itemCategory) {
				if (categoryPopupWindow != null && categoryPopupWindow.isShowing()) {
					categoryPopupWindow.dismiss();
				}
				// The id is turned into a string with toString, so getId must not return null
				// here.
				categoryId = itemCategory.getId().toString();
				categoryLayout.setSelected(false);
				txtCategory.setText(itemCategory.getTitle());
				pageInfo.firstPage();
				lectureListPresenter.getLectureList();
				lectureList.setSelectionAfterHeaderView();
			}
		});
		// Full-screen, focusable popup; being focusable, it closes on a back press or an outside
		// tap, and its dismiss listener clears the bar selection.
		categoryPopupWindow = new PopupWindow(itemCategoryListView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		categoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				categoryLayout.setSelected(false);
			}
		});
		// Any touch on the popup content dismisses it; returning false leaves the event unconsumed
		// so the view's own handling still runs.
		itemCategoryListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (categoryPopupWindow != null && categoryPopupWindow.isShowing()) {
					categoryPopupWindow.dismiss();
					categoryLayout.setSelected(false);
				}
				return false;
			}
		});
	}

	private void showCategoryPopuptWindow() {

		// Opens the popup directly under the category bar section.
		categoryPopupWindow.showAsDropDown(categoryLayout);
	}

	protected void initFilterPopuptWindow() {
		itemFilterView = new ItemFilterView(ctx);
		itemFilterView.setReturnFilterListenner(new ItemFilterView.ReturnFilterListenner() {

			@Override
			public void returnFilter(List<ItemSkuProperty.PropertyValue> propertyValueList) {
				if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
					filterPopupWindow.dismiss();
				}
				filterLayout.setSelected(false);
				// Rebuilt from scratch on each choice. For example, values (parent 3, id 7) and
				// (parent 5, id 9) give "3:7;5:9;"; an empty list leaves "", which
				// getFilterJsonObject then omits.
				filterString = "";
				for (ItemSkuProperty.PropertyValue sValue : propertyValueList) {
					filterString += sValue.getParentId() + ":" + sValue.getId() + ";";
				}
				pageInfo.firstPage();
				lectureListPresenter.getLectureList();
				lectureList.setSelectionAfterHeaderView();
			}
		});
		filterPopupWindow = new PopupWindow(itemFilterView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				filterLayout.setSelected(false);
			}
		});
		itemFilterView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
					filterPopupWindow.dismiss();
					filterLayout.setSelected(false);
				}
				return false;
			}
		});
	}

	private void showFilterPopuptWindow() {

		// Anchors under the category section when it is visible, otherwise under the order
		// section, since in name-search mode the category bar is hidden.
		filterPopupWindow.showAsDropDown(categoryLayout.getVisibility() == View.VISIBLE ? categoryLayout : orderLayout);
	}

	protected void initSortPopuptWindow() {
		sortListView = new SortOrderListView(ctx);

		sortListView.setOnclickSortOrderListener(new SortOrderListView.OnclickSortOrderListener() {
			@Override
			public void returnSortOrder(SortOrder sortOrder) {
				if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
					sortPopupWindow.dismiss();
				}
				// Only the sort value is kept; the display name goes only to the label.
				sort = sortOrder.getValue();
				orderLayout.setSelected(false);
				txtSrotOrder.setText(sortOrder.getDisplayName());
				pageInfo.firstPage();
				lectureListPresenter.getLectureList();
				lectureList.setSelectionAfterHeaderView();
			}
		});
		sortPopupWindow = new PopupWindow(sortListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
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

		// Uses the same anchor rule as the filter popup.
		sortPopupWindow.showAsDropDown(categoryLayout.getVisibility() == View.VISIBLE ? categoryLayout : orderLayout);
	}

	@Override
	public String getCityCode() {
		// City code of the user's default city, looked up on every call.
		return UserInfo.getInstance().getDeftCity(ctx).getCode();
	}

	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	@Override
	public JSONObject getFilterJsonObject() {
		// Only non-empty values are added, so an unset field leaves its key out of the request
		// entirely.
		JSONObject jsonObject = new JSONObject();
		try {
			if (!TextUtils.isEmpty(categoryId)) {
				jsonObject.put("categoryId", categoryId);
			}
			if (!TextUtils.isEmpty(name)) {
				jsonObject.put("name", name);
				// Coordinates come from the student's default address when one exists, otherwise
				// from the located address; if both are null, lon and lat are left out.
				Address address = null;
				if (UserInfo.getInstance().getStudent() != null
						&& UserInfo.getInstance().getStudent().getDefaultAddress() != null) {
					address = UserInfo.getInstance().getStudent().getDefaultAddress();
				} else {
					address = UserInfo.getInstance().getLocAddress();
				}
				if (address != null) {
					jsonObject.put("lon", address.getLon());
					jsonObject.put("lat", address.getLat());
				}
			}
			if (!TextUtils.isEmpty(filterString)) {
				jsonObject.put("filterString", filterString);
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
	public void pulltorefreshOver() {
		// Ends both the pull-to-refresh animation and the load-more state; more pages are offered
		// only while pageInfo is not on the last page.
		if (mPtrFrame != null)
			mPtrFrame.refreshComplete();
		if (loadMoreListViewContainer != null)
			loadMoreListViewContainer.loadMoreFinish(false, !pageInfo.isLast());
	}

	@Override
	public void initLectureList(List<Lecture> list) {
		// The first call creates and sets the LectureAdapter; later calls find it through the
		// header wrapper and hand the new list and pageInfo to refreshAdapter.
		HeaderViewListAdapter adapter = lectureList.getAdapter() == null ? null
				: (HeaderViewListAdapter) lectureList.getAdapter();
		if (adapter != null) {
			LectureAdapter lectureAdapter = (LectureAdapter) adapter.getWrappedAdapter();
			lectureAdapter.refreshAdapter(list, pageInfo);
		} else {
			LectureAdapter lectureAdapter = new LectureAdapter(ctx, list);
			lectureList.setAdapter(lectureAdapter);
		}
	}

	@Override
	public void initLectureCategory(ItemCategoryFacade itemCategoryFacades) {
		// initFatherIndex looks up the category matching the current categoryId; when one is
		// found, its name labels the category section. A popup choice, by contrast, uses getTitle.
		ItemCategory itemCategory = itemCategoryListView.initFatherIndex(itemCategoryFacades.getCategories(), categoryId);
		if (itemCategory != null) {
			txtCategory.setText(itemCategory.getName());
		}
		// The same response fills all three popups: categories, sort orders and filters.
		itemCategoryListView.updateData(itemCategoryFacades.getCategories());
		sortListView.updateData(itemCategoryFacades.getSorts());
		itemFilterView.updateData(itemCategoryFacades.getFilters());
	}
}
