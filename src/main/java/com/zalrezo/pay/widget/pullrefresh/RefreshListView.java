/*
 * A ListView whose header grows as the user drags down from the top, and whose footer asks for the
 * next page when the list comes to rest at the bottom. onTouchEvent moves a small state machine
 * from none through pull and release to refreshing, and calls onRefresh on release.
 * onScrollStateChanged calls onLoad through startLoad. The caller ends each request with
 * refreshComplete, loadComplete or loadErr, and reports the row count through setResultSize, which
 * decides whether more pages can load. The list is its own scroll listener.
 */
package com.zalrezo.pay.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。头部占第 0 行，所以条目点击的位置比适配器下标大 1。
 * 每页 20 条：一次结果不足一页即视为已全部加载，不再触发加载更多。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private static final int PAGE_SIZE = 20;

	private static final int STATE_NONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private TextView headerView;
	private TextView footerView;
	/**
	 * 50 dp in pixels: the drag distance that arms a refresh, the height of the refreshing header
	 * and the height of the footer.
	 */
	private int headerHeight;

	private int state = STATE_NONE;
	private float startY;
	/**
	 * True once a drag start point was taken while the header row was the first visible one. A
	 * drag that starts lower counts from the moment the top is reached.
	 */
	private boolean isRecord = false;

	private boolean isLoading = false;
	private boolean isLoadFull = false;
	private boolean isLoadErr = false;
	private boolean useFirstRefresh = false;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		// A zero-height header stays hidden until a drag or a refresh gives it height.
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 加载失败后点击底部重试
				if (isLoadErr) {
					startLoad();
				}
			}
		});
		addFooterView(footerView, null, false);
		updateFooter();
		// This list is its own scroll listener; setting another scroll listener on it replaces
		// this one and stops load-more.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	/** 首次加载：显示刷新头部并回调 onRefresh */
	public void firstRefresh() {
		useFirstRefresh = true;
		startRefresh();
	}

	public boolean isUseFirstRefresh() {
		return useFirstRefresh;
	}

	/** 下拉刷新结束 */
	public void refreshComplete() {
		state = STATE_NONE;
		setHeaderHeight(0);
	}

	/** 加载更多结束 */
	public void loadComplete() {
		isLoading = false;
		isLoadErr = false;
		updateFooter();
	}

	/** 加载失败：结束刷新和加载，底部提示点击重试 */
	public void loadErr() {
		refreshComplete();
		isLoading = false;
		isLoadErr = true;
		updateFooter();
	}

	/** 本次请求返回的条数，不足一页表示已全部加载 */
	public void setResultSize(int resultSize) {
		// A result of 20 rows leaves more to load; a result of 7 marks the list as fully loaded,
		// and the footer says so.
		isLoadFull = resultSize < PAGE_SIZE;
		updateFooter();
	}

	private void startRefresh() {
		state = STATE_REFRESHING;
		// A refresh starts again from the first page, so earlier end and error marks are cleared.
		isLoadFull = false;
		isLoadErr = false;
		setHeaderHeight(headerHeight);
		headerView.setText("正在刷新...");
		updateFooter();
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	private void startLoad() {
		// At most one load runs at a time, and none runs after the last page or during a refresh.
		if (onLoadListener == null || isLoading || isLoadFull || state == STATE_REFRESHING) {
			return;
		}
		isLoading = true;
		isLoadErr = false;
		updateFooter();
		onLoadListener.onLoad();
	}

	/** Changes the height on the header's own params: new params would lose the list's view type mark. */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		params.height = height;
		headerView.setLayoutParams(params);
	}

	private void updateFooter() {
		if (isLoading) {
			footerView.setText("正在加载...");
		} else if (isLoadErr) {
			footerView.setText("加载失败，点击重试");
		} else if (isLoadFull) {
			footerView.setText("已全部加载");
		} else {
			footerView.setText("上拉加载更多");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				isRecord = true;
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecord && getFirstVisiblePosition() == 0) {
				isRecord = true;
				startY = ev.getY();
			}
			if (isRecord && state != STATE_REFRESHING && onRefreshListener != null) {
				// The header follows half the finger's travel. With 50 dp at density 2 (100 px), a
				// 120 px drag gives 60 px and stays in pull, while a 200 px drag gives 100 px and
				// arms release.
				int space = (int) ((ev.getY() - startY) / 2);
				if (space > 0) {
					setHeaderHeight(space);
					if (space >= headerHeight) {
						state = STATE_RELEASE;
						headerView.setText("松开立即刷新");
					} else {
						state = STATE_PULL;
						headerView.setText("下拉刷新");
					}
				} else if (state != STATE_NONE) {
					refreshComplete();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecord = false;
			// Lifting the finger when armed starts the refresh; lifting short of the threshold
			// hides the header again.
			if (state == STATE_RELEASE) {
				startRefresh();
			} else if (state == STATE_PULL) {
				refreshComplete();
			}
			break;
		default:
			break;
		}
		// The event always goes on to ListView, so normal scrolling still works.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动且已滚到底部（看到底部提示）时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1 && !isLoadErr) {
			startLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
