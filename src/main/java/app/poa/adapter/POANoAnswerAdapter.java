/*
 * Lists unanswered questions, each row showing the asker's avatar and name, the question, its date
 * and a hint when the question has pictures. onCreateViewHolder inflates the row layout with the
 * stored context and wraps it in a NoAnswerHolder. onBindViewHolder casts the holder and passes it
 * the item at that position from the inherited list.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.RecyclerAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.wondertek.cj_yun.R;

public class POANoAnswerAdapter  extends RecyclerAdapter<POAItemEntity>{
    public POANoAnswerAdapter(Context context) {
        // The inherited context must be set here, because onCreateViewHolder inflates with it.
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerAdapter.ViewHolder holder, int position) {
        ((NoAnswerHolder)holder).bind(list.get(position));
    }

    @Override
    public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout parameters from the XML
        // and leaves attaching to the RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.poa_no_answer_item,parent,false);
        return new NoAnswerHolder(view);
    }

    class NoAnswerHolder extends RecyclerAdapter.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        TextView questionView;
        TextView dateView;
        TextView hintView;

        public NoAnswerHolder(View itemView) {
            super(itemView, null);
            avatarView = itemView.findViewById(R.id.platform_ask_img);
            nameView = itemView.findViewById(R.id.platform_ask_name);
            questionView = itemView.findViewById(R.id.platform_question);
            dateView = itemView.findViewById(R.id.platform_ask_date);
            hintView = itemView.findViewById(R.id.paltform_question_img_hint);
        }

        /**
         * Every field is set on each bind, so a recycled holder carries nothing over from the
         * previous item.
         */
        public void bind(POAItemEntity item){
            ImageLoaderUtils.displayImageWithOptions(item.getMemberAvatar(),avatarView, ImageOptionsUtils.getListOptions(16));
            nameView.setText(item.getNickname());
            questionView.setText(item.getQuestion());
            dateView.setText(item.getCreatedStr());
            // The hint is shown only when the question has thumbnails and is explicitly hidden
            // otherwise, so recycled rows never keep a stale hint.
            if (item.isHasQuestionThumbs()) hintView.setVisibility(View.VISIBLE);
            else hintView.setVisibility(View.GONE);
        }
    }
}
