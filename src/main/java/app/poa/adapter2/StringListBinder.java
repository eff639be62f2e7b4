/*
 * Binds one row of a string list. Tapping the text passes the position and string to an optional
 * listener. Tapping the delete mark removes the entry from the list passed in and redraws the
 * whole adapter. The list given to bind is changed in place, so it has to be the list the adapter
 * shows.
 */
package app.poa.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

import java.util.List;

import app.poa.adapter.StringListAdapter;

/**
 * Rows of words (as a search history): a tap on the words tells the listener, a tap on the
 * delete mark takes the row out of the list.
 */
public class StringListBinder {

    public interface ListItemListener {
        /**
         * Receives the row position and the string read at that position when the tap happens.
         */
        void onItemClick(int position, String item);
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_string_item, parent, false);
        return new RecyclerViewWithHeaderFooter.ViewHolder(view);
    }

    public static void bind(RecyclerViewWithHeaderFooter.ViewHolder holder, final List<String> list, final int position,
                            final StringListAdapter adapter, final ListItemListener listener) {
        TextView nameView = holder.itemView.findViewById(R.id.tv_name);
        nameView.setText(list.get(position));
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, a tap on the text does nothing.
                if (listener != null) {
                    listener.onItemClick(position, list.get(position));
                }
            }
        });
        holder.itemView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry from the passed list itself; the row disappears only if the
                // adapter shows this same list.
                list.remove(position);
                // notifyDataSetChanged rebinds the rows, which sets new listeners with the shifted
                // positions.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
