/*
 * Base fragment that sends most UI requests to an AppsFragmentListener: title, navigation bar,
 * share button, progress bar, score page and back button. onCreate casts the host activity to that
 * listener, so the activity must implement it. setBundle fills fragmentInfo with the tab's
 * description. Transactions use a FragmentManager taken from the AppsFragmentActivity given to the
 * constructor or setCurrentFragmentActivity. The lifecycle hooks register the fragment in
 * FragmentRepo on attach and remove it on detach, make it current and rebuild the navigation bar
 * on resume, and mark it destroyed on destroy.
 */
package com.quamerio.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.List;

public class AppsFragment extends AppsBaseFragment {
    public AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
    /**
     * Entries that select reads by position.
     */
    public List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
    public boolean isDestroyed = false;//标识当前页面是否不可见,默认false是可见的,如果设置为true代表不可见了
    protected FragmentActivity mContext;
    protected AppsFragmentListener fragmentListener;

    /**
     * Set by setFromMore; when true, the other fragment given there shares this fragment's
     * navigationFragment.
     */
    protected boolean fromMore = false;
    /**
     * Points into AppsFragmentList for pop; -1 means no entry, and onDestroy sets it back to -1.
     */
    public int currentIndex = -1;
    /**
     * When false, pop still decrements currentIndex and pops the back stack but leaves
     * AppsFragmentList unchanged.
     */
    protected boolean isRecordFragment = true;
    protected ArrayList<AppsFragment> AppsFragmentList = new ArrayList<AppsFragment>();

    // 异步图片加载
    protected AppsImageLoader imageLoader = new AppsImageLoader();

    /**
     * showLoading and dismissLoading go through this activity and do nothing while it is null.
     */
    protected AppsFragmentActivity currentFragmentActivity;
    protected FragmentManager manager;

    /**
     * Passing null keeps whatever manager was already stored.
     */
    public void setCurrentFragmentActivity(AppsFragmentActivity currentFragmentActivity) {
        this.currentFragmentActivity = currentFragmentActivity;
        if (currentFragmentActivity != null) {
            manager = currentFragmentActivity.getSupportFragmentManager();
        }
    }

    public void setCurrentFragment(AppsFragment af) {
        if (fragmentListener != null) {
            fragmentListener.appsFragmentSetCurrentFragment(af);
        }
    }
    //当前fragment是否是最顶级的那个
    public boolean isCurrentFragment() {
        // Compares object identity with the fragment the listener reports; without a listener the
        // answer is false.
        if (fragmentListener != null) {
            AppsFragment f = fragmentListener.appsFragmentGetCurrentFragment(this);
            if (f == this) return true;
        }
        return false;
    }

    /**
     * The Flexi-Form "jumptoList" value (put by the More pages and the lynx4 home) is taken only when
     * MainTools.ToFlexiFormList is set and the tab name matches. The flag is then cleared for any
     * non-null bundle, so it is used once. "jumptoList" must hold a String or null for the cast.
     */
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            if(MainTools.ToFlexiFormList){
                if(   "Flexi-Form".equals(bundle.getString("sysTabName")) ){
                    fragmentInfo.setFlexiformlist((String) bundle.get("jumptoList"));
                }
            }
            MainTools.ToFlexiFormList = false;

            // These five keys are copied even when absent, so a missing key sets its field to
            // null.
            String className = bundle.getString("fragment");
            String customizeTabId = bundle.getString("customizedTabId");
            String sysTabName = bundle.getString("sysTabName");
            String homePage = bundle.getString("homePage");
            String title = bundle.getString("title");
            fragmentInfo.setClassName(className);
            fragmentInfo.setCustomizeTabId(customizeTabId);
            fragmentInfo.setSysTabName(sysTabName);
            fragmentInfo.setHomePage(homePage);
            fragmentInfo.setTitle(title);
        }
    }

    public View getNavigationView() {
        if (fragmentListener != null) {
            return fragmentListener.appsFragmentGetNavigationView();
        } else {
            return null;
        }
    }

    // 容器
    public AppsRootFragment navigationFragment;
    //将根据各个子fragmnet的实例不同 重载其中的实例方法
    public void sendDirect(String customizedTabId, int index, boolean animated) {
    }
    /**
     * An index past the last entry returns at once. Otherwise the entry's fields go into a Bundle
     * under the same keys setBundle reads.
     */
    public void select(int index) {
        if (index > fragmentList.size() - 1) {
            return;
        }
        AppsFragmentInfo info = fragmentList.get(index);
        Bundle bundle = new Bundle();
        bundle.putString("fragment", info.getClassName());
        bundle.putString("customizedTabId", info.getCustomizeTabId());
        bundle.putString("sysTabName", info.getSysTabName());
        bundle.putString("homePage", info.getHomePage());
        bundle.putString("title", info.getTitle());
        bundle.putInt("index", info.getIndex());
    }

    /**
     * Uses the stored manager, or on first use the one from the attached activity. The four
     * animations are enter, exit, pop-enter and pop-exit. With addStack the replacement can be
     * undone by a back press. commitAllowingStateLoss lets the commit run after the activity has
     * saved its state, at the cost of losing this change if that state is restored.
     */
    public void replace(int containerId, AppsFragment af, boolean addStack) {
    	//manager为null时从所在的Activity重新获取
        if (manager == null) {
            FragmentActivity fa = this.getActivity();
            if (fa != null) {
                manager = fa.getSupportFragmentManager();
            }
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                R.anim.slide_in_right, R.anim.slide_out_right);
        ft.replace(containerId, af);
        if (addStack)
            ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Needs manager to be set already, since it does not fall back to getActivity(). With animated
     * false it uses TRANSIT_NONE and no custom animations.
     */
    public void replace(int containerId, AppsFragment af, boolean addStack,
                        boolean useNavigationFragment, boolean animated) {
        FragmentTransaction ft = manager.beginTransaction();
        if (animated) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                    R.anim.slide_in_right, R.anim.slide_out_right);
        } else
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.replace(containerId, af);
        if (addStack)
            ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Takes the fragment out of the manager entirely; detach below keeps it in the manager and
     * only tears down its view.
     */
    public void remove(AppsFragment f) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                R.anim.slide_in_right, R.anim.slide_out_right);
        ft.remove(f);
        ft.commitAllowingStateLoss();
    }

    public void detach(AppsFragment f) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                R.anim.slide_in_right, R.anim.slide_out_right);
        ft.detach(f);
        ft.commitAllowingStateLoss();
    }

    public void setRootFragment(AppsRootFragment root) {
        this.navigationFragment = root;
    }
    /**
     * gf is only touched when fromMore is true, so it may be null otherwise.
     */
    public void setFromMore(boolean fromMore, AppsFragment gf) {
        this.fromMore = fromMore;
        if (this.fromMore) {
            gf.navigationFragment = this.navigationFragment;
        }
    }

    private AppsRootFragment moreFragment;

    /**
     * Implemented by the host activity, which onCreate casts to this type.
     */
    public interface AppsFragmentListener {
        public AppsFragment appsFragmentGetCurrentFragment(
                AppsFragment currentFragment);

        public void appsFragmentSetCurrentFragment(AppsFragment currentFragment);

        public View appsFragmentGetNavigationView();

        public void appsFragmentInitNavigationBar(AppsFragment currentFragment);

        public void appsFragmentProgressBarVisiable(AppsFragment currentFragment);

        public void appsFragmentProgressBartINVISIBLE(AppsFragment currentFragment);

        public void appsFragmentsetShareBtINVISIBLE(AppsFragment currentFragment);

        public void appsFragmentsetShareBtVisiable(AppsFragment currentFragment);

        public void appsFragmentSetTitle(AppsFragment currentFragment,
                                         String title);

        public void appsFragmentShowNavigationBar(
                AppsFragment currentFragment, boolean show);

        public void appsFragmentsetShareBtClicktListener(AppsFragment currentFragment,
                                                      AppsFragmentActivity.ShareBtClicktListener myShareBtClicktListener);
        public void appsFragmentsetShareBtFlexiClicktListener(AppsFragment currentFragment,
                                                         AppsFragmentActivity.ShareBtFlexiClicktListener myShareBtClicktListener);

        public Button appsFragmentgetShareBt(AppsFragment currentFragment);



        public LinearLayout getScorePage(boolean visible);

        public RelativeLayout getNavigationBar();

        public Button getScoreShare(boolean visible);

        public LinearLayout backLayout();

        public void showBack(boolean visible);

        public View getFragmentContainerLayout();

    }

    /**
     * Throws ClassCastException if the activity does not implement AppsFragmentListener. Resetting
     * isDestroyed marks the fragment visible again after a re-create.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        setFragmentListener((AppsFragmentListener) mContext);
        isDestroyed = false;
    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment after a state
     * restore.
     */
    public AppsFragment() {
        super();
    }

    /**
     * Takes the manager at once, so replace and remove work before the fragment is attached.
     */
    public AppsFragment(AppsFragmentActivity currentFragmentActivity,
                        int containerId) {
        super();
        this.currentFragmentActivity = currentFragmentActivity;
        this.containerId = containerId;
        if (currentFragmentActivity != null) {
            manager = currentFragmentActivity.getSupportFragmentManager();
        }
    }

    public void setFragmentListener(AppsFragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public View getFragmentContainerLayout() {
        if (fragmentListener != null) {
            return fragmentListener.getFragmentContainerLayout();
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // Registers before super.onAttach, so the repository already holds the fragment during the
        // rest of attachment.
        String uniqueTag = FragmentRepo.getInstance().add(AppsFragment.this);//返回一个标识
        Log.i("xxx", "Add fragment :" + uniqueTag + "  to repo");
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Any exception from the repository or from getUniqueTag is swallowed, so super.onDetach
        // always runs.
        try {
            FragmentRepo.getInstance().remove(this.getUniqueTag());
            Log.i("xxx", "Remove fragment:" + this.getUniqueTag() + "  from repo");
        } catch (Exception e) {
        }

        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On every resume, including a return through the back stack, this fragment marks itself
        // current and the navigation bar is rebuilt for it.
        setCurrentFragment(AppsFragment.this);
        initNavigationBar();
    }

    public void getFragmentList() {
    }

    public void initNavigationBar() {
        if (fragmentListener != null)
            fragmentListener.appsFragmentInitNavigationBar(this);
    }
	public void showBackBt(boolean show){
		if (fragmentListener != null)
            fragmentListener.showBack(show);
	}
	public LinearLayout getScorePage(boolean visible){
		if(fragmentListener != null)
			return fragmentListener.getScorePage(visible);
		else
			return null;
	}
	public Button getScoreShare(boolean visible){

		if(fragmentListener != null)
			return fragmentListener.getScoreShare(visible);
		else
			return null;
	}

	/**
	 * Needs fragmentListener, so call it only after onCreate has set it.
	 */
	public RelativeLayout getNavigationBar(){
		return fragmentListener.getNavigationBar();
	}
	public void showNavigationBar(boolean show) {
        if (fragmentListener != null)
            fragmentListener.appsFragmentShowNavigationBar(this, show);
    }

    public void setTitle(String title) {
        if (fragmentListener != null)
            fragmentListener.appsFragmentSetTitle(this, title);
    }

    public void selfShouldBeActive() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // A pop after destruction then removes nothing from AppsFragmentList.
        currentIndex = -1;
    }


    private void back() {
        manager.popBackStack();
    }

    /**
     * Removes the currentIndex entry only while recording and while the index is within the list.
     * It then decrements the index in every case. For example, with size 3 and index 2, the
     * third entry goes and the index becomes 1. A negative index (the default, or after
     * onDestroy) removes nothing.
     */
    public void pop() {
        if (isRecordFragment && currentIndex >= 0 && (currentIndex < AppsFragmentList.size())) {
            AppsFragmentList.remove(currentIndex);
        }
        currentIndex--;
        // popBackStack is queued rather than run immediately, so the visible fragment changes
        // after this method returns.
        manager.popBackStack();
    }

    public void showLoading() {
        if (currentFragmentActivity != null) {
            currentFragmentActivity.showLoading();
        }
    }

    public void dismissLoading() {
        if (currentFragmentActivity != null) {
            currentFragmentActivity.dismissLoading();
        }
    }

    /**
     * This and the share, progress-bar and getter helpers below do nothing, or return null, when
     * there is no listener.
     */
    public void appsFragmentsetShareBtINVISIBLE() {
        if (fragmentListener != null) {

            fragmentListener.appsFragmentsetShareBtINVISIBLE(this);
        }
    }


    public void appsFragmentsetShareBtVisiable() {
        if (fragmentListener != null) {

            fragmentListener.appsFragmentsetShareBtVisiable(this);
        }
    }


    public void appsFragmentsetShareBtClicktListener(AppsFragmentActivity.ShareBtClicktListener myShareBtClicktListener) {
        if (fragmentListener != null) {

            fragmentListener.appsFragmentsetShareBtClicktListener(this, myShareBtClicktListener);
        }
    }



    public void appsFragmentProgressBarVisiable() {
        if (fragmentListener != null) {

            fragmentListener.appsFragmentProgressBarVisiable(this);
        }
    }
    public void appsFragmentProgressBartINVISIBLE() {
        if (fragmentListener != null) {

            fragmentListener.appsFragmentProgressBartINVISIBLE(this);
        }
    }

    public Button appsFragmentgetShareBt() {
        if (fragmentListener != null)
            return fragmentListener.appsFragmentgetShareBt(this);
        else
            return null;
    }

    public LinearLayout getBackLayout() {
        if (fragmentListener != null)
            return fragmentListener.backLayout();
        else
            return null;
    }

    public void appsFragmentsetShareBtFlexiClicktListener(AppsFragmentActivity.ShareBtFlexiClicktListener myShareBtClicktListener) {
        if (fragmentListener != null) {
            fragmentListener.appsFragmentsetShareBtFlexiClicktListener(this, myShareBtClicktListener);
        }
    }
}
