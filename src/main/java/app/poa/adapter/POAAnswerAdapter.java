/*
 * Shows answers in a ListView-style adapter where every row is a POAAnswerView created in code.
 * getItemView builds the view and an AnswerHolder on the first pass, stores the holder as the
 * view's tag, and reuses it for recycled rows.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAnswerEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAAnswerView;

import java.util.List;

public class POAAnswerAdapter extends BaseListAdapter<POAAnswerEntity> {

    public POAAnswerAdapter(Context context, List<POAAnswerEntity> data) {
        super();

        // initData stores the context and list that getItemView later reads through the inherited
        // context and list fields.
        initData(context, data);


    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        AnswerHolder holder = null;
        if (convertView == null) {
            convertView = new POAAnswerView(context);
            holder = new AnswerHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so no lookup or construction is
            // repeated.
            holder = (AnswerHolder) convertView.getTag();
        }
        holder.answerView.setData(list.get(position));
        return convertView;
    }

    class AnswerHolder {
        POAAnswerView answerView;

        public AnswerHolder(View convertView) {
            super();
            // getItemView always passes a POAAnswerView here, so answerView is set for every
            // holder it creates.
            if (convertView instanceof POAAnswerView) answerView= (POAAnswerView)convertView;
        }
    }

}
