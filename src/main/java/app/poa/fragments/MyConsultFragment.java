/*
 * Lists the current member's consultations by plugging a request into BaseConsultFragment, which
 * supplies the page index and subscriber. It passes the member id, true, that page index and a
 * page size of 15 to requestPOAMyConsultList. It also hides the base class's header after the base
 * view setup, and opens a tapped row through ConsultItemBinder.
 */
package app.poa.fragments;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import app.consult.adapter2.ConsultItemBinder;

public class MyConsultFragment extends BaseConsultFragment {

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "POA_MY_CONSULT_LIST";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        headerView.setVisibility(View.GONE);
    }

    @Override
    protected void requestConsultList(int pageIndex, CmsSubscriber<ConsultListDataEntity> cmsSubscriber) {
        CTMediaCloudRequest.getInstance().requestPOAMyConsultList(AccountUtils.getMemberId(currentActivity), true, pageIndex, 15,
                ConsultListDataEntity.class, cmsSubscriber);
    }


    @Override
    public void itemClick(int position, View view) {
        ConsultItemBinder.openItem(currentActivity,adapter.getItem(position),view);
    }
}
