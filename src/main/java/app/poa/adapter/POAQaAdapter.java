/*
 * Shows question-and-answer rows, each with a question view and at most one answer view below it.
 * getItemView reuses the holder tagged on a recycled row or inflates a new one. It then binds the
 * question and shows or hides the answer depending on whether the item has any answers. Both views
 * get their style once, in the holder's constructor.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAAnswerView;
import com.drabetro.cloud.politicalofficialaccount.view.POAQuestionView;
import com.wondertek.cj_yun.R;

import java.util.List;

public class POAQaAdapter extends BaseListAdapter<POAItemEntity> {

    public POAQaAdapter(Context context, List<POAItemEntity> data) {
        initData(context, data);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        QaHolder qaHolder;
        // The holder is stored under the layout id as a key, so any view lacking that tag is
        // replaced by a fresh inflation.
        if (convertView != null && convertView.getTag(R.layout.poa_qa_item) != null) {
            qaHolder = (QaHolder) convertView.getTag(R.layout.poa_qa_item);
        } else {
            convertView = View.inflate(context, R.layout.poa_qa_item, null);
            qaHolder = new QaHolder(convertView);
            convertView.setTag(R.layout.poa_qa_item, qaHolder);
        }
        POAItemEntity item = list.get(position);
        // The question view receives the item before the null check below, so it is given the item
        // even when the item is null.
        qaHolder.questionView.setData(item);
        // Only the first answer is shown
        if (item != null && item.getAnswers() != null && item.getAnswers().size() > 0) {
            qaHolder.answerView.setData(list.get(position).getAnswers().get(0));
            qaHolder.answerView.setVisibility(View.VISIBLE);
        } else {
            // Hiding it explicitly matters because a recycled row may have shown an answer for a
            // previous item.
            qaHolder.answerView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class QaHolder {
        POAQuestionView questionView;
        POAAnswerView answerView;

        public QaHolder(View view) {
            questionView = view.findViewById(R.id.poa_question_view);
            answerView = view.findViewById(R.id.poa_answer_view);
            // The style flags are applied once at holder creation. Rows reused through the tag
            // keep them without being set again.
            questionView.setStyle(true,false);
            answerView.setStyle(true,true);
        }
    }
}
