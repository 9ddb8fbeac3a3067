/*
 * Checks how OptionListAdapter fills and changes a caller's selection list, and how
 * CommonRecyclerViewAdapter maps adapter positions to items around a header view and an upload
 * view. The recycler test idles the main looper after each change, so that notifications are laid
 * out before views are read.
 */
package com.library.adapter;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.adapter.recyclerview.CommonRecyclerViewAdapter;
import com.library.adapter.recyclerview.RecyclerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> mOptions = Arrays.asList("A", "B", "C");

    /**
     * Builds a new row with no view to recycle, so each call shows the adapter's selection at that
     * moment.
     */
    private CheckedTextView row(OptionListAdapter adapter, int position) {
        return (CheckedTextView) adapter.getView(position, null, new ListView(mActivity));
    }

    @Test
    public void optionListSingleChoiceReplacesAndMultiChoiceToggles() {
        List<String> several = new ArrayList<>();
        // Preselection "A|C|Z" keeps only options that exist: Z is dropped and the list starts as
        // [A, C].
        OptionListAdapter multi = new OptionListAdapter(mActivity, mOptions, false, several, "A|C|Z");
        assertEquals(Arrays.asList("A", "C"), several);
        assertTrue(row(multi, 2).isChecked());
        // In multi mode a click toggles: B is appended, giving [A, C, B], then A is removed,
        // leaving [C, B].
        row(multi, 1).performClick();
        row(multi, 0).performClick();
        assertEquals(Arrays.asList("C", "B"), several);

        List<String> one = new ArrayList<>();
        OptionListAdapter single = new OptionListAdapter(mActivity, mOptions, true, one, "B");
        assertEquals(Collections.singletonList("B"), one);
        // In single mode a click replaces the one selection instead of adding to it.
        row(single, 2).performClick();
        assertEquals(Collections.singletonList("C"), one);

        List<String> none = new ArrayList<>();
        // Two preselected values in single mode select nothing at all.
        new OptionListAdapter(mActivity, mOptions, true, none, "A|B");
        assertTrue(none.isEmpty());
    }

    @Test
    public void recyclerPositionsCountItemsOnlyAroundTheHeaderAndUploadTile() {
        final CommonRecyclerViewAdapter<String> adapter = new CommonRecyclerViewAdapter<String>(mActivity,
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")) {
            @Override
            protected void convert(int position, RecyclerViewHolder holder, String item) {
                holder.setText(android.R.id.text1, position + item);
            }
        };
        TextView header = new TextView(mActivity);
        TextView upload = new TextView(mActivity);
        adapter.addHeaderView(header);
        adapter.setUploadView(upload);
        final List<String> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((view, position, holder) -> clicked.add(adapter.getItem(position)));
        RecyclerView list = new RecyclerView(mActivity);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        list.setAdapter(adapter);
        mActivity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Three items plus header and upload tile give 5 positions: header at 0, items at 1 to 3,
        // upload at 4.
        assertEquals(5, adapter.getItemCount());
        assertSame(header, list.findViewHolderForAdapterPosition(0).itemView);
        assertSame(upload, list.findViewHolderForAdapterPosition(4).itemView);
        // convert gets the item index, not the adapter position, so position 1 shows 0 followed by
        // a.
        assertEquals("0a", text(list, 1));
        // Clicking adapter position 2 hands item index 1 to the listener, which getItem turns into
        // b.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Collections.singletonList("b"), clicked);

        // Removing a leaves [b, c]; updating index 1 to z gives [b, z], the upload tile moves up
        // to 3, and getItem past the end returns null.
        adapter.removeItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0b", text(list, 1));
        adapter.updateItem(1, "z");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1z", text(list, 2));
        assertSame(upload, list.findViewHolderForAdapterPosition(3).itemView);
        assertNull(adapter.getItem(2));

        // A null list counts as empty, leaving only the header and upload positions.
        adapter.replaceAll(null);
        assertEquals(2, adapter.getItemCount());
        adapter.appendAll(Collections.singletonList("x"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0x", text(list, 1));
    }

    private static String text(RecyclerView list, int adapterPosition) {
        return ((TextView) list.findViewHolderForAdapterPosition(adapterPosition).itemView).getText().toString();
    }
}
