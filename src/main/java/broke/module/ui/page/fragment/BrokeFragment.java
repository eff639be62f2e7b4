/*
 * Lets a member send a tip-off. initView sets the page title and wires the submit button to this
 * fragment. onClick trims the typed text and stops with a toast when nothing is left; otherwise it
 * posts the text with the member id through CTMediaCloudRequest.submitBroke. On success the input
 * box is cleared and a toast confirms; on failure only a toast shows, and the text stays in the
 * box for another try.
 */
package broke.module.ui.page.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

/**
 * The tip-off page: the member writes what happened and sends it. The header shows the menu
 * entry's name (argument "entity"), or the page's own.
 */
public class BrokeFragment extends BaseFragment {
    private EditText contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broke;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        // getArguments() is null when no bundle was set, so it is checked before getSerializable
        // to avoid a NullPointerException.
        MenuChildEntity entity = getArguments() == null ? null : (MenuChildEntity) getArguments().getSerializable("entity");
        TitleView titleView = findView(R.id.broke_title);
        titleView.setTitleText(entity != null && entity.getName() != null ? entity.getName() : getString(R.string.broke));
        contentView = findView(R.id.broke_content);
        findView(R.id.broke_submit).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // Trimming makes input of only spaces or line breaks count as empty, so it is stopped by
        // the check below.
        String content = contentView.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.show(currentActivity, R.string.broke_content_empty);
            return;
        }
        CTMediaCloudRequest.getInstance().submitBroke(AccountUtils.getMemberId(currentActivity), content, String.class,
                new CmsSubscriber<String>(currentActivity) {
                    @Override
                    public void onSuccess(String answer) {
                        // Clearing the box means a second tap on submit hits the empty check
                        // instead of sending the same text again.
                        contentView.setText("");
                        ToastUtils.show(context, R.string.broke_submitted);
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(context, R.string.broke_submit_failed);
                    }
                });
    }
}
