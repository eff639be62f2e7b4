/*
 * Shows a satisfaction ranking in which the first place has its own card and the other places have
 * numbered rows. getCustomViewType returns 111 for position 0 and the rank number for every other
 * position. createHolder uses that number to choose between RankFirstHolder and RankOtherHolder,
 * and bindItem casts by position to match. The first card shows a configurable label before its
 * rate. The other rows show only the rate, with a filled circle behind ranks 2 and 3.
 */
package app.poa.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POARankItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

public class POARankAdapter extends BaseRecyclerViewAdapter<POARankItem> {
    /**
     * It defaults to the satisfaction string from resources and is read only by
     * RankFirstHolder.bind. Changing it triggers no refresh, so only rows bound afterwards show
     * the new label.
     */
    private String scoreLabel;

    public POARankAdapter(Context context) {
        super(context);
        scoreLabel = context.getResources().getString(R.string.satisfaction);
    }

    public void setScoreLabel(String scoreLabel) {
        this.scoreLabel = scoreLabel;
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        // The cast is valid only because position 0 is the single position typed 111, for which
        // createHolder builds a RankFirstHolder.
        if (position == 0) {
            ((RankFirstHolder)holder).bind(mList.get(position));
        } else {
            ((RankOtherHolder)holder).bind(mList.get(position),getCustomViewType(position));
        }
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Every type except 111 uses the others layout, so a single holder class serves all ranks
        // from 2 upward.
        if (viewType != 111) {
            View view=LayoutInflater.from(mContext).inflate(R.layout.poa_consult_rank_others_item_view,parent,false);
            return new RankOtherHolder(parent.getContext(),view);
        } else {
            View view=LayoutInflater.from(mContext).inflate(R.layout.poa_consult_rank_first_item_view,parent,false);
            return new RankFirstHolder(parent.getContext(),view);
        }
    }

    @Override
    public int getCustomViewType(int position) {
        // The first place has its own layout; the others use their rank number
        if (position == 0) return 111;
        if (position == 1) return 2;
        if (position == 2) return 3;
        // Positions 1 and 2 give the same values as this formula, 2 and 3. Each rank therefore has
        // its own view type, and holders are reused only between rows of the same rank.
        return position + 1;
    }

    class RankFirstHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private TextView rankView;
        private TextView nameView;
        private TextView scoreView;
        private RelativeLayout background;
        private Context context;

        public RankFirstHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            background = itemView.findViewById(R.id.rl_background);
            rankView = itemView.findViewById(R.id.first_icon);
            nameView = itemView.findViewById(R.id.group_name);
            scoreView = itemView.findViewById(R.id.fraction);
            rankView.setTextColor(ActivityUtils.getThemeColor(context));
            // The drawable is built from the DIMEN_10DP dimension and the theme color once per
            // holder, since the first card's look never changes between binds.
            Drawable drawable = ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimension(R.dimen.DIMEN_10DP), ActivityUtils.getThemeColor(context));
            background.setBackground(drawable);
        }

        public void bind(POARankItem item) {
            nameView.setText(item.getName());
            // The label and rate are joined with a full-width colon. For example, a rate of 87
            // shows the label followed by "：87%".
            scoreView.setText(scoreLabel + "：" + item.getRate() + "%");
        }
    }

    class RankOtherHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private Context context;
        private TextView rankView;
        private TextView nameView;
        private TextView scoreView;

        public RankOtherHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            rankView = itemView.findViewById(R.id.first_icon);
            nameView = itemView.findViewById(R.id.group_name);
            scoreView = itemView.findViewById(R.id.fraction);
        }

        public void bind(POARankItem item, int position) {
            nameView.setText(item.getName());
            scoreView.setText(item.getRate() + "%");
            rankView.setText("" + position);
            // This pixel size is used as both the width and height of the circle drawn behind the
            // rank.
            int contentWidth = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
            switch (position) {
                case 2:
                    int color1 = context.getResources().getColor(R.color.color_f15d1c);
                    rankView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                    // The gradient is given two identical colors, so it draws a solid circle.
                    rankView.setBackground(ShapeUtils.createCircleGradientDrawable(contentWidth, contentWidth, new int[]{color1, color1},
                            GradientDrawable.Orientation.LEFT_RIGHT));
                    break;
                case 3:
                    int color2 = context.getResources().getColor(R.color.color_fdaa57);
                    rankView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                    rankView.setBackground(ShapeUtils.createCircleGradientDrawable(contentWidth, contentWidth, new int[]{color2, color2},
                            GradientDrawable.Orientation.LEFT_RIGHT));
                    break;
                // Ranks 4 and above reset the text color and clear the background, so they never
                // show a circle.
                default:
                    rankView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    rankView.setBackground(null);
                    break;
            }
        }
    }
}
