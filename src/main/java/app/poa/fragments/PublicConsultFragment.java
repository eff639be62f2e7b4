/*
 * Plugs a consultation list request into BaseConsultFragment by calling requestPOAMyConsultList
 * with the member id, false, the page index passed in and a page size of 15. It hides the base
 * class's header after the base view setup, and sets cacheKey to "POA_MY_CONSULT_LIST".
 */
package app.poa.fragments;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

public class PublicConsultFragment extends BaseConsultFragment {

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
        CTMediaCloudRequest.getInstance().requestPOAMyConsultList(AccountUtils.getMemberId(currentActivity), false, pageIndex, 15,
                ConsultListDataEntity.class, cmsSubscriber);
    }
}
