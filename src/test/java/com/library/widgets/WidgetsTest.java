/*
 * Checks three widgets: SlidingCardLayout fed by a SwipeCardAdapter, RefreshRecyclerView's refresh
 * and load-more calls, and RangeSeekBar's thumb handling. Listeners write into shared fields, mLog
 * for events and mLoads for call counts, and each test reads them back after driving the widget.
 * The main looper is idled after layout changes so views exist before they are read or touched.
 */
package com.library.widgets;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvoto.adapter.SwipeCardAdapter;
import com.welvoto.entity.SearchUser;
import com.welvoto.entity.UserBase;
import com.welvoto.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit builds a new instance for each test, so the log starts empty in each.
     */
    private final List<String> mLog = new ArrayList<>();
    /**
     * Index 0 counts refreshes and index 1 load-more calls; an array lets the lambdas change them.
     */
    private final int[] mLoads = {0, 0};

    /**
     * Age 25 makes the name view read name, comma, age, as in N2, 25.
     */
    private static SearchUser card(String name) {
        SearchUser user = new SearchUser();
        user.setUserBaseEnglish(new UserBase());
        user.getUserBaseEnglish().setNickName(name);
        user.getUserBaseEnglish().setAge(25);
        return user;
    }

    private static String name(Object card) {
        return ((SearchUser) card).getUserBaseEnglish().getNickName();
    }

    private String topCard(SlidingCardLayout cards) {
        return ((TextView) cards.getTopCardView().findViewById(R.id.item_swipefling_name_age)).getText().toString();
    }

    @Test
    public void cardsLeaveInOrderAndTheLastOneComesBackOnce() {
        final SlidingCardLayout cards = new SlidingCardLayout(mActivity);
        final SwipeCardAdapter adapter = new SwipeCardAdapter(mActivity, R.layout.item_swipefling_cardview);
        cards.setAdapter(adapter);
        mActivity.setContentView(cards);
        cards.setOnCardSlidingListener(new SlidingCardLayout.OnCardSlidingListener() {
            // The listener removes the card from the adapter itself; the layout only reports the
            // removal.
            public void onTopCardRemoved() { mLog.add("removed"); adapter.removeItem(0); }
            public void onScroll(float percent) { mLog.add("scroll " + percent); }
            public void onAdapterAboutToEmpty(int position) { mLog.add("empty " + position); }
            public void onLeftCardExit(Object data) { mLog.add("left " + name(data)); }
            public void onRightCardExit(Object data) { mLog.add("right " + name(data)); }
        });
        cards.setOnRevertListener(new SlidingCardLayout.OnRevertListener() {
            // Reverting likewise relies on the listener to put the card back at the given index.
            public void onRevert(int index, Object data) { mLog.add("revert " + index + name(data)); adapter.insertItem(index, (SearchUser) data); }
            public void onRevertStateChanged(boolean valid, int position) { mLog.add("state " + valid + position); }
        });
        cards.setOnCardItemClickListener((view, data) -> mLog.add("open " + name(data)));
        adapter.setData(Arrays.asList(card("N0"), card("N1"), card("N2"), card("N3"), card("N4")));

        // Each swipe logs a full scroll of 1.0 or -1.0, the exit side with the card, the removal
        // and a valid revert state; after the second removal three cards remain, which is reported
        // as about to empty.
        cards.swipeRight();
        cards.swipeLeft();
        assertEquals(Arrays.asList("scroll 1.0", "right N0", "removed", "state true-1",
                "scroll -1.0", "left N1", "removed", "empty 3", "state true-1"), mLog);
        assertEquals("N2, 25", topCard(cards));

        mLog.clear();
        // Only the last card removed comes back: the first revert marks revert invalid and
        // restores N1 at index 0, and the second logs nothing.
        cards.revert();
        cards.revert();
        cards.getTopCardView().performClick();
        assertEquals(Arrays.asList("state false-1", "revert 0N1", "open N1"), mLog);
        assertEquals("N1, 25", topCard(cards));
    }

    @Test
    public void listLoadsMoreOnlyAtTheEndAndNotAfterAFailure() {
        // 30 rows of 100 px make the list far taller than the screen, so it has an end to reach.
        RefreshRecyclerView refresh = new RefreshRecyclerView(mActivity);
        refresh.setLayoutManager(new LinearLayoutManager(mActivity));
        refresh.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(mActivity);
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 30; }
        });
        // Attaching the view starts one refresh at once, counted before any scroll.
        refresh.setOnRefreshListener(() -> mLoads[0]++);
        refresh.setOnLoadingMoreListener(() -> mLoads[1]++);
        mActivity.setContentView(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        // The list sits inside whichever of the first two children is a ViewGroup.
        View content = refresh.getChildAt(0) instanceof ViewGroup ? refresh.getChildAt(0) : refresh.getChildAt(1);
        RecyclerView list = (RecyclerView) ((ViewGroup) content).getChildAt(0);
        assertEquals(1, mLoads[0]);

        // While that first refresh is still running, reaching the end loads nothing.
        assertEquals(0, scroll(list, 5000));
        refresh.refreshComplete(RefreshRecyclerView.STATE_SUCCESS);
        // Scrolling back up and a little down stays away from the end, so nothing loads.
        assertEquals(0, scroll(list, -5000, 200));
        assertEquals(1, scroll(list, 5000, -100, 100));
        // After a failed load-more, reaching the end again loads nothing until a refresh succeeds,
        // after which it loads once more.
        refresh.loadMoreComplete(RefreshRecyclerView.STATE_FAILED);
        assertEquals(1, scroll(list, -100, 100));
        refresh.refreshComplete(RefreshRecyclerView.STATE_SUCCESS);
        assertEquals(2, scroll(list, -100, 100));
    }

    /** Scrolls by each distance in turn; gives the number of load-more calls. */
    private int scroll(RecyclerView list, int... distances) {
        for (int dy : distances) {
            list.scrollBy(0, dy);
        }
        return mLoads[1];
    }

    @Test
    public void rangeBarMovesTheNearerThumbWithinTheLimits() {
        RangeSeekBar<Integer> bar = new RangeSeekBar<>(mActivity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.min, "18").addAttribute(android.R.attr.max, "70").build());
        FrameLayout parent = new FrameLayout(mActivity);
        parent.addView(bar);
        // 544 px is 52 units of 10 px between 18 and 70 plus a 12 px thumb radius each side, so
        // value 70 falls at x 532.
        bar.measure(View.MeasureSpec.makeMeasureSpec(544, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 544, 40);
        bar.setOnRangeSeekBarChangeListener((b, min, max) -> mLog.add(min + "-" + max));
        // The setters never call the listener; every log entry comes from a touch.
        bar.setSelectedMinValue(10);
        bar.setSelectedMaxValue(40);
        bar.setSelectedMinValue(40);
        // both thumbs on 40: the side of the touch picks the thumb; values are clamped to the range
        touch(bar, MotionEvent.ACTION_DOWN, 30);
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        touch(bar, MotionEvent.ACTION_UP, 0);
        // Touching right of the thumbs at 40 takes the max thumb, and moving to 100 stops at 70.
        touch(bar, MotionEvent.ACTION_DOWN, 50);
        touch(bar, MotionEvent.ACTION_MOVE, 100);
        touch(bar, MotionEvent.ACTION_UP, 100);
        // At 20 the min thumb is nearer than the max thumb at 70, and moving it to 80 ends at
        // 70-70.
        touch(bar, MotionEvent.ACTION_DOWN, 20);
        touch(bar, MotionEvent.ACTION_MOVE, 80);
        assertEquals(Arrays.asList("30-40", "18-40", "18-50", "18-70", "20-70", "70-70"), mLog);
    }

    /** A touch at the x of value (10 px per unit from 18, after the 12 px thumb radius). */
    private static void touch(View bar, int action, int value) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 12 + (value - 18) * 10, 20, 0);
        assertTrue(bar.onTouchEvent(event));
        event.recycle();
    }
}
