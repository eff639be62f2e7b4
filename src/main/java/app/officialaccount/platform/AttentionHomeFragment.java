/*
 * Decides which child fragment fills the fl_content container, based on the user's
 * official-account subscriptions. afterViewInit and the keyConcern event call loadHomePage. An
 * empty home-page answer shows PlatformListFragment, and any other answer hands off to loadData.
 * loadData fetches the subscription list and shows PlatformTabFragment when the list differs from
 * cachedList, or a fresh AttentionHomeFragment when it is empty. The isrefresh event calls
 * loadData directly, and openNew shows tabs for one account while hasSubscribed is false; initData
 * registers all three handlers and onDestroy unregisters them.
 */
package app.officialaccount.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformListEntity;
import com.drabetro.common.ConcernEvent;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AttentionHomeFragment extends BaseFragment {


	/**
	 * Sent with the home-page request and set to an empty string after each successful answer.
	 */
	private String areaId;
	/**
	 * Nothing here changes page or pageSize, so both requests always ask for page 1 with 15
	 * entries.
	 */
	private int page = 1;
	private int pageSize = 15;
	private MenuChildEntity menuEntity;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	/**
	 * True after loadData gets a non-empty list, and false after an empty list or an empty home
	 * page; openNew builds tabs only while it is false.
	 */
	boolean hasSubscribed = false;
	boolean listChanged = false;
	/**
	 * One Bundle serves as the arguments of every child fragment made here, so a key put in
	 * earlier, entity or att_entity, is still present for later fragments.
	 */
	Bundle args = new Bundle();
	BaseFragment currentFragment = null;

	@Override
	protected int getLayoutId() {
		return R.layout.con_xj_platfrom_layout;
	}

	/**
	 * NewItem handler: the event itself is unused, and only the subscription list is checked
	 * again, without the home-page request.
	 */
	public void isrefresh(NewItem newItem) {
		loadData();
	}

	@Override
	protected void initView(View view) {
		fragmentManager = getChildFragmentManager();
		// loadHomePage, loadData and openNew each start their own transaction before they commit,
		// because a committed transaction cannot be reused.
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void afterViewInit() {
		loadHomePage();
	}
	 public void keyConcern(ConcernEvent event) {
        loadHomePage();
    }

	public void loadHomePage() {
		CTMediaCloudRequest.getInstance().requestOAHomePage(AccountUtils.getMemberId(currentActivity),"",areaId,page,pageSize, PlatformEntity.class,new CmsSubscriber<PlatformEntity>(currentActivity) {
			@Override
			public void onSuccess(PlatformEntity entity) {

				areaId = "";
				if (entity.getList().getData().size() == 0) {
					hasSubscribed = false;
					// An empty cache makes the next non-empty subscription list count as changed,
					// so its tabs get built.
					cachedList.clear();
					args.putSerializable("entity", menuEntity);
					currentFragment = new PlatformListFragment();
					currentFragment.setArguments(args);
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.fl_content, currentFragment).commit();
				} else {
					loadData();
				}
			}

			@Override
			public void onFailure(String message) {
				if (page != 1) {
					areaId = "";
				}
			}
		});

	}

	/**
	 * subscribedList backs only the one-account tabs made by openNew; cachedList holds the
	 * accounts behind the tabs that loadData last showed.
	 */
	List<PlatformDetailEntity> subscribedList  = new ArrayList<>();
	List<PlatformDetailEntity> cachedList  = new ArrayList<>();
	private void loadData() {

		CTMediaCloudRequest.getInstance().requestOASubscribeList(AccountUtils.getMemberId(currentActivity),page,pageSize,"","0","",PlatformListEntity.class,new CmsSubscriber<PlatformListEntity>(currentActivity) {

			@Override
			public void onSuccess(PlatformListEntity entity) {
				if (entity.getData().size()>0){
					hasSubscribed =  true;
					// Example: 3 cached and 4 returned gives true at once, while 3 and 3 stays
					// false unless some id differs at the same index.
					listChanged = cachedList.size()!=entity.getData().size();
					// A different count, or a different account at any place, counts as a change
					if (cachedList.size()==entity.getData().size()){
						for (int i=0;i<cachedList.size();i++){
							// Accounts are compared by id, since each answer is parsed afresh.
							if(!cachedList.get(i).getAccountId().equals(entity.getData().get(i).getAccountId())){
								listChanged = true;
							}

						}
					}

					// An unchanged list keeps its tabs; a changed one rebuilds them and the cache.
					if (!listChanged){
						return;
					}
					cachedList.clear();
					cachedList.addAll(entity.getData());
					// The cast needs the returned list to be Serializable at run time, or it
					// throws ClassCastException.
					args.putSerializable("att_entity", (Serializable) entity.getData());
					currentFragment = new PlatformTabFragment();
					currentFragment.setArguments(args);
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.fl_content, currentFragment).commit();
				} else {

					hasSubscribed = false;
					// The tabs are gone, so a later follow of the same accounts builds them again.
					cachedList.clear();
					args.putSerializable("entity", menuEntity);
					// With nothing subscribed, the container gets a new instance of this class
					// carrying the menu entry.
					currentFragment = new AttentionHomeFragment();
					currentFragment.setArguments(args);
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.fl_content, currentFragment).commit();
				}
			}

			@Override
			public void onFailure(String message) {
			}
		});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Handler methods are registered by name for each event type
		EventBus.getDefault().register(this, "openNew", PlatformDetailEntity.class);
		EventBus.getDefault().register(this, "keyConcern", ConcernEvent.class);
		EventBus.getDefault().register(this, "isrefresh", NewItem.class);
		// Throws if no arguments were set; the menu entry read here is passed on to child
		// fragments.
		menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		if (null == currentActivity) {
			return;
		}


	}


	/**
	 * PlatformDetailEntity handler, for example the entity UnsubscribedPlatformAdapter posts after
	 * a subscribe. isFirst marks an entity already handled, so each posted object opens tabs at
	 * most once.
	 */
	public void openNew(PlatformDetailEntity entity) {
		if (!entity.isFirst()){
			if (!hasSubscribed) {
				subscribedList.clear();
				subscribedList.add(entity);
				// cachedList is always empty while hasSubscribed is false, so the next non-empty
				// loadData answer rebuilds these tabs from the full list.
				args.putSerializable("att_entity", (Serializable) subscribedList);
				Fragment curFragment = new PlatformTabFragment();
				curFragment.setArguments(args);
				fragmentManager.beginTransaction().replace(R.id.fl_content, curFragment).commit();
			}
			entity.setFirst(true);
		}

	}

}
