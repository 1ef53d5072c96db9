/*
 * Main screen that shows one ListView fed by either of two adapters: products loaded by cacheTask
 * from the mall endpoint, or pages of find items loaded by FindJsonTask. Products pass through
 * swipe-dismiss and scale-in wrappers, and tapping one opens its sale_taobao URL in a web view;
 * tapping a find item opens DetailsActivity with its id. Paging is shared between onScroll, which
 * flags the bottom, onScrollStateChanged, which requests the next page once scrolling stops, and
 * the find callback, which arms paging or steps the page counter back. A product result in
 * taskCallback, ShowBack or SaveBack switches back to the product adapter and empties the find
 * adapter.
 */
package com.xk.jiae.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeOnScrollListener;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.manuelpeinado.quickreturnheader.QuickReturnHeaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.slidinglayer.SlidingLayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.xk.jiae.R;
import com.xk.jiae.adapter.GoogleCardsAdapter;
import com.xk.jiae.adapter.GoogleCardsfindAdapter;
import com.xk.jiae.http.asy.FindJsonTask;
import com.xk.jiae.http.asy.cacheTask;
import com.xk.jiae.http.asy.loginJsonTask;
import com.xk.jiae.inface.TaskCallback;
import com.xk.jiae.jsonBean.FindBean;
import com.xk.jiae.jsonBean.Product;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

public class MainActivity extends Activity implements OnDismissCallback,
		AdapterView.OnItemClickListener, TaskCallback, View.OnClickListener, FindJsonTask.FindTaskCallBack,
		QuickReturnHeaderHelper.OnSnappedChangeListener, View.OnTouchListener, QuickReturnHeaderHelper.scrolllistview,
		ImageViewTouch.OnImageViewTouchSingleTapListener, cacheTask.cacheListener {

	private SlidingLayer mSlidingLayer;
	private String mStickContainerToRightLeftOrMiddle;
	private boolean mShowShadow;
	private boolean mShowOffset;
	private ListView listView;
	private GoogleCardsAdapter mGoogleCardsAdapter;
	private ScaleInAnimationAdapter scaleInAnimationAdapter;
	private GoogleCardsfindAdapter mgCardsfindAdapter;
	private ScaleInAnimationAdapter scaleInAnimationAdapterfind;
	private TextView swipeText;
	private TextView texttitle;
	private Button findButton;
	private Button newButton;
	private ProgressBar head_por_find;
	private ProgressBar head_por_new;
	
	private FindJsonTask findTask;
	private loginJsonTask loginTask;
	
	private ImageViewTouch imageTouch;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Static and rebuilt by init() on every onCreate; it holds the placeholders and the corner
	 * rounding used for images.
	 */
	public static DisplayImageOptions options;
	
	private LinearLayout touchImageLayout;
	private boolean isGetMore;
	private LinearLayout emty;
	
	private FrameLayout listview_linear;
	private cacheTask ct;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Order matters: init_data shows a progress bar that init_layout binds, so the layout has
		// to be set up first.
		init();
		init_ument();
		init_layout();
		init_data();
	}

	private void init() {
		// One placeholder drawable covers loading, an empty URI and a failure; images are cached
		// in memory and on disc, and drawn with corners rounded by 6.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.write_back)
		.showImageForEmptyUri(R.drawable.write_back)
		.showImageOnFail(R.drawable.write_back)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(6))
		.build();
	}

	private void init_data() {
		// Shows only the products spinner until a callback hides it.
		head_por_new.setVisibility(View.VISIBLE);
		head_por_find.setVisibility(View.GONE);
		// Passing this makes the activity the cache listener, so results arrive in ShowBack and
		// SaveBack.
		ct = new cacheTask(this,"http://mall.example/api/mall");
		ct.run();
	}

	void init_ument() {
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int status, UpdateResponse response) {
				// Only status 0 shows the update dialog; any other status is ignored.
				if (status == 0) {
					UmengUpdateAgent.showUpdateDialog(getApplicationContext(), response);
				}
			}
		});
	}

	void init_layout() {
		// getPrefs and bindViews must run before initState, which reads the shadow and offset
		// flags and uses the sliding layer.
		getPrefs();
		bindViews();
		initState();
		final QuickReturnHeaderHelper helper = new QuickReturnHeaderHelper(this,
				R.layout.activity_listview, R.layout.header);
		// Registers this activity as the helper's scrolllistview; the swipe listener below also
		// feeds scroll events to the helper.
		helper.setScrll(this);
		helper.setOnSnappedChangeListener(this);
		View view = helper.createView();
		listview_linear = (FrameLayout) findViewById(R.id.acitivty_main_linear_listview);
		// The helper's view is added before the lookups below, so findViewById can reach the list
		// and header buttons inflated from activity_listview and header.
		listview_linear.addView(view);

		listView = (ListView) findViewById(android.R.id.list);
		emty = (LinearLayout) findViewById(R.id.listview_emty);

		findButton = (Button) findViewById(R.id.header_find);
		newButton = (Button) findViewById(R.id.header_new);
		head_por_find = (ProgressBar) findViewById(R.id.header_find_pro);
		head_por_new = (ProgressBar) findViewById(R.id.header_new_pro);
		findButton.setOnClickListener(this);
		newButton.setOnClickListener(this);

		imageTouch = (ImageViewTouch) findViewById(R.id.activity_main_touch_image);
		imageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		imageTouch.setSingleTapListener(this);
		touchImageLayout = (LinearLayout) findViewById(R.id.activity_main_touch_image_layout);

		mGoogleCardsAdapter = new GoogleCardsAdapter(this);
		// The swipe wrapper takes over the list's scroll listener, so it hands the scroll events on
		// to the header helper.
		scaleInAnimationAdapter = new ScaleInAnimationAdapter(new SwipeDismissAdapter(
				mGoogleCardsAdapter, this, new SwipeOnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						super.onScrollStateChanged(view, scrollState);
						helper.onScrollStateChanged(view, scrollState);
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						helper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
					}
				}));

		mgCardsfindAdapter = new GoogleCardsfindAdapter(this);
		scaleInAnimationAdapterfind = new ScaleInAnimationAdapter(mgCardsfindAdapter);

		// Both animation wrappers are bound to the one ListView; the product wrapper is the first
		// adapter shown.
		scaleInAnimationAdapterfind.setAbsListView(listView);
		scaleInAnimationAdapter.setAbsListView(listView);
		// The list shows emty whenever its current adapter has no rows.
		listView.setEmptyView(emty);
		listView.setAdapter(scaleInAnimationAdapter);
		listView.setOnItemClickListener(this);
	}

  	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void bindViews() {
		mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);
	}

	private void getPrefs() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(MainActivity.this);
		// Location defaults to right, and shadow and offset default to off.
		mStickContainerToRightLeftOrMiddle = prefs.getString("layer_location",
				"right");
		mShowShadow = prefs.getBoolean("layer_has_shadow", false);
		mShowOffset = prefs.getBoolean("layer_has_offset", false);
	}

	private void initState() {
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSlidingLayer
				.getLayoutParams();
		getResources().getDrawable(R.drawable.container_rocket);
		// stick the layer to the top
		mSlidingLayer.setStickTo(-4);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		// The layer spans the full width and takes its height from the layer_width dimension.
		rlp.height = getResources().getDimensionPixelSize(
				R.dimen.layer_width);

		// Without a shadow, both its width and its drawable are cleared, so none is drawn.
		if (mShowShadow) {
			mSlidingLayer.setShadowWidthRes(R.dimen.shadow_width);
		} else {
			mSlidingLayer.setShadowWidth(0);
			mSlidingLayer.setShadowDrawable(null);
		}

		if (mShowOffset) {
			mSlidingLayer.setOffsetWidth(getResources()
					.getDimensionPixelOffset(R.dimen.offset_width));
		} else {
			mSlidingLayer.setOffsetWidth(0);
		}
	}

	public void buttonClicked(View v) {

	}

	/**
	 * Back is handled in order of priority: an open sliding layer closes; otherwise, if the zoomed
	 * image layer is hidden, an exit confirmation appears; otherwise that image layer is hidden.
	 * Each of these cases consumes the key, and other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mSlidingLayer.isOpened()) {
				mSlidingLayer.closeLayer(true);
				return true;
			}
			if (touchImageLayout.getVisibility() == View.GONE) {
				AlertDialog isExit = new AlertDialog.Builder(this).create();
				isExit.setTitle("系统提示");
				isExit.setMessage("确定要退出吗");
				// Both buttons share one listener, which tells them apart by the which code.
				isExit.setButton("确定", listener);
				isExit.setButton2("取消", listener);
				isExit.show();
				return true;
			} else {
				touchImageLayout.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Only the positive button finishes the activity; the negative one just lets the dialog close.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出程序
				finish();
				break;
			case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
				break;
			default:
				break;
			}

		}
	};
	 
	/**
	 * Any menu item finishes the activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return true;
	}

	@Override
	public void onDismiss(final AbsListView listView,
			final int[] reverseSortedPositions) {
		// The swipe listener stays on the list while find is shown, and the product adapter is
		// empty then, so there is nothing to remove.
		if (mGoogleCardsAdapter.getCount() == 0) {
			return;
		}
		// Positions arrive highest first, so each removal leaves the lower positions still
		// pointing at their items.
		for (int position : reverseSortedPositions) {
			mGoogleCardsAdapter.remove(position);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Row 0 is never an item: row k maps to adapter item k-1, so a tap on row 3 reads item 2.
		// The product adapter is checked first. A product with a null sale_taobao falls through to
		// the find check, and a find item opens only with a non-null desrc.
		if (mGoogleCardsAdapter.getCount()>0&&position != 0&&mGoogleCardsAdapter.getItem(position - 1).sale_taobao!=null) {
			MobclickAgent.onEvent(this, "click_buy",mGoogleCardsAdapter.getItem(position - 1).sale_taobao);
			startActivity(new Intent(this,XkWebWiewContent.class).putExtra("url",mGoogleCardsAdapter.getItem(position - 1).sale_taobao));
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}else if (mgCardsfindAdapter.getCount()>0&&position != 0&&mgCardsfindAdapter.getItem(position - 1).desrc!=null) {
	 		startActivity(new Intent(this,DetailsActivity.class).putExtra("id", mgCardsfindAdapter.getItem(position - 1).id));
	 		System.out.println(mgCardsfindAdapter.getItem(position - 1).id);
		}
	}

	@Override
	public void taskCallback(Object object) {
		// Both progress bars are hidden even on a null result, which leaves the list unchanged.
		head_por_new.setVisibility(View.GONE);
		head_por_find.setVisibility(View.GONE);
		if (object != null) {
			// Clearing Flag_more stops find paging. The list returns to the product wrapper and
			// click listener, and then the find adapter is emptied. The cast expects an ArrayList
			// of Product.
			Flag_more = false;
			mGoogleCardsAdapter.clear();
			listView.setAdapter(scaleInAnimationAdapter);
			listView.setOnItemClickListener(this);
			mGoogleCardsAdapter.addAll((ArrayList<Product>) object);
			mGoogleCardsAdapter.notifyDataSetChanged();
			mGoogleCardsAdapter.notifyDataSetInvalidated();
			listView.invalidate();
			mgCardsfindAdapter.clear();
		}

	}

	@Override
	public void onSnappedChange(boolean snapped) {
	}
	/**
	 * True only between a completed find page and the next request or product load; scrolling
	 * requests a page only while it is set, so scrolling starts at most one request per result.
	 */
	private boolean Flag_more = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_new:
			init_data();
			break;
		case R.id.header_find:
			// Find starts over at page 0 with flag true, which replaces the list contents.
			init_find(0, true);
			break;
		}
	}

	void init_find(int pos,Boolean flag) {
		// A find request still running is cancelled before the new one starts.
		if (findTask!=null&&!findTask.isCancelled()) {
			findTask.cancel(true);
		}
		head_por_new.setVisibility(View.GONE);
		head_por_find.setVisibility(View.VISIBLE);
		// ipos records the requested page, and Flag_more stays cleared until this page's callback
		// arrives.
		ipos = pos;
		Flag_more = false;
		findTask = new FindJsonTask();
		// With flag true, the result replaces the list; with false it is appended, which is how
		// paging calls this.
		findTask.setFlag(flag);
		findTask.setBack(this);
		findTask.execute(String.valueOf(pos));
	}

	@Override
	public void findTaskCallBackLisener(ArrayList<FindBean> beans, Boolean flag) {
		head_por_new.setVisibility(View.GONE);
		head_por_find.setVisibility(View.GONE);
		// Set even on failure past page 0, so scrolling to the bottom again retries.
		Flag_more = true;
		if (beans != null) {
			// A replacing page empties both adapters and puts the find adapter on the list
			// directly, without an animation wrapper; an appending page only adds its items.
			if (flag) {
			mgCardsfindAdapter.clear();
			mGoogleCardsAdapter.clear();
			listView.setAdapter(mgCardsfindAdapter);
			}
			mgCardsfindAdapter.addAll(beans);
		}else {
			// On failure the page counter steps back, never below 0, so the next load asks for the
			// same page. Example: page 3 fails, ipos returns to 2, and the next scroll requests 3
			// again. A failed page 0 stops paging until find is tapped again.
			if (ipos!=0) {
				ipos--;
			} else {
				Flag_more = false;
			}
		}
	}
	/**
	 * Page number of the latest find request, starting at 0.
	 */
	private int ipos ;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A page is requested only when scrolling settles while the last row is visible and a find
		// page has already arrived. loadingMore is consumed, so one stop asks once. Example: page
		// 0 has loaded, the user flings to the bottom and scrolling stops, so page 1 is requested
		// and appended.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (loadingMore&&Flag_more) {
				loadingMore = false;
				ipos++;
				init_find(ipos,false);
			}
		}
	}

	/**
	 * Set by onScroll while the last row is visible, and cleared otherwise or when a page is
	 * requested.
	 */
	private boolean loadingMore;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: with rows 10 to 14 visible out of 15, 10+5 == 15, so this is the bottom; an
		// empty list also counts, since 0+0 == 0.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {//如果到了最底部
			loadingMore = true;
		} else {
			loadingMore = false;
		}		
	}

	@Override
	public void onSingleTapConfirmed() {
		// A confirmed single tap hides the zoom layer, as Back does.
		touchImageLayout.setVisibility(View.GONE);
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Reports every touch it receives as handled.
		return true;
	}
	/**
	 * Shows each successfully loaded bitmap in the zoom view; a null bitmap changes nothing.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				if (imageMatrix==null) {
					imageMatrix = new Matrix();
				}
				// imageMatrix is created on first use; an identity matrix is passed as null, and
				// any other matrix is passed through.
				imageTouch.setImageBitmap(loadedImage,imageMatrix.isIdentity()?null:imageMatrix, -1, -1);
			}
		}
	}
	Matrix imageMatrix;
	@Override
	public void ShowBack(Object object) {
		head_por_new.setVisibility(View.GONE);
		head_por_find.setVisibility(View.GONE);
		if (object != null) {
			Flag_more = false;
			mGoogleCardsAdapter.clear();
			listView.setAdapter(scaleInAnimationAdapter);
			listView.setOnItemClickListener(this);
			mGoogleCardsAdapter.addAll((ArrayList<Product>) object);
			mGoogleCardsAdapter.notifyDataSetChanged();
			mGoogleCardsAdapter.notifyDataSetInvalidated();
			listView.invalidate();
			mgCardsfindAdapter.clear();
		}
		
	}

	@Override
	public void SaveBack(Object object) {
		head_por_new.setVisibility(View.GONE);
		head_por_find.setVisibility(View.GONE);
		if (object != null) {
			Flag_more = false;
			mGoogleCardsAdapter.clear();
			listView.setAdapter(scaleInAnimationAdapter);
			listView.setOnItemClickListener(this);
			mGoogleCardsAdapter.addAll((ArrayList<Product>) object);
			mGoogleCardsAdapter.notifyDataSetChanged();
			mGoogleCardsAdapter.notifyDataSetInvalidated();
			listView.invalidate();
			mgCardsfindAdapter.clear();
		}	}

}
