/*
 * Shows lessons grouped by category, with a category selector and a name search, and hands a
 * tapped lesson either back to the caller or to CourseActivity. LoadData starts a background
 * request for categories and, unless UserInfo already caches the lessons, one for all lessons of
 * the user's city. Each request posts its parsed result and a hint to MyHandler on the main
 * thread, then decrements pendingRequests, which closes the loading dialog at zero. Once both
 * lists are non-empty, the handler builds the selector, puts lessons into per-category buckets and
 * fills visibleLessonList, which updateData refills in place according to viewIndex.
 */
package com.evneno.skwy.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.Lesson;
import com.evneno.skwy.basedate.LessonCategory;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.common.MyLoadingDialog;
import com.evneno.skwy.common.NoFastOnClickListener;
import com.evneno.skwy.common.NoFastOnItemClickListener;
import com.evneno.skwy.common.ScrollGridView;
import com.evneno.skwy.main.BaseActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.utils.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.utdid2.android.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部课程列表
 */
public class AllLessonsListActivity extends BaseActivity {
	private Context ctx;
	private ListView lessonListView;
	private ImageView imgReturn;
	private LinearLayout categoryLayout;
	private TextView txtCategoryName;
	private ListView selectList;
	private EditText txtSearch;
	private TextView txtEmpty;

	/**
	 * Server categories with the disabled ones removed by MyHandler. The selector shows them after
	 * one extra first row, so selector row p maps to category p-1.
	 */
	private ArrayList<LessonCategory> lessonCategoryList;
	/**
	 * Enabled lessons only, filled from the UserInfo cache in LoadData or by MyHandler after the
	 * download. Search scans this whole list.
	 */
	private ArrayList<Lesson> allLessonList;
	/**
	 * One bucket per entry of lessonCategoryList, in the same order, built by classifyLesson.
	 */
	private ArrayList<ArrayList<Lesson>> lessonClassifyList;
	/**
	 * The groups currently on screen. MyListAdapter keeps a reference to this same list object, so
	 * updateData clears and refills it instead of replacing it.
	 */
	private ArrayList<ArrayList<Lesson>> visibleLessonList;

	// 界面显示
	private MyAdapter myAdapter;
	private MyListAdapter myListAdapter;

	// 0全部课程，-1搜索结果，大于0为分类序号加一
	private int viewIndex = 0;

	/**
	 * Trimmed query. Matching is a case-sensitive substring test on lesson names.
	 */
	private String searchText;

	private MyHandler myHandler;
	private MyLoadingDialog pd;
	/**
	 * Written by both loader threads; each thread copies it into its own 2000 message.
	 */
	private String strHint;
	/**
	 * Number of loader threads still running. Whichever thread's decrement reaches zero closes the
	 * loading dialog.
	 */
	private final AtomicInteger pendingRequests = new AtomicInteger();

	/**
	 * 当前界面是否返回到排课
	 */
	private boolean isReturnClass = false;

	/**
	 * On recreation isReturnClass comes from saved state; otherwise it comes from the
	 * "returnClass" intent extra, defaulting to false. init must run before LoadData because the
	 * loader threads post to the handler that init creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alllessonlist);

		if (savedInstanceState != null) {
			isReturnClass = savedInstanceState.getBoolean("isReturnClass");
		} else {
			isReturnClass = getIntent().getBooleanExtra("returnClass", false);
		}

		ctx = this;
		init();
		LoadData();

	}

	/**
	 * Only the return flag survives recreation. Lessons and categories are read from the cache or
	 * downloaded again in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isReturnClass", isReturnClass);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		myHandler = new MyHandler();
		lessonCategoryList = new ArrayList<LessonCategory>();
		allLessonList = new ArrayList<Lesson>();
		lessonClassifyList = new ArrayList<ArrayList<Lesson>>();
		visibleLessonList = new ArrayList<ArrayList<Lesson>>();

		lessonListView = (ListView) findViewById(R.id.lessonListView);

		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		categoryLayout = (LinearLayout) findViewById(R.id.categoryLayout);
		txtCategoryName = (TextView) findViewById(R.id.txtCategoryName);
		selectList = (ListView) findViewById(R.id.selectList);

		txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtEmpty = (TextView) findViewById(R.id.txtEmpty);

		// Runs a search on the keyboard's search action or on an Enter key event. A blank or
		// all-space query changes nothing, but the event is still consumed.
		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;

				if (EditorInfo.IME_ACTION_SEARCH == actionId
						|| event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					String value = txtSearch.getText().toString();
					if (!StringUtils.isEmpty(value.trim())) {
						viewIndex = -1;
						searchText = value.trim();

						searchLesson();

						InputMethodManager im = (InputMethodManager) v
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						im.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
					handled = true;
				}
				return handled;
			}
		});

		imgReturn.setOnClickListener(new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				AllLessonsListActivity.this.finish();
			}
		});

		categoryLayout.setOnClickListener(new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				if (selectList.getVisibility() == View.GONE) {
					selectList.setVisibility(View.VISIBLE);
				} else {
					selectList.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Results are computed locally from allLessonList, so searching makes no request.
	 */
	private void searchLesson() {
		updateData();
	}

	private void LoadData() {
		pd = MyLoadingDialog.createDialog(ctx, "");
		pd.show();
		// The count starts at 1 for the category thread and rises to 2 only when lessons must be
		// downloaded. It is set before any thread starts, so an early finish cannot reach zero too
		// soon. Example: with cached lessons the count is 1, and the category thread's finally
		// block drops it to 0 and closes the dialog.
		pendingRequests.set(1);
		if (UserInfo.getInstance().getAllLessonList() == null) {
			pendingRequests.incrementAndGet();
			new Thread(new getAllLessonThread()).start();
		} else {
			// Cached lessons are filtered here, so disabled ones never enter allLessonList.
			for (Lesson lesson : UserInfo.getInstance().getAllLessonList()) {
				if (lesson.isEnabled()) {
					allLessonList.add(lesson);
				}
			}
		}
		new Thread(new getLessonCategoriesThread()).start();

	}

	/**
	 * Rebuilds visibleLessonList from viewIndex and refreshes the list view. Example: with
	 * categories A and B, viewIndex 2 shows lessonClassifyList.get(1), which is B's bucket.
	 * viewIndex -1 shows one group of name matches, or no group when nothing matches, which
	 * reveals txtEmpty.
	 */
	private void updateData() {
		if (visibleLessonList == null) {
			visibleLessonList = new ArrayList<ArrayList<Lesson>>();
		}
		visibleLessonList.clear();
		if (viewIndex == 0) {
			visibleLessonList.addAll(lessonClassifyList);
		} else if (viewIndex == -1) {
			ArrayList<Lesson> list = new ArrayList<Lesson>();
			for (Lesson lesson : allLessonList) {
				if (lesson.getName().contains(searchText)) {
					list.add(lesson);
				}
			}
			if (list.size() > 0) {
				visibleLessonList.add(list);
			}
		} else {
			visibleLessonList.add(lessonClassifyList.get(viewIndex - 1));
		}
		updateGridView();
	}

	/**
	 * The adapter is created once around visibleLessonList. Later calls only notify it, which
	 * works because that list is refilled in place.
	 */
	private void updateGridView() {
		if (myListAdapter == null) {
			myListAdapter = new MyListAdapter(visibleLessonList);
			lessonListView.setAdapter(myListAdapter);
		} else {
			myListAdapter.notifyDataSetChanged();
		}
		if (visibleLessonList.size() == 0) {
			txtEmpty.setVisibility(View.VISIBLE);
		} else {
			txtEmpty.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends one empty bucket per category, then adds each lesson to the bucket of the category
	 * with an equal id. A lesson whose category id matches no category lands in no bucket and
	 * appears only in search results. Buckets are appended, never reset, so the grouping is
	 * complete only when lessonClassifyList starts out empty.
	 */
	private void classifyLesson() {
		for (LessonCategory category : lessonCategoryList) {
			ArrayList<Lesson> cLesson = new ArrayList<Lesson>();
			lessonClassifyList.add(cLesson);
		}

		for (Lesson lesson : allLessonList) {
			for (LessonCategory lessonCategory : lessonCategoryList) {
				if (lesson.getCategory().getId()
						.equals(lessonCategory.getId())) {
					// Buckets are indexed by the category's position in lessonCategoryList.
					if (lessonClassifyList.get(lessonCategoryList.indexOf(lessonCategory)) != null) {
						ArrayList<Lesson> cLesson = lessonClassifyList
								.get(lessonCategoryList.indexOf(lessonCategory));
						cLesson.add(lesson);
					}
				}
			}
		}

	}

	/**
	 * The first call attaches the selector adapter and its click handler; later calls only refresh
	 * the rows.
	 */
	private void initSelectList() {
		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			selectList.setAdapter(myAdapter);
			selectList.setOnItemClickListener(new NoFastOnItemClickListener() {
				@Override
				public void noFastOnItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping a row leaves search mode. Notifying myAdapter moves the grey
					// highlight to the tapped row.
					viewIndex = position;
					myAdapter.notifyDataSetChanged();

					updateData();

					selectList.setVisibility(View.GONE);
					if (viewIndex == 0) {
						txtCategoryName.setText("全部课程");
					} else if (viewIndex > 0) {
						txtCategoryName.setText(lessonCategoryList
								.get(viewIndex - 1).getName());
					}
				}
			});
		} else {
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fetches categories off the main thread. A non-zero "status" in the JSON reply makes its
	 * "message" the hint; otherwise Gson parses the "data" field into LessonCategory objects,
	 * which are sent to MyHandler.
	 */
	class getLessonCategoriesThread implements Runnable {
		@Override
		public void run() {
			try {
				String path = HttpUtil.Host + "/api/v1/lesson/category";
				String jsonString = HttpUtil.getRequest(path);
				// A null response skips parsing. The finally block still posts the hint and counts
				// this request as finished.
				if (jsonString != null) {
					strHint = null;
					Gson gson = new Gson();
					String destr = "";
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						int status = jsonObject.getInt("status");
						if (status != 0) {
							strHint = jsonObject.getString("message");
							// Returning here still runs the finally block, so the server's message
							// is shown and the dialog can close.
							return;
						}

						destr = jsonObject.getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
						strHint = getResources().getString(R.string.hint_server_error);
						return;
					}
					Type types = new TypeToken<ArrayList<LessonCategory>>() {
					}.getType();
					ArrayList<LessonCategory> categories = gson.fromJson(destr, types);
					myHandler.sendMessage(myHandler.obtainMessage(
							ConstantUtils.Thread_GetLessonCategory, categories));
				}
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				// Posted on every outcome, after any data message from this thread, so the toast
				// follows the data. A null or empty hint shows nothing.
				myHandler.sendMessage(myHandler.obtainMessage(
						ConstantUtils.Thread_hint, strHint));
				if (pendingRequests.decrementAndGet() == 0 && pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		}
	}

	/**
	 * Follows the same reply format as the category request, but fetches the lessons of the user's
	 * city. The parsed list is stored in the UserInfo singleton, so later openings of this screen
	 * skip this request.
	 */
	class getAllLessonThread implements Runnable {
		@Override
		public void run() {
			try {
				String path = HttpUtil.Host + "/api/v1/lesson/city/"
						+ UserInfo.getInstance().getCity().getCode() + "/all";
				String jsonString = HttpUtil.getRequest(path);
				if (jsonString != null) {
					strHint = null;
					Gson gson = new Gson();
					String destr = "";
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						int status = jsonObject.getInt("status");
						if (status != 0) {
							strHint = jsonObject.getString("message");
							return;
						}
						destr = jsonObject.getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
						strHint = getResources().getString(R.string.hint_server_error);
						return;
					}
					Type types = new TypeToken<ArrayList<Lesson>>() {
					}.getType();
					UserInfo.getInstance().setAllLessonList(
							(ArrayList<Lesson>) gson.fromJson(destr, types));

					// The message carries the raw JSON, but MyHandler reads the list back from
					// UserInfo instead.
					myHandler.sendMessage(myHandler.obtainMessage(
							ConstantUtils.Thread_GetAllLesson, jsonString));
				}
			} catch (ConnectTimeoutException e) {
				strHint = getResources().getString(R.string.hint_http_timeout);
			} catch (Exception e) {
				strHint = getResources().getString(R.string.hint_server_error);
			} finally {
				myHandler.sendMessage(myHandler.obtainMessage(
						ConstantUtils.Thread_hint, strHint));
				if (pendingRequests.decrementAndGet() == 0 && pd != null && pd.isShowing()) {
					pd.dismiss();
				}
			}
		}
	}

	/**
	 * Rows of the category selector. Row 0 is the fixed all-categories entry and row p shows
	 * category p-1, so the count is one more than the number of categories. The row equal to
	 * viewIndex gets a flat grey background; during a search, when viewIndex is -1, no row is
	 * highlighted.
	 */
	class MyAdapter extends BaseAdapter {
		private class ViewHolder {
			public TextView txtCategory;
		}

		@Override
		public int getCount() {
			return lessonCategoryList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.listview_selectlessoncategory, null);
				holder = new ViewHolder();
				holder.txtCategory = (TextView) convertView
						.findViewById(R.id.txtCategory);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position != 0) {
				LessonCategory mInfo = lessonCategoryList.get(position - 1);
				holder.txtCategory.setText(mInfo.getName() + "");
			} else {
				holder.txtCategory.setText("全部分类");
			}
			if (viewIndex == position) {
				holder.txtCategory.setBackgroundColor(Color
						.parseColor("#eeeeee"));
			} else {
				holder.txtCategory.setBackgroundResource(R.drawable.list_select);
			}
			return convertView;
		}
	}

	/**
	 * One row per visible group, each with a title and a grid of that group's lessons. The field
	 * receives the activity's visibleLessonList from updateGridView.
	 */
	class MyListAdapter extends BaseAdapter {
		private ArrayList<ArrayList<Lesson>> lessonClassifyList;

		public MyListAdapter(ArrayList<ArrayList<Lesson>> lessonClassList) {
			this.lessonClassifyList = lessonClassList;
		}

		private class ViewHolder {
			public TextView txtCategoryTitle;
			public ScrollGridView gridView;
		}

		@Override
		public int getCount() {
			return lessonClassifyList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.listview_lessonlist, null);
				holder = new ViewHolder();
				holder.txtCategoryTitle = (TextView) convertView
						.findViewById(R.id.txtCategoryTitle);
				holder.gridView = (ScrollGridView) convertView
						.findViewById(R.id.gridView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The title comes from the first lesson's category; an empty group uses its category's name.
			ArrayList<Lesson> lessonLists = lessonClassifyList.get(position);
			if (lessonLists != null && lessonLists.size() > 0) {
				holder.txtCategoryTitle.setText(lessonLists.get(0)
						.getCategory().getName());
			} else if (viewIndex >= 0) {
				// When showing all lessons, the row position equals the category index; for a
				// single category the index is viewIndex-1. A search never adds an empty group, so
				// this branch is not needed then.
				holder.txtCategoryTitle.setText(lessonCategoryList.get(
						viewIndex == 0 ? position : viewIndex - 1).getName());
			}

			// A new grid adapter and click listener are bound on every call, because a recycled
			// row may have shown another group.
			ClassGridViewAdapter classGridViewAdapter = new ClassGridViewAdapter(
					AllLessonsListActivity.this.ctx, lessonLists, false);
			holder.gridView.setAdapter(classGridViewAdapter);
			holder.gridView
					.setOnItemClickListener(new MyListLessonOnItemClickListener(
							lessonLists));

			return convertView;
		}
	}

	/**
	 * When the screen was opened to pick a lesson, the tapped lesson goes back to the caller as
	 * the "lesson" extra with result code 3021. Otherwise CourseActivity opens with the lesson's
	 * id.
	 */
	class MyListLessonOnItemClickListener extends NoFastOnItemClickListener {
		private ArrayList<Lesson> lessonLists;

		public MyListLessonOnItemClickListener(ArrayList<Lesson> list) {
			this.lessonLists = list;
		}

		@Override
		public void noFastOnItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (isReturnClass) {
				Intent intent = new Intent();
				intent.putExtra("lesson", lessonLists.get(position));
				setResult(3021, intent);
				AllLessonsListActivity.this.finish();
			} else {
				Intent intent = new Intent(AllLessonsListActivity.this,
						CourseActivity.class);
				intent.putExtra("id", lessonLists.get(position).getId());
				AllLessonsListActivity.this.startActivity(intent);
			}
		}

	}

	/**
	 * Created in init on the main thread, so every list and view change from the loaders happens
	 * here.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstantUtils.Thread_GetLessonCategory:
				// The thread's list replaces the initial empty one. Disabled categories are
				// dropped before any index is taken from it, which keeps selector rows and buckets
				// aligned.
				lessonCategoryList = (ArrayList<LessonCategory>) msg.obj;
				// 移除未启用的分类
				Iterator<LessonCategory> iterator = lessonCategoryList.iterator();
				while (iterator.hasNext()) {
					if (!iterator.next().isEnabled()) {
						iterator.remove();
					}
				}
				// Both lists start empty, so when two requests run, whichever message arrives
				// second finds both filled and builds the view. With cached lessons, the category
				// message does this.
				if (lessonCategoryList != null && lessonCategoryList.size() > 0
						&& allLessonList != null && allLessonList.size() > 0) {
					initSelectList();
					classifyLesson();
					updateData();
				}
				break;
			case ConstantUtils.Thread_GetAllLesson:
				// Copies the enabled lessons from the UserInfo cache that the thread has just
				// filled.
				for (Lesson lesson : UserInfo.getInstance().getAllLessonList()) {
					if (lesson.isEnabled()) {
						allLessonList.add(lesson);
					}
				}
				if (lessonCategoryList != null && lessonCategoryList.size() > 0
						&& allLessonList != null && allLessonList.size() > 0) {
					initSelectList();
					classifyLesson();
					updateData();
				}
				break;
			case ConstantUtils.Thread_hint:
				String hint = (String) msg.obj;
				// Besides empty or missing hints, the literal text "null" is also skipped.
				if (!StringUtils.isEmpty(hint) && (!hint.equals("null"))) {
					Toast.makeText(AllLessonsListActivity.this, hint, 0)
							.show();
				}
				break;
			default:
				break;
			}
		}
	}
}
